/*
 * Base for link-creating actions, returning "Link Action" as both name and description, plus an
 * icon loaded from the classpath.
 */
package com.sysazo.commander.model.adapter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleLinkAdapterAction implements CreateLinkAdapterItem
{

	private Icon icon=new ImageIcon(getClass().
			getResource("/com/sysazo/commander/model/adapter/test.png"));
		
	public String getName() {
		return "Link Action";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}


}
