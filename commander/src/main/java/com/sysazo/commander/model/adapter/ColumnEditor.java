/*
 * Editor contract used by AdapterTableCellEditor to load, read and finish values.
 */
package com.sysazo.commander.model.adapter;

public interface ColumnEditor {
	void setEditorValue(Object value) throws Exception;
	Object getEditorValue() throws Exception;
	void setHandler(ColumnEditorHandler handler);
}
