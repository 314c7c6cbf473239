/*
 * Stand-in for the engine program com.sysazo.medicalflow.MedicalBoxManager, which run.sh starts and
 * jps finds by this class name. Written from its callers in the engine-control library
 * (OperatingSystem, JpsManager, LocalEngineRun, ConsoleReader, WorldBindingUtils).
 */
package com.sysazo.medicalflow;

import com.sysazo.binding.WorldsBindingStepRequestHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Started with "root" "persistentRoot" "engineId" [command words]. Without command words it serves
 * HTTP on localhost at the port of root/engine.xml until /stop is called:
 * GET /isStarted answers true, /stop (optionally with the UserInfo XML posted) ends the engine and
 * POST /handleStepRequest/boxId answers the posted bytes back, as the box's step. With command
 * words it runs the command, which for this stand-in means writing the words to the console and
 * printing them, and ends.
 *
 * The console is written to root/console1.out and console2.out, each message as
 * id-#@#-type-#@#-value#-#&&#-# and a newline; when the newer file passes 1 MB the engine goes on in
 * the other one, emptied first.
 */
public class MedicalBoxManager {

    private static final String FIELD_SEPARATOR = "-#@#-";
    private static final String MESSAGES_SEPARATOR = "#-#&&#-#";
    private static final long CONSOLE_FILE_LIMIT = 1024 * 1024;

    private final File root;
    private final String engineId;
    private final CountDownLatch stopped = new CountDownLatch(1);

    private MedicalBoxManager(File root, String engineId) {
        this.root = root;
        this.engineId = engineId;
    }

    public static void main(String[] args) throws Exception {
        MedicalBoxManager engine = new MedicalBoxManager(new File(args[0]), args[2]);
        if (args.length > 3) {
            String command = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
            engine.console("INFO", command);
            System.out.println(command);
        } else {
            engine.serve();
        }
    }

    /**
     * Runs one step in the caller's process. The step XML names a box and carries a text, e.g.
     * &lt;step box="b1"&gt;text&lt;/step&gt;; the text goes to the host through the handler as the
     * box's request, and the host's answer is the step's result. dir and context are not used by
     * this stand-in.
     */
    public static String worldsBindingRunStep(String xml, String dir, Map context, WorldsBindingStepRequestHandler handler) throws Exception {
        Element step = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        byte[] answer = handler.handleStepRequest(step.getAttribute("box"), step.getTextContent().getBytes(StandardCharsets.UTF_8));
        return new String(answer, StandardCharsets.UTF_8);
    }

    private void serve() throws Exception {
        Element engineXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(root, "engine.xml")).getDocumentElement();
        int port = Integer.parseInt(engineXml.getAttribute("port"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/isStarted", exchange -> answer(exchange, "true".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/stop", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            console("INFO", "Engine " + engineId + " stopped" + stoppedBy(body));
            answer(exchange, new byte[0]);
            stopped.countDown();
        });
        server.createContext("/handleStepRequest/", exchange -> {
            String boxId = exchange.getRequestURI().getPath().substring("/handleStepRequest/".length());
            byte[] body = exchange.getRequestBody().readAllBytes();
            console("INFO", "Step request for box " + boxId + " (" + body.length + " bytes)");
            answer(exchange, body);
        });
        server.start();
        console("INFO", "Engine " + engineId + " started on port " + port);
        stopped.await();
        server.stop(0);
    }

    /**
     * " by user" taken from the posted UserInfo XML, or "" when nothing names a user.
     */
    private static String stoppedBy(byte[] userInfoXml) {
        if (userInfoXml.length == 0) {
            return "";
        }
        try {
            Element userInfo = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(userInfoXml)).getDocumentElement();
            String hubUser = userInfo.getAttribute("configuratorHubUser");
            String systemUser = userInfo.getAttribute("configuratorSystemUser");
            return " by " + (hubUser.isEmpty() ? systemUser : hubUser);
        } catch (Exception e) {
            return "";
        }
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Appends one message to the newer console file (the one ConsoleReader takes as newer).
     */
    private synchronized void console(String type, String value) throws IOException {
        File console1 = new File(root, "console1.out");
        File console2 = new File(root, "console2.out");
        File newer = console2.exists() && (!console1.exists() || console1.lastModified() <= console2.lastModified()) ? console2 : console1;
        boolean append = true;
        if (newer.length() > CONSOLE_FILE_LIMIT) {
            newer = newer == console1 ? console2 : console1;
            append = false;
        }
        String message = UUID.randomUUID() + FIELD_SEPARATOR + type + FIELD_SEPARATOR + value + MESSAGES_SEPARATOR + "\n";
        try (OutputStream out = new FileOutputStream(newer, append)) {
            out.write(message.getBytes(StandardCharsets.UTF_8));
        }
    }
}
