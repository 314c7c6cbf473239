/*
 * Uses a plain JTextField as a column editor for String values, reading and writing its text
 * directly.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;

import java.lang.reflect.Method;

import javax.swing.JTextField;

public class StringEditor extends JTextField implements ColumnEditor {

	public StringEditor(Method method) {
	}
	
	public StringEditor() {
	}
	
	public void setEditorValue(Object value) throws Exception {
		// A non-String value throws ClassCastException, while null clears the field.
		setText((String)value);
	}

	public Object getEditorValue() throws Exception {
		return getText();
	}

	public void setHandler(ColumnEditorHandler handler) {
	}
}
