package com.sysazo.commander.model.adapter;

import java.awt.Frame;

/**
 * Interface with methods for creating new item
 */
public interface NewAdapterAction extends AdapterAction {
	/**
	 * Method checks if New menu item should be active
	 * @param folderItem folder item
	 * @return true if New menu item should be active
	 * @throws Exception
	 */
	public boolean checkItem(AdapterItem folderItem) throws Exception;
	
	/**
	 * Method creates new item
	 * @param frame parent frame
	 * @param location current location
	 * @throws Exception
	 */
	public void doNew(Frame frame, AdapterPath location) throws Exception;
}
