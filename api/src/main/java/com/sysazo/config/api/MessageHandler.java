package com.sysazo.config.api;

/**
 * Receives engine console messages, each with its type.
 */
public interface MessageHandler {
    public void message(String message, String type);
}
