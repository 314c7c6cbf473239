/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy;

import com.sysazo.config.jgate.exceptions.GateException;
import com.sysazo.config.jgate.exceptions.GateFromServiceException;
import com.sysazo.config.jgate.exceptions.GateMethodInternalException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * A connection to a remote gate node and the proxy of its root service. Requests and replies are
 * Object arrays, each serialized on its own and sent as its length and bytes, so one that cannot be
 * serialized leaves the connection usable. The first element names the kind: the client sends
 * {"HELLO", user, password} once and then {"CALL", MethodCalling, extra[], ProgressSwitchers};
 * the server answers {"OK", value...}, {"THROWN", what the method threw} or {"ERROR", message}.
 * One call travels at a time.
 */
public class GateNodeProxy {

    private final DataOutputStream out;
    private final DataInputStream in;
    private final ServiceProxy proxy;

    /**
     * Logs in over the socket. The server answers with the name of its root instance and the class
     * of the client proxy for it, which is made here.
     */
    public GateNodeProxy(Socket socket, String user, String password) throws GateException {
        try {
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            in = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            throw new GateException("Cannot open the gate connection", e);
        }
        Object[] reply = exchange(new Object[] { "HELLO", user, password });
        try {
            proxy = (ServiceProxy) Class.forName((String) reply[2], true, Thread.currentThread().getContextClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new GateException("Cannot make the proxy " + reply[2], e);
        }
        proxy.init(this, (String) reply[1]);
    }

    public Object getProxy() {
        return proxy;
    }

    /**
     * Sends one request and returns the server's OK reply; the other replies are thrown.
     */
    synchronized Object[] exchange(Object[] request) throws GateException {
        Object[] reply;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream objects = new ObjectOutputStream(bytes)) {
                objects.writeObject(request);
            }
            out.writeInt(bytes.size());
            bytes.writeTo(out);
            out.flush();
            byte[] replyBytes = new byte[in.readInt()];
            in.readFully(replyBytes);
            reply = (Object[]) new ObjectInputStream(new ByteArrayInputStream(replyBytes)).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new GateException("The gate connection failed", e);
        }
        if ("THROWN".equals(reply[0])) {
            throw new GateMethodInternalException((Throwable) reply[1]);
        }
        if ("ERROR".equals(reply[0])) {
            throw new GateFromServiceException((String) reply[1]);
        }
        return reply;
    }
}
