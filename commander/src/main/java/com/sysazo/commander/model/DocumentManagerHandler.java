/*
 * Callback a document manager uses to update save/close controls and reload sides.
 */
package com.sysazo.commander.model;

public interface DocumentManagerHandler {

    public void changeState(boolean saveEnabled, boolean closeEnabled);

    public void reloadSides();
}
