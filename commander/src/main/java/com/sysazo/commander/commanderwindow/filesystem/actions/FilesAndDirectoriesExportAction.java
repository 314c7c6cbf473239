/*
 * Turns a selected local file or directory into a FlavouredItem that the import actions can
 * consume. exportItem dispatches on the item's type: files get a LocalFileFlavour and directories
 * a LocalDirectoryFlavour. In both cases the file's name and absolute path become the item's name
 * and source path. checkItem admits exactly these two types, and exportItem returns null for any
 * other.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.commanderwindow.filesystem.DirectoryAdapterItem;
import com.sysazo.commander.commanderwindow.filesystem.FileAdapterItem;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.SimpleExportAdapterAction;

public class FilesAndDirectoriesExportAction extends SimpleExportAdapterAction {

	public FilesAndDirectoriesExportAction() {
		super();
	}

	public boolean checkItem(AdapterItem item) {
		return ((item instanceof FileAdapterItem) || (item instanceof DirectoryAdapterItem));
	}

	public FlavouredItem exportItem(AdapterItem item) throws Exception {
		if (item instanceof FileAdapterItem)
			return createFileFlavouredItem((FileAdapterItem)item);
		else if (item instanceof DirectoryAdapterItem)
			return createDirectoryFlavouredItem((DirectoryAdapterItem)item);
		else return null;
	}
	
	/**
	 * Only one flavour is added, so the item offers a single representation of the file's bytes.
	 */
	private FlavouredItem createFileFlavouredItem(FileAdapterItem item) {
		FlavouredItem newFlavouredItem = new FlavouredItem();
		newFlavouredItem.setName(item.getFile().getName());
		newFlavouredItem.setPathInSource(item.getFile().getAbsolutePath());
		LocalFileFlavour flavour = new LocalFileFlavour(item.getFile());
		newFlavouredItem.add(flavour);
		return newFlavouredItem;
	}

	/**
	 * The directory flavour is not prepared here; its element count and listing stream exist only
	 * once prepare has run.
	 */
	private FlavouredItem createDirectoryFlavouredItem(DirectoryAdapterItem item) throws Exception {
		FlavouredItem newFlavouredItem = new FlavouredItem();
		newFlavouredItem.setName(item.getFile().getName());
		newFlavouredItem.setPathInSource(item.getFile().getAbsolutePath());
		LocalDirectoryFlavour flavour = new LocalDirectoryFlavour(item.getFile());
		newFlavouredItem.add(flavour);
		return newFlavouredItem;
	}

}
