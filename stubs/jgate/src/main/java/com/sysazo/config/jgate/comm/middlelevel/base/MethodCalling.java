/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.comm.middlelevel.base;

import java.io.Serializable;

/**
 * One remote call: the instance and method names on the server and the arguments. streamMode 0 is
 * a plain call, 1 means the result is a stream, 2 means a stream is uploaded in the extra array.
 */
public class MethodCalling implements Serializable {

    private final String nameOfInstance;
    private final String methodName;
    private final Object[] args;
    private final int streamMode;

    public MethodCalling(String nameOfInstance, String methodName, Object[] args, int streamMode) {
        this.nameOfInstance = nameOfInstance;
        this.methodName = methodName;
        this.args = args;
        this.streamMode = streamMode;
    }

    public MethodCalling(String nameOfInstance, String methodName, Object[] args) {
        this(nameOfInstance, methodName, args, 0);
    }

    public String getNameOfInstance() {
        return nameOfInstance;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getStreamMode() {
        return streamMode;
    }
}
