package com.sysazo.config.api;

/**
 * STOPPED: no engine process. STARTING: the process runs but its control port does not yet answer
 * that it is started. STARTED: the engine answered "true" to isStarted.
 */
public enum EngineProcessState {
    STOPPED,
    STARTING,
    STARTED
}
