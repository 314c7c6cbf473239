/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.exceptions;

/**
 * The remote method failed with something the proxy cannot rethrow as it is.
 */
public class GateMethodInvocationException extends GateException {

    public GateMethodInvocationException(String message, Throwable cause) {
        super(message, cause);
    }
}
