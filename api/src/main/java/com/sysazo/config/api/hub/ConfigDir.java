/*
 * Describes a directory to be transferred as a file. It holds a name, a type, an optional source
 * record hash, a deployment id and, on the sending side, the source directory. beforeSerialization
 * zips that directory, stores the hash and byte length of the zip, and drops the directory
 * reference. A deserialized instance therefore reports needDownload as true and identifies its
 * content by name and hash.
 */
package com.sysazo.config.api.hub;

import com.sysazo.config.utils.Hash;
import com.sysazo.config.utils.ZipUtil;

import java.io.File;
import java.io.Serializable;

public class ConfigDir implements Serializable, TransferableFileInfo {

    /**
     * Null until beforeSerialization runs, so toCacheName gives "name-null" before that call.
     */
    private String folderHash;
    private String name;
    private String type;
    private long size;
    private File sourceDir;
    private String sourceRecordHash;
    private String idInDeployment;

    public ConfigDir(File sourceDir, String name, String type){
        this.sourceDir = sourceDir;
        this.name = name;
        this.type = type;
    }

    public ConfigDir(File sourceDir, String name, String type, String sourceRecordHash){
        this.sourceDir = sourceDir;
        this.name = name;
        this.type = type;
        this.sourceRecordHash = sourceRecordHash;
    }

    /**
     * Needs sourceDir to be set; a second call throws, because the first call nulls sourceDir.
     */
    public void beforeSerialization() throws Exception {
        byte[] bytes = ZipUtil.zipDir(sourceDir.getAbsolutePath());
        folderHash = Hash.toHex(Hash.forByteArray(bytes));
        size = bytes.length;
        sourceDir = null;
    }

    /**
     * True once sourceDir is null, either after beforeSerialization or when no directory was
     * given.
     */
    public boolean needDownload() {
        return sourceDir == null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public File getSourceDir() {
        return sourceDir;
    }

    public void setSourceDir(File sourceDir) {
        this.sourceDir = sourceDir;
    }

    @Override
    public String toCacheName() {
        return name+"-"+ folderHash;
    }

    @Override
    public String getHash() {
        return folderHash;
    }

    @Override
    public long getSize() {
        return size;
    }

    public String getSourceRecordHash() {
        return sourceRecordHash;
    }

    public void setSourceRecordHash(String sourceRecordHash) {
        this.sourceRecordHash = sourceRecordHash;
    }

    public String getIdInDeployment() {
        return idInDeployment;
    }

    public void setIdInDeployment(String idInDeployment) {
        this.idInDeployment = idInDeployment;
    }
}
