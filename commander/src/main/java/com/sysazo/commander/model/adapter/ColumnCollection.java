package com.sysazo.commander.model.adapter;

import java.util.ArrayList;

/**
 * The columns ColumnResolver found, in the order they were first met.
 */
public class ColumnCollection {

	private ArrayList<ColumnItem> objects = new ArrayList<ColumnItem>();

	public void add(ColumnItem item) {
		objects.add(item);
	}

	public ColumnItem get(int index) {
		return objects.get(index);
	}

	public int size() {
		return objects.size();
	}

	/**
	 * True when some column already lists the class, meaning the class was introspected.
	 */
	public boolean classSomewhereInside(Class clazz) {
		for (ColumnItem column : objects) {
			if (column.getClasses().isInside(clazz))
				return true;
		}
		return false;
	}

	/**
	 * Returns the existing column equal to the given one (ColumnItem.equals compares names only),
	 * or null.
	 */
	public ColumnItem sameColumnSomewhereInside(ColumnItem item) {
		for (ColumnItem column : objects) {
			if (column.equals(item))
				return column;
		}
		return null;
	}
}
