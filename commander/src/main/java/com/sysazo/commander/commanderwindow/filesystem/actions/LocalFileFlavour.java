/*
 * Exposes one local file as a FileFlavour with a single element and no real preparation; its bytes
 * are read through a SizedInputStream on the file.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.model.FileFlavour;
import com.sysazo.commander.model.PreparingHandler;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.File;

public class LocalFileFlavour extends FileFlavour {

	private File file;

	public LocalFileFlavour(File file) {
		super();
		this.file = file;
	}

	public void prepare(PreparingHandler handler) throws Exception {
		if (handler!=null) handler.prepareElementStarting(false, "file: "+file);
	}

	public SizedInputStream openInputStream() throws Exception {
		return new SizedInputStream(file);
	}

	/**
	 * A directory or missing path reports 0 bytes.
	 */
	public long getByteSize() {
		if (file.isFile())
			return file.length();
		else return 0;
	}

	public String getName() {
		return file.getName();
	}

	public int getNumberOfElements() {
		return 1;
	}

	public boolean hasLongPreparing() {
		return false;
	}

}
