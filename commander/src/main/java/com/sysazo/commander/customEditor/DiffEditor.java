/*
 * A modal dialog that shows two DiffNodes side by side with their line differences highlighted.
 * The constructor builds a FilePanel per side, a VerticalSyncScroller linking them and a
 * RevisionBar per side, and every bar shares one Diff holder. Once the texts are shown, the panels
 * report edits and focus through the ParentListener callbacks. filePanelTextChange then recomputes
 * the patch, re-highlights both panels and repaints the bars. Save, undo and redo shortcuts act on
 * the panel that last gained focus, and closing asks to save while either side is unsaved.
 */
package com.sysazo.commander.customEditor;

import difflib.Delta;
import difflib.DiffUtils;
import difflib.Patch;
import com.sysazo.commander.utils.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

public class DiffEditor extends CenteredDialog implements ParentListener {

    /**
     * Holds the current patch. Until computeDiff first sets one, isReady is false and getDeltas
     * returns an empty list instead of failing.
     */
    static public class Diff {

        private Patch patch;

        public void setPatch(Patch patch) {
            this.patch = patch;
        }

        public List<Delta> getDeltas() {
            return patch == null ? Collections.emptyList() : patch.getDeltas();
        }

        public boolean isReady() {
            return patch != null;
        }

    }

    private DiffNode leftDiffNode;
    private DiffNode rightDiffNode;
    private JPanel mainPanel;
    private FilePanel leftFilePanel;
    private FilePanel rightFilePanel;
    /**
     * This holder is final because the revision bars receive it once in preparePanels. computeDiff
     * only swaps the patch inside it, so the bars keep seeing the latest result.
     */
    private final Diff diffs = new Diff();
    private VerticalSyncScroller scroller;
    private RevisionBar leftRevisionBar;
    private RevisionBar rightRevisionBar;

    /**
     * Writes the sample texts to temporary files before starting Swing, then shows a launcher
     * frame whose button opens a new modal editor on the same two nodes each time it is pressed.
     */
    public static void main(String[] args) throws IOException {
        final DiffNode[] nodes = DiffEditor.testWithFiles();
        SwingUtilities.invokeLater(() -> {
            JButton button = new JButton("Show diff");
            button.addActionListener(e -> {
                try {
                    new DiffEditor(nodes[0], nodes[1]).setVisible(true);
                } catch (IOException e1) {
                    // A failing constructor is only printed, so the launcher frame stays usable.
                    e1.printStackTrace();
                }
            });
            JFrame frame = new JFrame();
            frame.add(button);
            // Closing the launcher frame ends the JVM.
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(800, 600);
            frame.setLocationRelativeTo(null);
            frame.toFront();
            frame.setVisible(true);
        });
    }

    /**
     * Builds both nodes from in-memory byte arrays of the same sample texts used by testWithFiles.
     * The samples cover a deleted first line, changed lines, inserted lines and a changed last
     * line, and only the right text ends with a newline.
     */
    @SuppressWarnings("unused")
    private static DiffNode[] testWithByteArrays() throws IOException {
        byte[] leftBytes = ("Line 1\n" +
                "Line 2\n" +
                "Line 3\n" +
                "Line 4\n" +
                "Line 5\n" +
                "Line 6\n" +
                "Line 7\n" +
                "ab\n" +
                "Line 9\n" +
                "abcb\n" +
                "Line 10\n" +
                "Line 11").getBytes();
        byte[] rightBytes = ("Line 2\n" +
                "Line 3 with changes\n" +
                "Line 4\n" +
                "Line 5 with changes and\n" +
                "a new line\n" +
                "Line 6\n" +
                "new line 6.1\n" +
                "Line 7\n" +
                "abab\n" +
                "Line 9\n" +
                "ab\n" +
                "Line 10\n" +
                "Line 11 with changes\n").getBytes();

        DiffNode leftByteDiffNode = new DiffNode(leftBytes, true);
        DiffNode rightByteDiffNode = new DiffNode(rightBytes, true);
        return new DiffNode[]{
                leftByteDiffNode,
                rightByteDiffNode
        };
    }

