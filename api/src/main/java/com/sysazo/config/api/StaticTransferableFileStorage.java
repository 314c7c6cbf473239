/*
 * Keeps a directory cache of transferred files, each stored as its cache name plus ".jar" and
 * checked against the expected hash. put streams the data into a dot-prefixed temp file in the
 * cache directory, verifies its hash and only then renames it to the final name, so a partial or
 * wrong file never appears under that name. exists re-hashes any cached file and deletes it on
 * mismatch, and get and filter both go through exists, so reading the cache can also remove
 * entries. A static lock shared by every instance in the JVM lets only one put run at a time.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.hub.TransferableFileInfo;
import com.sysazo.config.jgate.proxy.ServiceCallMethodHandler;
import com.sysazo.config.jgate.util.GateUtils;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.Hash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StaticTransferableFileStorage implements Serializable, TransferableFileStorage {
    /**
     * Static, so two storages on the same directory still cannot write at the same time.
     */
    private static final Lock lock = new ReentrantLock();
    private final File cacheDir;

    public StaticTransferableFileStorage(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File put(TransferableFileInfo info, InputStream inputStream, ServiceCallMethodHandler handler) throws Exception {
        lock.lock();
        try {
            // A cached file with a matching hash is returned without reading the stream.
            if (this.exists(info)) {
                return this.get(info);
            }

            File jarFile = this.getFile(info);
            this.checkAndCreateCacheDir();
            File tmpFile = File.createTempFile("." + info.toCacheName(), ".tmp", this.cacheDir);

            try (FileOutputStream tmpOutputStream = new FileOutputStream(tmpFile)) {
                // When the copy reports false the temp file is removed and null is returned
                // instead of an exception.
                if (!GateUtils.inputStreamToOutputStreamWithHandler(inputStream, tmpOutputStream, handler, "", info.getSize(), 10000)) {
                    tmpFile.delete();
                    return null;
                }
            }

            // The hash is taken of the finished temp file, after the stream has been closed by
            // try-with-resources.
            String hash = Hash.toHex(Hash.forFile(tmpFile));
            if (!hash.equals(info.getHash())) {
                tmpFile.delete();
                throw new Exception("Uploaded file hash differs (" + hash + "<>" + info.getHash() + ")!");
            }

            if (!tmpFile.renameTo(jarFile)) {
                tmpFile.delete();
                throw new Exception("Error move " + tmpFile.getAbsolutePath() + " to " + jarFile.getAbsolutePath());
            }

            return jarFile;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            lock.unlock();
        }
    }

    private void checkAndCreateCacheDir() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Returns, in input order, the items not yet cached with a matching hash; an empty list gives
     * an empty list.
     */
    public <T extends TransferableFileInfo> List<T> filter(List<T> items) throws Exception {
        List<T> ret = new ArrayList<>();
        for (T item : items) {
            if (!this.exists(item)) {
                ret.add(item);
            }
        }
        return ret;
    }

    public File get(TransferableFileInfo info) throws Exception {
        File jarFile = this.getFile(info);
        if (!exists(info)) {
            return null;
        }
        return jarFile;
    }

    public boolean exists(TransferableFileInfo info) throws Exception {
        File jarFile = getFile(info);
        if (this.getFile(info).exists()) {
            // Loads the whole file into memory to hash it; a mismatching file is deleted so the
            // next put writes it again.
            String hash = Hash.toHex(Hash.forByteArray(FileUtils.loadFileToBytes(jarFile.getAbsoluteFile())));
            if (!hash.equals(info.getHash())) {
                jarFile.delete();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private File getFile(TransferableFileInfo info) {
        return new File(cacheDir, info.toCacheName() + ".jar");
    }
}
