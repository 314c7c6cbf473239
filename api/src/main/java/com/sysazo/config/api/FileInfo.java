package com.sysazo.config.api;

/**
 * One entry of a FileInfoList: file name, size in bytes and hex hash.
 */
public class FileInfo {

    private final String name;
    private final long size;
    private final String hash;

    public FileInfo(String name, long size, String hash) {
        this.name = name;
        this.size = size;
        this.hash = hash;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }
}
