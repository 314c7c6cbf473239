/*
 * Stand-in for part of the jgate RPC library, written from its callers in the engine-control
 * library (ReleaseHubServerProxy, ReleaseNodeProxy, TestProxy and the file storages).
 */
package com.sysazo.config.jgate.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * Named settings of a gate node, e.g. DISABLE_CLIENT_CALLING = 1 (the server may not call back into
 * client objects; the stand-in never does).
 */
public class GateNodeConfiguration {

    private final Map<String, Integer> ints = new HashMap<>();

    public void addInt(String key, int value) {
        ints.put(key, value);
    }
}
