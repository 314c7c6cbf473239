/*
 * Base for creation actions. Subclasses decide applicability in checkItem and perform the creation
 * in doNew. Name and description are both "New", and the icon comes from the classpath.
 */
package com.sysazo.commander.model.adapter;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleNewAdapterAction implements NewAdapterAction {

	private Icon icon

	= new ImageIcon(getClass()

	.getResource("/com/sysazo/commander/model/adapter/test.png"));

	public abstract boolean checkItem(AdapterItem item) throws Exception;

	public abstract void doNew(Frame parentFrame, AdapterPath path)
	throws Exception;

	public String getName() {
		return "New";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}

}
