/*
 * One entry of a directory export, typed DIRECTORY or FILE, with name, size, relative path and
 * content stream.
 */
package com.sysazo.commander.model;

import java.io.InputStream;

public interface DirectoryFlavourElement {

    public static final int DIRECTORY = 0;
    public static final int FILE = 1;

    int getType();

    String getName();

    long getSize();

    InputStream openInputStream() throws Exception;

    String getRelativePath();
}
