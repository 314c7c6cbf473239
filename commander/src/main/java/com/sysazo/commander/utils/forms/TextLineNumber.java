/*
 * Draws line numbers in a strip beside a text component, one per child element of the document's
 * root. Edits and font changes both lead to documentChanged, which defers revalidate and repaint;
 * getPreferredSize sizes the strip from the digit count, and paintComponent puts each number
 * beside its line, only within the clip.
 */
package com.sysazo.commander.utils.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

/**
 * Row header that shows the line numbers of a text component next to its lines. The width follows
 * the number of digits of the last line; it repaints after document and font changes.
 */
public class TextLineNumber extends JComponent {
    private static final int MARGIN = 5;
    private final JTextComponent component;

    public TextLineNumber(JTextComponent component) {
        this.component = component;
        // Starts with the text's font so number rows match text rows; the font listener below
        // keeps them matched.
        setFont(component.getFont());
        setForeground(Color.GRAY);
        component.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                documentChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                documentChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                documentChanged();
            }
        });
        component.addPropertyChangeListener("font", e -> {
            setFont(component.getFont());
            documentChanged();
        });
    }

    /**
     * The line positions are known only after the text view has been updated, so the new size and
     * the repaint are done later on the event thread.
     */
    private void documentChanged() {
        SwingUtilities.invokeLater(() -> {
            revalidate();
            repaint();
        });
    }

    private int getLineCount() {
        // Each child of the default root element is one line, so this counts lines.
        return component.getDocument().getDefaultRootElement().getElementCount();
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // At least two digit widths; e.g. 1234 lines give four zero widths plus 5 px each side.
        // The height follows the text so both scroll together.
        int digits = Math.max(2, String.valueOf(getLineCount()).length());
        return new Dimension(2 * MARGIN + digits * fm.charWidth('0'), component.getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        FontMetrics fm = getFontMetrics(getFont());
        Rectangle clip = g.getClipBounds();
        Element root = component.getDocument().getDefaultRootElement();
        g.setColor(getForeground());
        g.setFont(getFont());
        // Numbers are right-aligned against this edge, leaving MARGIN px on the right.
        int width = getWidth() - MARGIN;
        for (int i = 0; i < root.getElementCount(); i++) {
            try {
                Rectangle r = component.modelToView(root.getElement(i).getStartOffset());
                // Lines are walked top down, so the first one below the clip ends the loop; lines
                // above it are skipped.
                if (r == null || r.y > clip.y + clip.height) {
                    break;
                }
                if (r.y + r.height < clip.y) {
                    continue;
                }
                String number = String.valueOf(i + 1);
                // Bottom of the line's rectangle minus the font descent puts the digits on the
                // baseline of its first row.
                int baseline = r.y + r.height - fm.getDescent();
                g.drawString(number, width - fm.stringWidth(number), baseline);
            } catch (BadLocationException e) {
                break;
            }
        }
    }
}
