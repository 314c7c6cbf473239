/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.util;

import com.sysazo.config.jgate.proxy.ServiceCallMethodHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GateUtils {

    /**
     * Copies in to out in blocks of bufferSize bytes, telling the handler (if any) the progress
     * after each block. Returns false when the handler stops the copy or when the stream ends
     * before totalSize bytes (a negative totalSize means the size is unknown).
     */
    public static boolean inputStreamToOutputStreamWithHandler(InputStream in, OutputStream out, ServiceCallMethodHandler handler, String label, long totalSize, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long done = 0;
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            done += read;
            if (handler != null && !handler.progress(label, totalSize > 0 ? (int) (done * 100 / totalSize) : 0)) {
                return false;
            }
        }
        return totalSize < 0 || done == totalSize;
    }
}
