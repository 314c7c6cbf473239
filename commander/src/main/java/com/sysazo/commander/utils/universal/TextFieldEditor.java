/*
 * Text field editor for strings or, in char mode, single characters, with optional minimum and
 * maximum lengths. Values outside the bounds are replaced by onErrorValue both when read and when
 * written, while the installed LimitDocument receives the maximum as its cap. Every document edit,
 * including setText from setEditorValue, marks the editor changed and notifies the handler.
 */
package com.sysazo.commander.utils.universal;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextFieldEditor extends JTextField implements FieldEditor{

	private FieldEditorHandler handler;
	private boolean changed;
	
	private boolean isCharEditor;
	private LimitDocument limitDocument;
	
	/**
	 * -1 disables a bound, as does any negative value. With min 2 and max 4, "ab" passes while "a"
	 * and "abcde" fail.
	 */
	private int minLength = -1;
	private int maxLength = -1;
	private String onErrorValue = "???";
	
	public TextFieldEditor(){
		super();
		limitDocument = new LimitDocument(-1);
		setDocument(limitDocument);
		getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				generateChangeEvent();
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				generateChangeEvent();
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {
				generateChangeEvent();
			}
			
		});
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
		// Text outside the length bounds is reported as onErrorValue; in char mode an empty result
		// is the NUL character.
		String value = checkValueValidity(getText()) ? getText() : onErrorValue;
		// Char mode keeps only the first character: "xyz" gives 'x', and text failing a bound
		// gives onErrorValue's first character.
		if(isCharEditor)
			return value.isEmpty() ? '\0' : value.charAt(0);
		else return value;
	}

	@Override
	public void setEditorValue(Object value) {
		if(value instanceof String){
			String stringValue = (String)value;
			if(checkValueValidity(stringValue))
				setText(stringValue);
			else setText(onErrorValue);
		}else if(value instanceof Character){
			String stringValue = value.toString();
			if(checkValueValidity(stringValue)){
				// A NUL character, which getEditorValue reports for empty text, leaves the current
				// text untouched instead of being inserted; with a minimum above 1 it fails
				// validity first and onErrorValue is shown.
				if(stringValue.equals("\0"))
					return;
				setText(stringValue);
			}else setText(onErrorValue);
		}else throw new InvalidValueException("TextFieldEditor does not support value of type: " + value.getClass());
	}
	
	private boolean checkValueValidity(String stringValue){
		if(minLength > -1 && stringValue.length() < minLength)
			return false;
		else if(maxLength > -1 && stringValue.length() > maxLength)
			return false;
		else return true;
	}

	public boolean isCharEditor() {
		return isCharEditor;
	}

	/**
	 * Affects only getEditorValue; setEditorValue accepts a String or a Character in either mode.
	 */
	public void setCharEditor(boolean isCharEditor) {
		this.isCharEditor = isCharEditor;
	}

	@Override
	public boolean isReadOnly() {
		return !isEnabled();
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		setEnabled(!readOnly);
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

	public int getMinLength() {
		return minLength;
	}

	/**
	 * Only checked when values are read or written; typing is not stopped below the minimum.
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		limitDocument.setMaxLength(maxLength);
	}

	public String getOnErrorValue() {
		return onErrorValue;
	}

	public void setOnErrorValue(String onErrorValue) {
		this.onErrorValue = onErrorValue;
	}
	
}
