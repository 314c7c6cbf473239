/*
 * Wraps one storage plugin instance so the collection can list it and look up its class loader.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.model.CommanderPlugStorage;

public class StorageTypeInfo {
    private CommanderPlugStorage storage;

    public CommanderPlugStorage getStorage() {
        return storage;
    }

    public void setStorage(CommanderPlugStorage storage) {
        this.storage = storage;
    }

}
