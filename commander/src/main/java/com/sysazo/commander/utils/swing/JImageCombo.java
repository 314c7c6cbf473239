/*
 * A combo box that renders JImageComboItem entries as an icon with text, using one shared label
 * for every cell.
 */
package com.sysazo.commander.utils.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class JImageCombo extends JComboBox {

    public JImageCombo() {
        super();
        setRenderer(new ComboBoxRenderer());
    }

    public void addItem(JImageComboItem item) {
        super.addItem(item);
    }

    class ComboBoxRenderer extends JLabel implements ListCellRenderer {

        public ComboBoxRenderer() {
            super();
            // The label must be opaque so that the background set for each cell is painted.
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            if (value instanceof JImageComboItem) {
                JImageComboItem item = (JImageComboItem) value;

                setText(item.getText());
                setIcon(item.getIcon());

                // The background follows focus rather than selection: light gray for the focused
                // cell and white otherwise. Values of other types keep the label's previous text,
                // icon and color.
                if (cellHasFocus) {
                    setBackground(Color.LIGHT_GRAY);
                } else {
                    setBackground(Color.WHITE);
                }
            }

            return this;
        }
    }
}
