/*
 * Describes one file extension, with icon and description, and opens files of that kind.
 */
package com.sysazo.commander.model;

import java.io.File;

import javax.swing.Icon;

public interface FileExtensionHandler {

    public Icon getIcon();
    
    public String getExtension();
    
    public String getDescription();

    public void openFile(File f) throws Exception;
}
