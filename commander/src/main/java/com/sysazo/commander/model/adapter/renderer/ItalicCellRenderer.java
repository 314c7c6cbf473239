/*
 * Table cell renderer that keeps the default look of a cell and only switches its font to italic.
 */
package com.sysazo.commander.model.adapter.renderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the value as the default renderer does, in italics.
 */
public class ItalicCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component theComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Derives from the component's current font, so size and family stay as the table set
		// them.
		theComponent.setFont(theComponent.getFont().deriveFont(Font.ITALIC));
		return theComponent;
	}

}
