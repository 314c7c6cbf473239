package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.OperationWorkerHandler;

/**
 * Interface defining import action
 */
public interface ImportAdapterAction extends AdapterAction {

	/**
	 * Checks whether this action accepts the flavoured item for the given path.
	 */
	public boolean checkItem(FlavouredItem flavouredItem, AdapterPath path) throws Exception;

	/**
	 * Called with the same arguments as checkItem. It asks whether an item already exists there.
	 */
	public boolean existItem(FlavouredItem flavouredItem, AdapterPath path) throws Exception;
	
	/**
	 * The method imports item to the storage path defined using the information stored in the flavoured item object
	 * @param flavouredItem		flavoured item object for the importing
	 * @param path 				adapter path in which location the flavoured item object will be imported
	 * @param handler 			operation worker handler
	 * @throws Exception
	 */
	public void importItem(FlavouredItem flavouredItem, AdapterPath path, OperationWorkerHandler handler) throws Exception;

	/**
	 * The method defines if the import action will be default for paste action
	 * @return true if the import action will be default for paste action, false otherwise
	 */
	public boolean isDefaultForCopy();
}
