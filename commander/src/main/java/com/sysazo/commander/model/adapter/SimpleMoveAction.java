/*
 * Base for move actions, returning "Move Action" as both name and description, plus an icon loaded
 * from the classpath.
 */
package com.sysazo.commander.model.adapter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleMoveAction implements MoveAdapterAction
{

	private Icon icon=new ImageIcon(getClass().
			getResource("/com/sysazo/commander/model/adapter/test.png"));
		
	public String getName() {
		return "Move Action";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}


}
