package com.sysazo.commander.model;

import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The item popup of a file system panel (AdapterLayer.showPopup).
 */
public class ItemPopupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    private static String clipboard() throws Exception {
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** Copy name, path and id path to the clipboard. */
    @Test
    public void popupCopiesNameAndPaths() throws Exception {
        File a = new File(tmp.getRoot(), "a.txt").getCanonicalFile();
        a.createNewFile();
        FsPanel panel = new FsPanel(tmp.getRoot());
        int row = panel.row("a");

        panel.clickPopup(row, "Copy name to clipboard");
        assertEquals("a.txt", clipboard());
        panel.clickPopup(row, "Copy path to clipboard");
        assertTrue(clipboard(), clipboard().endsWith("/" + a.getParentFile().getName() + "/a.txt"));
        panel.clickPopup(row, "Copy id path to clipboard");
        assertTrue(clipboard(), clipboard().endsWith(a.getParent() + "/" + a.getPath()));
    }
}
