/*
 * Adapts SpinnerEditor to the column editor contract and passes the SpinnerType straight to the
 * superclass constructor. setHandler does nothing, so handlers get no notices.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;
import com.sysazo.commander.utils.universal.SpinnerEditor;
import com.sysazo.commander.utils.universal.SpinnerType;

public class JNCSpinnerEditor extends SpinnerEditor implements ColumnEditor {

	public JNCSpinnerEditor(SpinnerType type) {
		super(type);
	}

	public void setHandler(ColumnEditorHandler handler) {
	}

}
