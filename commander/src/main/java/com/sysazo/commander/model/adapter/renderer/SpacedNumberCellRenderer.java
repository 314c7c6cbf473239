/*
 * Shows table cell values as right-aligned text with digits grouped in threes, passing the spaced
 * string to the default renderer.
 */
package com.sysazo.commander.model.adapter.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SpacedNumberCellRenderer extends DefaultTableCellRenderer {
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value is shown as an empty cell, with no trailing space.
		String newValue = "";
		if (value != null) {
			// A trailing space is appended after the grouped digits.
			newValue = getSpacedSize(String.valueOf(value)) + " ";
		}
		return super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
	}
	
	public int getHorizontalAlignment() {
		return SwingConstants.RIGHT;
	}
	
	// splits the digits into groups of three separated by spaces
	private String getSpacedSize(String size) {
		StringBuffer ret = new StringBuffer();
		int len = size.length();
		// The leftover len % 3 characters form the leading group, e.g. "1234567" gives mod 1, so
		// "1", then "234" and "567", yielding "1 234 567".
		int mod = len % 3;
		if (mod != 0) {
			ret.append(size.substring(0, mod));
			ret.append(" ");
		}
		for (int i = mod; i < size.length(); i=i+3) {
			ret.append(size.substring(i, i+3));
			ret.append(" ");
		}
		// Trimming removes the separator appended after the last group.
		return ret.toString().trim();
	}
}
