/*
 * Stand-in for the release-node server that TestProxy and ReleaseNodeProxy connect to, written from
 * those callers. It runs on the gate stand-in (SocketGateServer) over TLS.
 */
package com.sysazo.config.stubs;

import com.sysazo.config.api.ReleaseNodeProxy;
import com.sysazo.config.api.WorldsBindingConstants;
import com.sysazo.config.jgate.SocketGateServer;
import com.sysazo.config.jgate.util.GateUtils;
import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.ProgressHandler;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;

/**
 * A release node that keeps uploaded update files in a folder. The user is admin with an empty
 * password.
 */
public class ReleaseNodeServer {

    private final File storage;

    public ReleaseNodeServer(File storage) {
        this.storage = storage;
    }

    /**
     * Serves a node keeping its files in storage on the given localhost port (0 for a free one).
     */
    public static SocketGateServer start(int port, File storage) throws Exception {
        SocketGateServer server = new SocketGateServer(port, true, Map.of("admin", ""), "ReleaseNode",
                new ReleaseNodeServer(storage), ReleaseNodeProxy.class.getName());
        server.start();
        return server;
    }

    /**
     * Arguments: the port. The files go to a new temporary folder.
     */
    public static void main(String[] args) throws Exception {
        SocketGateServer server = start(Integer.parseInt(args[0]), Files.createTempDirectory("release-node").toFile());
        System.out.println("Release node stand-in at https://localhost:" + server.getPort() + " (user admin, empty password)");
        Thread.currentThread().join();
    }

    public String getVersion() {
        return WorldsBindingConstants.VERSION;
    }

    /**
     * Stores the bytes under name; they must come complete and match hash.
     */
    public void uploadUpdateFile(String name, String hash, SizedInputStream data, ProgressHandler handler) throws Exception {
        File file = new File(storage, name);
        boolean complete;
        try (OutputStream out = new FileOutputStream(file)) {
            complete = GateUtils.inputStreamToOutputStreamWithHandler(data, out, null, name, data.getSize(), 10000);
        }
        if (!complete) {
            file.delete();
            throw new Exception("Upload of '" + name + "' ended early");
        }
        String fileHash = Hash.toHex(Hash.forFile(file));
        if (!fileHash.equals(hash)) {
            file.delete();
            throw new Exception("Uploaded file hash differs (" + fileHash + "<>" + hash + ")!");
        }
    }

    public long getJarSize(String name) throws Exception {
        File file = new File(storage, name);
        if (!file.isFile()) {
            throw new Exception("Unknown file '" + name + "'");
        }
        return file.length();
    }
}
