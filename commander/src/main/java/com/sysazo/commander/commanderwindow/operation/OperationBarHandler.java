/*
 * Receives operation requests from the bar: mode, source and destination action indices, and
 * variation key.
 */
package com.sysazo.commander.commanderwindow.operation;

public interface OperationBarHandler {
    public void doOperation(int type, int actionSource, int actionDestination, String variation);
}
