/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.comm.middlelevel.base;

import java.io.Serializable;

/**
 * Which progress a call asks for: of the upload, of the download and of the remote method. The
 * stand-in carries the switches with the call but reports no progress.
 */
public class ProgressSwitchers implements Serializable {

    private final boolean uploadProgress;
    private final boolean downloadProgress;
    private final boolean methodProgress;

    public ProgressSwitchers(boolean uploadProgress, boolean downloadProgress, boolean methodProgress) {
        this.uploadProgress = uploadProgress;
        this.downloadProgress = downloadProgress;
        this.methodProgress = methodProgress;
    }
}
