/*
 * Base reorder action with an empty name and description and no icon; subclasses implement
 * checkItem and reorder.
 */
package com.sysazo.commander.model.adapter;

import javax.swing.Icon;

public abstract class SimpleReorderAdapterAction implements ReorderAdapterAction
{

	
	public String getName() {
		return "";
	}

	public Icon getIcon() {
		return null;
	}

	public String getDescription() {
		return "";
	}

}
