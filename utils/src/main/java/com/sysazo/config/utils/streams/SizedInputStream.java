package com.sysazo.config.utils.streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream whose length is known before it is read (-1 when it is unknown).
 */
public class SizedInputStream extends FilterInputStream {

    private final long size;

    public SizedInputStream(InputStream in, long size) {
        super(in);
        this.size = size;
    }

    public SizedInputStream(File file) throws IOException {
        this(new FileInputStream(file), file.length());
    }

    public long getSize() {
        return size;
    }
}
