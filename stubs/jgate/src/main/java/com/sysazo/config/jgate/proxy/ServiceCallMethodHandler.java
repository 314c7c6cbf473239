/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy;

/**
 * The handler of a service call in progress: it is told how far a transfer has come and may stop
 * it.
 */
public interface ServiceCallMethodHandler {

    /**
     * @param percent how much of the transfer is done, 0 to 100
     * @return true to go on, false to stop the transfer
     */
    boolean progress(String label, int percent);
}
