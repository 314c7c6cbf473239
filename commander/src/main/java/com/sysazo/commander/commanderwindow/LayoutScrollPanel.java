/*
 * Scroll pane that shows a document and, whenever the pane is resized, passes the visible viewport
 * width in pixels to the document's resize method.
 */
package com.sysazo.commander.commanderwindow;

import com.sysazo.commander.model.CommanderPlugDocument;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

public class LayoutScrollPanel extends JScrollPane {

    private CommanderPlugDocument document;
    
    public LayoutScrollPanel(CommanderPlugDocument document) {
        super((Component)document);
        this.document = document;
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                generateResize();
            }
        });
    }
    
    private void generateResize() {
        // Uses the viewport's visible width rather than the pane's, so scrollbars are not counted.
        document.resize(getViewport().getViewRect().width);
    }
}
