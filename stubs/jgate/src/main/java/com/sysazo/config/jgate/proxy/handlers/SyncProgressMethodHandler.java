/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy.handlers;

/**
 * Handler of a blocking method call that runs through ServiceProxy.doWorkerProgress.
 */
public interface SyncProgressMethodHandler extends SyncMethodHandler {
}
