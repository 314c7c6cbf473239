/*
 * Recreates an exported directory tree under the current target directory. importItem pulls
 * elements one at a time from the item's selected DirectoryFlavour. It makes a folder for each
 * directory element and streams each file element into a new file, reporting progress to the
 * handler. Every destination comes from getDestinationFile, which joins the last path item, the
 * item's new name and the element's relative path. existItem uses the same method with an empty
 * relative path to test the top-level target.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.commanderwindow.filesystem.DirectoryAdapterItem;
import com.sysazo.commander.model.DirectoryFlavour;
import com.sysazo.commander.model.DirectoryFlavourElement;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.OperationWorkerHandler;
import com.sysazo.commander.model.adapter.ActionUtils;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.SimpleImportAdapterAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DirectoryImportAction extends SimpleImportAdapterAction {

	public DirectoryImportAction() {
		super();
	}

	public String getFlavourType() {
		return DirectoryFlavour.class.getName();
	}

	public void importItem(FlavouredItem item, AdapterPath path, OperationWorkerHandler handler) throws Exception {
		DirectoryFlavour flavour = (DirectoryFlavour)item.getSelectedFlavourAsObject();

		DirectoryFlavourElement element = null;
		
		// Files are written into folders made by earlier iterations, so a file whose parent
		// directory has not already come through makes FileOutputStream fail to open.
		while ((element=flavour.getNextElement())!=null) {
			if (element.getType()==DirectoryFlavourElement.DIRECTORY ) {
				File dir = getDestinationFile(item, path, element.getRelativePath());
				handler.operationElementStarting("Creating directory "+dir.getAbsolutePath(), "");

				// A failed mkdir reports the error and stops the whole import; anything already
				// created stays in place.
				if (dir.exists() || dir.mkdir())  // if the directory exists, don't create it
					continue;

				handler.operationError("It is not possible to create directory "+path);
				break;
			}
			else {
				File outputFile = getDestinationFile(item, path, element.getRelativePath());
				handler.operationElementStarting(item.getPathInSource()+"\\"+element.getRelativePath(), outputFile.getAbsolutePath());
				try (InputStream in = element.openInputStream()) {
					ActionUtils.inputStreamToOutputStreamWithHandler(in, new FileOutputStream(outputFile), handler, element.getSize());
				}
			}
		}
	}

	public boolean existItem(FlavouredItem item, AdapterPath path) throws Exception {
		return getDestinationFile(item, path, "").exists();
	}

	/**
	 * The last path item must be a DirectoryAdapterItem, otherwise the cast throws. Example:
	 * target /home/u, new name docs and relative /a/b.txt give /home/u/docs//a/b.txt, and
	 * java.io.File collapses the doubled separator.
	 */
	private File getDestinationFile(FlavouredItem item, AdapterPath path, String relative) {
		return new File(((DirectoryAdapterItem)path.getLast()).getFile().getAbsolutePath()+"/"+item.getNewName()+"/"+relative);
	}
}
