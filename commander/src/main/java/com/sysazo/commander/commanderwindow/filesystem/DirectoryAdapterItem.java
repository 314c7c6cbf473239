package com.sysazo.commander.commanderwindow.filesystem;

import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.Column;
import com.sysazo.commander.model.adapter.ColumnName;
import com.sysazo.commander.model.adapter.ColumnPosition;
import com.sysazo.commander.model.adapter.ColumnRenderer;
import com.sysazo.commander.model.adapter.ColumnSize;
import com.sysazo.commander.model.adapter.renderer.DateCellRenderer;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * A list entry for a directory. It sits beside FileAdapterItem, not under it, so FileSystemAdapter
 * opens it as a folder. Its id is the absolute path.
 */
public class DirectoryAdapterItem extends AdapterItem {

    private File file;

    public DirectoryAdapterItem(File file) {
        this.file = file;
        setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/filesystem/folder.png")));
    }

    @Override
    public String getId() {
        return file.getAbsolutePath();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    /**
     * Same "Date" column at position 2 as file items.
     */
    @Column
    @ColumnPosition(2)
    @ColumnSize(70)
    @ColumnName("Date")
    @ColumnRenderer(DateCellRenderer.class)
    public long getDate() {
        return file.lastModified();
    }

    public File getFile() {
        return file;
    }

}
