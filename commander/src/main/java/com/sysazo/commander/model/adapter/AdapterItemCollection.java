/*
 * Keeps the ordered list of items in one listing together with the actions offered for it, a
 * context label or the error raised while building it, and the comparators that decide order. The
 * grouping comparator puts items of different classes into separate blocks. AdapterItemComparator
 * applies it first and breaks ties within a block by the column being sorted, while the name
 * comparator, when set, replaces the default for the name column. getObjects returns the list
 * field itself, so sorting or adding through the collection changes what holders of that list see.
 */
package com.sysazo.commander.model.adapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AdapterItemCollection {

	private ArrayList<AdapterItem> objects;
	private int initIndex = 0;
	private AdapterActionCollection actions = new AdapterActionCollection();
	private Comparator comparatorForName = null;
	private boolean noSearch;
	private String contextLabel = "";
	private Exception contextLabelError = null;
	
public AdapterItemCollection() {
		this.objects = new ArrayList<AdapterItem>();
	}
	
	public void add(AdapterItem object){
		objects.add(object);
	}
	
	/**
	 * Appends the other collection's items and actions after the current ones; nothing is
	 * deduplicated, so adding the same collection twice lists its items twice.
	 */
	public void addCollection(AdapterItemCollection collection){
		Iterator<AdapterItem> iter = collection.getObjects().iterator();
		
		while (iter.hasNext())
			add(iter.next());
		
		for (int i = 0; i < collection.getActions().size(); i++)
			actions.add(collection.getActions().get(i));
	}
	
	public void remove(AdapterItem object){
		objects.remove(object);
	}
	
	public AdapterItem get(int index){
		return objects.get(index);
	}
	
    public void clear() {
    	objects.clear();
    }
	
	public int size(){
		return objects.size();
	}
	
    /**
     * Sorts in place, and a null comparator leaves the current order. Collections.sort is stable,
     * so items the comparator ties keep their relative order.
     */
    public void useComparator(Comparator comparator){
    	if(comparator != null)
    		Collections.sort(objects, comparator);
    }
    
    public int getIndexOfItem(AdapterItem item){
    	return objects.indexOf(item);
    }
    
    /**
     * Scans linearly comparing ids, which are names, and returns the first match or -1; this lets
     * an item from an earlier listing be found in a fresh one.
     */
    public int getIndexOfItemWithSameId(AdapterItem item){
    	for (int i = 0; i < size(); i++) {
			if(get(i).getId().equals(item.getId()))
				return i;
		}
    	return -1;
    }
    
    /**
     * Replaces the grouping comparator with one that orders classes by where they first appear in
     * the current list.
     */
    public void createComparatorFromActualItems(){
    	comparator = new ItemsComparator(objects);    	
    }
    
    public void createComparatorForExactOrder(){
    	comparatorForName = null;
    	comparator = null;    	
    }
    
    public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}
    
    public Comparator getComparator(){
    	return comparator;
    }
	/**
	 * Default grouping: items of the same class tie and others order by fully qualified class
	 * name, so all items of one class form one block.
	 */
	private Comparator comparator = new Comparator() {
		@Override
		public int compare(Object arg0, Object arg1)  {
			if(arg0.getClass().equals(arg1.getClass()))
				return 0;
			return arg0.getClass().getName().compareTo(arg1.getClass().getName());
		}
	};	
	
	public Comparator getComparatorForColumnCreating(){
    	return getComparator();
    }
	
	private class ItemsComparator implements Comparator{

		List<Class> classes = new ArrayList<Class>();
		
		public ItemsComparator(ArrayList<AdapterItem> objects) {
			AdapterItem item;
			for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
				item = (AdapterItem) iterator.next();
				if(!classes.contains(item.getClass()))
					classes.add(item.getClass());
			}
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			// A class absent from the list when this comparator was built gets -1 and sorts before
			// every known class. Example: built from items of classes [Folder, File, Folder], the
			// classes are [Folder, File], so Folder items get 0 and come before File items with 1.
			int index0 = classes.indexOf(arg0.getClass());
			int index1 = classes.indexOf(arg1.getClass());
			return new Integer(index0).compareTo(index1);
		}
		
	}
	
	private class ExactOrderItemsComparator implements Comparator{

		List<AdapterItem> items;
		
		public ExactOrderItemsComparator(ArrayList<AdapterItem> objects) {
			this.items = objects;
		}

		@Override
		public int compare(Object arg0, Object arg1) {
			int index0 = 0, index1 = 0, i = 0;
			AdapterItem item;
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				item = (AdapterItem) iterator.next();
				if( item == arg0)
					index0 = i;
				if( item == arg1)
					index1 = i;
				i++;
			}
			return new Integer(index0).compareTo(index1);
		}
	}

	public ArrayList<AdapterItem> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<AdapterItem> objects) {
		this.objects = objects;
	}

	public int getInitIndex() {
		return initIndex;
	}

	public void setInitIndex(int initIndex) {
		this.initIndex = initIndex;
	}

	public AdapterActionCollection getActions() {
		return actions;
	}
	
	public void addAction(AdapterAction item) {
		actions.add(item);
	}

	public void setActions(AdapterActionCollection actions) {
		this.actions = actions;
	}

	public Comparator getComparatorForName() {
		return comparatorForName;
	}

	public void setComparatorForName(Comparator comparatorForName) {
		this.comparatorForName = comparatorForName;
	}

	public boolean isNoSearch() {
		return noSearch;
	}

	public void setNoSearch(boolean noSearch) {
		this.noSearch = noSearch;
	}

	public String getContextLabel() {
		return contextLabel;
	}

	public void setContextLabel(String contextLabel) {
		this.contextLabel = contextLabel;
	}

	public Exception getContextLabelError() {
		return contextLabelError;
	}

	public void setContextLabelError(Exception contextLabelError) {
		this.contextLabelError = contextLabelError;
	}
	
}
