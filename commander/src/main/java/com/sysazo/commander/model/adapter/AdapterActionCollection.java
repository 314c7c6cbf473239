package com.sysazo.commander.model.adapter;

import java.util.ArrayList;

/**
 * The actions of one listing in the order they were added. ActionResolver sorts them by kind.
 */
public class AdapterActionCollection {

	private ArrayList<AdapterAction> objects = new ArrayList<AdapterAction>();

	public void add(AdapterAction item) {
		objects.add(item);
	}

	public AdapterAction get(int index) {
		return objects.get(index);
	}

	public int size() {
		return objects.size();
	}
}
