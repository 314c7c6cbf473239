/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.proxy;

import com.sysazo.config.jgate.comm.middlelevel.base.MethodCalling;
import com.sysazo.config.jgate.comm.middlelevel.base.ProgressSwitchers;
import com.sysazo.config.jgate.exceptions.GateException;
import com.sysazo.config.jgate.proxy.handlers.AsyncHandler;
import com.sysazo.config.jgate.proxy.handlers.AsyncMethodHandler;
import com.sysazo.config.jgate.proxy.handlers.AsyncProgressMethodHandler;
import com.sysazo.config.jgate.proxy.handlers.SyncMethodHandler;
import com.sysazo.config.jgate.proxy.handlers.SyncProgressMethodHandler;
import com.sysazo.config.jgate.proxy.progress.ProgressWorker;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Base of the client proxies of remote services. A subclass forwards each of its methods to the
 * server method of the instance nameOfInstance. The proxy itself is Serializable, so it can be sent
 * as an argument; the copy is not connected.
 */
public class ServiceProxy implements Serializable {

    protected String nameOfInstance;

    private transient GateNodeProxy gateNodeProxy;

    void init(GateNodeProxy gateNodeProxy, String nameOfInstance) {
        this.gateNodeProxy = gateNodeProxy;
        this.nameOfInstance = nameOfInstance;
    }

    /**
     * Calls the remote method and returns its value. Streams in extra are sent as their bytes and
     * reach the method as SizedInputStreams; other extras that cannot be serialized (such as a
     * ProgressHandler) reach it as null. In stream mode 1 the result comes back as a
     * SizedInputStream.
     */
    public Object callMethod(MethodCalling methodCalling, Object[] extra, ProgressSwitchers progressSwitchers, SyncMethodHandler handler) throws GateException {
        return send(methodCalling, toSendable(extra), progressSwitchers);
    }

    public Object callMethod(MethodCalling methodCalling, ProgressSwitchers progressSwitchers, SyncMethodHandler handler) throws GateException {
        return callMethod(methodCalling, new Object[] {}, progressSwitchers, handler);
    }

    /**
     * Starts the call on its own thread and returns its id at once. The streams in extra are read
     * before this returns. The handler, if any, gets the result or the exception under that id.
     */
    public String callMethodAsync(MethodCalling methodCalling, Object[] extra, ProgressSwitchers progressSwitchers, AsyncHandler handler) throws GateException {
        Object[] sendable = toSendable(extra);
        String callId = UUID.randomUUID().toString();
        Thread thread = new Thread(() -> {
            try {
                Object result = send(methodCalling, sendable, progressSwitchers);
                if (handler != null) {
                    handler.methodFinished(callId, result);
                }
            } catch (Exception e) {
                if (handler != null) {
                    handler.methodFailed(callId, e);
                }
            }
        }, "gate call " + callId);
        thread.setDaemon(true);
        thread.start();
        return callId;
    }

    public String callMethodAsync(MethodCalling methodCalling, ProgressSwitchers progressSwitchers, AsyncMethodHandler handler) throws GateException {
        return callMethodAsync(methodCalling, new Object[] {}, progressSwitchers, handler);
    }

    /**
     * Runs the worker and returns its value. The stand-in reports no progress, so the handler only
     * chooses this path in the proxies.
     */
    public Object doWorkerProgress(ProgressWorker worker, SyncProgressMethodHandler handler) throws Exception {
        return worker.callMethodInWorker();
    }

    public Object doWorkerProgress(ProgressWorker worker, AsyncProgressMethodHandler handler) throws Exception {
        return worker.callMethodInWorker();
    }

    private Object send(MethodCalling methodCalling, Object[] extra, ProgressSwitchers progressSwitchers) throws GateException {
        Object value = gateNodeProxy.exchange(new Object[] { "CALL", methodCalling, extra, progressSwitchers })[1];
        if (methodCalling.getStreamMode() == 1 && value != null) {
            byte[] bytes = (byte[]) value;
            return new SizedInputStream(new ByteArrayInputStream(bytes), bytes.length);
        }
        return value;
    }

    private static Object[] toSendable(Object[] extra) throws GateException {
        Object[] sendable = new Object[extra.length];
        for (int i = 0; i < extra.length; i++) {
            if (extra[i] instanceof InputStream) {
                try {
                    sendable[i] = ((InputStream) extra[i]).readAllBytes();
                } catch (IOException e) {
                    throw new GateException("Cannot read the stream to send", e);
                }
            } else if (extra[i] instanceof Serializable) {
                sendable[i] = extra[i];
            }
        }
        return sendable;
    }
}
