package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.CommanderAdapter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BrowserZipFilePluginAdapter extends CommanderAdapter {
    
    private ZipFile zf;
    private File file;

    /**
     * The archive is opened at once, so an unreadable file fails here. BrowseZipFilePlugin turns
     * that failure into null.
     */
    public BrowserZipFilePluginAdapter(File file) throws IOException {
        this.zf = new ZipFile(file);
        this.file = file;
    }

    /**
     * An empty path lists the archive root. A directory item lists entries under its entry name. A
     * file item returns null like any other item, so the plugins open it through its public type.
     */
    @Override
    public AdapterItemCollection go(AdapterPath path) throws Exception {
        if (path.size()==0){
            return getListOfDir("");
        }
        if (path.getLast() instanceof ZipEntryDirectoryAdapterItem){
            ZipEntryDirectoryAdapterItem ai = (ZipEntryDirectoryAdapterItem)path.getLast();
            return getListOfDir(ai.getZipEntry().getName());
        }
        return null;
    }

    /**
     * Each listing carries an export action bound to this adapter's open ZipFile.
     */
    private AdapterItemCollection getListOfDir(String path){
        List<ZipEntry> zipEntries = ZipUtils.getZipEntriesInEntry(zf, path);
        AdapterItemCollection aic = new BrowserZipAdapterItemCollection();
        for (ZipEntry zipEntry : zipEntries) {
            if (zipEntry.isDirectory()){
                aic.add(new ZipEntryDirectoryAdapterItem(zipEntry));
            } else {
                aic.add(new ZipEntryFileAdapterItem(zipEntry,getDocumentManager(),file));
            }
        }
        aic.addAction(new ZipEntryExportDirectoryAndFileAction(file, zf));
        return aic;
    }
}
