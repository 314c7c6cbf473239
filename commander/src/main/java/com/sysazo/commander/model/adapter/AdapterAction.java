/*
 * Describes an action by the name, icon and description it shows.
 */
package com.sysazo.commander.model.adapter;

import javax.swing.Icon;

public interface AdapterAction {

	public String getName();
	public Icon getIcon();
	public String getDescription();
}
