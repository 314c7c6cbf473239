/*
 * Turns StringColorEditor into a column editor with a white background; the handler passed to
 * setHandler is discarded.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;
import com.sysazo.commander.utils.universal.StringColorEditor;

import java.awt.Color;

public class JNCStringColorEditor extends StringColorEditor implements ColumnEditor {

	public JNCStringColorEditor() {
		setBackground(Color.WHITE);
	}
	
	public void setHandler(ColumnEditorHandler handler) {
	}

}
