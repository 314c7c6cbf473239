/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy.handlers;

/**
 * Handler of an asynchronous method call.
 */
public interface AsyncMethodHandler extends AsyncHandler {
}
