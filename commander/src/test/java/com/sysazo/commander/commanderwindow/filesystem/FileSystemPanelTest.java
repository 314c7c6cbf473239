package com.sysazo.commander.commanderwindow.filesystem;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sysazo.commander.model.FsPanel;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The local file system jobs through AdapterStorage, AdapterLayer, AdapterItemsWrapper and
 * ActionResolver over FileSystemAdapter, on a temp directory.
 */
public class FileSystemPanelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String path, String content) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /** Discs are listed with names; going into a directory and back up with ".." re-selects it. */
    @Test
    public void listDiscsGoIntoDirectoryAndUp() throws Exception {
        file("adir/inner.txt", "x");
        file("b.txt", "y");
        FsPanel panel = new FsPanel(tmp.getRoot());
        assertFalse(panel.storage.getDiscName(panel.storage.getInitialDisc()).isEmpty());
        assertEquals(asList("..", "adir", "b"), panel.names());

        panel.layer.goInto(panel.row("adir"));
        assertEquals(asList("..", "inner"), panel.names());
        panel.layer.goInto(0);
        assertEquals(asList("..", "adir", "b"), panel.names());
        assertEquals(1, panel.selected);
    }

    /** Directories come first in both directions, and names sort without regard to case. */
    @Test
    public void sortOrderKeepsDirectoriesFirstAndIgnoresCase() throws Exception {
        file("B.txt", "");
        file("a.txt", "");
        new File(tmp.getRoot(), "Zdir").mkdir();
        new File(tmp.getRoot(), "adir").mkdir();
        FsPanel panel = new FsPanel(tmp.getRoot());
        assertEquals(asList("..", "adir", "Zdir", "a", "B"), panel.names());
        panel.layer.sortColumn(1, false);
        assertEquals(asList("..", "Zdir", "adir", "B", "a"), panel.names());
    }

    /** Going into a file hands it to the open-in-system plugin once; the listing stays. */
    @Test
    public void openFileInSystem() throws Exception {
        File a = file("a.txt", "x");
        FsPanel panel = new FsPanel(tmp.getRoot());
        panel.layer.goInto(panel.row("a"));
        assertEquals(asList(a.getCanonicalFile()), panel.opened);
        assertEquals(asList("..", "a"), panel.names());
    }
}
