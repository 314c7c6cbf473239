/*
 * Keeps plugins in insertion order in a list that allows duplicates and nulls.
 */
package com.sysazo.commander.model.plugin;

import java.util.ArrayList;

public class PluginCollection {
	
	private ArrayList<Plugin> objects = new ArrayList<Plugin>();
	
	public void add(Plugin item) {
		objects.add(item);
	}
	
	public Plugin get(int index) {
		return objects.get(index);
	}
	
	public void clear() {
		objects.clear();
	}
	
	public int size() {
		return objects.size();
	}

	/**
	 * Appends the other collection's plugins one by one in their order, after any plugins already
	 * held.
	 */
	public void add(PluginCollection pluginCollection) {
		for (int i=0; i < pluginCollection.size(); i++) {
			add(pluginCollection.get(i));
		}
	}

}
