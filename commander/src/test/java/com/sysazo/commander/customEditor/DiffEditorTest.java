/*
 * Drives the side-by-side diff window as a user would. It tests the demo started by its main
 * method, editing with save, undo, redo and the close question, UTF-8 decoding of file nodes, and
 * highlight layer order. Window work runs on the event thread through the SwingTestSupport
 * helpers, while the test thread polls for results. The @After hook disposes every window, so no
 * test leaves a frame or dialog open for the next one.
 */
package com.sysazo.commander.customEditor;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiffEditorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() throws Exception {
        // Disposes every window, including a stray SavePanelDialog or demo frame, even when the
        // test failed half way.
        disposeAll();
    }

    /** DiffEditor.main: "Show diff" opens both files side by side, marked, with synced scrolling. */
    @Test
    public void demoShowsDiffWithRevisionBarsAndSyncedScroll() throws Exception {
        DiffEditor.main(new String[0]);
        // The demo's start frame is recognised only by holding a button labelled "Show diff", so
        // other frames that are showing are skipped.
        JFrame frame = waitForWindow(JFrame.class,
                f -> find(f, JButton.class, b -> "Show diff".equals(b.getText())) != null);
        clickLater(frame, "Show diff");
        DiffEditor editor = waitForWindow(DiffEditor.class);
        FilePanel left = editor.getLeftFilePanel();
        FilePanel right = editor.getRightFilePanel();
        try {
            assertTrue(onEdt(left::getText).startsWith("Line 1\nLine 2\n"));
            assertTrue(onEdt(right::getText).startsWith("Line 2\nLine 3 with changes\n"));
            // Every delta is marked on both sides; CHANGE deltas also get the inner mark.
            assertTrue(onEdt(() -> left.getHighlighter().getHighlights().length) >= 6);
            assertTrue(onEdt(() -> right.getHighlighter().getHighlights().length) >= 6);

            // Make the window low enough to scroll, then click the last mark of the right bar.
            edt(() -> {
                // At a height of 150 pixels the texts no longer fit, so the scroll panes get a
                // scroll range greater than zero.
                editor.setSize(600, 150);
                editor.validate();
            });
            // The depth-first search returns the first RevisionBar lying to the right of the right
            // scroll pane's x, which picks the right panel's bar rather than the left one.
            RevisionBar rightBar = onEdt(() -> find(editor.getContentPane(), RevisionBar.class,
                    b -> b.getX() > right.getScrollPane().getX()));
            edt(() -> {
                // A single BUTTON1 click at x = 5 and two pixels above the bar's bottom edge,
                // where the last marks sit in a bar that spans the text's height.
                rightBar.dispatchEvent(new MouseEvent(rightBar, MouseEvent.MOUSE_CLICKED, 0, 0,
                        5, rightBar.getHeight() - 2, 1, false, MouseEvent.BUTTON1));
            });
            // The click targets only the right bar, so a left scroll value above zero shows the
            // scrolling was passed on to the other panel.
            waitFor("both panels scrolled", () ->
                    left.getScrollPane().getVerticalScrollBar().getValue() > 0
                            && right.getScrollPane().getVerticalScrollBar().getValue() > 0);
        } finally {
            // File.delete on a name that does not exist just returns false, so cleanup cannot
            // throw here even when the demo failed early.
            new File(System.getProperty("java.io.tmpdir"), left.getDiffNode().getNameLabel()).delete();
            new File(System.getProperty("java.io.tmpdir"), right.getDiffNode().getNameLabel()).delete();
        }
    }

    /** Edit, save (Ctrl+S), undo/redo, and the Save / Cancel question when closing unsaved text. */
    @Test
    public void editSaveUndoRedoAndQuestionOnClose() throws Exception {
        File file1 = tmp.newFile("a.txt");
        File file2 = tmp.newFile("b.txt");
        // The two files differ only in their second line ("two" against "2"), so they form a
        // single CHANGE delta.
        Files.write(file1.toPath(), "one\ntwo\n".getBytes(StandardCharsets.UTF_8));
        Files.write(file2.toPath(), "one\n2\n".getBytes(StandardCharsets.UTF_8));
        DiffNode leftNode = new DiffNode(file1, false);
        // Each save handler writes the text back to its own file, and read() later checks that
        // file.
        leftNode.registerSaveHandler(text -> write(file1, text));
        DiffNode rightNode = new DiffNode(file2, false);
        rightNode.registerSaveHandler(text -> write(file2, text));
        DiffEditor editor = onEdt(() -> new DiffEditor(leftNode, rightNode));
        // The window is shown from a later event-thread task so the test thread can go on to poll
        // for it without waiting on the event thread.
        SwingUtilities.invokeLater(() -> editor.setVisible(true));
        waitForWindow(DiffEditor.class);
        FilePanel left = editor.getLeftFilePanel();

        edt(() -> {
            // The left panel is marked as focused before the edit, and the key events below are
            // sent to that same panel.
            editor.filePanelGainedFocus(left);
            left.getDocument().insertString(0, "zero\n", null);
        });
        // The save button turns on right after the edit, before the delayed re-diff has run.
        assertTrue(onEdt(() -> left.getSaveButton().isEnabled()));
        // 700 ms after the edit the node is re-split and the diff recomputed.
        waitFor("re-diff", () -> leftNode.getLines().size() == 3);

        // No extra modifiers, so this is only the menu shortcut plus S: Ctrl+S on most platforms
        // and Cmd+S on macOS.
        key(left, KeyEvent.VK_S, 0);
        assertEquals("zero\none\ntwo\n", read(file1));
        assertFalse(onEdt(() -> left.getSaveButton().isEnabled()));
        // Undo removes the inserted "zero\n" even though it was saved. Then Shift plus the
        // shortcut and Z redoes it.
        key(left, KeyEvent.VK_Z, 0);
        assertEquals("one\ntwo\n", onEdt(left::getText));
        key(left, KeyEvent.VK_Z, InputEvent.SHIFT_DOWN_MASK);
        assertEquals("zero\none\ntwo\n", onEdt(left::getText));

        // One unsaved character, so closing must now ask the question.
        edt(() -> left.getDocument().insertString(0, "x", null));
        // Dispatched from invokeLater, not edt(). A modal SavePanelDialog opened inside the close
        // handler would otherwise keep the test thread blocked in invokeAndWait, and the test
        // could never click its buttons.
        SwingUtilities.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        clickLater(waitForWindow(SavePanelDialog.class), "Cancel");
        waitFor("question closed", () -> !savePanelDialogShowing());
        assertTrue(onEdt(editor::isShowing));
        // Cancel leaves the window open, and the unsaved "x" is not written to the file.
        assertEquals("zero\none\ntwo\n", read(file1));

        SwingUtilities.invokeLater(() -> editor.dispatchEvent(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING)));
        clickLater(waitForWindow(SavePanelDialog.class), "Save");
        waitFor("editor closed", () -> !editor.isDisplayable());
        // Save writes the whole left text, "x" included, before the editor is disposed.
        assertEquals("xzero\none\ntwo\n", read(file1));
        // The right file was never edited, so it keeps its original bytes.
        assertEquals("one\n2\n", read(file2));
    }

    /** A UTF-8 file gives the same text and offsets as a byte-array node of the same bytes. */
    @Test
    public void fileNodeDecodesUtf8LikeByteNode() throws Exception {
        byte[] bytes = "\u010daj\n\u017elu\u0165\n".getBytes(StandardCharsets.UTF_8);
        File file = tmp.newFile("c.txt");
        Files.write(file.toPath(), bytes);
        DiffNode fileNode = new DiffNode(file, true);
        assertEquals(new DiffNode(bytes, true).getText(), fileNode.getText());
        // The expected 4 is the first line counted in characters, three plus the newline. Counted
        // in UTF-8 bytes it would be 5, because its first character takes two bytes.
        assertEquals(4, fileNode.getLineEndOffsetPosition(1));
    }

    /** The lower layer comes first, so the top layer is painted over it. */
    @Test
    public void highlighterKeepsLayerOrder() throws Exception {
        DiffHighlighter highlighter = new DiffHighlighter();
        // The highlighter is installed on a text area before any highlight is added to it.
        new JTextArea("abc").setHighlighter(highlighter);
        // A DefaultHighlightPainter built with a null colour paints in the component's selection
        // colour.
        Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(null);
        Object top = highlighter.addHighlight(DiffHighlighter.Layer.SECOND, 0, 1, painter);
        Object lower = highlighter.addHighlight(DiffHighlighter.Layer.FIRST, 0, 1, painter);
        // The FIRST layer comes first in the result even though it was added after the SECOND
        // layer.
        assertArrayEquals(new Object[] {lower, top}, highlighter.getHighlights());
    }

    /**
     * Scans every window, because the question dialog is a separate top-level window and not a
     * child of the editor.
     */
    private static boolean savePanelDialogShowing() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof SavePanelDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Presses the menu shortcut plus extra modifiers on the panel, as the keyboard would. */
    private static void key(FilePanel panel, int code, int extraModifiers) throws Exception {
        edt(() -> {
            // The platform's menu shortcut mask is OR-ed with the extra modifiers, for example
            // Ctrl|Shift for redo.
            int mods = panel.getToolkit().getMenuShortcutKeyMaskEx() | extraModifiers;
            // Only KEY_PRESSED is sent, with no character, and it is dispatched straight to the
            // panel rather than through the focus system.
            panel.dispatchEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mods, code,
                    KeyEvent.CHAR_UNDEFINED));
        });
    }

    /**
     * Rethrows any failure unchecked so it can be called from the save-handler lambdas.
     */
    private static void write(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
