/*
 * Adapts a local File to FilePublicType, giving its extension through FileUtils and returning the
 * file as given.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.model.plugin.FilePublicType;
import com.sysazo.commander.utils.FileUtils;

import java.io.File;

public class LocalFilePublicType extends FilePublicType {

	private File file;

	public LocalFilePublicType(File file) {
		super();
		this.file = file;
	}

	public String getExtension() {
		return FileUtils.getExtension(file.getName());
	}

	public File getFile() throws Exception {
		return file;
	}

	public void setFile(File file) {
	}

}
