/*
 * Round-trips a small tree through zipDir and unpackZip, checking that the first entry is the
 * top-level file with its modification time kept, then that unpacking recreates both files and the
 * empty subdirectory.
 */
package com.sysazo.config.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zippedDirUnpacksToTheSameTree() throws Exception {
        File source = tmp.newFolder("source");
        new File(source, "sub/empty").mkdirs();
        FileUtils.saveBytesToFile(new File(source, "a.txt"), "A".getBytes("UTF-8"));
        FileUtils.saveBytesToFile(new File(source, "sub/b.txt"), "B".getBytes("UTF-8"));
        // A fixed time (an even second, as zip stores them) that must come back from the entry, so an
        // unchanged directory keeps its hash.
        long time = 1000000000000L;
        new File(source, "a.txt").setLastModified(time);

        // Entries are sorted by name, so a.txt comes before the sub directory and is the first
        // entry read back.
        byte[] zip = ZipUtil.zipDir(source.getAbsolutePath());
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry first = in.getNextEntry();
            assertEquals("a.txt", first.getName());
            assertEquals(time, first.getTime());
        }

        File target = tmp.newFolder("target");
        // The target folder is new and empty, so overwrite false still writes every file; the
        // empty directory comes back only because zipDir writes a separate entry for each
        // directory.
        ZipUtil.unpackZip(new ByteArrayInputStream(zip), target, false);
        assertEquals("A", new String(FileUtils.loadFileToBytes(new File(target, "a.txt")), "UTF-8"));
        assertEquals("B", new String(FileUtils.loadFileToBytes(new File(target, "sub/b.txt")), "UTF-8"));
        assertTrue(new File(target, "sub/empty").isDirectory());
    }
}
