/*
 * Base for compare actions, supplying the name "Compare", an icon loaded from the classpath, and
 * that name as the description.
 */
package com.sysazo.commander.model.adapter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleCompareAction implements CompareAction
{


	private Icon icon=new ImageIcon(getClass().
			getResource("/com/sysazo/commander/commanderwindow/compare.png"));
			
	public String getName() {
		return "Compare";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}


}
