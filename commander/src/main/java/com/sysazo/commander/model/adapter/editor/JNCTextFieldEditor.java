/*
 * Adapts TextFieldEditor as a column editor and sets a plain 11-point font by family name, which
 * falls back to a logical font if that family is not installed.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;
import com.sysazo.commander.utils.universal.TextFieldEditor;

import java.awt.Font;

public class JNCTextFieldEditor extends TextFieldEditor implements ColumnEditor {

	public JNCTextFieldEditor() {
		this.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
	}
	
	public void setHandler(ColumnEditorHandler handler) {
	}

}
