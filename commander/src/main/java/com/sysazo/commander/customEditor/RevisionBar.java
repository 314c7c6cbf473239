package com.sysazo.commander.customEditor;

import com.sysazo.commander.customEditor.utils.Colors;
import difflib.Chunk;
import difflib.Delta;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Overview of all deltas beside one panel: each delta is a coloured mark at its place in the whole
 * text. A click on a mark scrolls the panels to that delta.
 */
public class RevisionBar extends JComponent {

    /**
     * Marks are at least this high, so one-line and empty chunks of a long text stay visible and
     * clickable.
     */
    private static final int MIN_MARK_HEIGHT = 3;
    private final DiffEditor.Diff diff;
    private final FilePanel filePanel;
    private final VerticalSyncScroller scroller;

    public RevisionBar(DiffEditor.Diff diff, FilePanel filePanel, VerticalSyncScroller scroller) {
        this.diff = diff;
        this.filePanel = filePanel;
        this.scroller = scroller;
        setPreferredSize(new Dimension(14, 100));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Chunk chunk = chunkAt(e.getY());
                if (chunk != null) {
                    scroller.scrollToLine(filePanel, chunk.getPosition());
                }
            }
        });
    }

    private Chunk getChunk(Delta delta) {
        return filePanel.isLeftOriented() ? delta.getOriginal() : delta.getRevised();
    }

    private int getLineCount() {
        return Math.max(1, filePanel.getDiffNode().getLines().size());
    }

    private int markY(Chunk chunk) {
        return (int) ((long) chunk.getPosition() * getHeight() / getLineCount());
    }

    private int markHeight(Chunk chunk) {
        return Math.max(MIN_MARK_HEIGHT, (int) ((long) chunk.size() * getHeight() / getLineCount()));
    }

    /**
     * Returns the chunk of this side whose mark covers y, or null.
     */
    private Chunk chunkAt(int y) {
        if (!diff.isReady()) {
            return null;
        }
        for (Delta delta : diff.getDeltas()) {
            Chunk chunk = getChunk(delta);
            int markY = markY(chunk);
            if (y >= markY && y < markY + markHeight(chunk)) {
                return chunk;
            }
        }
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(new Color(245, 245, 245));
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!diff.isReady()) {
            return;
        }
        for (Delta delta : diff.getDeltas()) {
            Chunk chunk = getChunk(delta);
            g.setColor(Colors.getPainter(delta.getType(), false).getColor());
            g.fillRect(1, markY(chunk), getWidth() - 2, markHeight(chunk));
        }
    }
}
