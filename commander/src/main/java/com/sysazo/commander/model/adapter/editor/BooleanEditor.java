/*
 * Wraps a single check box in a white, centered panel so a table column can edit a Boolean value.
 * Clicking the box at once tells the registered handler that editing is finished.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BooleanEditor extends JPanel implements ColumnEditor {

	private JCheckBox jCheckBox = new JCheckBox();
	
	private ColumnEditorHandler handler;
	
	public BooleanEditor() {
		setLayout (new FlowLayout(FlowLayout.CENTER, 0,0));
		add(jCheckBox);
		
		setBackground(Color.WHITE);
		jCheckBox.setBackground(Color.WHITE);
		
		jCheckBox.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				generateChangeEvent();
			}
		});
	}
	
	/**
	 * Does nothing until setHandler has supplied a handler, so toggling before then only changes
	 * the box.
	 */
	private void generateChangeEvent() {
		if (handler != null) {
			handler.finishEditing();
		}
	}
	
	public void setEditorValue(Object value) throws Exception {
		// A non-Boolean value throws ClassCastException, and null throws NullPointerException when
		// it is unboxed.
		jCheckBox.setSelected((Boolean)value);
	}

	public Object getEditorValue() throws Exception {
		return jCheckBox.isSelected();
	}
	
	public void setHandler(ColumnEditorHandler handler) {
		this.handler = handler;
	}

}
