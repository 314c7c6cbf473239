/*
 * Describes a jar file for transfer and table storage. id, name, hash, size and releaseId are
 * table fields, and the local jarFile is kept outside them. setJarFile hashes the file and, by
 * default, takes the name, size and hash from it; toCacheName combines name and hash.
 */
package com.sysazo.config.api.hub;

import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.HashException;
import com.sysazo.config.utils.tableinfo.TableField;

import java.io.File;
import java.io.Serializable;

public class JarRecord implements Serializable, TransferableFileInfo, Cloneable {

    @TableField
    private long id;
    @TableField
    private String name;
    @TableField
    private String hash;
    @TableField
    private long size;
    @TableField
    private long releaseId;

    private File jarFile;

    /**
     * Builds the copy field by field rather than through super.clone; the copy refers to the same
     * File object.
     */
    public JarRecord clone() {
        JarRecord jarRecord = new JarRecord();
        jarRecord.id = this.id;
        jarRecord.name = this.name;
        jarRecord.hash = hash;
        jarRecord.size = this.size;
        jarRecord.releaseId = this.releaseId;
        jarRecord.jarFile = jarFile;
        return jarRecord;

    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getHash() {
        return hash;
    }

    @Override
    public long getSize() {
        return size;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    @Override
    public String toCacheName() {
        return name + "-" + hash;
    }

    public File getJarFile() {
        return jarFile;
    }

    public void setJarFile(File jarFile) throws HashException {
        setJarFile(jarFile, true);
    }

    /**
     * The file is hashed even when computeAttributes is false, so an unreadable file throws
     * HashException either way. With false, the stored name, size and hash stay unchanged and may
     * not describe the new file.
     */
    public void setJarFile(File jarFile, boolean computeAttributes) throws HashException {
        String hash = Hash.toHex(Hash.forFile(jarFile));
        this.jarFile = jarFile;
        if(computeAttributes){
            this.name = jarFile.getName();
            this.size = jarFile.length();
            this.hash = hash;
        }
    }


}
