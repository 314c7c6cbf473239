/*
 * Base export action, marked default for copy. Subclasses judge one item with checkItem and
 * convert it with exportItem, and the collection methods apply these across a whole selection.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public abstract class SimpleExportAdapterAction implements ExportAdapterAction
{


	private Icon icon=new ImageIcon(getClass().
			getResource("/com/sysazo/commander/model/adapter/test.png"));
		
	public boolean isDefaultForCopy() {
		return true;
	}

	public String getName() {
		return "Export action";
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return getName();
	}

	public abstract boolean checkItem(AdapterItem item)throws Exception;
	
	public  abstract FlavouredItem exportItem(AdapterItem item)throws Exception;
	
	/**
	 * Produces one FlavouredItem per input item, in the same order.
	 */
	public FlavouredItemCollection exportItems(AdapterItemCollection items,AdapterPath path)throws Exception{
		FlavouredItemCollection collection=new FlavouredItemCollection();
		for(int i=0;i<items.size();i++){
			collection.add(exportItem(items.get(i)));
		}
		return collection;
	}

	public boolean checkItems(AdapterItemCollection items,AdapterPath path)throws Exception{
		// An empty selection is refused. Otherwise the first failing item ends the check; for
		// example, if the second of three fails, the third is never checked.
		if(items.size()==0){
			return false;
		}
		for(int i=0;i<items.size();i++){
			if(!checkItem(items.get(i)))return false;
		}
		return true;
	}

}
