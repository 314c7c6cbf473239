package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.model.CommanderPlugStorage;

/**
 * Holds one storage plugin instance, either built-in or loaded from a module.
 */
public class StorageTypeInfo {
    private CommanderPlugStorage storageClass;

    public CommanderPlugStorage getStorage() {
        return storageClass;
    }

    public void setStorage(CommanderPlugStorage storageClass) {
        this.storageClass = storageClass;
    }

}
