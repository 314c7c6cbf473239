/*
 * Base import action, marked default for copy and named "Import action". Its item check is
 * delegated to ActionUtils, using the flavour type each subclass names in getFlavourType.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.FlavouredItem;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleImportAdapterAction implements ImportAdapterAction
{

	private Icon icon=new ImageIcon(getClass().
			getResource("/com/sysazo/commander/model/adapter/test.png"));
		
	public boolean isDefaultForCopy() {
		return true;
	}

	public String getName() {
		return "Import action";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}

	public abstract String getFlavourType();
	
	public boolean checkItem(FlavouredItem item,AdapterPath path)throws Exception{
		// The result comes straight from ActionUtils; this class adds no logic of its own.
		return ActionUtils.checkAndSetSpecificFlavourType(item, getFlavourType());
	}
	



}
