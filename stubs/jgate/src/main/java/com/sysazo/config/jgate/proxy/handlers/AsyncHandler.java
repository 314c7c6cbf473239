/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy.handlers;

/**
 * Receives the end of a call made with callMethodAsync, identified by the id that call returned.
 */
public interface AsyncHandler {

    void methodFinished(String callId, Object result);

    void methodFailed(String callId, Exception e);
}
