/*
 * One file entry of a zip archive shown as a list row, with its extension, size and date exposed
 * as annotated columns. The entry name drives the id, name and columns. The archive file and
 * document manager passed in are used later by getPublicTypeCollection, which builds a fresh
 * export of this entry over the archive on each call and hands it to the document manager.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.Column;
import com.sysazo.commander.model.adapter.ColumnName;
import com.sysazo.commander.model.adapter.ColumnPosition;
import com.sysazo.commander.model.adapter.ColumnRenderer;
import com.sysazo.commander.model.adapter.ColumnSize;
import com.sysazo.commander.model.adapter.renderer.DateCellRenderer;
import com.sysazo.commander.model.adapter.renderer.SpacedNumberCellRenderer;
import com.sysazo.commander.model.plugin.PublicTypeCollection;
import com.sysazo.commander.model.plugin.WrappedFileFlavourPublicType;
import com.sysazo.commander.utils.FileUtils;

import java.io.File;
import java.util.zip.ZipEntry;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ZipEntryFileAdapterItem extends AdapterItem {

    /**
     * Replacing the entry through setZipEntry changes id, name and columns, but not the icon
     * chosen in the constructor.
     */
    private ZipEntry zipEntry;
    /**
     * The archive on disk that holds the entry. Exports and their streams reopen it, so it must
     * still exist when getPublicTypeCollection or a stream is used.
     */
    private File file;
    private DocumentManager documentManager;

    /**
     * documentManager must be non-null. The icon comes from it by extension, and the bundled
     * file.png is used when it has none.
     */
    public ZipEntryFileAdapterItem(ZipEntry zipEntry, DocumentManager documentManager, File file) {
        this.zipEntry = zipEntry;
        this.file = file;
        this.documentManager = documentManager;
        Icon icon = documentManager.getIconForExtension(FileUtils.getExtension(zipEntry.getName()));
        if (icon == null){
            icon = new ImageIcon(this.getClass().getResource("/com/sysazo/commander/commanderwindow/filesystem/file.png"));
        }
        setIcon(icon);
        
    }

    @Override
    public String getId() {
        // The full entry name, including directories, so "a/x.txt" and "b/x.txt" get different
        // ids.
        return zipEntry.getName();
    }

    /**
     * The extension is cut here because the Ext column shows it separately.
     */
    @Override
    public String getName() {
        return FileUtils.getFileNameWithoutExtension(FileUtils.getNameFileFromURL(zipEntry.getName()));
    }

    /**
     * Columns are ordered by ColumnPosition: Ext 0, Size 1, Date 2.
     */
    @Column
    @ColumnPosition(0)
    @ColumnSize(50)
    @ColumnName("Ext")
    public String getExtension() {
        return FileUtils.getExtension(zipEntry.getName());
    }

    /**
     * ZipEntry.getSize gives -1 when the size is unknown.
     */
    @Column
    @ColumnPosition(1)
    @ColumnSize(70)
    @ColumnName("Size")
    @ColumnRenderer(SpacedNumberCellRenderer.class)
    public long getSize(){ 
        return zipEntry.getSize();
    }
    
    @Column
    @ColumnPosition(2)
    @ColumnSize(70)
    @ColumnName("Date")
    @ColumnRenderer(DateCellRenderer.class)
    public long getDate(){ 
        // ZipEntry.getTime gives -1 when the entry has no time.
        return zipEntry.getTime();
    }

    public ZipEntry getZipEntry() {
        return zipEntry;
    }

    public void setZipEntry(ZipEntry zipEntry) {
        this.zipEntry = zipEntry;
    }

    /**
     * The export is wrapped with the document manager as the only public type.
     */
    @Override
    public PublicTypeCollection getPublicTypeCollection() throws Exception {
        PublicTypeCollection ptc = new PublicTypeCollection();
        ZipEntryExportDirectoryAndFileAction adapterExportAction = new ZipEntryExportDirectoryAndFileAction(file);
        // Because this item is a ZipEntryFileAdapterItem, exportItem goes to exportFileItem and
        // never returns null here.
        FlavouredItem exportSingleItem = adapterExportAction.exportItem(this);
        WrappedFileFlavourPublicType wfi = new WrappedFileFlavourPublicType(exportSingleItem, documentManager);
        ptc.add(wfi);
        return ptc;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        // Only later exports read the new file. Items already exported keep the archive they were
        // built with.
        this.file = file;
    }

    
}
