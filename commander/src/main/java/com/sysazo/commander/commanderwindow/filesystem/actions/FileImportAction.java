/*
 * Writes an exported single file into the target directory or disc root. importItem resolves the
 * destination and removes any existing file of that name. It then copies the selected
 * FileFlavour's stream into the destination, reporting progress to the handler. existItem checks
 * the same destination, so an overwrite can be detected beforehand.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.commanderwindow.filesystem.DirectoryAdapterItem;
import com.sysazo.commander.commanderwindow.filesystem.DiscAdapterItem;
import com.sysazo.commander.model.FileFlavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.OperationWorkerHandler;
import com.sysazo.commander.model.adapter.ActionUtils;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.SimpleImportAdapterAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileImportAction extends SimpleImportAdapterAction
{
	public FileImportAction()
	{
		super();
	}

	public String getFlavourType()
	{
		return FileFlavour.class.getName();
	}

	public void importItem(final FlavouredItem item, final AdapterPath path, final OperationWorkerHandler handler) throws Exception
	{
		FileFlavour fileFlavour = (FileFlavour)item.getSelectedFlavourAsObject();
		File outputFile = getDestinationFile(item, path);
		// The existing file is removed before the copy, so the new content replaces it completely.
		if (outputFile.exists()) {
			outputFile.delete();
		}
		
		try (InputStream in = fileFlavour.openInputStream()) {
			ActionUtils.inputStreamToOutputStreamWithHandler(in, new FileOutputStream(outputFile), handler, fileFlavour.getByteSize());
		}
	}

	public boolean existItem(FlavouredItem item, AdapterPath path) throws Exception
	{
		return getDestinationFile(item, path).exists();
	}

	/**
	 * Directory and disc items both expose a File; any other last item falls into the else branch
	 * and throws ClassCastException. Example: target /data and new name a.txt give /data/a.txt.
	 */
	private File getDestinationFile(FlavouredItem item, AdapterPath path)
	{
		String absolutePath = "";
		if (path.getLast() instanceof DirectoryAdapterItem) {
			absolutePath = ((DirectoryAdapterItem)path.getLast()).getFile().getAbsolutePath();
		} else {
			absolutePath = ((DiscAdapterItem)path.getLast()).getFile().getAbsolutePath();
		}
		return new File(absolutePath, item.getNewName());
	}
}
