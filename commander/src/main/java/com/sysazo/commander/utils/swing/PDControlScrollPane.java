package com.sysazo.commander.utils.swing;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Scroll pane that hands the mouse wheel on to the enclosing scroll pane when it cannot scroll any
 * further in that direction (or has nothing to scroll), so an inner text area does not trap the
 * wheel inside a scrolling form.
 */
public class PDControlScrollPane extends JScrollPane {

    public PDControlScrollPane() {
        super();
        addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                JScrollBar bar = getVerticalScrollBar();
                int value = bar.getValue();
                boolean atTop = value <= bar.getMinimum();
                boolean atBottom = value + bar.getVisibleAmount() >= bar.getMaximum();
                boolean passOn = !bar.isVisible() || (e.getWheelRotation() < 0 ? atTop : atBottom);
                Component parent = SwingUtilities.getAncestorOfClass(JScrollPane.class, PDControlScrollPane.this);
                // Scrolling within this pane is left to the default wheel handler.
                if (passOn && parent != null) {
                    parent.dispatchEvent(SwingUtilities.convertMouseEvent(PDControlScrollPane.this, e, parent));
                }
            }
        });
    }
}
