/*
 * Presents a local directory tree as a sequence of elements for import. prepare walks the tree
 * once only to count entries and report progress, then opens a second stream for the real pass.
 * getNextElement returns the root itself first and then each listed file, each paired with its
 * path relative to the root. prepare must run before getNextElement, because the listing stream
 * and the first flag are set only there.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.model.DirectoryFlavour;
import com.sysazo.commander.model.DirectoryFlavourElement;
import com.sysazo.commander.model.PreparingHandler;
import com.sysazo.commander.utils.DirectoryListStream;

import java.io.File;

public class LocalDirectoryFlavour extends DirectoryFlavour {

	DirectoryListStream directoryListStream;
	private File root;
	private int numberOfElements;
	private boolean first;

	public LocalDirectoryFlavour(File root) {
		super();
		this.root = root;
	}

	public void prepare(PreparingHandler handler) throws Exception {
		if (handler!=null) handler.prepareElementStarting(true, "Creating list for directory \""+root+"\"");
		DirectoryListStream streamForNumber = new DirectoryListStream(root);
		// Starts at 1 to count the root, which getNextElement returns before any listed entry; a
		// root with 3 entries gives 4.
		numberOfElements = 1;
		File f = streamForNumber.next();
		while (f!=null) {
			numberOfElements++;
			if (handler!=null) handler.prepareElementRunning(0, numberOfElements+" items ("+f.getName()+")");
			f = streamForNumber.next();
		}

		directoryListStream = new DirectoryListStream(root);
		first = true;
	}

	public int getNumberOfElements() {
		return numberOfElements;
	}

	public DirectoryFlavourElement getNextElement() {
		if (first) {
			first = false;
			return createItem(root);
		}

		File file = directoryListStream.next();
		if (file!=null) {
			return createItem(file);
		}
		else return null;
	}

	private LocalDirectoryFlavourElement createItem(File file) {
		// Cutting the root's length off the absolute path leaves a leading separator: root /a and
		// file /a/b/c.txt give /b/c.txt, and the root itself gives an empty string.
		int len = root.getAbsolutePath().length();
		String relativePath = file.getAbsolutePath().substring(len);

		return new LocalDirectoryFlavourElement(file, relativePath);
	}

	public String getName() {
		return root.getName();
	}

	public boolean hasLongPreparing() {
		return true;
	}
}
