/*
 * Wraps one search hit, forwarding icon, id and names to the inner item and showing its location
 * in a "Location" column, or "?" when it has none. Its popup menu leads with a "Go to original
 * location" entry that asks the handler to open the location's id path, then appends the inner
 * item's own entries.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugModelHandler;
import com.sysazo.commander.model.ErrorNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class SearchResultAdapterItem extends AdapterItem {
	private AdapterItem adapterItem;	
	private ErrorNotifier errorNotifier;
	/**
	 * The handler given at construction is the one goToLocation uses; the handler passed to
	 * getPopupMenuItems goes only to the inner item.
	 */
	private  CommanderPlugModelHandler  handler;
	

	public SearchResultAdapterItem(AdapterItem adapterItem,ErrorNotifier errorNotifier,CommanderPlugModelHandler handler) {
		this.adapterItem = adapterItem;
		this.errorNotifier = errorNotifier;
		this.handler=handler;
	}

	public AdapterItem getInnerAdapterItem(){
		return adapterItem;
	}
	
	@Override
	public List<JMenuItem>  getPopupMenuItems(  CommanderPlugModelHandler  handler ) {
		// Without a location the result is null, so neither the go-to entry nor the inner item's
		// own entries appear.
		if (adapterItem.getLocation()!=null) {
			List<JMenuItem> items = new ArrayList<JMenuItem>();
			
			JMenuItem menuItem = new JMenuItem();			
			menuItem.setText("Go to original location");
			menuItem.setIcon(adapterItem.getIcon());
			menuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						goToLocation();
					} catch (Exception ex) {
						// The field is read at click time, so a notifier set later through
						// setErrorNotifier still receives failures from opening the path.
						errorNotifier.notify(ex);
					}
				}
			});
			items.add(menuItem);
			
			
			List<JMenuItem> itemsInAdapter = adapterItem.getPopupMenuItems(handler);
			if (itemsInAdapter!=null) {
				items.addAll(itemsInAdapter);				
			}
			return items;
		}else{
			return null;
		}
		
	}
	
	private void goToLocation()throws Exception{
		if (adapterItem.getLocation()!=null) {
			handler.openPath(adapterItem.getLocation().toListOfIdPath(), true);
		}
	}

	public Icon getIcon() {
		return adapterItem.getIcon();
	}

	public String getName() {
		return adapterItem.getNameForPath();
	}

	public String getNameForPath() {
		return adapterItem.getNameForPath();
	}

	public String getId() {
		return adapterItem.getId();
	}
	
	@Column
	@ColumnPosition(0)
	@ColumnName(value="Location")	
	public String getLoc(){
		if (adapterItem.getLocation()!=null) {
			return adapterItem.getLocation().toString();
		}else{
			return "?";
		}
		
	}

	
	
	public void setErrorNotifier(ErrorNotifier errorNotifier) {
		this.errorNotifier = errorNotifier;
	}	
	
	
	
	
}
