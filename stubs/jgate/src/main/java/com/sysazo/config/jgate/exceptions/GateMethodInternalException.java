/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.exceptions;

/**
 * The remote method itself threw; getCause() is what it threw.
 */
public class GateMethodInternalException extends GateFromServiceException {

    public GateMethodInternalException(Throwable cause) {
        super("The remote method threw " + cause, cause);
    }
}
