/*
 * Callbacks from a closable tab pane: closeTab's result decides whether a tab is removed, and
 * tabbedPanelChanged reports the pane's changes.
 */
package com.sysazo.commander.utils.swing;

import java.util.EventListener;

/**
 * Handles tab closing action
 */
public interface CloseableTabbedPaneHandler extends EventListener{
    public boolean closeTab(int index);
    public void tabbedPanelChanged();
}
