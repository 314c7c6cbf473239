/*
 * File flavour for one zip entry that reports the entry's name and uncompressed size and opens its
 * content as a sized stream read from the archive file.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.FileFlavour;
import com.sysazo.commander.model.PreparingHandler;
import com.sysazo.commander.utils.FileUtils;
import com.sysazo.config.utils.streams.SizedInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;

public class ZipEntryFileFlavour extends FileFlavour{
    
    private File file;
    private ZipEntry zipEntry;

    public ZipEntryFileFlavour(File zipFile, ZipEntry zipEntry) {
        this.file = zipFile;
        this.zipEntry = zipEntry;
    }
    
    @Override
    public SizedInputStream openInputStream() throws Exception {
        // Each call opens a new FileInputStream on the archive and passes it with the entry to
        // ZipUtils. The size given to SizedInputStream is -1 when the archive records none.
        InputStream is = ZipUtils.openInputStream(zipEntry, new FileInputStream(file));
        return new SizedInputStream(is, zipEntry.getSize());
    }

    @Override
    public int getNumberOfElements() {
        return 1;
    }

    @Override
    public String getName() {
        return FileUtils.getNameFileFromURL(zipEntry.getName());
    }

    @Override
    public long getByteSize() {
        return zipEntry.getSize();
    }

    /**
     * Nothing to prepare, which matches hasLongPreparing returning false.
     */
    @Override
    public void prepare(PreparingHandler preparingHandler) throws Exception {
        
    }

    @Override
    public boolean hasLongPreparing() {
        return false;
    }
    
}
