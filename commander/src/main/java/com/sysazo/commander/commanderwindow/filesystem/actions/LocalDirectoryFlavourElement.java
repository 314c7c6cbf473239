/*
 * Wraps one File from a directory listing together with its path relative to the listing root, and
 * answers its type, size and content for the importer.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.model.DirectoryFlavourElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LocalDirectoryFlavourElement implements DirectoryFlavourElement {

	private File file;
	private String relativePath;

	public LocalDirectoryFlavourElement(File file, String relativePath) {
		super();

		this.file = file;
		this.relativePath = relativePath;
	}

	/**
	 * Returns null when the entry is not a regular file, although getType still reports FILE for
	 * any entry that is not a directory.
	 */
	public InputStream openInputStream() throws Exception {
		if (file.isFile())
			return new FileInputStream(file);
		else return null;
	}

	public int getType() {
		if (file.isDirectory())
			return DIRECTORY;
		else
			return FILE;
	}

	public long getSize() {
		return file.length();
	}

	public String getRelativePath() {
		return relativePath;
	}

	public String getName() {
		return file.getName();
	}

}
