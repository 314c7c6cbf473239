/*
 * Adapter item for one directory entry in a zip archive. The browsing adapter goes into it by its
 * entry name, and the export action exports everything beneath it.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.Column;
import com.sysazo.commander.model.adapter.ColumnName;
import com.sysazo.commander.model.adapter.ColumnPosition;
import com.sysazo.commander.model.adapter.ColumnRenderer;
import com.sysazo.commander.model.adapter.ColumnSize;
import com.sysazo.commander.model.adapter.renderer.DateCellRenderer;
import com.sysazo.commander.utils.FileUtils;

import java.util.zip.ZipEntry;

import javax.swing.ImageIcon;

public class ZipEntryDirectoryAdapterItem extends AdapterItem {
    
    private ZipEntry zipEntry;

    public ZipEntryDirectoryAdapterItem(ZipEntry zipEntry) {
        this.zipEntry = zipEntry;
        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and the ImageIcon constructor fails.
        setIcon(new ImageIcon(this.getClass().getResource("/com/sysazo/commander/commanderwindow/filesystem/folder.png")));
    }

    @Override
    public String getId() {
        return zipEntry.getName();
    }

    @Override
    public String getName() {
        String n = zipEntry.getName();
        // One trailing slash is dropped so the name passed to FileUtils does not end in a
        // separator: a/b/ is passed as a/b.
        if (zipEntry.getName().endsWith("/")) {
            n = n.substring(0, n.length()-1);
        }
        return FileUtils.getNameFileFromURL(n);
    }
    
    /**
     * Shown as the Date column at position 2, width 70, drawn by DateCellRenderer. The value is
     * the entry's time in milliseconds, or -1 when the archive records none.
     */
    @Column
    @ColumnPosition(2)
    @ColumnSize(70)
    @ColumnName("Date")
    @ColumnRenderer(DateCellRenderer.class)
    public long getDate(){ 
        return zipEntry.getTime();
    }

    public ZipEntry getZipEntry() {
        return zipEntry;
    }

    public void setZipEntry(ZipEntry zipEntry) {
        this.zipEntry = zipEntry;
    }

}
