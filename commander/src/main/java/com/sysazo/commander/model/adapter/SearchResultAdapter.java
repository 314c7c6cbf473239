/*
 * Presents search hits as a browsable list. The constructor wraps each found item in a
 * SearchResultAdapterItem. go returns that wrapped list at the top level, or a single redirect to
 * the hit's inner item once a hit is the last path element.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugModelHandler;

public class SearchResultAdapter extends CommanderAdapter {

	private AdapterItemCollection items;
	
	public SearchResultAdapter(AdapterItemCollection items,CommanderPlugModelHandler handler) {
		AdapterItemCollection newItems = new AdapterItemCollection();
		for(int i=0;i<items.size();i++){
			newItems.add(new SearchResultAdapterItem(items.get(i),getErrorNotifier(),handler));
		}
		this.items = newItems;
	}
	
	@Override
	public AdapterItemCollection go( AdapterPath path ) throws Exception{
		if (path.size()>0 && path.getLast() instanceof SearchResultAdapterItem) {
			SearchResultAdapterItem searchResultAdapterItem = (SearchResultAdapterItem) path.getLast();
			AdapterItem innerItem = searchResultAdapterItem.getInnerAdapterItem();
			AdapterItemCollection ret=new AdapterItemCollection();
			ret.add(new RedirectAdapterItem(innerItem));
			return ret;				
		}else{			
			return items;  
		}
	}

	/**
	 * Returns the wrapped collection built in the constructor, not the collection that was passed
	 * in.
	 */
	public AdapterItemCollection getOriginalItems() {
		return items;
	}
	
}
