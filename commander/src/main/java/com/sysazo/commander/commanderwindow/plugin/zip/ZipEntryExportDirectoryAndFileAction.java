/*
 * Export action for listings of one zip archive that takes file and directory entry items and
 * turns each into a FlavouredItem read from the archive. A file item gets a file flavour for that
 * one entry. A directory item gets a directory flavour over every entry beneath it. The full entry
 * name is the path in the source for both.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.SimpleExportAdapterAction;
import com.sysazo.commander.utils.FileUtils;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryExportDirectoryAndFileAction extends SimpleExportAdapterAction {

    /**
     * The archive read when a directory is exported. File export uses the file carried by the item
     * instead.
     */
    private File file;

    public ZipEntryExportDirectoryAndFileAction(File file) {
        this.file = file;
    }
    
    @Override
    public boolean checkItem(AdapterItem ai) {
        return (ai instanceof ZipEntryFileAdapterItem) || (ai instanceof ZipEntryDirectoryAdapterItem);
    }

    @Override
    public FlavouredItem exportItem(AdapterItem ai) throws Exception {
        // These checks match checkItem, so an item that passes checkItem never reaches the null
        // return.
        if (ai instanceof ZipEntryFileAdapterItem) return exportFileItem(ai);
        if (ai instanceof ZipEntryDirectoryAdapterItem) return exportDirectoryItem(ai);
        return null;
    }
    
    public FlavouredItem exportFileItem(AdapterItem ai) throws Exception {
        ZipEntryFileAdapterItem info = (ZipEntryFileAdapterItem) ai;
        FlavouredItem newFlavouredItem = new FlavouredItem();
        newFlavouredItem.setPathInSource(info.getZipEntry().getName());
        newFlavouredItem.setName(FileUtils.getNameFileFromURL(info.getZipEntry().getName()));
        newFlavouredItem.add(new ZipEntryFileFlavour(info.getFile(), info.getZipEntry()));
        return newFlavouredItem;
    }
    
    public FlavouredItem exportDirectoryItem(AdapterItem ai) throws Exception {
        ZipEntryDirectoryAdapterItem info = (ZipEntryDirectoryAdapterItem) ai;
        FlavouredItem newFlavouredItem = new FlavouredItem();
        newFlavouredItem.setPathInSource(info.getZipEntry().getName());
        // The trailing slash is dropped first, so a/b/ is named from a/b.
        newFlavouredItem.setName(FileUtils.getNameFileFromURL(ZipUtils.getNameWithoutSlash(info.getZipEntry().getName())));
        // Collects entries beneath the directory, at any depth, from the archive this action was
        // built with, which is open only while they are read.
        List<ZipEntry> entries;
        try (ZipFile zipFile = new ZipFile(file)) {
            entries = ZipUtils.getZipEntriesInEntryDeep(zipFile,info.getZipEntry());
        }
        // The untrimmed entry name, such as a/b/, is the prefix each element cuts, so a/b/c.txt is
        // given the relative path c.txt.
        newFlavouredItem.add(new ZipEntryDirectoryFlavour(file,entries,FileUtils.getNameFileFromURL(ZipUtils.getNameWithoutSlash(info.getZipEntry().getName())),info.getZipEntry().getName()));
        
        return newFlavouredItem;
    }
}