    /**
     * Writes each sample text to its own temporary file with the platform default charset. It
     * gives each node a save handler that overwrites its file with the saved text; write failures
     * are printed, not rethrown.
     */
    private static DiffNode[] testWithFiles() throws IOException {
        final File file1 = File.createTempFile("file1", ".txt");
        try (BufferedWriter file1Writer = new BufferedWriter(new FileWriter(file1))) {
            file1Writer.write("Line 1\n" +
                    "Line 2\n" +
                    "Line 3\n" +
                    "Line 4\n" +
                    "Line 5\n" +
                    "Line 6\n" +
                    "Line 7\n" +
                    "ab\n" +
                    "Line 9\n" +
                    "abcb\n" +
                    "Line 10\n" +
                    "Line 11");
        }
        final File file2 = File.createTempFile("file2", ".txt");
        try (BufferedWriter file2Writer = new BufferedWriter(new FileWriter(file2))) {
            file2Writer.write("Line 2\n" +
                    "Line 3 with changes\n" +
                    "Line 4\n" +
                    "Line 5 with changes and\n" +
                    "a new line\n" +
                    "Line 6\n" +
                    "new line 6.1\n" +
                    "Line 7\n" +
                    "abab\n" +
                    "Line 9\n" +
                    "ab\n" +
                    "Line 10\n" +
                    "Line 11 with changes\n");
        }
        final DiffNode leftDiffNode = new DiffNode(file1, false);
        leftDiffNode.registerSaveHandler(text -> {
            // With append set to false the file is truncated, so a save replaces the whole content
            // instead of adding to it.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1, false))) {
                bos.write(text.getBytes());
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        });
        final DiffNode rightDiffNode = new DiffNode(file2, false);
        rightDiffNode.registerSaveHandler(text -> {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file2, false))) {
                bos.write(text.getBytes());
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        });

        return new DiffNode[]{
                leftDiffNode,
                rightDiffNode
        };
    }

    /**
     * Null nodes are rejected with IllegalArgumentException, but only after the layout and
     * resizability are set. The nodes must be stored before init, because the panels are built
     * from them.
     */
    public DiffEditor(DiffNode leftDiffNode, DiffNode rightDiffNode) throws IOException {
        this.setLayout(new BorderLayout());
        this.setResizable(true);

        if (leftDiffNode == null || rightDiffNode == null) {
            throw new IllegalArgumentException("Diff nodes must not be null");
        }

        this.leftDiffNode = leftDiffNode;
        this.rightDiffNode = rightDiffNode;

        init();

        // The close button does nothing by itself: the windowClosing handler disposes the dialog,
        // and only when checkSave returns true.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setModal(true);
        // The dialog takes 80 percent of the screen in each direction, for example 1536 by 864 on
        // a 1920 by 1080 screen. The cast truncates any fraction.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize((int) (screenSize.width * 0.8), (int) (screenSize.height * 0.8));
        centerParent();
    }

    /**
     * The order matters: the panels must exist before their text is shown. The first diff is
     * computed explicitly once both texts are loaded.
     */
    private void init() throws IOException {
        preparePanels();
        showFileContents();
        filePanelTextChange();
    }

    private void preparePanels() {

        // Thirteen columns and six rows, with 1-based indices used by panelsWithFormLayout.
        // Columns 2 and 12 hold the revision bars and save buttons. Columns 4 to 6 and 8 to 10
        // hold each side's label and scroll pane, with a fixed 40px gap in column 7. The two
        // zero-width growing columns, 4 and 8, split the extra width, and row 4 is the growing
        // text row.
        mainPanel = new JPanel(new FormLayout(
                new ColumnSpec[]{
                        new ColumnSpec("fill:3px:noGrow"),
                        new ColumnSpec("fill:pref:noGrow"),
                        new ColumnSpec("fill:3px:noGrow"),
                        new ColumnSpec("fill:0px:grow"),
                        new ColumnSpec("fill:5px:noGrow"),
                        new ColumnSpec("fill:min:noGrow"),
                        new ColumnSpec("fill:40px:nogrow"),
                        new ColumnSpec("fill:0px:grow"),
                        new ColumnSpec("fill:25px:noGrow"),
                        new ColumnSpec("fill:min:noGrow"),
                        new ColumnSpec("fill:3px:noGrow"),
                        new ColumnSpec("fill:pref:noGrow"),
                        new ColumnSpec("fill:3px:noGrow")
                },
                new RowSpec[]{
                        new RowSpec("center:3px:noGrow"),
                        new RowSpec("center:pref:noGrow"),
                        new RowSpec("center:3px:noGrow"),
                        new RowSpec("fill:0px:grow"),
                        new RowSpec("center:pref:noGrow"),
                        new RowSpec("center:3px:noGrow")
                })
        );

        // The construction order matters: the scroller needs both panels, and each RevisionBar
        // needs the shared diffs, its own panel and the scroller.
        leftFilePanel = new FilePanel(leftDiffNode, FilePanel.Orientation.LEFT);
        rightFilePanel = new FilePanel(rightDiffNode, FilePanel.Orientation.RIGHT);
        scroller = new VerticalSyncScroller(leftFilePanel, rightFilePanel);
        leftRevisionBar = new RevisionBar(diffs, leftFilePanel, scroller);
        rightRevisionBar = new RevisionBar(diffs, rightFilePanel, scroller);

        addActionsToMainPanel(mainPanel);

        panelsWithFormLayout();

        add(mainPanel);
    }

    /**
     * Each text spans three columns through xyw; for example the left scroll pane covers columns
     * 4, 5 and 6 of row 4, and the buttons and labels sit in row 2.
     */
    private void panelsWithFormLayout() {
        final CellConstraints cc = new CellConstraints();
        mainPanel.add(leftRevisionBar, cc.xy(2, 4));
        mainPanel.add(leftFilePanel.getSaveButton(), cc.xy(2, 2));
        mainPanel.add(leftFilePanel.getFileLabel(), cc.xyw(4, 2, 3));
        mainPanel.add(leftFilePanel.getScrollPane(), cc.xyw(4, 4, 3));
        mainPanel.add(rightRevisionBar, cc.xy(12, 4));
        mainPanel.add(rightFilePanel.getFileLabel(), cc.xyw(8, 2, 3));
        mainPanel.add(rightFilePanel.getScrollPane(), cc.xyw(8, 4, 3));
        mainPanel.add(rightFilePanel.getSaveButton(), cc.xy(12, 2));
    }

    /**
     * Places the same components at the same grid coordinates using GridBagLayout, replacing the
     * panel's FormLayout. One GridBagConstraints object is reused, so fill and gridwidth carry
     * over from one add to the next unless they are set again.
     */
    private void panelsWithGridBagLayout() {
        mainPanel.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.VERTICAL;
        mainPanel.add(leftRevisionBar, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        mainPanel.add(leftFilePanel.getSaveButton(), gbc);

        gbc.gridx = 4;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        mainPanel.add(leftFilePanel.getFileLabel(), gbc);

        gbc.gridx = 4;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        mainPanel.add(leftFilePanel.getScrollPane(), gbc);

        gbc.gridx = 12;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        mainPanel.add(rightRevisionBar, gbc);

        gbc.gridx = 8;
        gbc.gridy = 2;
        gbc.gridwidth = 3;
        mainPanel.add(rightFilePanel.getFileLabel(), gbc);

        gbc.gridx = 8;
        gbc.gridy = 4;
        gbc.gridwidth = 3;
        mainPanel.add(rightFilePanel.getScrollPane(), gbc);

        gbc.gridx = 12;
        gbc.gridy = 2;
        mainPanel.add(rightFilePanel.getSaveButton(), gbc);

        leftFilePanel.setPreferredSize(new Dimension(300, 450));
        rightFilePanel.setPreferredSize(new Dimension(300, 450));
    }

    /**
     * Binds the platform menu-shortcut key with S to save and with Z to undo, and shortcut plus
     * Shift plus Z to redo. Each binding acts on getSelectedPanel. It also adds the window
     * listener that scrolls on open and checks for unsaved text on close.
     */
    private void addActionsToMainPanel(JPanel mainPanel) {

        installKey(mainPanel, KeyEvent.VK_S, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getSelectedPanel().saveFile();
            }
        });

        installKey(mainPanel, KeyEvent.VK_Z, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                UndoManager undoManager = getSelectedPanel().getUndoManager();
                // canUndo is checked first because UndoManager.undo throws CannotUndoException
                // when nothing is left to undo; redo below is guarded the same way.
                if (undoManager.canUndo()) {
                    undoManager.undo();
                }
            }
        });

        // Shift is ORed onto the shortcut mask so that redo binds a different keystroke from undo
        // on the same Z key.
        int modifierKeys = getToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK;
        KeyBuffer.installKey(mainPanel, KeyEvent.VK_Z, modifierKeys, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                UndoManager undoManager = getSelectedPanel().getUndoManager();
                if (undoManager.canRedo()) {
                    undoManager.redo();
                }
            }
        });

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                scroller.scrollToLine(leftFilePanel, 0);
                scroller.scrollToLine(rightFilePanel, 0);
            }

            @Override
            public void windowClosing(WindowEvent e) {
                boolean saved = checkSave();
                if (saved) {
                    DiffEditor.this.dispose();
                }
            }
        });

    }

    /**
     * Returns true at once when both panels are saved. Otherwise it shows SavePanelDialog and
     * returns its doSave result, which decides whether the dialog closes.
     */
    private boolean checkSave() {
        boolean savedOk = true;
        if (!leftFilePanel.isSaved() || !rightFilePanel.isSaved()) {
            SavePanelDialog savePanelDialog = new SavePanelDialog(this);
            savePanelDialog.show();
            savedOk = savePanelDialog.doSave();
        }
        return savedOk;
    }

    private FilePanel getSelectedPanel() {
        // The right panel is chosen whenever the left is not marked selected, including before
        // either panel has gained focus.
        return leftFilePanel.isPanelSelected() ? leftFilePanel : rightFilePanel;
    }

    private void installKey(JPanel mainPanel, int key, Action action) {
        // Every key installed here uses the menu-shortcut mask alone, with no extra modifier.
        KeyBuffer.installKey(mainPanel, key, getToolkit().getMenuShortcutKeyMask(), action);
    }

    private void showFileContents() throws IOException {
        leftFilePanel.showText();
        // Each listener is attached only after its panel has shown its text. init then calls
        // filePanelTextChange once itself to produce the first diff.
        leftFilePanel.setParentListener(this);
        rightFilePanel.showText();
        rightFilePanel.setParentListener(this);
    }

    private void showFileDiffs() {

        // This guard returns early if the panels have not been created yet.
        if (leftFilePanel == null || rightFilePanel == null) {
            return;
        }

        leftFilePanel.highlightDiffs(diffs.getDeltas());
        leftFilePanel.repaint();

        rightFilePanel.highlightDiffs(diffs.getDeltas());
        rightFilePanel.repaint();
    }

    public FilePanel getLeftFilePanel() {
        return leftFilePanel;
    }

    public FilePanel getRightFilePanel() {
        return rightFilePanel;
    }

    /**
     * Runs when either panel reports a text change, and once from init. computeDiff must come
     * first, because the highlighting and the revision bars depend on the patch it has just
     * stored.
     */
    @Override
    public void filePanelTextChange() {
        computeDiff();
        showFileDiffs();
        refreshRevisionBars();
    }

    private void refreshRevisionBars() {

        if (leftRevisionBar == null || rightRevisionBar == null) {
            return;
        }

        leftRevisionBar.repaint();
        rightRevisionBar.repaint();

    }

    @Override
    public void filePanelGainedFocus(FilePanel filePanel) {

        // Panels are compared by identity. Focus reported from any other panel throws
        // IllegalStateException, so after a normal call exactly one of the two is marked selected.
        if (leftFilePanel == filePanel) {
            leftFilePanel.setPanelSelected(true);
            rightFilePanel.setPanelSelected(false);
        }
        else if (rightFilePanel == filePanel) {
            leftFilePanel.setPanelSelected(false);
            rightFilePanel.setPanelSelected(true);
        }
        else {
            throw new IllegalStateException("The filePanel which gets focus is unknown");
        }

    }

    private void computeDiff() {

        diffs.setPatch(
                DiffUtils.diff(
                        leftDiffNode.getLines(),
                        rightDiffNode.getLines()
                )
        );

    }

}
