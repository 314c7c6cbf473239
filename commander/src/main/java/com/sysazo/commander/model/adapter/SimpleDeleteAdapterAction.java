/*
 * Base for delete actions, giving the fixed text "Delete Action" as both name and description,
 * plus an icon loaded from the classpath.
 */
package com.sysazo.commander.model.adapter;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleDeleteAdapterAction implements DeleteAdapterAction
{
	
	private Icon icon=new ImageIcon(getClass().
			
			getResource("/com/sysazo/commander/model/adapter/test.png"));
		
	public String getName() {
		return "Delete Action";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}

	/**
	 * False for every item.
	 */
	public boolean showDisabledDelete(AdapterItem item) {
		return false;
	}


}
