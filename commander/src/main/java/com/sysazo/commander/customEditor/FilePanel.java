/*
 * Text pane showing one side of a two-sided diff held in a DiffNode, with diff highlighting, a
 * line-number gutter, a save button and undo. Edits mark the panel unsaved, enable the save button
 * and restart a 700 ms single-shot timer. When that timer fires, the text is pushed back into
 * DiffNode.updateLines and the ParentListener is told, so line-to-offset lookups used for
 * highlighting match the edited text. highlightDiffs takes the original chunk on the LEFT panel
 * and the revised chunk on the RIGHT one. It turns each chunk's line numbers into character
 * offsets through the DiffNode. Whole deltas go on layer FIRST, and the differing tail of CHANGE
 * deltas goes on layer SECOND. setParentListener must be called once before edit tracking, focus
 * reporting and undo start working.
 */
package com.sysazo.commander.customEditor;

import com.sksamuel.diffpatch.DiffMatchPatch;
import difflib.Chunk;
import difflib.Delta;
import com.sysazo.commander.customEditor.utils.Colors;
import com.sysazo.commander.customEditor.utils.ImageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.undo.UndoManager;

public class FilePanel extends JTextPane {

    private final JScrollPane scrollPane;
    private final Orientation orientation;
    private final DiffNode diffNode;
    private ParentListener parentListener;
    private final Timer timer;
    private final JLabel fileLabel;
    private final JButton saveButton;
    private final UndoManager undoManager;
    private boolean panelSelected;
    /**
     * Whether text on this panel was changed and not saved yet or not
     */
    private boolean saved = true;

    enum Orientation {LEFT, RIGHT}

