package com.sysazo.config.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips directory trees into memory and unpacks zip streams into directories.
 */
public class ZipUtil {

    /**
     * Zips the contents of the directory, with paths relative to it ("a.txt", "sub/", "sub/b.txt").
     * Entries are written in name order and carry the files' modification times, so an unchanged
     * directory always gives the same bytes and therefore the same hash.
     */
    public static byte[] zipDir(String directory) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            zipDir(out, new File(directory), "");
        }
        return bytes.toByteArray();
    }

    private static void zipDir(ZipOutputStream out, File directory, String prefix) throws IOException {
        File[] files = directory.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                name += "/";
            }
            ZipEntry entry = new ZipEntry(name);
            entry.setTime(file.lastModified());
            out.putNextEntry(entry);
            if (file.isDirectory()) {
                out.closeEntry();
                zipDir(out, file, name);
            } else {
                try (InputStream in = new FileInputStream(file)) {
                    StreamUtils.inputStreamToOutputStream(in, out);
                }
                out.closeEntry();
            }
        }
    }

    /**
     * Unpacks the zip into targetDir, which must exist, creating subdirectories as needed. The
     * stream is read to its end and closed.
     *
     * @param overwrite whether files already in targetDir are replaced; if false they are kept
     */
    public static void unpackZip(InputStream inputStream, File targetDir, boolean overwrite) throws IOException {
        try (ZipInputStream in = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (overwrite || !file.exists()) {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        StreamUtils.inputStreamToOutputStream(in, out);
                    }
                }
            }
        }
    }
}
