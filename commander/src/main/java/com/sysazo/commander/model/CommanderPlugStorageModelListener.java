package com.sysazo.commander.model;

/**
 * Listener for list of storages. It listen for storage added/removed/demanded.
 *
 */
public interface CommanderPlugStorageModelListener {

    /**
     * Fired when container checks that list of storages has changed.
     */
    public void storagesChanged();

}
