package com.sysazo.commander.model;

import java.util.List;

/**
 * Model can call methods here to tell to its parent (parent component can change
 * GUI).
 *
 */
public interface CommanderPlugModelHandler {

    /**
     * Refreshes UI, table card, status bar.
     */
    public void refreshUI();

    /**
     * Selects interval in model. Similar to setSelectionInterval in JTable.
     * @param fromIndex
     * @param toIndex
     */
    public void setSelectionInterval(int fromIndex, int toIndex);

    /**
     * Opens some item in opposite window. For example if it will be called with
     * item "Welcome", then Commander application (with all tabs) must be
     * reloaded, and profile with description named "Welcome" should appear in
     * the oposite window. Ofcourse, when such directory will exists - this is
     * "parent/current" for "Other ftp" tab.
     *
     * @param directoryName name of directory in empty profile
     * @throws java.lang.Exception
     */
    public void openInOpositeWindow(String directoryName) throws Exception;

    /**
     * Opens some item in opposite window. For example if it will be called with
     * items ["Welcome", "FtpRoot"], then Commander application (with all tabs)
     * must be reloaded, and profile with description named "Welcome" should
     * appear in the oposite window, and this profile contains directory
     * FtpRootPath. Ofcourse, when such directory will exists
     * - this is "parent/current" for "Other ftp" tab.
     *
     * @param path path from 0 to n, where position at 0 describe directory with
     * profile with such description.
     * @throws java.lang.Exception
     */
    public void openInOpositeWindow(List<String> path) throws Exception;

    /**
     * Opens path in regular window. In case activateStorage is enabled and path
     * is empty, then we are talking on root path, where before there were
     * information about activation of storage. When storage is satisfied, it
     * should open correct way, but first it should be activated. Following paths
     * should be activated
     * ["Local computer", normaly : "C:"]
     *
     * During creation process CommanderPlugWindow will only open TerminalStorageModel
     * and this storage can activate another storages. In case more items is
     * opened then TerminalStorageModel, there are sure, that storage was activated.
     *
     * In other cases root path always means root path and exact path inside in
     * given storage when is more than zero.
     *
     * When it is called for setting new path inside model, then activateStorage
     * is false.
     *
     * @param path path from 0 to 'n'
     * @param activateStorage
     * @throws java.lang.Exception
     */
    public void openPath(List<String> path, boolean activateStorage) throws Exception;

    /**
     * Sides will reconnect to currently selected storage model.
     * @throws java.lang.Exception
     */
    public void reconnect() throws Exception;
}
