/*
 * Callback that receives a download's progress as a percent and returns a boolean.
 */
package com.sysazo.commander.utils.http;

public interface HttpUtilsHandler {
    public boolean downloadRunning(int percent);
}
