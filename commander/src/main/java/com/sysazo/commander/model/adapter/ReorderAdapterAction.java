/*
 * An action that first checks, then reorders, an item within its parent collection.
 */
package com.sysazo.commander.model.adapter;

public interface ReorderAdapterAction extends AdapterAction
{
	public boolean checkItem(AdapterItemCollection parent,AdapterItem item)throws Exception;
	public void reorder(AdapterItemCollection parent,AdapterItem item)throws Exception;
}
