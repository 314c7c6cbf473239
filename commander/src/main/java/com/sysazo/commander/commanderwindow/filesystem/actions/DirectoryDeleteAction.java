/*
 * Deletes a local directory tree: checkItem accepts only directory items, and deleteItem passes
 * the item's file to FileUtils.deleteDir.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.commanderwindow.filesystem.DirectoryAdapterItem;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.SimpleDeleteAdapterAction;
import com.sysazo.commander.utils.FileUtils;

public class DirectoryDeleteAction extends SimpleDeleteAdapterAction {

	public boolean checkItem(AdapterItem item) {
		return (item instanceof DirectoryAdapterItem);
	}

	@Override
	public void deleteItem(AdapterItem item) {
		FileUtils.deleteDir(((DirectoryAdapterItem)item).getFile());
	}

}