    FilePanel(DiffNode diffNode, Orientation orientation) {
        if (diffNode == null || orientation == null) {
            throw new IllegalArgumentException("FilePanel diffNode and panel orientation must not be null!");
        }

        this.diffNode = diffNode;
        this.orientation = orientation;
        // The left panel starts selected and the right one does not.
        this.panelSelected = orientation == Orientation.LEFT;
        setContentType("text/plain");

        // Created without a listener; initRefreshTimer adds the listener and makes the timer fire
        // only once.
        timer = new Timer(700, null);
        initRefreshTimer();
        undoManager = new UndoManager();

        saveButton = new JButton();
        initSaveButton();
        fileLabel = new JLabel(diffNode.getNameLabel());

        JPanel noWrapPanel = new JPanel(new BorderLayout());
        noWrapPanel.add(this);
        scrollPane = new JScrollPane(noWrapPanel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        initScrollPane();
        initLineNumbers();

        setHighlighter(new DiffHighlighter());
        setSelectionColor(new Color(200, 200, 200));
        setEditable(!diffNode.isReadableOnly());
        setFocusable(true);
    }

    private void initRefreshTimer() {
        timer.addActionListener(ev -> {
            // If the timer has been restarted by the time this action runs, the update is pushed
            // back again instead of running now.
            if (timer.isRunning()) {
                timer.restart();
                return;
            }
            // Re-splitting lines keeps DiffNode offsets in step with the pane before the parent
            // rediffs.
            diffNode.updateLines(getText());
            if (parentListener != null) {
                parentListener.filePanelTextChange();
            }
        });
        timer.setRepeats(false);
    }

    private void initSaveButton() {
        // saved starts true, so the button starts disabled; it is only ever enabled for editable
        // nodes with unsaved changes.
        saveButton.setEnabled(!diffNode.isReadableOnly() && !saved);
        saveButton.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        saveButton.setContentAreaFilled(false);
        saveButton.addActionListener(e -> saveFile());
        saveButton.setIcon(ImageUtil.getSaveButtonImage());
        saveButton.setDisabledIcon(ImageUtil.getSaveButtonTransparentImage());
    }

    /**
     * DiffNode.writeFile returns without writing when the node is read-only or has no save
     * handler, and the panel is marked saved in either case.
     */
    public void saveFile() {
        diffNode.writeFile(getText());
        saved = true;
        saveButton.setEnabled(!saved);
    }

    private void initScrollPane() {
        scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
        if (orientation == Orientation.LEFT) {

            // lays the scroll pane out right-to-left so the vertical scrollbar ends up on the left side
            ScrollPaneLayout layout = new ScrollPaneLayout() {

                @Override
                public void layoutContainer(Container parent) {

                    // Switching to right-to-left just for layout makes ScrollPaneLayout place the
                    // vertical scrollbar on the left; the old orientation is restored at once, so
                    // the rest of the container is unaffected.
                    ComponentOrientation originalOrientation = parent.getComponentOrientation();

                    parent.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

                    super.layoutContainer(parent);

                    parent.setComponentOrientation(originalOrientation);
                }
            };
            scrollPane.setLayout(layout);
            // Copies the scroll pane's current viewport and scrollbars into the new layout, which
            // has no references to them otherwise.
            layout.syncWithScrollPane(scrollPane);
            scrollPane.getVerticalScrollBar().putClientProperty("JScrollBar.isFreeStanding", Boolean.TRUE);
        }
        Font defaultTextAreaFont = new Font(Font.DIALOG, Font.PLAIN, 12);
        setFont(defaultTextAreaFont);
        FontMetrics fm = getFontMetrics(defaultTextAreaFont);
        // One scroll unit equals one text line height of the 12-point dialog font.
        scrollPane.getHorizontalScrollBar().setUnitIncrement(fm.getHeight());
        scrollPane.getVerticalScrollBar().setUnitIncrement(fm.getHeight());
    }

    private void initLineNumbers() {
        // The border's 24-pixel left inset reserves the gutter where line numbers are drawn.
        setBorder(new LineNumberBorder(this));
    }


    public void setPanelSelected(boolean panelSelected) {
        this.panelSelected = panelSelected;
    }

    public boolean isPanelSelected() {
        return panelSelected;
    }

    public boolean isLeftOriented() {
        return orientation == Orientation.LEFT;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    public JButton getSaveButton() {
        return saveButton;
    }

    public JLabel getFileLabel() {
        return fileLabel;
    }

    public DiffNode getDiffNode() {
        return diffNode;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public boolean isSaved() {
        return saved;
    }

    void setParentListener(ParentListener parentNotifier) {
        if (parentNotifier == null) {
            throw new IllegalArgumentException("ParentNotifier must not be null!");
        }
        // A second call prints a warning and keeps the first listener, so document and focus
        // listeners are never added twice.
        if (parentListener != null) {
            System.err.println("setParentListener must be called just once");
            return;
        }
        this.parentListener = parentNotifier;
        this.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                anyChange(e);
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                anyChange(e);
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                anyChange(e);
            }

            private void anyChange(DocumentEvent e) {
                saved = false;
                saveButton.setEnabled(!diffNode.isReadableOnly() && !saved);
                // Restarting on every event means fast typing leads to a single update 700 ms
                // after the last change.
                timer.restart();
            }
        });
        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                parentNotifier.filePanelGainedFocus(FilePanel.this);
            }
        });
        // The undo manager is attached only here, so edits made before setParentListener cannot be
        // undone.
        this.getDocument().addUndoableEditListener(undoManager);
    }

    public void showText() {
        // setText fires document events, so once a listener is set this also marks the panel
        // unsaved and starts the timer.
        setText(diffNode.getText());
    }

    public void highlightDiffs(List<Delta> deltas) {
        // Clears both layers first, so highlights from a previous diff do not remain.
        removeHighlights();
        for (Delta delta : deltas) {
            highlightDelta(delta);
            if (delta.getType() == Delta.TYPE.CHANGE)
                hightlightChangeInChangedLine(delta);
        }
    }

    private void highlightDelta(Delta delta) {
        Chunk chunk = orientation == Orientation.LEFT ? delta.getOriginal() : delta.getRevised();
        int chunkPosition = chunk.getPosition();
        int startPosition = diffNode.getLineEndOffsetPosition(chunkPosition);
        int endPosition = diffNode.getLineEndOffsetPosition(chunkPosition + chunk.size());
        boolean isEmptyLine = isEmptyLine(delta, startPosition, endPosition);
        // For an INSERT on the left or a DELETE on the right, the highlight is set to one
        // character at the chunk's start, drawn with the painter chosen for that case.
        if (isEmptyLine)
            endPosition = startPosition + 1;

        DefaultHighlighter.DefaultHighlightPainter highlightingPainter = Colors.getPainter(delta.getType(), isEmptyLine);
        highlight(startPosition, endPosition, DiffHighlighter.Layer.FIRST, highlightingPainter);
    }

    private boolean isEmptyLine(Delta delta, int startPosition, int endPosition) {
        return orientation == Orientation.LEFT ? delta.getType().equals(Delta.TYPE.INSERT) : delta.getType().equals(Delta.TYPE.DELETE);
    }

    private void hightlightChangeInChangedLine(Delta delta) {
        Chunk thisPanelChunk, otherPanelChunk;
        if (orientation == Orientation.LEFT) {
            thisPanelChunk = delta.getOriginal();
            otherPanelChunk = delta.getRevised();
        } else {
            otherPanelChunk = delta.getOriginal();
            thisPanelChunk = delta.getRevised();
        }
        String s1 = concatenateLines((thisPanelChunk.getLines()));
        String s2 = concatenateLines((otherPanelChunk.getLines()));

        new DiffMatchPatch().diff_commonSuffix(s1, s2);
        // The highlight starts at the first differing character. Comparing "value = 10" with
        // "value = 12" gives prefix 9, so it starts 9 characters into the chunk and runs to the
        // chunk's end.
        int commonPrefixLengthS1 = new DiffMatchPatch().diff_commonPrefix(s1, s2);
        int startPosition = diffNode.getLineEndOffsetPosition(thisPanelChunk.getPosition()) + commonPrefixLengthS1;
        int endPosition = diffNode.getLineEndOffsetPosition(thisPanelChunk.getPosition() + thisPanelChunk.size());

        // SECOND is painted after FIRST, so this lighter highlight shows on top of the whole-delta
        // one.
        highlight(startPosition, endPosition, DiffHighlighter.Layer.SECOND, Colors.changeLighterPainter);
    }

    private String concatenateLines(List<?> lines) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            sb.append(lines.get(i).toString());
        }
        return sb.toString();
    }

    private void highlight(int startPosition, int endPosition, DiffHighlighter.Layer layer,
                           DefaultHighlighter.DefaultHighlightPainter painter) {
        // The cast fails if the highlighter was replaced; that error and bad offsets are only
        // printed, and the highlight is skipped.
        try {
            ((DiffHighlighter) this.getHighlighter()).addHighlight(layer, startPosition, endPosition, painter);
        } catch (BadLocationException | ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void removeHighlights() {
        this.getHighlighter().removeAllHighlights();
    }

    /**
     * Gutter border: paintBorder draws all of it, while DiffHighlighter.paint calls paintBefore
     * and paintAfter around its highlights so the numbers are not painted over.
     */
    static class LineNumberBorder extends EmptyBorder {
        private final static int MARGIN = 4;
        private final Color lineColor;
        private final Color background;
        private final Font font;
        private final FilePanel editor;
        private final FontMetrics fm;

        public LineNumberBorder(FilePanel editor) {
            super(0, 24, 0, 0);
            this.editor = editor;
            lineColor = new Color(225, 225, 225);
            background = new Color(251, 251, 251);
            font = new Font("Monospaced", Font.PLAIN, 10);
            fm = editor.getFontMetrics(font);
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            paintBefore(g);
            paintAfter(g, 0, editor.diffNode.getLines().size());
        }

        public void paintBefore(Graphics g) {
            Rectangle clip = g.getClipBounds();
            g.setColor(background);
            // Fills the gutter up to the separator line at left - MARGIN, within the clip's
            // vertical range.
            g.fillRect(0, clip.y, left - MARGIN, clip.y + clip.height);
        }

        public void paintAfter(Graphics g, int from, int to) {

            Graphics2D g2 = (Graphics2D) g;
            Rectangle clip = g.getClipBounds();
            try {
                Rectangle firstLine = editor.modelToView(0);
                int start = firstLine.y;
                int lineHeight = firstLine.height;
                // Centres the smaller number font in a text line, plus 2 pixels; for line height
                // 16 and font height 13, (16 - 13) / 2 + 2 = 3.
                int posCorrection = (lineHeight - fm.getHeight()) / 2 + 2;

                g.setColor(lineColor);
                g.drawLine(left - MARGIN, clip.y, left - MARGIN, clip.y + clip.height);

                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setFont(font);
                g.setColor(Color.black);

                // Numbers are right-aligned using the width of "0" per digit, which relies on the
                // monospaced font. Example: "12" starts at left - 2*digitWidth - 1 - MARGIN.
                int digitWidth = fm.stringWidth("0");
                // Rows are counted from the top of the text whatever from is, so row k is labelled
                // from + k + 1; the range includes both ends.
                for (int i = from; i <= to; i++) {
                    // Moving down before drawing puts each baseline near the bottom of its row.
                    start = start + lineHeight;
                    String lineNumber = i + 1 + "";
                    g.drawString(lineNumber, left - digitWidth * lineNumber.length() - 1 - MARGIN, start - posCorrection);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
