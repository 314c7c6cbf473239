package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.NamedItem;
import com.sysazo.commander.model.OperationWorkerHandler;

/**
 * Interface with methods for creating link
 */
public interface CreateLinkAdapterItem extends AdapterAction {
	/**
	 * Method checks if Create Link menu item should be active
	 * @param item item to operate on
	 * @param path current path
	 * @return true if Create Link menu item should be active
	 * @throws Exception
	 */
	public boolean checkItem(NamedItem item, AdapterPath path) throws Exception;

	/**
	 * Method creates link
	 * @param item item to operate on, has better type of its items
	 * @param path current path
	 * @param handler monitor progress 
	 * @throws Exception
	 */
	public void linkItem(NamedItem item, AdapterPath path, OperationWorkerHandler handler) throws Exception;
}
