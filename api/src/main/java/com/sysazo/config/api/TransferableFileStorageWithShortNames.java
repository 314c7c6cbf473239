/*
 * Keeps a directory cache of transferred files under short sequential names: the data goes to
 * "N.jar", numbered from counter.txt, and a cache-name ".info" file holds that short name. put
 * streams into a dot-prefixed temp file, checks the hash, renames it to the next short name and
 * only then writes the .info file, so an entry becomes visible only after its data is in place.
 * exists only looks for the .info file and does not re-hash, and get reads the short name from it
 * to find the data file. A static lock shared by every instance lets only one put, and so one
 * counter update, run at a time.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.hub.TransferableFileInfo;
import com.sysazo.config.jgate.proxy.ServiceCallMethodHandler;
import com.sysazo.config.jgate.util.GateUtils;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.Hash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TransferableFileStorageWithShortNames implements Serializable, TransferableFileStorage {
    private static final Lock lock = new ReentrantLock();
    private final File cacheDir;

    public TransferableFileStorageWithShortNames(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File put(TransferableFileInfo info, InputStream inputStream, ServiceCallMethodHandler handler) throws Exception {
        lock.lock();
        // This early return sits before the try block, so it releases the lock itself.
        if (this.exists(info)) {
            lock.unlock();
            return this.get(info);
        }

        File infoFile = this.getFile(info);
        FileOutputStream tmpOutputStream = null;
        try {
            this.checkAndCreateCacheDir();
            File tmpFile = File.createTempFile("." + info.toCacheName(), ".tmp", this.cacheDir);
            tmpOutputStream = new FileOutputStream(tmpFile);
            // When the copy reports false the stream is closed and the temp file deleted, and null
            // is returned.
            if (!GateUtils.inputStreamToOutputStreamWithHandler(inputStream, tmpOutputStream, handler, "", info.getSize(), 10000)) {
                tmpOutputStream.close();
                tmpFile.delete();
                return null;
            }
            // Closed before hashing so the whole file is on disk when it is read back.
            tmpOutputStream.close();

            String hash = Hash.toHex(Hash.forByteArray(FileUtils.loadFileToBytes(tmpFile)));
            if (!hash.equals(info.getHash())) {
                tmpFile.delete();
                throw new Exception("Uploaded file hash differs (" + hash + "<>" + info.getHash() + ")!");
            }

            // The counter is read and bumped under the put lock, so two puts cannot get the same
            // short name.
            String shortKey = this.getUniqueShortKey();
            File toFile = new File(this.cacheDir, shortKey);
            if (!tmpFile.renameTo(toFile)) {
                tmpFile.delete();
                throw new Exception("Error move " + tmpFile.getAbsolutePath() + " to " + toFile.getAbsolutePath());
            }
            // Written last, so an .info file always names a data file that already exists.
            FileUtils.saveBytesToFile(infoFile, shortKey.getBytes("UTF-8"));

            // Already closed above; clearing the reference keeps finally from closing it again.
            tmpOutputStream = null;
            return toFile;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Only a stream left open by an exception is closed here.
            if (tmpOutputStream != null) {
                try {
                    tmpOutputStream.close();
                } catch (IOException e) {
                    // IGNORE
                }
            }
            lock.unlock();
        }
    }

    /**
     * Example: with no counter.txt the counter starts at 0 and the first call returns "1.jar" and
     * saves 1; the next returns "2.jar".
     */
    private String getUniqueShortKey() throws Exception {
        try {
            File file = new File(this.cacheDir, "counter.txt");
            int counter = 0;
            if (file.exists()) {
                counter = Integer.parseInt(new String(FileUtils.loadFileToBytes(file), "UTF-8"));
            }
            counter++;
            FileUtils.saveBytesToFile(file, String.valueOf(counter).getBytes("UTF-8"));
            return counter + ".jar";
        } catch (Exception e) {
            // Any read, parse or write failure, such as non-numeric counter content, becomes this
            // single error.
            throw new Exception("Cache corrupted");
        }
    }

    private void checkAndCreateCacheDir() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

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
        File infoFile = getFile(info);
        if (!exists(info)) {
            return null;
        }
        // The .info content is the short data file name, such as "3.jar", resolved inside the
        // cache directory.
        String fileName = new String(FileUtils.loadFileToBytes(infoFile), "UTF-8");
        return new File(cacheDir, fileName);
    }

    public boolean exists(TransferableFileInfo info) throws Exception {
        return getFile(info).exists();
    }

    private File getFile(TransferableFileInfo info) {
        return new File(cacheDir, info.toCacheName() + ".info");
    }
}
