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
    
    private File file;

    /**
     * The archive is opened and closed at once, so an unreadable file fails here.
     * BrowseZipFilePlugin turns that failure into null.
     */
    public BrowserZipFilePluginAdapter(File file) throws IOException {
        new ZipFile(file).close();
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
     * The archive is open only while it is listed. Each listing carries an export action bound to
     * this adapter's archive file.
     */
    private AdapterItemCollection getListOfDir(String path) throws IOException {
        List<ZipEntry> zipEntries;
        try (ZipFile zf = new ZipFile(file)) {
            zipEntries = ZipUtils.getZipEntriesInEntry(zf, path);
        }
        AdapterItemCollection aic = new BrowserZipAdapterItemCollection();
        for (ZipEntry zipEntry : zipEntries) {
            if (zipEntry.isDirectory()){
                aic.add(new ZipEntryDirectoryAdapterItem(zipEntry));
            } else {
                aic.add(new ZipEntryFileAdapterItem(zipEntry,getDocumentManager(),file));
            }
        }
        aic.addAction(new ZipEntryExportDirectoryAndFileAction(file));
        return aic;
    }
}
