package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.FlavouredItemCollection;

/**
 * Interface defining export action
 */
public interface ExportAdapterAction extends AdapterAction {
	
	/**
	 * The method defines if the export action will be default for copy action
	 * @return true if the export action will be default for copy action, false otherwise
	 */
	public boolean isDefaultForCopy();
	
	/**
	 * The method checks if the items can be exported via this way
	 * @param items		set of items specified for export
	 * @param path		adapter path
	 * @return true, if the items can be exported through the defined way, false otherwise
	 * @throws Exception
	 */
	public boolean checkItems(AdapterItemCollection items, AdapterPath path) throws Exception;
	
	/**
	 * The method exports items and returns the flavoured item collection containing the data from the exported items
	 * @param items		items for exporting
	 * @param path 		adapter path
	 * @return flavoured item collection containing data of the exported items
	 * @throws Exception
	 */
	public FlavouredItemCollection exportItems(AdapterItemCollection items, AdapterPath path) throws Exception;
}
