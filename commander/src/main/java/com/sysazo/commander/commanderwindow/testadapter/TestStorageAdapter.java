/*
 * A storage adapter that ignores its configuration and returns a new TestAdapter on every
 * createAdapter call.
 */
package com.sysazo.commander.commanderwindow.testadapter;

import com.sysazo.commander.model.adapter.CommanderAdapter;
import com.sysazo.commander.model.adapter.CommanderStorageAdapter;

public class TestStorageAdapter extends CommanderStorageAdapter {

	@Override
	public CommanderAdapter createAdapter(Object configuration) {
		return new TestAdapter();
	}

}
