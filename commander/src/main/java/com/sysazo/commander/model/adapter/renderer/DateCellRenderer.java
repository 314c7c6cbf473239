/*
 * Renders a cell holding epoch milliseconds as italic date text. The date pattern comes from the
 * commander settings, reached through the adapter item.
 */
package com.sysazo.commander.model.adapter.renderer;

import com.sysazo.commander.model.adapter.AdapterItem;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class DateCellRenderer extends DefaultTableCellRenderer {
	
	private final AdapterItem item;
	
	public DateCellRenderer(AdapterItem item) {
		this.item = item;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Null values render as empty text but still get the italic font.
		String newValue = "";
		if (value != null) {
			// This default pattern is kept when any step of the settings lookup throws, because
			// the exception is swallowed.
			String dateFormat = "MM/dd/yyyy HH:mm";
			try {
				dateFormat = item.getSourceAdapter().getDocumentManager().getCommanderSettings().getDateFormat();
			} catch (Exception e) {}

			newValue = new SimpleDateFormat(dateFormat).format((Long)value).toString();
		}
		Component theComponent = super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
		theComponent.setFont(theComponent.getFont().deriveFont(Font.ITALIC));
		return theComponent;
	}

}
