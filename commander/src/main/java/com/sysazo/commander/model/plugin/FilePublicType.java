/*
 * Abstract public type for content backed by a file, giving its file and its extension.
 */
package com.sysazo.commander.model.plugin;

import java.io.File;

public abstract class FilePublicType implements PublicType {
	
	public abstract File getFile() throws Exception;
	
	public abstract void setFile(File file);
	
	public abstract String getExtension();
}
