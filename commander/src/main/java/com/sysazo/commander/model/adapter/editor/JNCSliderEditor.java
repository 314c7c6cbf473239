/*
 * Puts a SliderEditor in a white border-layout panel with a label to its left, and exposes the
 * pair as a column editor. The slider's own handler copies each new slider value into the label,
 * so the label text follows the slider. When displayLabel is false the label is hidden but still
 * updated. Value reads and writes go straight to the slider.
 */
package com.sysazo.commander.model.adapter.editor;

import com.sysazo.commander.model.adapter.ColumnEditor;
import com.sysazo.commander.model.adapter.ColumnEditorHandler;
import com.sysazo.commander.utils.universal.FieldEditorHandler;
import com.sysazo.commander.utils.universal.SliderEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class JNCSliderEditor extends JPanel implements ColumnEditor {

	private SliderEditor sliderEditor;
	private JLabel label;
	
	public JNCSliderEditor(boolean displayLabel) {
		sliderEditor = new SliderEditor();
		setBackground(Color.WHITE);
		setLayout (new BorderLayout());
		add(sliderEditor);
		
		label = new JLabel();
		add(label, BorderLayout.WEST);
		
		if (!displayLabel) {
			label.setVisible(false);
		}
		
		// keep the label in sync with the slider value
		sliderEditor.setHandler(new FieldEditorHandler() {
			
			public void dataChanged () {
				label.setText(sliderEditor.getEditorValue().toString());
			}
			
		});
	}
	
	public void setLabelWidth(int width) {
		// Only the width is set by the caller; the height is fixed at 25 pixels.
		label.setPreferredSize(new Dimension(width, 25));
	}

	public SliderEditor getSliderEditor() {
		return sliderEditor;
	}

	public JLabel getLabel() {
		return label;
	}

	public void setEditorValue(Object value) throws Exception {
		sliderEditor.setEditorValue(value);
	}

	public Object getEditorValue() throws Exception {
		return sliderEditor.getEditorValue();
	}

	/**
	 * The column handler is ignored; the slider's handler is already taken by the label updater.
	 */
	public void setHandler(ColumnEditorHandler handler) {
	}

}
