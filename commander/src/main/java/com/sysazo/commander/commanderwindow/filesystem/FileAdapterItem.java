/*
 * Presents one regular file as a listing item. Its id is the absolute path, its name drops the
 * extension, and its path segment keeps the full file name. The annotated getters supply three
 * table columns in order: extension, size and modification date, and the last two have their own
 * renderers. The icon is looked up once, by extension, when the item is created.
 */
package com.sysazo.commander.commanderwindow.filesystem;

import com.sysazo.commander.commanderwindow.filesystem.actions.LocalFilePublicType;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.Column;
import com.sysazo.commander.model.adapter.ColumnName;
import com.sysazo.commander.model.adapter.ColumnPosition;
import com.sysazo.commander.model.adapter.ColumnRenderer;
import com.sysazo.commander.model.adapter.ColumnSize;
import com.sysazo.commander.model.adapter.renderer.DateCellRenderer;
import com.sysazo.commander.model.adapter.renderer.SpacedNumberCellRenderer;
import com.sysazo.commander.model.plugin.PublicTypeCollection;
import com.sysazo.commander.utils.FileUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FileAdapterItem extends AdapterItem {

    private File file;

    public FileAdapterItem(File file, DocumentManager documentManager) {
        this.file = file;
        Icon icon = documentManager.getIconForExtension(FileUtils.getExtension(file.getName()));
        // Falls back to the bundled file.png when the DocumentManager has no icon for this
        // extension.
        if(icon == null) {
        	icon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/filesystem/file.png"));
        }
        this.setIcon(icon);
    }

    @Override
    public String getId() {
        return file.getAbsolutePath();
    }

    @Override
    public String getName() {
        return FileUtils.getFileNameWithoutExtension(file.getName());
    }
    
    @Override
    public String getNameForPath() {
        return file.getName();
    }

    @Column
    @ColumnPosition(0)
    @ColumnSize(50)
    @ColumnName("Extension")
    public String getExtension() {
        return FileUtils.getExtension(file.getName());
    }

    @Column
    @ColumnPosition(1)
    @ColumnSize(70)
    @ColumnName("Size")
    @ColumnRenderer(SpacedNumberCellRenderer.class)
    public long getSize() {
        // File.length gives 0 for a missing file, so a deleted file shows size 0.
        return file.length();
    }

    @Column
    @ColumnPosition(2)
    @ColumnSize(70)
    @ColumnName("Date")
    @ColumnRenderer(DateCellRenderer.class)
    public long getDate() {
        // Milliseconds since the epoch, or 0 if the file is missing or cannot be read.
        return file.lastModified();
    }

    public File getFile() {
        return file;
    }

    /**
     * The icon chosen in the constructor is kept when the file is replaced.
     */
    public void setFile(File file) {
        this.file = file;
    }

	@Override
	public PublicTypeCollection getPublicTypeCollection() {
        // Built fresh on each call, holding a single LocalFilePublicType for the current file.
        PublicTypeCollection publicTypeCollection = new PublicTypeCollection();
        publicTypeCollection.add(new LocalFilePublicType(file));
        return publicTypeCollection;
	}

}
