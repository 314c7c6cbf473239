package com.sysazo.commander.model.adapter;

/**
 * Interface with methods for deleting of items
 */
public interface DeleteAdapterAction extends AdapterAction {
	/**
	 * Method checks if Delete menu item should be active
	 * @param item item to check
	 * @return true if delete operation is permitted 
	 */
	public boolean checkItem(AdapterItem item) throws Exception;
	
	/**
	 * Method deletes specified item
	 * @param item item to delete
	 * @throws Exception
	 */
	public void deleteItem(AdapterItem item) throws Exception;
	
	/**
	 * Method check if it is necessary to show delete menu even if delete action is disabled
	 * @param item item to check
	 * @return true if delete action should be shown even if disabled
	 */
	public boolean showDisabledDelete(AdapterItem item);
}
