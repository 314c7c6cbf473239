/*
 * Walks a directory tree depth first, returning one file per next() call and null once it is
 * exhausted. Each directory is returned before its contents, which a child stream yields before
 * the parent moves on to its next entry.
 */
package com.sysazo.commander.utils;

import java.io.File;

public class DirectoryListStream {
	private File[] files;
	private int actualPosition = 0;
	private DirectoryListStream subList;

	public DirectoryListStream(File directory) {
		files = directory.listFiles();
	}

	public File next() {
		if (subList != null) {
			File ret = subList.next();
			if (ret != null) {
				return ret;
			} else {
				subList=null;
			}
		}
		if (files == null || actualPosition >= files.length) {
			return null;//stream is empty
		} else {
			File ret=files[actualPosition];
			if(ret.isDirectory()){
				subList=new DirectoryListStream(ret);
			}
			actualPosition++;
			return ret;
		}
	}

}
