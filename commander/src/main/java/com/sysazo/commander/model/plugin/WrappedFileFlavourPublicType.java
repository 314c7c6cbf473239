/*
 * Presents a flavoured item as a file-backed public type. The extension comes from the item's
 * name. The file is made on demand by the document manager, which copies the item to a temporary
 * file.
 */
package com.sysazo.commander.model.plugin;

import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.utils.FileUtils;

import java.io.File;

public class WrappedFileFlavourPublicType extends FilePublicType {
	
	private FlavouredItem flavouredItem;
	
	private DocumentManager documentManager;
	
	private File file;
	
	public WrappedFileFlavourPublicType(FlavouredItem flavouredItem, DocumentManager documentManager) throws Exception {
		this.flavouredItem = flavouredItem;
		this.documentManager = documentManager;
	}

	public String getExtension() {
		return FileUtils.getExtension(flavouredItem.getName());
	}

	// copies the item to a temporary file on first access
	public File getFile() throws Exception {
		// The copy is cached, so later calls return the same file even if the document manager is
		// replaced. If copying throws, file stays null and the next call tries again.
		if (file != null) {
			return file;
		}
		file = documentManager.copyToTemp(flavouredItem);
		return file;
	}

	public void setFile(File file) {
		
	}

	public DocumentManager getDocumentManager() {
		return documentManager;
	}

	public void setDocumentManager(DocumentManager documentManager) {
		this.documentManager = documentManager;
	}
}
