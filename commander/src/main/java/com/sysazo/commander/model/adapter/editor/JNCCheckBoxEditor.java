/*
 * Centers a CheckBoxEditor in a white panel and forwards value reads and writes to it, so it fits
 * the column editor contract.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;
import com.sysazo.commander.utils.universal.CheckBoxEditor;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class JNCCheckBoxEditor extends JPanel implements ColumnEditor {

	private CheckBoxEditor checkBoxEditor;
	
	public JNCCheckBoxEditor() {
		checkBoxEditor = new CheckBoxEditor();

		setBackground(Color.WHITE);
		checkBoxEditor.setBackground(Color.WHITE);
		
		setLayout (new FlowLayout(FlowLayout.CENTER, 0,0));
		add(checkBoxEditor);		
	}
	
	public void setEditorValue(Object value) throws Exception {
		checkBoxEditor.setEditorValue(value);
	}

	public Object getEditorValue() throws Exception {
		return checkBoxEditor.getEditorValue();
	}

	/**
	 * Left empty, so the handler is dropped and changes in the check box never reach it through
	 * this class.
	 */
	public void setHandler(ColumnEditorHandler handler) {
	}

}
