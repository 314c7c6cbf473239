/*
 * Runs one operation bound to a key on the operation bar.
 */
package com.sysazo.commander.commanderwindow.operation;

public interface OperationExecuter {
    public void execute();
}
