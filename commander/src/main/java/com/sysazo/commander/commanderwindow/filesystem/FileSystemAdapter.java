/*
 * Turns a navigation path into the entries to list for the local file system. An empty path yields
 * the file system roots as disc items. A path ending in a disc or directory yields that folder's
 * subdirectories and files, along with one shared set of six actions created in the constructor. A
 * path ending in a file has nothing to open and gives null.
 */
package com.sysazo.commander.commanderwindow.filesystem;

import com.sysazo.commander.commanderwindow.filesystem.actions.DirectoryDeleteAction;
import com.sysazo.commander.commanderwindow.filesystem.actions.DirectoryImportAction;
import com.sysazo.commander.commanderwindow.filesystem.actions.FileDeleteAction;
import com.sysazo.commander.commanderwindow.filesystem.actions.FileImportAction;
import com.sysazo.commander.commanderwindow.filesystem.actions.FilesAndDirectoriesExportAction;
import com.sysazo.commander.commanderwindow.filesystem.actions.NewDirectoryAction;
import com.sysazo.commander.model.adapter.AdapterActionCollection;
import com.sysazo.commander.model.adapter.AdapterItem;
import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.CommanderAdapter;

import java.io.File;
import java.io.IOException;

public class FileSystemAdapter extends CommanderAdapter {

    /**
     * One instance is shared by every collection this adapter returns.
     */
    private AdapterActionCollection actions = new AdapterActionCollection();

    public FileSystemAdapter() {
        actions.add(new NewDirectoryAction());
        actions.add(new FileImportAction());
        actions.add(new DirectoryImportAction());
        actions.add(new FilesAndDirectoriesExportAction());
        actions.add(new DirectoryDeleteAction());
        actions.add(new FileDeleteAction());
    }

    @Override
    public AdapterItemCollection go(AdapterPath path) throws Exception {
        AdapterItemCollection collection = new FileSystemAdapterItemCollection();
        // The root collection returns before setActions, so the list of drives carries no actions.
        if (path.size() == 0) {
            createRootCollection(collection);
            return collection;
        }

        AdapterItem last = path.getLast();
        if (last instanceof FileAdapterItem) {
            return null;
        } else if (last instanceof DiscAdapterItem) {
            createListInDir(collection, ((DiscAdapterItem) last).getFile());
        } else if (last instanceof DirectoryAdapterItem) {
            createListInDir(collection, ((DirectoryAdapterItem) last).getFile());
        }
        // Also reached when the last item is of any other type, which gets an empty collection
        // with these actions.
        collection.setActions(actions);
        return collection;
    }

    public void createRootCollection(AdapterItemCollection collection) throws IOException {

        File[] list = File.listRoots();
        for (int i = 0; i < list.length; i++) {
            File file = list[i];
            collection.add(new DiscAdapterItem(file));
            // Marks the C:\ root as the initial selection: for roots A:\, C:\ and D:\ the init
            // index is 1. Where no root matches, such as a single / root, the index is never set
            // here.
            if (file.getAbsolutePath().equalsIgnoreCase("C:\\")) {
                collection.setInitIndex(i);
            }
        }
    }

    public void createListInDir(AdapterItemCollection collection, File dir) throws IOException {
        try {
            // listFiles returns null when dir is not a directory or cannot be read, which leaves
            // the collection empty.
            File[] list = dir.listFiles();
            if (list == null) {
                return;
            }

            for (int i = 0; i < list.length; i++) {
                File file = list[i];
                if (file.isDirectory()) {
                    // Any directory named .. is left out of the listing.
                    if (!file.getName().equals("..")) {
                        collection.add(new DirectoryAdapterItem(file));
                    }
                } else {
                    collection.add(new FileAdapterItem(file, getDocumentManager()));

                }
            }
        } catch (Exception e) {
            // Errors while building items are printed and swallowed. Items added before the
            // failure stay in the collection, so the caller gets a partial listing instead of an
            // exception.
            e.printStackTrace();
        }
    }
}
