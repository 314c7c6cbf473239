/*
 * Drives navigation and table display for one panel over a tree of adapter listings. The path
 * holds the items entered from the root. The last path item's source adapter, or the root adapter
 * when the path is empty, lists the current children, and when it returns null a plug-in that
 * accepts one of the item's public types lists them instead. After every new listing the action
 * resolver, the column resolver and the name-ascending order are rebuilt together. Whenever the
 * path has more than one element, table row 0 is a synthetic ".." parent row, so rows map to
 * items[row - 1]; otherwise rows map to items[row].
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugModelHandler;
import com.sysazo.commander.model.SearchProgressHandler;
import com.sysazo.commander.model.plugin.Plugin;
import com.sysazo.commander.model.plugin.PluginCollection;
import com.sysazo.commander.model.plugin.PublicType;
import com.sysazo.commander.model.plugin.PublicTypeCollection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AdapterItemsWrapper {

	private AdapterItemCollection items;
	private AdapterPath path;
	private CommanderAdapter adapter;
	private ColumnResolver resolver;
	private ActionResolver actionResolver;
	private PluginCollection plugins;
	
	public AdapterItemsWrapper(
			AdapterItemCollection items, 
			AdapterPath path,
			CommanderAdapter adapter,
			PluginCollection plugins) throws Exception{
		// Stamps the root adapter on the initial items before anything else reads them, so
		// entering one of them asks the root adapter for its children.
		setSourceAdapterToCollection(items, adapter);
		this.plugins = plugins;
		this.items = items;
		this.adapter = adapter;
		this.path = path;
		// Groups the items by the collection's comparator, builds the column resolver over them,
		// then orders each group by name ascending.
		items.useComparator(items.getComparatorForColumnCreating());
		this.resolver = new ColumnResolver(items);
		this.actionResolver = new ActionResolver(
				items.getActions(), items, path
		);
		sortColumn(1, true);		
	}
	
	/**
	 * Maps a table row to an item, returning null for the ".." row and for any row out of range.
	 * Example: with path [root, A], row 3 gives items[2]; with path [root], it gives items[3].
	 */
	public AdapterItem getItem(int index) {
		int i = 0;
		if(path.size() > 1)
			i = index - 1;
		else
			i = index;
			
		if(i < 0 || i > items.size()-1)
			return null;
		return items.get(i);
	}

	/**
	 * Does a case-insensitive prefix match over the current sort order and returns the table row
	 * of the first match, shifted by one under a ".." row, or -1.
	 */
	public int getIndexOfItemStartWith(String text) {
		text = text.toLowerCase();
		
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getName().toLowerCase().startsWith(text))
				if(path.size() > 1)
					return i + 1;
				else
					return i;
		}
		return -1;
	}

	public int getSize() {
		if(path.size() > 1)
			return items.size() + 1;
		return items.size();		
	}
	
	public void reload() throws Exception {
		items = callGo();
		afterCallGo();
	}
	
	/**
	 * Drops every path element but the first and reloads it; an empty path leaves everything as
	 * is.
	 */
	public void home() throws Exception {
		if(path.size() > 0){
			AdapterItem adapterItem = path.get(0);
			path.clear();
			path.add(adapterItem);
			items = callGo();
			afterCallGo();
		}
	}
	
	/**
	 * Must follow any change of items so that actions, columns and order describe the new listing.
	 */
	private void afterCallGo() throws Exception{
		this.actionResolver = new ActionResolver( 
				items.getActions(), items, path
		);
		items.useComparator(items.getComparatorForColumnCreating());
		this.resolver = new ColumnResolver(items);
		sortColumn(1, true);		
	}
	
	public String getContextLabel() {
		return items.getContextLabel();
	}

	public Exception getContextLabelError() {
		return items.getContextLabelError();
	}

	/**
	 * A null result keeps the current listing. If the adapter marks its result noSearch, the
	 * result simply replaces the listing. Otherwise the path becomes its root plus a search-result
	 * item whose adapter is the SearchResultAdapter, so later navigation goes through that adapter.
	 */
	public void search(
			String text, SearchProgressHandler searchHandler,
			CommanderPlugModelHandler handler) throws Exception {
		
		CommanderAdapter source = getAdapter();
		AdapterItemCollection found = source.search(path, 
				text, searchHandler
		);
		
		if (found != null){
			items = found;
			if(items.isNoSearch()){
				setSourceAdapterToCollection(items, source);
				afterCallGo();
			}else{
				AdapterItem adapterItem = path.get(0);
				path.clear();
				path.add(adapterItem);
				
				SearchRootAdapterItem searchAdapterItem = new SearchRootAdapterItem();
				searchAdapterItem.setName("Search result ["+text+"]");			
				
				SearchResultAdapter resultAdapter = new SearchResultAdapter(items, handler);
				
				// Set the search executor's adapter as source adapter in the original items.
				setSourceAdapterToCollection(items, source);
				items = resultAdapter.getOriginalItems();
				// Set the result adapter as source adapter for the items.
				setSourceAdapterToCollection(items, resultAdapter);
				
				searchAdapterItem.setSourceAdapter(resultAdapter);			
				
				path.add(searchAdapterItem);			
				afterCallGo();
			}
		}
		
	}
	
	private boolean isPathAfterSearching(){
		if(path.size() > 1)
			return path.get(1) instanceof SearchRootAdapterItem;
		return false;
	}
	
	private CommanderAdapter getAdapter(){
		if(path.size() == 0)
			return adapter;
		return path.getLast().getSourceAdapter();
	}	
	
	private AdapterItemCollection callGo() throws Exception{
		CommanderAdapter source = getAdapter();
		
		AdapterItemCollection collection = source.go(path.getSubPathForSource(source));
				
		if (collection == null) {
			collection = solvePlugins();
		}else{
			// A listing of exactly one RedirectAdapterItem replaces the last path element with its
			// target and lists again, so redirects can chain and the redirect item itself is not
			// returned.
			if (collection.size() == 1) {
				AdapterItem item = collection.get(0);
				if (item instanceof RedirectAdapterItem) {
					RedirectAdapterItem redirectAdapterItem = (RedirectAdapterItem) item;
					AdapterItem newItem = redirectAdapterItem.getRedirectTo();
					path.removeLast();
					path.add(newItem);
					return callGo();
				}
			}
			// Only adapter-produced listings are stamped here; a plug-in listing is stamped by
			// solvePlugins with the plug-in adapter.
			setSourceAdapterToCollection(collection, source);
		}
		return collection;
	}

	@SuppressWarnings("unchecked")
	private AdapterItemCollection solvePlugins() throws Exception{
		if (path.size() > 0) {
			AdapterItem adapterItem = path.getLast();
			PublicTypeCollection publicTypeCollection = adapterItem.getPublicTypeCollection();
			
			Plugin plugin; 
			// Plug-ins are tried in collection order and, for each, the item's public types in
			// order; the first adapter returned wins and later plug-ins are not asked. Returns
			// null when the path is empty, the item has no public types, or no plug-in accepts any
			// of them.
			for (int i = 0; i < this.plugins.size(); i++) {
				plugin = plugins.get(i);
				if(publicTypeCollection != null){
					// check for each public type.
					for (int j = 0; j < publicTypeCollection.size(); j++) {
						PublicType publicType = publicTypeCollection.get(j);

						CommanderAdapter commanderAdapter = plugin.checkType(publicType);
						if (commanderAdapter != null) {
							// The plug-in adapter gets the document manager and
							// error notifier of the root CommanderAdapter.
							commanderAdapter.setDocumentManager(adapter.getDocumentManager());
							commanderAdapter.setErrorNotifier(adapter.getErrorNotifier());
							AdapterItemCollection collection = commanderAdapter.go(path.getSubPathForSource(commanderAdapter));
							setSourceAdapterToCollection(collection, commanderAdapter);
							return collection;
						}
					}
				}
			}
		}
		return null;
	}
	
	public static void setSourceAdapterToCollection(AdapterItemCollection c, CommanderAdapter source) {
		if (c != null) {
			for (int k = 0; k < c.size(); k++)
				c.get(k).setSourceAdapter(source);
		}
	}
	
	/**
	 * Finds the first item whose id equals the given one and enters it through its table row,
	 * adding one under a ".." row; an unknown id throws.
	 */
	public int goInto(String id) throws Exception{
		for (int i = 0; i < items.size(); i++) {
			if(items.get(i).getId().equals(id)){
				if(path.size() > 1)
					return goInto(i + 1);
				return goInto(i);
			}
		}
		throw new Exception("Invalid id \""+id+"\"");
	}
	
	/**
	 * Takes a table row and returns the row to select afterwards: 0 for a newly entered listing,
	 * the row of the item just left when going up, or -1 when no listing comes back, in which case
	 * the path is restored and the current listing kept. If callGo throws, the path is restored
	 * and the exception rethrown.
	 */
	public int goInto(int index) throws Exception{
		AdapterItemCollection newItems = null;
		if(path.size() > 1){
			// Row 0 under a ".." row means going up one level.
			if(index == 0){
				AdapterItem item = path.removeLast();	    		
	    		try {
					newItems = callGo();
				} catch (Exception e) {
					// Put the left item back so the path still matches the listing shown.
					path.add(item);
					throw e;
				}
				if(newItems != null){
		    		items = newItems;
		    		actionResolver = new ActionResolver( 
		    				items.getActions(), items, path
		    		);
		    		items.useComparator(items.getComparatorForColumnCreating());
		    		this.resolver = new ColumnResolver(items);
		    		sortColumn(1, true);
		    		// Reselects the item just left. Example: going up from path [root, A, B] lists
		    		// A's children; if B is items[3] there, the path [root, A] still has a ".."
		    		// row, so row 4 is returned.
		    		int indexOfItem = items.getIndexOfItemWithSameId(item);
		    		if(indexOfItem >= 0){
		    			if(path.size() > 1)
		    				return indexOfItem + 1;
		    			return indexOfItem;
		    		}
		    		return 0;
		    	}else{
		    		path.add(item);
		    		return -1;
		    	}
			}else{
				// Rows shift by one past the ".." row, so row 1 enters items[0].
				AdapterItem item = items.get(index-1);
	    		path.add(item);
	    		try {
					newItems = callGo();
				} catch (Exception e) {
					path.remove(path.size() - 1);
					throw e;
				}
				if(newItems != null){
		    		items = newItems;		    		
		    		actionResolver = new ActionResolver( 
		    				items.getActions(), items, path
		    		);
		    		items.useComparator(items.getComparatorForColumnCreating());
		    		this.resolver = new ColumnResolver(items);
		    		sortColumn(1, true);
		    		return 0;
		    	}
		    	else{
		    		path.removeLast();
		    		return -1;
		    	}
			}			
		}else{
			// At the root there is no ".." row, so the row is the item index.
			AdapterItem item = items.get(index);
    		path.add(item);
    		try {
				newItems = callGo();
			} catch (Exception e) {
				path.remove(path.size() - 1);
				throw e;
			}
	    	if(newItems != null){
	    		items = newItems;
	    		actionResolver = new ActionResolver( 
	    				items.getActions(), items, path
	    		);
	    		items.useComparator(items.getComparatorForColumnCreating());
	    		this.resolver = new ColumnResolver(items);
	    		sortColumn(1, true);
	    		return 0;
	    	}
	    	else{
	    		path.removeLast();
	    		return -1;
	    	}
		}
	}
	
	/**
	 * The icon and name columns have fixed starting widths, and resolver columns are numbered from
	 * column 2.
	 */
	public int getInitColumnSize(int index){
		switch(index){
        case 0:
        	return 20;
        case 1:
        	return 200;
        default:
        	return resolver.getColumnInitSize(index - 2);
		}
	}	
	
	public void sortColumn(final int index, boolean ascendent) throws Exception{
		// Fallback for the name and resolver columns: strings compare ignoring case, other
		// Comparable values compare naturally, and anything else ties. Example: "apple" against
		// "Banana" compares "apple" with "banana" and is negative.
		Comparator defaultComparator = new Comparator(){
			public int compare(Object arg0, Object arg1) {
				if (arg0 instanceof String && arg1 instanceof String)
					return
						((String) arg0).toLowerCase().compareTo(((String) arg1).toLowerCase());
				if (arg0 instanceof Comparable && arg1 instanceof Comparable)
					return
						((Comparable) arg0).compareTo(arg1);

				return 0;				
			}			
		};
		
		// Column 0 is never sorted. The collection's grouping comparator always goes first, so
		// sorting a column only reorders items within each class group.
		if (index > 0) {
			Comparator c = defaultComparator;
			if (items.getComparatorForName() != null)
				c = items.getComparatorForName();
			if (index > 1) {
				// A resolver column's own comparator takes precedence over the name comparator,
				// and null falls back to the default.
				c = resolver.getColumnComparator(index - 2);
				if(c instanceof NullComparator)
					c = c;
				else if(c == null)
					c = defaultComparator;
			}			
			AdapterItemComparator comparator = new AdapterItemComparator(
					items.getComparator(), c, ascendent, 
					resolver, index);			
			items.useComparator(comparator);
		}
	}
	
    public TableCellEditor getTableEditor(int rowIndex, int columnIndex) throws Exception {
        switch(columnIndex){
        case 0:
        	return null;
        case 1:
        	return null;
        default:
        	return resolver.getColumnEditor(columnIndex - 2, getItem(rowIndex));
        }
    }
    
    @SuppressWarnings("unchecked")
	public TableCellRenderer getTableRenderer(int rowIndex, int columnIndex) throws 
    		InstantiationException, IllegalAccessException, InvocationTargetException{
    	AdapterItem item;
    	if(path.size() > 1){
    		if(rowIndex <= 0)
    			return null;
    		else
    			item = items.get(rowIndex - 1);
    	}
    	else
    		item = items.get(rowIndex);
    	
		TableCellRenderer customRenderer = null;
		// An item class annotated with ItemDefaultRenderer gets a renderer built from the first
		// public constructor of the named class, with the item as its only argument, so that class
		// should expose one public constructor taking the item.
		ItemDefaultRenderer itemDefaultRenderer = item.getClass().getAnnotation(
				ItemDefaultRenderer.class);
		if(itemDefaultRenderer != null){
			Class clazz = itemDefaultRenderer.value();				
			Constructor constructor = clazz.getConstructors()[0];
			Object[] params = new Object[1];
			params[0] = item;
			customRenderer = (TableCellRenderer)constructor.newInstance(params);
		}
		
        // The custom renderer is used directly for the name column and is passed to the column
        // resolver for the others.
        switch(columnIndex){
        case 0:
        	return null;
        case 1:
        	if(customRenderer != null)
        		return customRenderer;
        	return null;
        default:
        	return resolver.getColumnRenderer(columnIndex - 2, item, customRenderer);
        }
    }    
	
	public int getRowCount() {
		if (path.size() > 1)
			return items.size() + 1;
		return items.size();
	}
	
	/**
	 * Counts the icon and name columns plus one per resolver column.
	 */
	public int getColumnCount() {
		return 2 + resolver.getSize();
	}
	
	public String getColumnName(int columnIndex) {
		switch(columnIndex){
        case 0:
        	return "";
        case 1:
        	return "Name";
        default:
        	return resolver.getColumnName(columnIndex - 2);
		}
	}
	
    public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex){
        case 0:
        	return Icon.class;
        case 1:
        	return String.class;
        default:
        	return resolver.getColumnClass(columnIndex - 2);
        }
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) throws Exception {
        switch(columnIndex){
        case 0:
        	return false;
        case 1:
        	return false;
        default:
        	// A resolver column is editable for a row exactly when the resolver supplies an editor
        	// for its item.
        	return resolver.getColumnEditor(columnIndex - 2, getItem(rowIndex)) != null;
        }
    }    
    
    public Object getValueAt(int index, int column) throws Exception {
    	AdapterItem item = null;
    	if(path.size() > 1){
    		// The ".." row shows only its name.
    		if(index <= 0){
    			if (column == 1)
					return "..";
    			else
    				return null;
    		}else
    			item = items.get(index - 1);
    	}else
    		item = items.get(index);
    		
		switch(column){
        case 0:
        	return item.getIcon();
        case 1:
       		return item.getName();
        default:
        	return resolver.getValueForColumn((column - 2), item);
		}
    }
    
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    		throws NoSuchMethodException, 
    		InvocationTargetException, IllegalAccessException {
    	AdapterItem item = null;
    	// Edits to the ".." row and to the icon and name columns are ignored.
    	if(path.size() > 1){
    		if(rowIndex > 0)
    			item = items.get(rowIndex - 1);	
    	}else
    		item = items.get(rowIndex);
    	if(item == null)
    		return;
		switch(columnIndex){
        case 0:
        	break;
        case 1:
        	break;
        default:
        	resolver.setValueForColumn((columnIndex - 2), item, aValue);        	
        }
	}

	public ActionResolver getActionResolver() {
		return actionResolver;
	}

	public void setActionResolver(ActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}

	public PluginCollection getPlugins() {
		return plugins;
	}

	public void setPlugins(PluginCollection plugins) {
		this.plugins = plugins;
	}
}
