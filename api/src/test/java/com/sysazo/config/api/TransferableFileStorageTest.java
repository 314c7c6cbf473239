/*
 * Checks one shared contract against two TransferableFileStorage implementations, then checks how
 * each one names its files. Jar records made by WorldBindingUtils.createJarRecord supply the cache
 * name, hash and size. A stream matching them is stored, a wrong hash raises an exception, and a
 * stream that ends early yields null and caches nothing.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TransferableFileStorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each record's file goes into a fresh temp folder. Records built again from the same name and
     * content map to the same cache entry, which the later tests rely on.
     */
    private JarRecord jar(String name, String content) throws Exception {
        File file = new File(tmp.newFolder(), name);
        FileUtils.saveBytesToFile(file, content.getBytes("UTF-8"));
        return WorldBindingUtils.createJarRecord(file);
    }

    /**
     * Puts a, checks that b (not put) is still wanted, that a stream not matching the hash is
     * refused and that a stream ending early stores nothing.
     */
    private void checkStorage(TransferableFileStorage storage) throws Exception {
        JarRecord a = jar("a.jar", "aaa");
        JarRecord b = jar("b.jar", "bbb");

        File stored = storage.put(a, new FileInputStream(a.getJarFile()), null);

        assertArrayEquals("aaa".getBytes("UTF-8"), FileUtils.loadFileToBytes(stored));
        assertTrue(storage.exists(a));
        assertEquals(stored, storage.get(a));
        assertNull(storage.get(b));
        assertEquals(Collections.singletonList(b), storage.filter(Arrays.asList(a, b)));
        // A cached file is not read from the stream again.
        assertEquals(stored, storage.put(a, new ByteArrayInputStream(new byte[0]), null));

        try {
            // "xyz" has the expected 3 bytes but other content, so the put fails on the hash
            // check.
            storage.put(b, new ByteArrayInputStream("xyz".getBytes("UTF-8")), null);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("Uploaded file hash differs"));
        }
        // "bb" gives only 2 of the 3 expected bytes, so the stream ends early: put returns null
        // and b stays uncached.
        assertNull(storage.put(b, new ByteArrayInputStream("bb".getBytes("UTF-8")), null));
        assertFalse(storage.exists(b));
    }

    @Test
    public void staticStorageKeepsFilesUnderTheirCacheNames() throws Exception {
        File cacheDir = new File(tmp.getRoot(), "static");
        StaticTransferableFileStorage storage = new StaticTransferableFileStorage(cacheDir);

        checkStorage(storage);

        JarRecord a = jar("a.jar", "aaa");
        // The static storage names each file by its cache name plus ".jar".
        File stored = new File(cacheDir, a.toCacheName() + ".jar");
        assertTrue(stored.exists());
        // A cached copy that no longer matches its hash is dropped.
        FileUtils.saveBytesToFile(stored, "bad".getBytes("UTF-8"));
        // exists checks the hash again and deletes a copy that no longer matches.
        assertFalse(storage.exists(a));
        assertFalse(stored.exists());
    }

    @Test
    public void shortNameStorageNumbersItsFiles() throws Exception {
        File cacheDir = new File(tmp.getRoot(), "short");
        TransferableFileStorageWithShortNames storage = new TransferableFileStorageWithShortNames(cacheDir);

        checkStorage(storage);

        JarRecord a = jar("a.jar", "aaa");
        JarRecord b = jar("b.jar", "bbb");
        // Short names are numbers counted from 1 in put order, and a was the first file stored in
        // checkStorage.
        assertEquals(new File(cacheDir, "1.jar"), storage.get(a));
        // The refused uploads used no number.
        assertEquals(new File(cacheDir, "2.jar"), storage.put(b, new FileInputStream(b.getJarFile()), null));
        // A ".info" file under the cache name holds the short file name, mapping the cache name to
        // its number.
        assertEquals("1.jar", new String(FileUtils.loadFileToBytes(new File(cacheDir, a.toCacheName() + ".info")), "UTF-8"));
    }
}
