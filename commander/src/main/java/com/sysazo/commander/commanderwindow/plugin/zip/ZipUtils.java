package com.sysazo.commander.commanderwindow.plugin.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Entry listing and reading for zip archives. Directory entries end with "/". Many archives store
 * no entries for their directories, so each parent directory of a stored name is listed as a new
 * entry too.
 */
public class ZipUtils {

    /**
     * The direct children of dirName, which is "" for the archive root or a directory name ending
     * with "/". Children come sorted by name.
     */
    public static List<ZipEntry> getZipEntriesInEntry(ZipFile zf, String dirName) {
        List<ZipEntry> result = new ArrayList<ZipEntry>();
        for (ZipEntry entry : getAllEntries(zf).values()) {
            String name = entry.getName();
            if (name.length() > dirName.length() && name.startsWith(dirName)) {
                // A child has no "/" left except the one that ends a directory name.
                String rest = getNameWithoutSlash(name.substring(dirName.length()));
                if (rest.indexOf('/') < 0) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    /**
     * The directory entry itself followed by everything under it at any depth. Sorting by name
     * puts every directory before its contents.
     */
    public static List<ZipEntry> getZipEntriesInEntryDeep(ZipFile zf, ZipEntry dir) {
        List<ZipEntry> result = new ArrayList<ZipEntry>();
        for (ZipEntry entry : getAllEntries(zf).values()) {
            if (entry.getName().startsWith(dir.getName())) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Reads the whole archive stream up to the entry with the same name. The returned stream ends
     * with that entry's data, and closing it closes wholeZipFile.
     */
    public static InputStream openInputStream(ZipEntry entry, InputStream wholeZipFile) throws IOException {
        ZipInputStream zis = new ZipInputStream(wholeZipFile);
        ZipEntry next;
        while ((next = zis.getNextEntry()) != null) {
            if (next.getName().equals(entry.getName())) {
                return zis;
            }
        }
        zis.close();
        throw new IOException("Entry \"" + entry.getName() + "\" not found in archive");
    }

    /**
     * Strips one trailing "/", e.g. "docs/img/" gives "docs/img".
     */
    public static String getNameWithoutSlash(String name) {
        if (name.endsWith("/")) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }

    /**
     * Stored entries plus a new entry for every parent directory without one, keyed and sorted by
     * name.
     */
    private static TreeMap<String, ZipEntry> getAllEntries(ZipFile zf) {
        TreeMap<String, ZipEntry> entries = new TreeMap<String, ZipEntry>();
        Enumeration<? extends ZipEntry> e = zf.entries();
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            entries.put(entry.getName(), entry);
        }
        for (String name : new ArrayList<String>(entries.keySet())) {
            int slash = getNameWithoutSlash(name).lastIndexOf('/');
            while (slash > 0) {
                String parent = name.substring(0, slash + 1);
                if (!entries.containsKey(parent)) {
                    entries.put(parent, new ZipEntry(parent));
                }
                slash = name.lastIndexOf('/', slash - 1);
            }
        }
        return entries;
    }
}
