package com.sysazo.commander.commanderwindow.filesystem;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * A file system root. It is a DirectoryAdapterItem, so actions that write into the directory at
 * the end of the path also accept a disc.
 */
public class DiscAdapterItem extends DirectoryAdapterItem {

    public DiscAdapterItem(File root) {
        super(root);
        setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/filesystem/disc.png")));
    }

    /**
     * File.getName() is "" for a root, so the absolute path ("C:\", "/") names the disc.
     */
    @Override
    public String getName() {
        return getFile().getAbsolutePath();
    }

    /**
     * A root path always ends with its separator. Without it ("C:", and "" for "/") AdapterPath,
     * which puts "/" after each name, shows "C:/dir/" or "/dir/".
     */
    @Override
    public String getNameForPath() {
        String path = getFile().getAbsolutePath();
        return path.substring(0, path.length() - 1);
    }

}
