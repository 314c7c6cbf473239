package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugStorageConfiguration;

/**
 * For storages without settings: load ignores its input and save returns an empty String, which
 * can be serialized with the profile.
 */
public class DefaultCommanderPlugStorageConfiguration extends CommanderPlugStorageConfiguration {

	public void load(Object storageConfiguration) {
	}

	public Object save() {
		return "";
	}

	public void disableAll() {
	}

	public void enableAll() {
	}

}
