package com.sysazo.commander.commanderwindow.filesystem;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysazo.commander.commanderwindow.filesystem.actions.NewDirectoryDialog;
import com.sysazo.commander.model.FsPanel;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.After;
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

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    private File file(String path, String content) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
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

    /** A header click on Size orders the files by size; directories stay on top. */
    @Test
    public void sortBySizeColumn() throws Exception {
        file("small.txt", "1");
        file("big.txt", "1234567890");
        file("mid.txt", "123");
        new File(tmp.getRoot(), "dir").mkdir();
        FsPanel panel = new FsPanel(tmp.getRoot());
        panel.layer.sortColumn(FsPanel.column(panel.layer, "Size"), false);
        assertEquals(asList("..", "dir", "big", "mid", "small"), panel.names());
        panel.layer.sortColumn(FsPanel.column(panel.layer, "Size"), true);
        assertEquals(asList("..", "dir", "small", "mid", "big"), panel.names());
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

    /** F7 opens the new-directory dialog over the current directory; OK creates it. */
    @Test
    public void newDirectoryWithF7() throws Exception {
        FsPanel panel = new FsPanel(tmp.getRoot());
        int action = -1;
        for (int i = 0; i < panel.layer.getNumberOfActions(); i++) {
            if (panel.layer.getActionKey(i) == KeyEvent.VK_F7 && panel.layer.getActionType(i) == 0) {
                action = i;
            }
        }
        assertTrue(panel.layer.checkNew(action));
        int f7 = action;
        // doNew returns when the modal dialog closes.
        Thread main = new Thread(() -> {
            try {
                panel.layer.doNew(null, f7);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        main.start();
        NewDirectoryDialog dialog = waitForWindow(NewDirectoryDialog.class);
        edt(() -> find(dialog.getContentPane(), JTextField.class, t -> true).setText("made"));
        clickLater(dialog.getContentPane(), "OK");
        main.join(10000);
        assertTrue(new File(tmp.getRoot(), "made").isDirectory());
        panel.layer.reload();
        assertEquals(asList("..", "made"), panel.names());
    }

    /** F8 deletes a directory tree and a file; the ".." row is not deletable. */
    @Test
    public void deleteFilesAndDirectories() throws Exception {
        file("adir/sub/inner.txt", "x");
        file("b.txt", "y");
        FsPanel panel = new FsPanel(tmp.getRoot());
        assertNull(panel.layer.getItemForDelete(0));
        assertNotNull(panel.layer.getItemForDelete(panel.row("adir")));
        assertNotNull(panel.layer.getItemForDelete(panel.row("b")));
        panel.delete(panel.row("adir"), panel.row("b"));
        assertEquals(0, tmp.getRoot().list().length);
        panel.layer.reload();
        assertEquals(asList(".."), panel.names());
    }

    /**
     * F5 copies a file under the name typed for one item, asks before overwriting, and copies a
     * directory tree.
     */
    @Test
    public void copyFilesAndDirectoryTreeToOtherPanel() throws Exception {
        file("src/a.txt", "one");
        file("src/tree/x/y.txt", "deep");
        File old = file("dst/a.txt", "old");
        FsPanel src = new FsPanel(new File(tmp.getRoot(), "src"));
        FsPanel dst = new FsPanel(new File(tmp.getRoot(), "dst"));

        FsPanel.copy(src.layer, new int[] {src.row("a")}, dst.layer, "renamed.txt", false);
        assertEquals("one", read(new File(tmp.getRoot(), "dst/renamed.txt")));

        assertEquals(1, FsPanel.copy(src.layer, new int[] {src.row("a")}, dst.layer, null, false).size());
        assertEquals("old", read(old));
        FsPanel.copy(src.layer, new int[] {src.row("a")}, dst.layer, null, true);
        assertEquals("one", read(old));

        FsPanel.copy(src.layer, new int[] {src.row("tree")}, dst.layer, null, false);
        assertEquals("deep", read(new File(tmp.getRoot(), "dst/tree/x/y.txt")));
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
