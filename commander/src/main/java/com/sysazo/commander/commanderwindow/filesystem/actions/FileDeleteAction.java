/*
 * Deletes a single local file: checkItem accepts only file items, and deleteItem calls File.delete
 * on the item's file.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.commanderwindow.filesystem.FileAdapterItem;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.SimpleDeleteAdapterAction;

public class FileDeleteAction extends SimpleDeleteAdapterAction {

	public FileDeleteAction() {
		super();
	}

	public boolean checkItem(AdapterItem item) {
		return (item instanceof FileAdapterItem);
	}

	@Override
	public void deleteItem(AdapterItem item) {
		((FileAdapterItem)item).getFile().delete();
	}

}
