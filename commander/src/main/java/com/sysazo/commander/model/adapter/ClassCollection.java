package com.sysazo.commander.model.adapter;

import java.util.ArrayList;

/**
 * The item classes that share one column.
 */
public class ClassCollection {

	private ArrayList<Class> objects = new ArrayList<Class>();

	public void add(Class item) {
		objects.add(item);
	}

	/**
	 * Exact class equality: a subclass is not inside because its parent is, since every class is
	 * introspected on its own.
	 */
	public boolean isInside(Class clazz) {
		return objects.contains(clazz);
	}
}
