/*
 * Manual test program that connects to a release node at localhost port 8020 over HTTPS, reads its
 * version, then uploads the same local jar ten times under random UUID names. After each upload it
 * asks the node for the stored size under that name and prints a warning when it differs from the
 * local file length. Start and finish times are printed in milliseconds so each upload can be
 * timed by hand.
 */
package com.sysazo.config.api;

import com.sysazo.config.jgate.SocketGateNode;
import com.sysazo.config.jgate.configuration.GateNodeConfiguration;
import com.sysazo.config.jgate.proxy.GateNodeProxy;
import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.XTrustProvider;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TestProxy {
    public static void main(String[] args) throws Exception {
        // Installed before any connection is opened.
        XTrustProvider.install();

        GateNodeConfiguration gateNodeConfiguration = new GateNodeConfiguration();
        gateNodeConfiguration.addInt("DISABLE_CLIENT_CALLING", 1);

        SocketGateNode httpGateNode = new SocketGateNode(gateNodeConfiguration);
        GateNodeProxy gateNodeProxy = httpGateNode.connect("https://localhost:8020", "admin", "");
        // The gate proxy is cast to ReleaseNodeProxy, so the node must expose that interface.
        ReleaseNodeProxy proxy = (ReleaseNodeProxy) gateNodeProxy.getProxy();
        System.out.println("Remote version: " + proxy.getVersion());
        File file = new File("node/lib/utils.jar");
        long fileSize = file.length();
        // Size and hash are taken once, since every round uploads the same file.
        String fileHash = Hash.toHex(Hash.forFile(file));
        for (int i = 0; i < 10; i++) {
            String fileName = UUID.randomUUID().toString();
            System.out.println("Uploading file '" + file.getName() + "' with size '" + fileSize + "' as '" + fileName + "'");
            System.out.println("Start at " + System.currentTimeMillis());
            // Each round needs a fresh stream because the upload consumes it; SizedInputStream
            // carries the file length with it.
            try (InputStream in = new FileInputStream(file)) {
                proxy.uploadUpdateFile(fileName, fileHash, new SizedInputStream(in, fileSize), null);
            }
            System.out.println("Finished at " + System.currentTimeMillis());
            long size = proxy.getJarSize(fileName);
            System.out.println("Found jar size '" + size + "'");
            // A size mismatch is only printed, so the loop still runs all ten rounds.
            if (fileSize != size) {
                System.out.println("!!! Different " + size + " x " + fileSize);
            }
        }
    }

    private static boolean uploadJar(ReleaseNodeProxy proxy, String name) throws Exception {
        return true;
    }

    /**
     * Reads the bundled node-jars.txt list, trimming each line and skipping blank ones; throws
     * IOException when the resource is absent.
     */
    private static String[] getNodeJarsList() throws IOException {
        List<String> jars = new ArrayList<>();
        try (InputStream in = TestProxy.class.getResourceAsStream("/com/sysazo/config/api/node-jars.txt");) {
            if (in == null) {
                throw new IOException("node-jars.txt not found!");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                jars.add(line);
            }
        }
        return jars.toArray(new String[0]);
    }
}
