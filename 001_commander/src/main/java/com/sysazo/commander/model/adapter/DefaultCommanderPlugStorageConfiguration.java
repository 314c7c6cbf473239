package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugStorageConfiguration;

/**
 * For storages without settings: load ignores its input and save returns a new empty Object.
 */
public class DefaultCommanderPlugStorageConfiguration extends CommanderPlugStorageConfiguration {

	public void load(Object storageConfiguration) {
	}

	public Object save() {
		return new Object();
	}

	public void disableAll() {
	}

	public void enableAll() {
	}

}
