package com.sysazo.commander.commanderwindow.modules.download;

import com.sysazo.config.utils.Hash;

import java.io.File;
import java.net.URL;

/**
 * One jar of a module description: its id (the local file name without ".jar"), where it is
 * downloaded from and the SHA-256 hash of its content.
 */
public class JarInfo {

    private String id;
    private URL url;
    private String sha256;
    /**
     * The local copy, set by ModulesManager before needDownload or the download is used.
     */
    private File file;

    public JarInfo(String id, URL url, String sha256) {
        this.id = id;
        this.url = url;
        this.sha256 = sha256;
    }

    public String getId() {
        return id;
    }

    public URL getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * True when the local copy is missing or its content differs from the description's hash. The
     * hash is compared without regard to case.
     */
    public boolean needDownload() throws Exception {
        if (!file.isFile()) {
            return true;
        }
        return !Hash.toHex(Hash.forFile(file)).equalsIgnoreCase(sha256);
    }
}
