/*
 * Adapts a ColumnEditor, which must also be an AWT Component, into a Swing table cell editor. The
 * constructor registers itself as the editor's handler, so the editor can end editing through
 * finishEditing; the table then reads the edited value through getCellEditorValue.
 */
package com.sysazo.commander.model.adapter;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class AdapterTableCellEditor extends AbstractCellEditor implements TableCellEditor,ColumnEditorHandler {

	private ColumnEditor columnEditor;
	
	public AdapterTableCellEditor(ColumnEditor columnEditor) throws Exception {
		// The same object is returned as the editor component, so a non-Component is rejected here
		// rather than failing at cast time.
		if (!(columnEditor instanceof Component)) {
			throw new Exception("ColumnEditor must be instance of java.awt.Component");
		}
		this.columnEditor = columnEditor;
		columnEditor.setHandler(this);
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The editor is loaded with this cell's value; row and column are ignored.
		try {
			columnEditor.setEditorValue(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (Component)columnEditor;
	}

	@Override
	public Object getCellEditorValue() {
		try {
			return columnEditor.getEditorValue();
		} catch (Exception e) {
			e.printStackTrace();
			// A failing read yields null as the committed value.
			return null;
		}
	}

	@Override
	public void finishEditing() {
		// Notifies the table's listeners that editing stopped, which makes the table read
		// getCellEditorValue and store it.
		fireEditingStopped();
	}
}
