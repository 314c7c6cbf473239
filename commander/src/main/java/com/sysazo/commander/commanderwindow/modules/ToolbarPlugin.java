/*
 * Lets a plugin add controls to the main window's toolbar and choose which side they go on.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.commanderwindow.MainApp;

import javax.swing.JToolBar;

public interface ToolbarPlugin {
    public void render(MainApp mainApp, JToolBar bar);
    public boolean alignToRight();
}
