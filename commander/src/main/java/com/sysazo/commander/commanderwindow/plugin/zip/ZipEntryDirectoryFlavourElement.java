/*
 * Presents one zip entry as an element of a directory flavour. It reports type, size and names,
 * and for file entries it opens a new stream on the archive file.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.DirectoryFlavourElement;
import com.sysazo.commander.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public class ZipEntryDirectoryFlavourElement implements DirectoryFlavourElement{

    private ZipEntry zipEntry;
    private File file;
    private String relative;

    public ZipEntryDirectoryFlavourElement(File file,ZipEntry zipEntry, String relative) {
        this.zipEntry = zipEntry;
        this.file = file;
        this.relative = relative;
    }
    
    @Override
    public InputStream openInputStream() throws Exception {
        // Directory entries have no content and give null. Each call for a file opens a new
        // FileInputStream on the archive and hands it to ZipUtils with the entry.
        if (!zipEntry.isDirectory()){
            return ZipUtils.openInputStream(zipEntry, new FileInputStream(file));
        }
        return null;
    }

    @Override
    public int getType() {
        if (zipEntry.isDirectory()){
            return DIRECTORY;
        }
        return FILE;
    }

    @Override
    public long getSize() {
        // ZipEntry.getSize gives -1 when the archive does not record the uncompressed size.
        return zipEntry.getSize();
    }

    @Override
    public String getRelativePath() {
        return getRPath();
    }

    @Override
    public String getName() {
        return FileUtils.getNameFileFromURL(ZipUtils.getNameWithoutSlash(zipEntry.getName()));
    }
    
    private String getRPath(){
        // The prefix is cut by length, so the name must start with relative. With relative a/ and
        // entry a/b/c.txt, b/c.txt is passed to getNameWithoutSlash. A name shorter than relative
        // throws StringIndexOutOfBoundsException.
        String r = zipEntry.getName().substring(relative.length()) ;
        return ZipUtils.getNameWithoutSlash(r);
    }
}
