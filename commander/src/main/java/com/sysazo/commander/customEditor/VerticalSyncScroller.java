package com.sysazo.commander.customEditor;

import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * Keeps the vertical scroll positions of the two panels in step. The other panel follows in
 * proportion, so both reach their ends together when the texts differ in length.
 */
public class VerticalSyncScroller {

    private final BoundedRangeModel leftModel;
    private final BoundedRangeModel rightModel;
    /**
     * Set while one model is moved to follow the other, so that move is not echoed back.
     */
    private boolean syncing;

    public VerticalSyncScroller(FilePanel leftFilePanel, FilePanel rightFilePanel) {
        leftModel = leftFilePanel.getScrollPane().getVerticalScrollBar().getModel();
        rightModel = rightFilePanel.getScrollPane().getVerticalScrollBar().getModel();
        leftModel.addChangeListener(follow(leftModel, rightModel));
        rightModel.addChangeListener(follow(rightModel, leftModel));
    }

    private ChangeListener follow(BoundedRangeModel source, BoundedRangeModel target) {
        return e -> {
            if (syncing) {
                return;
            }
            int sourceRange = source.getMaximum() - source.getExtent() - source.getMinimum();
            int targetRange = target.getMaximum() - target.getExtent() - target.getMinimum();
            // Example: source at 100 of 400, target range 800 gives 200.
            int value = sourceRange <= 0 ? target.getMinimum()
                    : target.getMinimum() + (int) ((long) (source.getValue() - source.getMinimum()) * targetRange / sourceRange);
            syncing = true;
            try {
                target.setValue(value);
            } finally {
                syncing = false;
            }
        };
    }

    /**
     * Scrolls the panel so the given line is at the top (as far as the scroll range allows); the
     * other panel follows.
     */
    public void scrollToLine(FilePanel panel, int line) {
        try {
            Rectangle r = panel.modelToView(panel.getDiffNode().getLineEndOffsetPosition(line));
            if (r != null) {
                BoundedRangeModel model = panel.isLeftOriented() ? leftModel : rightModel;
                model.setValue(r.y);
            }
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }
}
