/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.exceptions;

/**
 * The server side refused the call, e.g. it knows no such instance or method.
 */
public class GateFromServiceException extends GateException {

    public GateFromServiceException(String message) {
        super(message);
    }

    public GateFromServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
