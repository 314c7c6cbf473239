/*
 * Edits a color stored as an upper-case hex string, through a text field with a button that opens
 * a color chooser. Typed text is parsed after each document event: unreadable text turns the field
 * red, and readable text becomes the color. Chooser picks and parsed text both go through
 * colorChanged, which repaints the button and rewrites the field in getEditorValue's form.
 */
package com.sysazo.commander.utils.universal;

import com.sysazo.commander.utils.HtmlUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StringColorEditor extends JPanel implements FieldEditor{

	private FieldEditorHandler handler;
	private boolean changed;
	/**
	 * Cleared while colorChanged rewrites the field, so its own setText events neither mark a
	 * change nor parse again.
	 */
	private boolean typingOn = true;
	
	private Color color = Color.WHITE;
	private JButton button;
	private JTextField textField;
	
	private HtmlUtils htmlUtils;
	
	public StringColorEditor(){
		super();
		button = new JButton();
		textField = new JTextField();
		htmlUtils = new HtmlUtils();
		setLayout(new BorderLayout());
		add(button, BorderLayout.EAST);
		add(textField);
		
		button.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// showDialog returns null when cancelled; only a non-null color that differs from
				// the current one counts as an edit.
				Color c = JColorChooser.showDialog(StringColorEditor.this,
						"Choose Color", color);
				if(c != null){
					if(!c.equals(color)){
						color = c;
						colorChanged();
						generateChangeEvent();
					}
				}
			}
			
		});
		
		textField.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void changedUpdate(DocumentEvent arg0) {
				if(typingOn){
					generateChangeEvent();
					tryToReadColor();
				}
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				// The handler is notified before the text is parsed, and the parse result is
				// applied later, so at this point color still holds the previous value.
				if(typingOn){
					generateChangeEvent();
					tryToReadColor();
				}
			}

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				if(typingOn){
					generateChangeEvent();
					tryToReadColor();
				}
			}
			
		});
	}
	
	private void tryToReadColor(){
		final String colorString = textField.getText();
		// The sentinel is passed as getColor's fallback; getting it back means the text was
		// unreadable, unless the text is exactly "010101".
		final Color originColor = new Color(1,1,1);
		final Color c = htmlUtils.getColor(colorString, originColor);
		if(c.equals(originColor) && !colorString.equals("010101"))
			SwingUtilities.invokeLater(new Runnable(){

				@Override
				public void run() {
					textField.setForeground(Color.RED);
				}
				
			});
		else SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				textField.setForeground(Color.BLACK);
				color = c;
				colorChanged();
			}
			
		});
	}
	
	private void colorChanged(){
		typingOn = false;
		button.setBackground(color);
		textField.setText((String)getEditorValue());
		typingOn = true;
	}

	@Override
	public FieldEditorHandler getHandler() {
		return handler;
	}

	@Override
	public void setHandler(FieldEditorHandler handler) {
		this.handler = handler;
	}

	@Override
	public Object getEditorValue() {
		return HtmlUtils.colorToHex(color).toUpperCase();
	}

	@Override
	public void setEditorValue(Object value) {
		if(value instanceof String){
			String colorText = (String)value;
			// No change event is raised, so a value set by code leaves changed as it was; null
			// fails at getClass.
			color = htmlUtils.getColor(colorText, Color.BLACK);
			colorChanged();
		}else throw new InvalidValueException("StringColorEditor does not support value of type: " + value.getClass());
	}

	@Override
	public boolean isReadOnly() {
		return !button.isEnabled();
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		button.setEnabled(!readOnly);
		textField.setEditable(!readOnly);
	}

	@Override
	public boolean isChanged() {
		return changed;
	}

	@Override
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	
	private void generateChangeEvent(){
		changed = true;
		if(handler != null)
			handler.dataChanged();
	}

}
