/*
 * Callbacks from the layout to its owner: tab changes, approval of a document's close, and closing
 * a document's tab.
 */
package com.sysazo.commander.commanderwindow;

import com.sysazo.commander.model.CommanderPlugDocument;

public interface JNodeCommanderAppLayoutHandler {
    public void somethingInTabsChanged();
    public boolean documentClosing(CommanderPlugDocument commanderPlugDocument) throws Exception;
    public void closeTabWithDocument(CommanderPlugDocument commanderPlugDocument) throws Exception;
}
