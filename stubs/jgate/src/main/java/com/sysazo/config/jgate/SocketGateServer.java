/*
 * Stand-in for the server side of the jgate RPC library, the counterpart of SocketGateNode that
 * the release-node and ReleaseHub server stand-ins run on.
 */
package com.sysazo.config.jgate;

import com.sysazo.config.jgate.comm.middlelevel.base.MethodCalling;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves one root instance on a localhost port. After a login with one of the given users, each
 * call is run on the instance by reflection: the method is found by its name and its number of
 * arguments (the arguments and the extras together). Uploaded stream bytes reach the method as
 * SizedInputStreams and a stream result is sent back as its bytes. See GateNodeProxy for the
 * messages.
 */
public class SocketGateServer {

    private static final ThreadLocal<String> currentUser = new ThreadLocal<>();

    private final ServerSocket serverSocket;
    private final Map<String, String> users;
    private final String rootName;
    private final Object rootInstance;
    private final String proxyClassName;

    /**
     * @param port the port, 0 for any free one
     * @param secure whether to speak TLS, with a self-signed certificate made now
     * @param users the passwords by user name
     * @param proxyClassName the class the client makes its proxy of the root instance from
     */
    public SocketGateServer(int port, boolean secure, Map<String, String> users, String rootName, Object rootInstance, String proxyClassName) throws Exception {
        InetAddress localhost = InetAddress.getLoopbackAddress();
        this.serverSocket = secure
                ? createSelfSignedContext().getServerSocketFactory().createServerSocket(port, 50, localhost)
                : new ServerSocket(port, 50, localhost);
        this.users = users;
        this.rootName = rootName;
        this.rootInstance = rootInstance;
        this.proxyClassName = proxyClassName;
    }

    /**
     * The user whose call runs on this thread, for the served instance to ask.
     */
    public static String getCurrentUser() {
        return currentUser.get();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Accepts connections on a daemon thread, each served on its own daemon thread.
     */
    public void start() {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = serverSocket.accept();
                    Thread connection = new Thread(() -> serve(socket), "gate connection " + socket.getPort());
                    connection.setDaemon(true);
                    connection.start();
                }
            } catch (SocketException e) {
                // closed
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, "gate server " + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            DataInputStream in = new DataInputStream(s.getInputStream());
            Object[] hello = read(in);
            String user = (String) hello[1];
            if (!hello[2].equals(users.get(user))) {
                reply(out, new Object[] { "ERROR", "Login failed for user '" + user + "'" });
                return;
            }
            reply(out, new Object[] { "OK", rootName, proxyClassName });
            while (true) {
                Object[] reply;
                try {
                    Object[] request = read(in);
                    reply = call(user, (MethodCalling) request[1], (Object[]) request[2]);
                } catch (ClassNotFoundException e) {
                    reply = new Object[] { "ERROR", "Cannot read the call: " + e };
                }
                reply(out, reply);
            }
        } catch (EOFException | SocketException e) {
            // the client went away
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object[] read(DataInputStream in) throws IOException, ClassNotFoundException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
    }

    /**
     * A reply that cannot be serialized is replaced by an ERROR reply saying so.
     */
    private static void reply(DataOutputStream out, Object[] reply) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
            objects.writeObject(reply);
        } catch (NotSerializableException e) {
            reply(out, new Object[] { "ERROR", "Cannot send the reply: " + e });
            return;
        }
        out.writeInt(bytes.size());
        bytes.writeTo(out);
        out.flush();
    }

    private Object[] call(String user, MethodCalling methodCalling, Object[] extra) throws IOException {
        if (!rootName.equals(methodCalling.getNameOfInstance())) {
            return new Object[] { "ERROR", "Unknown instance '" + methodCalling.getNameOfInstance() + "'" };
        }
        Object[] args = methodCalling.getArgs();
        Object[] arguments = new Object[args.length + extra.length];
        System.arraycopy(args, 0, arguments, 0, args.length);
        for (int i = 0; i < extra.length; i++) {
            arguments[args.length + i] = extra[i] instanceof byte[]
                    ? new SizedInputStream(new ByteArrayInputStream((byte[]) extra[i]), ((byte[]) extra[i]).length)
                    : extra[i];
        }
        Method method = null;
        for (Method candidate : rootInstance.getClass().getMethods()) {
            if (candidate.getName().equals(methodCalling.getMethodName()) && candidate.getParameterCount() == arguments.length) {
                method = candidate;
            }
        }
        if (method == null) {
            return new Object[] { "ERROR", "Unknown method '" + methodCalling.getMethodName() + "' with " + arguments.length + " arguments" };
        }
        currentUser.set(user);
        try {
            Object result = method.invoke(rootInstance, arguments);
            if (result instanceof InputStream) {
                try (InputStream stream = (InputStream) result) {
                    result = stream.readAllBytes();
                }
            }
            return new Object[] { "OK", result };
        } catch (InvocationTargetException e) {
            return new Object[] { "THROWN", e.getCause() };
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return new Object[] { "ERROR", "Cannot call '" + methodCalling.getMethodName() + "': " + e };
        } finally {
            currentUser.remove();
        }
    }

    /**
     * A TLS context with a fresh self-signed key for CN=localhost, made with the JDK's keytool in
     * a temporary keystore.
     */
    private static SSLContext createSelfSignedContext() throws Exception {
        File dir = Files.createTempDirectory("gate").toFile();
        File keyStoreFile = new File(dir, "gate.p12");
        String password = UUID.randomUUID().toString();
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "gate", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=localhost", "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password.toCharArray());
        }
        keyStoreFile.delete();
        dir.delete();
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagerFactory.getKeyManagers(), null, null);
        return context;
    }
}
