/*
 * Base for run actions, named "New" and using an icon from the classpath; subclasses supply
 * checkItem and run.
 */
package com.sysazo.commander.model.adapter;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleRunAdapterAction implements RunAdapterAction
{
	private Icon icon=new ImageIcon(getClass().
			getResource("/com/sysazo/commander/model/adapter/test.png"));
		
	public abstract boolean checkItem(AdapterItem item)throws Exception;
	
	public abstract void run(Frame parentFrame,AdapterPath path,String variation)throws Exception;

	public String getName() {
		return "New";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}

	@Override
	public Map<String, String> getVariations() {
		// Builds a fresh empty map on each call, so no variations are listed, and changes a caller
		// makes to it do not carry over.
		return new HashMap<>();
	}

}
