/*
 * Lays out a caller-supplied list of FormProperty entries as label and editor pairs in two
 * columns, without binding them to an object or setting any handler.
 */
package com.sysazo.commander.utils.forms;

import com.sysazo.commander.utils.swing.TwoColumnsLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PropertyFormPanel extends JPanel {
    public PropertyFormPanel(List<FormProperty> formProperties, int firstColumnSize) throws Exception {
        initForm(formProperties, firstColumnSize);
    }

    public void initForm(List<FormProperty> formProperties, int firstColumnSize) throws Exception {
        TwoColumnsLayout twoColumnsLayout = new TwoColumnsLayout(firstColumnSize, 3, 3);
        setLayout(twoColumnsLayout);
        for (FormProperty formProperty : formProperties) {
            String title = formProperty.getTitle();
            JLabel label = new JLabel("<html>" + title + "</html>");
            label.setVerticalAlignment(SwingConstants.TOP);
            label.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
            add(label);
            // Each property's form element must be a JComponent, or this cast throws
            // ClassCastException.
            add((JComponent) formProperty.getFormElement());
        }
        // The width is three times the first column, so 120 gives 360, keeping the height the
        // layout computed.
        setPreferredSize(new Dimension(firstColumnSize * 3, getPreferredSize().height));
    }
}
