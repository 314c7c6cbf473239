/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate;

import com.sysazo.config.jgate.configuration.GateNodeConfiguration;
import com.sysazo.config.jgate.exceptions.GateException;
import com.sysazo.config.jgate.proxy.GateNodeProxy;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * The client side of the gate: connects to a gate server over a socket.
 */
public class SocketGateNode {

    private final GateNodeConfiguration configuration;

    public SocketGateNode(GateNodeConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Connects to the host and port of the URL, over TLS when its scheme is https (the server's
     * certificate is checked by the default trust manager, see XTrustProvider), and logs in.
     */
    public GateNodeProxy connect(String url, String user, String password) throws GateException {
        Socket socket;
        try {
            URI uri = new URI(url);
            SocketFactory factory = "https".equals(uri.getScheme()) ? SSLSocketFactory.getDefault() : SocketFactory.getDefault();
            socket = factory.createSocket(uri.getHost(), uri.getPort());
        } catch (IOException | URISyntaxException e) {
            throw new GateException("Cannot connect to " + url, e);
        }
        return new GateNodeProxy(socket, user, password);
    }
}
