/*
 * Callbacks into the main window: Save and Save All enablement, and switching columns.
 */
package com.sysazo.commander.commanderwindow;

public interface JNodeCommanderHandler {
    public void changeState(boolean saveEnabled, boolean saveAllEnabled);
    public void switchDisplaySides();
}
