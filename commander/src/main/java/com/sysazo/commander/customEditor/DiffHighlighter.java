/*
 * Keeps text highlights in ordered layers and paints them for one Swing text component. Each layer
 * has its own list, and lists are walked in enum order, so highlights in later layers paint over
 * earlier ones; the plain Highlighter methods work only on the last layer. Painting first finds
 * the offset range visible in the clip, padded by one line on each side, and paints only
 * highlights that overlap it. When the component's border is a FilePanel.LineNumberBorder, the
 * gutter is painted around the highlights. Highlights store document Positions, so they move with
 * edits. install must run before add or change calls, since those read the component's document.
 */
package com.sysazo.commander.customEditor;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

public class DiffHighlighter implements Highlighter {
    private JTextComponent component;
    private boolean doNotRepaint;
    /**
     * The last enum constant, SECOND with the current values; addHighlight, removeHighlight and
     * the untagged add use it.
     */
    private final Layer TOP_LAYER = Layer.values()[Layer.values().length - 1];
    /**
     * LinkedHashMap keeps insertion order, which the constructor makes equal to enum order, so
     * paint and getHighlights go FIRST then SECOND.
     */
    private final Map<Layer, List<Highlighter.Highlight>> highlights = new LinkedHashMap<>();

    /**
     * Pre-fills an empty list for every layer, so highlights.get(layer) never returns null.
     */
    public DiffHighlighter() {
        for (int i = 0; i < Layer.values().length; i++) {
            highlights.put(Layer.values()[i], new ArrayList<>());
        }
    }

    enum Layer {
        FIRST, SECOND,
    }

    @Override
    public void install(JTextComponent c) {
        component = c;
        removeAllHighlights();
    }

    @Override
    public void deinstall(JTextComponent c) {
        component = null;
    }

    @Override
    public void paint(Graphics g) {
        Rectangle clip = g.getClipBounds();
        int lineHeight = component.getFontMetrics(component.getFont()).getHeight();
        // The one-line padding above and below the clip catches highlights whose text is only
        // partly inside the clip.
        int startOffset = component.viewToModel(new Point(clip.x, clip.y - lineHeight));
        int endOffset = component.viewToModel(new Point(clip.x, clip.y + clip.height + lineHeight));
        FilePanel.LineNumberBorder lineNumberBorder = null;
        if (component.getBorder() instanceof FilePanel.LineNumberBorder) {
            lineNumberBorder = (FilePanel.LineNumberBorder) component.getBorder();
            if (lineNumberBorder != null)
                lineNumberBorder.paintBefore(g);

        }
        Rectangle bounds = null;
        for (List<Highlighter.Highlight> list : highlights.values()) {
            if (list.isEmpty())
                continue;
            // Computed at most once per paint, and only if some layer has highlights: the
            // component's inner area, for example width 300 with insets left 24 and right 0 gives
            // x 24 and width 276.
            if (bounds == null) {
                bounds = component.getBounds();
                Insets insets = component.getInsets();
                bounds.x = insets.left;
                bounds.y = insets.top;
                bounds.width -= insets.left + insets.right;
                bounds.height -= insets.top + insets.bottom;
            }
            for (Highlighter.Highlight hli : list) {
                // Inclusive overlap test, so a highlight that just touches the visible range is
                // still painted.
                if (hli.getStartOffset() <= endOffset && hli.getEndOffset() >= startOffset) {
                    hli.getPainter().paint(g, hli.getStartOffset(), hli.getEndOffset(), bounds, component);
                }
            }
        }
        // Drawn after the highlights, so line numbers are not covered by them.
        if (lineNumberBorder != null)
            lineNumberBorder.paintAfter(g, startOffset, endOffset);
    }

    @Override
    public Object addHighlight(int start, int end, Highlighter.HighlightPainter painter)
            throws BadLocationException {
        return addHighlight(TOP_LAYER, start, end, painter);
    }

    public HighlightInfo addHighlight(Layer layer, int start, int end, Highlighter.HighlightPainter painter)
            throws BadLocationException {
        // start equal to end is allowed and gives an empty highlight.
        if (start > end)
            throw new IllegalArgumentException("The start position for highlighting cannot be lower then endposition!");
        Document doc = component.getDocument();

        // createPosition throws BadLocationException for offsets outside the document, and nothing
        // is added then.
        HighlightInfo hli = new HighlightInfo(doc.createPosition(start), doc.createPosition(end), painter);
        highlights.get(layer).add(hli);
        repaint();
        return hli;
    }

    @Override
    public void removeHighlight(Object tag) {
        // Searches only the top layer, so a tag returned for the FIRST layer is not removed here.
        highlights.get(TOP_LAYER).remove(tag);
        repaint();
    }

    @Override
    public void removeAllHighlights() {
        for (List<Highlighter.Highlight> layerHighlights : highlights.values()) {
            layerHighlights.clear();
        }
        repaint();
    }

    @Override
    public void changeHighlight(Object tag, int start, int end) throws BadLocationException {
        Document doc = component.getDocument();
        // The tag must be a HighlightInfo returned by this highlighter, or the cast throws
        // ClassCastException.
        HighlightInfo hli = (HighlightInfo) tag;

        hli.setPositions(doc.createPosition(start), doc.createPosition(end));
        repaint();
    }

    @Override
    public Highlighter.Highlight[] getHighlights() {
        List<Highlighter.Highlight> allHighlights = new ArrayList<Highlighter.Highlight>();

        for (List<Highlighter.Highlight> layerHighlights : highlights.values()) {
            allHighlights.addAll(layerHighlights);
        }

        // Array order is layer order, then insertion order within a layer.
        return allHighlights.toArray(new Highlighter.Highlight[] {});
    }

    private void repaint() {
        if (doNotRepaint)
            return;
        component.repaint();
    }

    /**
     * Lets callers batch many highlight changes without a repaint for each one.
     */
    public void setDoNotRepaint(boolean doNotRepaint) {
        this.doNotRepaint = doNotRepaint;
    }

    /**
     * Both ends are replaced together by setPositions, so a highlight never has ends from two
     * different calls.
     */
    private class HighlightInfo implements Highlighter.Highlight {
        private Position start;
        private Position end;
        private final HighlightPainter painter;

        HighlightInfo(Position start, Position end, HighlightPainter painter) {
            this.start = start;
            this.end = end;
            this.painter = painter;
        }

        public void setPositions(Position start, Position end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public int getStartOffset() {
            return start.getOffset();
        }

        @Override
        public int getEndOffset() {
            return end.getOffset();
        }

        @Override
        public Highlighter.HighlightPainter getPainter() {
            return painter;
        }
    }
}
