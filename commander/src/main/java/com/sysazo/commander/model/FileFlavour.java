/*
 * A Flavour whose type is FLAVOUR_FILE; its content is read as one sized stream, and getByteSize
 * gives the length.
 */
package com.sysazo.commander.model;

import com.sysazo.config.utils.streams.SizedInputStream;

public abstract class FileFlavour implements Flavour {
    public static final String FLAVOUR_FILE = "com.sysazo.commander.model.FileFlavour";

    public String getType() {
        return FLAVOUR_FILE;
    }

    public abstract SizedInputStream openInputStream() throws Exception;

    public abstract long getByteSize();
}
