/*
 * Makes ComboBoxEditor usable as a column editor; setHandler ignores its handler, so no
 * edit-finished notice is sent from here.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;
import com.sysazo.commander.utils.universal.ComboBoxEditor;

public class JNCComboBoxEditor extends ComboBoxEditor implements ColumnEditor {

	public void setHandler(ColumnEditorHandler handler) {
	}

}
