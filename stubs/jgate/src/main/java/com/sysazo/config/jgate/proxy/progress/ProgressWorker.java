/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy.progress;

/**
 * The work ServiceProxy.doWorkerProgress runs, usually one remote call.
 */
public abstract class ProgressWorker {

    public abstract Object callMethodInWorker() throws Exception;
}
