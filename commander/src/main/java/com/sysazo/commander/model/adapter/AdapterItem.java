/*
 * Holds one row of a listing: its display name, icon, a pending new name, the adapters that listed
 * it, its public types and its place in the path. AdapterItemsWrapper stamps each listed item with
 * the adapter that produced it. When the item is entered and becomes the last path element, that
 * adapter is asked for the next listing, and the public types let plug-ins claim the item when the
 * adapter returns nothing.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugModelHandler;
import com.sysazo.commander.model.NamedItem;
import com.sysazo.commander.model.plugin.PublicTypeCollection;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

public class AdapterItem implements NamedItem {

	/**
	 * Every item starts with the same classpath icon, which the three-argument constructor or
	 * setIcon replaces.
	 */
	private Icon icon = new ImageIcon(getClass().getResource("/com/sysazo/commander/model/adapter/test.png"));
	private String name = "";
	private String newName;
	private CommanderAdapter sourceAdapter;
	private PublicTypeCollection typeCollection;
	private CommanderAdapter sourceSubAdapter;
	private AdapterPath location;
	private Object mark;	
		
	public AdapterItem() {
		super();
	}
		
	public AdapterItem(String id) {
		super();
		this.name = id;
	}
	
	public AdapterItem(String id, String name, Icon icon) {
		super();
		this.icon = icon;
		this.name = name;
	}
	
	/**
	 * The id is the current name, so renaming an item changes how getIndexOfItemWithSameId and
	 * goInto(String) find it.
	 */
	public String getId(){
		return getName();
	}
	
	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * Returns null here; callers must accept null as meaning no menu entries.
	 */
	public List<JMenuItem> getPopupMenuItems(CommanderPlugModelHandler handler) {
		return null;
	}

	@Override
	public String getNewName() {
		return newName;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getNameForPath() {
		return getName();
	}
	
	@Override
	public void setNewName(String newName) {
		this.newName = newName;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public CommanderAdapter getSourceAdapter() {
		return sourceAdapter;
	}

	public void setSourceAdapter(CommanderAdapter sourceAdapter) {
		this.sourceAdapter = sourceAdapter;
	}

	public PublicTypeCollection getPublicTypeCollection() throws Exception{
		return typeCollection;
	}

	public void setPublicTypeCollection(
			PublicTypeCollection typeCollection) {
		this.typeCollection = typeCollection;
	}

	public CommanderAdapter getSourceSubAdapter() {
		return sourceSubAdapter;
	}

	public void setSourceSubAdapter(CommanderAdapter sourceSubAdapter) {
		this.sourceSubAdapter = sourceSubAdapter;
	}

	public AdapterPath getLocation() {
		return location;
	}

	public void setLocation(AdapterPath location) {
		this.location = location;
	}

	public Object getMark() {
		return mark;
	}
	public void setMark(Object mark) {
		this.mark = mark;
	}
}
