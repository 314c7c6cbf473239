/*
 * A text input that reports edits to an optional handler and keeps a changed flag. Each document
 * event runs generateChangeEvent, which notifies the handler and then raises the flag. Once
 * raised, the flag drops only through setChanged(false).
 */
package com.sysazo.commander.utils.forms;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Any document event marks this field changed, even one that restores the original text.
 * setFormValue also marks it, since it edits through setText.
 */
public class TextFieldFormElement extends JTextField implements FormElement
{
	private FormElementHandler handler;
	private boolean changed;
	
	@Override
	public boolean isChanged()
	{
		return changed;
	}

	@Override
	public void setChanged(boolean changed)
	{
		// Only this setter clears the flag; no edit resets it.
		this.changed=changed;
	}
	
	/**
	 * Creates a new instance of TextFieldFormElement
	 */
	public TextFieldFormElement()
	{
		// All three callbacks, attribute changes included, go through generateChangeEvent.
		getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				generateChangeEvent();
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				generateChangeEvent();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				generateChangeEvent();
			}
		});
		setFont(new java.awt.Font("Arial Unicode MS", java.awt.Font.PLAIN, 11));
		setBackground(new Color(231, 231, 231));
	}
	
	private void generateChangeEvent()
	{
		// The handler runs before the flag is set, so isChanged inside dataChanged can still
		// return false on the first edit. A null handler skips the call, but the flag is still
		// raised.
		if (handler!=null)
		{
			handler.dataChanged();
		}
		changed=true;
	}
	
	@Override
	public void destroy()
	{
	}
	
	@Override
	public void enableEdit(boolean value)
	{
		setEnabled(value);
	}
	
	@Override
	public FormElementHandler getHandler()
	{
		return handler;
	}
	
	@Override
	public void setHandler(FormElementHandler handler)
	{
		this.handler=handler;
	}

	@Override
	public String getFormValue()
	{
		return getText();
	}

	@Override
	public void setFormValue(String value)
	{
		setText(value);
	}
}
