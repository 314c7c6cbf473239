package com.sysazo.commander.model.plugin;

import java.util.ArrayList;

/**
 * The public types an item offers to plugins, in the order they are tried.
 */
public class PublicTypeCollection {
	
	private ArrayList<PublicType> objects = new ArrayList<PublicType>();
	
	public void add(PublicType item) {
		objects.add(item);
	}
	
	public PublicType get(int index) {
		return objects.get(index);
	}
	
	public int size() {
		return objects.size();
	}

}
