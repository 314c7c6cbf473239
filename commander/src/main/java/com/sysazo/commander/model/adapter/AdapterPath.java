/*
 * Ordered list of AdapterItem from the disc at index 0 to the current location, with helpers that
 * render it as display text, id strings or name strings. It also carries a searching flag that
 * this class only stores. clonePath and getSubPathForSource copy the list but share the item
 * objects.
 */
package com.sysazo.commander.model.adapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterPath {

	private ArrayList<AdapterItem> objects = new ArrayList<AdapterItem>();
	private boolean searching;
	
	public void add(AdapterItem item) {
		objects.add(item);
	}
	
	public AdapterItem get(int index) {
		return objects.get(index);
	}
	
	public void clear() {
		objects.clear();
	}
	
	public int size() {
		return objects.size();
	}
	
	public void remove(int index) {
		objects.remove(index);
	}
	
	/**
	 * On an empty path get(-1) throws IndexOutOfBoundsException, unlike getLast, which returns
	 * null.
	 */
	public AdapterItem removeLast() {
		AdapterItem item =  objects.get(size() - 1);
		objects.remove(size() - 1);
		return item;
	}
	
	public AdapterItem getLast() {
		return size() > 0 ? objects.get(size() - 1) : null;
	}	
	
	public AdapterPath getSubPathForSource(CommanderAdapter commanderAdapter) {
		AdapterPath path = new AdapterPath();
		for (int i = 0; i < size(); i++) {
			// Items are kept by identity comparison with the adapter, keeping their order; for a
			// path that never left one adapter the result equals a clone.
			if (get(i).getSourceAdapter() == commanderAdapter) {
				path.add(get(i));
			}
		}
		
		return path;
	}
	
	public AdapterPath clonePath() {
		AdapterPath path = new AdapterPath();
		for (int i = 0; i < size(); i++) {
			path.add(get(i));
		}
		return path;
	}
	
	public String toString() {
		// Builds from the deepest element upward, each name counting its length plus one for "/".
		// With names disc and docs the result is "disc/docs/", with a trailing slash. Once the
		// total passes 60, "../" is prefixed and the older elements are dropped, so the deepest
		// names always stay visible. An empty path gives "".
		String ret = "";
		int length = 0;

		for (int i = size() - 1; i >= 0; i-- ) {
			length += get(i).getNameForPath().length() + 1;
			if (length > 60) {
				ret = "../" + ret;
				break;
			}
			ret = get(i).getNameForPath() + "/" + ret;
		}
		
		return ret;
	}
	
	public String[] toIdPath() {
		String[] ids = new String[size()];
		for (int i = 0; i < size(); i++) {
			ids[i] = get(i).getId();
		}
		return ids;
	}
	
	/**
	 * Ids joined by "/" with no trailing slash; an empty path gives "".
	 */
	public String toFullPath() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < size(); i++) {
			stringBuilder.append(get(i).getId());
			if (i != size() - 1) {
				stringBuilder.append("/");
			}
		}
		return stringBuilder.toString();
	}
	
	public String toFullNamePath() {
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < size(); i++) {
			stringBuilder.append(get(i).getName());
			if (i != size() - 1) {
				stringBuilder.append("/");
			}
		}
		return stringBuilder.toString();
	}
	
	public List<String> toListOfIdPath() {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < size(); i++) {
			ids.add(get(i).getId());
		}
		return ids;
	}

	public boolean isSearching() {
		return searching;
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
	}
}
