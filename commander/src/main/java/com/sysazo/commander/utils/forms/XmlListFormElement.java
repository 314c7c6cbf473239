/*
 * Edits an XML list as plain lines, one item per line, and wraps each line back in start and end
 * tags of the given item name when read. The first setFormValue keeps both the raw tagged value
 * and its stripped form. While the text still equals the stripped form, getFormValue returns the
 * raw value unchanged, so the superclass change check compares equal values.
 */
package com.sysazo.commander.utils.forms;

public class XmlListFormElement extends TextAreaFormElement
{
	private String defaultValue=null;
	private String defaultValueUpdated=null;
	private boolean defaultValueSet=false;
	private final String listItemStartElement;
	private final String listItemEndElement;
	
	public XmlListFormElement (String itemName)
	{
		super();
		if (itemName==null)
		{
			itemName="item";
		}
		listItemStartElement="<"+itemName+">";
		listItemEndElement="</"+itemName+">";
	}
	
	@Override
	public String getFormValue()
	{
		String value=super.getFormValue();
		if (defaultValue!=null && value!=null && value.equals(defaultValueUpdated))
		{
			return defaultValue;
		}
		return addListPropertyElements(value);
	}
	
	@Override
	public void setFormValue(String value)
	{
		String updatedValue=stripListPropertyElements(value);
		if (!defaultValueSet)
		{
			defaultValueSet=true;
			defaultValue=value;
			defaultValueUpdated=updatedValue;
		}
		super.setFormValue(updatedValue);
	}
	
	@Override
	public boolean isChanged()
	{
		String value=super.getFormValue();
		if (defaultValue!=null && value!=null && defaultValue.equals(value))
		{
			return false;
		}
		return super.isChanged();
	}
	
	@Override
	protected String getDefaultValue()
	{
		return defaultValue;
	}
	
	protected String stripListPropertyElements(String value)
	{
		if (value==null || value.trim().isEmpty())
		{
			return value;
		}
		String localValue=value.trim();
		if (!localValue.startsWith(listItemStartElement))
		{
			return value;
		}
		String ret="";
		// E.g. "<item>a</item>\n<item>b</item>" splits into "<item>a" and "\n<item>b", which
		// become "a\nb"; empty pieces are skipped.
		String[] items=localValue.split(listItemEndElement);
		for (int i=0;i<items.length;i++)
		{
			String item=items[i].trim();
			if (item.isEmpty())
			{
				continue;
			}
			int index=0;
			if (item.startsWith(listItemStartElement))
			{
				index=listItemStartElement.length();
			}
			ret+=item.substring(index);
			if (i<(items.length-1))
			{
				ret+="\n";
			}
		}
		return ret;
	}
	
	protected String addListPropertyElements(String value)
	{
		if (value==null || value.trim().isEmpty())
		{
			return value;
		}
		String ret="";
		for (String item:value.split("\n"))
		{
			// E.g. "a\nb" becomes "<item>a</item>\n<item>b</item>\n", including the final newline.
			ret+=listItemStartElement+item.trim()+listItemEndElement+"\n";
		}
		return ret;
	}
}
