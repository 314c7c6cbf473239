package com.sysazo.commander.customEditor.utils;

import difflib.Delta;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * Highlight colours of the diff editor, one per delta type.
 */
public final class Colors {

    private static final Color CHANGE = new Color(180, 205, 250);
    private static final Color INSERT = new Color(180, 235, 180);
    private static final Color DELETE = new Color(250, 190, 190);

    /**
     * The changed part inside a CHANGE delta.
     */
    public static final DefaultHighlighter.DefaultHighlightPainter changeLighterPainter =
            new DefaultHighlighter.DefaultHighlightPainter(new Color(220, 232, 252));

    private static final DefaultHighlighter.DefaultHighlightPainter changePainter =
            new DefaultHighlighter.DefaultHighlightPainter(CHANGE);
    private static final DefaultHighlighter.DefaultHighlightPainter insertPainter =
            new DefaultHighlighter.DefaultHighlightPainter(INSERT);
    private static final DefaultHighlighter.DefaultHighlightPainter deletePainter =
            new DefaultHighlighter.DefaultHighlightPainter(DELETE);
    private static final DefaultHighlighter.DefaultHighlightPainter changeEmptyLinePainter = new EmptyLinePainter(CHANGE);
    private static final DefaultHighlighter.DefaultHighlightPainter insertEmptyLinePainter = new EmptyLinePainter(INSERT);
    private static final DefaultHighlighter.DefaultHighlightPainter deleteEmptyLinePainter = new EmptyLinePainter(DELETE);

    private Colors() {
    }

    /**
     * isEmptyLine is true on the side where the delta has no lines; that painter draws a line
     * between two text lines instead of a block.
     */
    public static DefaultHighlighter.DefaultHighlightPainter getPainter(Delta.TYPE type, boolean isEmptyLine) {
        switch (type) {
            case INSERT:
                return isEmptyLine ? insertEmptyLinePainter : insertPainter;
            case DELETE:
                return isEmptyLine ? deleteEmptyLinePainter : deletePainter;
            default:
                return isEmptyLine ? changeEmptyLinePainter : changePainter;
        }
    }

    /**
     * Draws a 2 px line across the text at the top of the line where the highlight starts.
     */
    private static class EmptyLinePainter extends DefaultHighlighter.DefaultHighlightPainter {

        EmptyLinePainter(Color color) {
            super(color);
        }

        @Override
        public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
            try {
                Rectangle r = c.modelToView(offs0);
                Rectangle alloc = bounds.getBounds();
                g.setColor(getColor());
                g.fillRect(alloc.x, r.y, alloc.width, 2);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
    }
}
