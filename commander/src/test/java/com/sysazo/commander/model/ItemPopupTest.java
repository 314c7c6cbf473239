/*
 * Tests the item popup of a real file-system panel through FsPanel, reading the results back from
 * the system clipboard. Also checks that SimpleNewDialog gives no name when closed from its window
 * button.
 */
package com.sysazo.commander.model;

import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysazo.commander.model.adapter.SimpleNewDialog;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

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
        // Reads the system clipboard as plain text; this throws if it holds no string.
        return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    /** Copy name, path and id path to the clipboard. */
    @Test
    public void popupCopiesNameAndPaths() throws Exception {
        // The canonical form makes this path match the one the panel builds from the canonical
        // directory, even when the temp directory sits behind a link.
        File a = new File(tmp.getRoot(), "a.txt").getCanonicalFile();
        a.createNewFile();
        FsPanel panel = new FsPanel(tmp.getRoot());
        // The file a.txt is listed under the name "a" in column 1.
        int row = panel.row("a");

        panel.clickPopup(row, "Copy name to clipboard");
        assertEquals("a.txt", clipboard());
        panel.clickPopup(row, "Copy path to clipboard");
        assertTrue(clipboard(), clipboard().endsWith("/" + a.getParentFile().getName() + "/a.txt"));
        panel.clickPopup(row, "Copy id path to clipboard");
        // The id path ends with the directory's id and then the file's id, joined by "/". Both ids
        // are absolute paths, so the file's full path appears twice in the string.
        assertTrue(clipboard(), clipboard().endsWith(a.getParent() + "/" + a.getPath()));
    }

    /** Closing the new-item dialog with the window button, after a preset name, is a cancel. */
    @Test
    public void newDialogClosedByWindowGivesNoName() throws Exception {
        SimpleNewDialog dialog = onEdt(() -> new SimpleNewDialog(null, "New", "Name"));
        edt(() -> dialog.setName("preset"));
        // Shown from a later event-thread task, so a modal dialog cannot block the test thread.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor("dialog", dialog::isShowing);
        // Sends the same close request as the window's close button.
        edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        waitFor("closed", () -> !dialog.isShowing());
        // The preset name does not survive a close by the window, so the caller gets null just as
        // after Cancel.
        assertNull(dialog.getName());
    }
}
