/*
 * Defines a callback taking four strings that describe one logged action.
 */
package com.sysazo.config.api;

public interface ActionLogger {
    public void logAction(String category, String itemCategory, String item, String action);
}
