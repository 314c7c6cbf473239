/*
 * Directory flavour over a list of zip entries collected beforehand. The entries are handed out
 * one at a time as elements that read from the archive file and give paths relative to a prefix.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.DirectoryFlavour;
import com.sysazo.commander.model.DirectoryFlavourElement;
import com.sysazo.commander.model.PreparingHandler;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;

public class ZipEntryDirectoryFlavour extends DirectoryFlavour {
    
    private List<ZipEntry> entries;
    private File file;
    /**
     * Cursor into entries that only moves forward, so one instance can be walked through once.
     */
    private int counter = 0;
    private String name;
    /**
     * Entry-name prefix of the exported directory, such as a/b/, which each element cuts from its
     * own name.
     */
    private String relative;

    public ZipEntryDirectoryFlavour(File file, List<ZipEntry> entries, String name, String relative) {
        this.entries = entries;
        this.file = file;
        this.name = name;
        this.relative = relative;
    }
    
    /**
     * Nothing to prepare, because the entries were gathered before construction.
     */
    @Override
    public void prepare(PreparingHandler handler) throws Exception {
    }

    @Override
    public int getNumberOfElements() {
        return entries.size();
    }

    @Override
    public DirectoryFlavourElement getNextElement() {
        // Gives null once the entries run out: with 3 entries, calls 1 to 3 give elements and
        // every later call gives null.
        if (counter < entries.size()){
            DirectoryFlavourElement dfe = new ZipEntryDirectoryFlavourElement(file,entries.get(counter),relative);
            counter ++;
            return dfe;
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasLongPreparing() {
        return false;
    }
}
