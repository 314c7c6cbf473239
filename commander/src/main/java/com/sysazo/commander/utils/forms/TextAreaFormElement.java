/*
 * A scrollable, line-numbered text pane used as a form field that tracks whether its text differs
 * from the first value it was given. The first setFormValue call records that value as the
 * default. Each later insert or remove in the document recomputes the changed flag against it and
 * calls the FormElementHandler when the two differ. setTextPane swaps the editor while reusing the
 * same document listener and keeping the line-number setting.
 */
package com.sysazo.commander.utils.forms;

import com.sysazo.commander.utils.swing.PDControlScrollPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JTextPane;
import javax.swing.ViewportLayout;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextAreaFormElement extends PDControlScrollPane implements FormElement
{
	/**
	 * May be null; changes then only update the changed flag.
	 */
	private FormElementHandler handler;
	private boolean changed;
	private JTextPane textPane;
	private DocumentListener documentListener;
	private String defaultValue=null;
	private boolean defaultValueSet=false;
	
	@Override
	public boolean isChanged()
	{
		return changed;
	}

	@Override
	public void setChanged(boolean changed)
	{
		this.changed=changed;
	}
	
	/**
	 * Creates a new instance of TextAreaFormElement
	 */
	public TextAreaFormElement()
	{
		textPane=new JTextPane();
		showLineNumbers(true);
		setViewportView(textPane);
		// Kept in a field so setTextPane can attach this same listener to a replacement pane's
		// document.
		textPane.getDocument().addDocumentListener(documentListener=new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				generateChangeEvent();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				generateChangeEvent();
			}

			// Attribute-only changes leave the text as it was, so they are ignored.
			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		setBorder(new LineBorder(Color.GRAY, 1));
		textPane.setFont(new java.awt.Font("Arial Unicode MS", java.awt.Font.PLAIN, 11));
		textPane.setBackground(new Color(231, 231, 231));
	}
	
	/**
	 * When the horizontal bar is showing, its height is added to the preferred height, so the pane
	 * asks for room for the bar on top of the text.
	 */
	public void compensateHorizontalScrollBarHeight()
	{
		getViewport().setLayout(new ViewportLayout() {
			@Override
			public Dimension preferredLayoutSize(Container parent)
			{
				Dimension preferredViewSize=super.preferredLayoutSize(parent);
				Container viewportContainer=parent.getParent();
				if (viewportContainer!=null && getHorizontalScrollBar().isVisible())
				{
					preferredViewSize.height+=getHorizontalScrollBar().getHeight();
				}
				return preferredViewSize;
			}
		});
	}
	
	@Override
	public void destroy()
	{
	}
	
	private void generateChangeEvent()
	{
		// Null is treated as empty on both sides, so a null default matches an empty pane; e.g.
		// with default "abc", typing "d" calls the handler and sets changed, and deleting it again
		// clears changed without calling the handler.
		String value=getFormValue();
		if (value==null) value="";
		String defaultValue=getDefaultValue();
		if (defaultValue==null) defaultValue="";
		if (!value.equals(defaultValue))
		{
			if (handler!=null)
			{
				handler.dataChanged();
			}
			changed=true;
		}
		else changed=false;
	}
	
	protected String getDefaultValue()
	{
		return defaultValue;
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
		return textPane.getText();
	}
	
	@Override
	public void setFormValue(String value)
	{
		// The default is recorded before setText, so the document events that setText fires
		// compare against it and leave changed false on first load.
		if (!defaultValueSet)
		{
			defaultValueSet=true;
			defaultValue=value;
		}
		textPane.setText(value);
	}
	
	public void setEditable(boolean enabled)
	{
		textPane.setEditable(enabled);
	}
	
	public JTextPane getTextPane()
	{
		return textPane;
	}
	
	@Override
	public void enableEdit(boolean value)
	{
		textPane.setEnabled(value);
	}
	
	public void setTextPane(JTextPane textPane)
	{
		this.textPane=textPane;
		textPane.getDocument().addDocumentListener(documentListener);
		setViewportView(textPane);
		// A non-null row header means numbers were shown; they are rebuilt because the old
		// TextLineNumber was built on the previous pane.
		showLineNumbers(getRowHeader()!=null);
	}

	public void showLineNumbers(boolean enabled)
	{
		if (enabled)
		{
			setRowHeaderView(new TextLineNumber(textPane));
		}
		else
		{
			setRowHeader(null);
		}
	}
}
