/*
 * Presents one adapter as a Swing table model and a set of file actions for a commander pane. An
 * AdapterPath holds the navigation stack, and an AdapterItemsWrapper built by switchToDisc
 * supplies rows, columns, search and an action resolver. Calls need an order: setHandler before
 * reload, search, setActualIdsPath or goInto, and switchToDisc before nearly everything else,
 * because most methods dereference the wrapper without a null check. Table-model methods catch
 * failures, print them and return a fallback value, while navigation and action methods let
 * exceptions reach the caller.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.CommanderPlugModelHandler;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.Flavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.NamedItem;
import com.sysazo.commander.model.OperationWorkerHandler;
import com.sysazo.commander.model.SearchProgressHandler;
import com.sysazo.commander.model.plugin.PluginCollection;
import com.sysazo.commander.utils.ClipboardUtils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AdapterLayer implements CommanderPlugModel {

	/**
	 * Receives a back-reference to this layer in the constructor, and is used again by
	 * switchToDisc to fetch the items of the chosen path.
	 */
	private CommanderAdapter adapter;
	/**
	 * Navigation stack from the disc down to the current location. The same object is handed to
	 * each new wrapper, and the path getters and popup copy actions here read it directly.
	 */
	private AdapterPath path = new AdapterPath();
	/**
	 * Supplied by setHandler and needed for UI refresh, reconnect, selection and opening items in
	 * the other pane; it is null until then.
	 */
	private CommanderPlugModelHandler handler;
	private CommanderPlugStorageModel storageModel;
	
	/**
	 * Null until switchToDisc runs, and replaced on every disc switch.
	 */
	private AdapterItemsWrapper itemsWrapper;

	/**
	 * The adapter is told about this layer at once, so it holds the link even before a disc is
	 * chosen.
	 */
	public AdapterLayer(CommanderAdapter adapter) throws Exception {
		this.adapter = adapter;
		adapter.setAdapterLayer(this);
	}
	
	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		// A failing renderer lookup is printed and yields null rather than breaking table
		// painting.
		try {
			return itemsWrapper.getTableRenderer(row, column);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		try {
			return itemsWrapper.getTableEditor(row, column);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void reload() throws Exception {
		// After every reload the rows are sorted ascending on column 1 before the UI is refreshed,
		// so the pane always shows that order.
		itemsWrapper.reload();
		itemsWrapper.sortColumn(1, true);
		handler.refreshUI();
	}
	
	public void reconnect() throws Exception {
		handler.reconnect();
	}	

	@Override
	public void switchToDisc(Object disc, PluginCollection plugins) throws Exception {
		path.clear();
		path.add((AdapterItem)disc);
		itemsWrapper = new AdapterItemsWrapper(adapter.go(path), path, adapter, plugins);
	}

	@Override
	public String getActualPathForHuman() throws Exception {
		return path.toString();
	}

	@Override
	public String getContextLabel() throws Exception {
		return itemsWrapper.getContextLabel();
	}
	
	@Override
	public Exception getContextLabelError() throws Exception {
		return itemsWrapper.getContextLabelError();
	}	
	
	@Override
	public String[] getActualIdsPath() throws Exception {
		// One id per path element, disc first, so the array length equals the depth.
		return path.toIdPath();
	}	
	
	@Override
	public void search(String text, SearchProgressHandler searchHandler) throws Exception {
		itemsWrapper.search(text, searchHandler, handler);
		handler.refreshUI();
	}	

	@Override
	public void setActualIdsPath(String[] actualIdsPath) throws Exception {
		// Ids are applied in array order, each through the wrapper's goInto, and the UI is
		// refreshed once after the last, not after each step.
		for (String item : actualIdsPath) {
			itemsWrapper.goInto(item);
		}
		handler.refreshUI();
	}
	
	@Override
	public void showPopup(Component component, Point point, int onIndex) throws Exception {
		// Indexes outside the row range, such as -1 when no row is under the pointer, show no menu
		// at all.
		if (onIndex >= 0 && onIndex < itemsWrapper.getSize()) {
			
			AdapterItem item = itemsWrapper.getItem(onIndex);
			if (item != null) {
				JPopupMenu menu = constructPopupMenu(item);
				
				// Entries specific to the item are appended after a separator, and only when the
				// item returns a non-null list.
				List<JMenuItem> items = item.getPopupMenuItems(handler);
				if (items != null) {
					menu.add(new JSeparator());
					for (JMenuItem menuItem : items) {
						menu.add(menuItem);
					}
				}
				
				menu.show(component, (int)point.getX(), (int)point.getY());
			}
		}	
	}
	
	/**
	 * Builds four entries shared by all items: copy name, copy name path, copy id path and open in
	 * the opposite pane.
	 */
	private JPopupMenu constructPopupMenu(AdapterItem item) {
  		JPopupMenu popupMenu = new JPopupMenu();
  		
  		JMenuItem copyNameItem = new JMenuItem();
  		
      	copyNameItem.setText("Copy name to clipboard");
      	copyNameItem.setIcon(new ImageIcon(getClass()
    			.getResource("/com/sysazo/commander/model/adapter/copy.png")));
      	copyNameItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ClipboardUtils.setPlainTextClipboard(item.getNameForPath());
			}	      		
      	});
      	popupMenu.add(copyNameItem);
      	
  		JMenuItem copyPathToClipboard = new JMenuItem();
  		
  		copyPathToClipboard.setText("Copy path to clipboard");
  		copyPathToClipboard.setIcon(new ImageIcon(getClass()
    			.getResource("/com/sysazo/commander/model/adapter/copy.png")));
  		copyPathToClipboard.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
    	    	// The path is read when the entry is clicked, not when the menu is built. With
    	    	// names disc and docs and item a.txt this gives "disc/docs/a.txt"; the endsWith
    	    	// check avoids a double slash when the joined path already ends in "/".
    	    	String fullPath = path.toFullNamePath();
				
    	    	ClipboardUtils.setPlainTextClipboard(fullPath + (fullPath.endsWith("/")?"":"/") + item.getNameForPath());
			}
  		});
  		popupMenu.add(copyPathToClipboard);
  		
  		JMenuItem copyIdPathToClipboard = new JMenuItem();
  		
  	    copyIdPathToClipboard.setText("Copy id path to clipboard");
  	  	copyIdPathToClipboard.setIcon(new ImageIcon(getClass()
	    			.getResource("/com/sysazo/commander/model/adapter/copy.png")));  	    
  	    copyIdPathToClipboard.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
    	    	// Same construction as the name path, but built from ids via toFullPath and the
    	    	// item's id.
    	    	String fullPath = path.toFullPath();
				
    	    	ClipboardUtils.setPlainTextClipboard(fullPath + (fullPath.endsWith("/")?"":"/") + item.getId());
			}
  		});
  	    
  		popupMenu.add(copyIdPathToClipboard);
  		
  		JMenuItem openInOpositeSide = new JMenuItem();
  		
  		openInOpositeSide.setText("Open in opposite window");
  		openInOpositeSide.setIcon(item.getIcon());
  		openInOpositeSide.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// Failures go to ErrorManager, because the listener cannot throw a checked
					// exception out of the Swing event.
					handler.openInOpositeWindow(item.getId());
				} catch (Exception e) {
					ErrorManager.notify(e);
				}
			}
  		});
  		
  		
  		popupMenu.add(openInOpositeSide);
  		
  		return popupMenu;
	}	

	@Override
	public void selectionChanged(int[] selectedIndexes) throws Exception {

	}

	@Override
	public void setParentModelStorage(CommanderPlugStorageModel storage) {
		this.storageModel = storage;
	}

	@Override
	public CommanderPlugStorageModel getParentModelStorage() {
		return storageModel;
	}

	@Override
	public void setHandler(CommanderPlugModelHandler handler) {
		this.handler = handler;
	}

	@Override
	public CommanderPlugModelHandler getHandler() {
		return handler;
	}

	@Override
	public int getIndexOfItemStartWith(String text) {
		return itemsWrapper.getIndexOfItemStartWith(text);
	}

	@Override
	public Icon getActualRootIcon() {
		// getLast returns null on an empty path, so calling this before switchToDisc throws
		// NullPointerException.
		return path.getLast().getIcon();
	}

	@Override
	public int getInitColumnSize(int index) {
		try {
			// On failure the column starts 50 wide.
			return itemsWrapper.getInitColumnSize(index);
		} catch (Exception e) {
			e.printStackTrace();
			return 50;
		}
	}

	@Override
	public void sortColumn(int index, boolean ascendent) throws Exception {
		itemsWrapper.sortColumn(index, ascendent);

	}

	@Override
	public void goInto(int index) throws Exception {
		// The wrapper's goInto returns the row to select after entering the item. The UI is
		// refreshed first so that the selection applies to the new rows, and an index outside the
		// new row range, such as -1, leaves the selection alone.
		if (index >= 0 && index < itemsWrapper.getSize()) {
			int indexForSelection = itemsWrapper.goInto(index);
			handler.refreshUI();
			if (indexForSelection >= 0 && indexForSelection < itemsWrapper.getSize()) {
				handler.setSelectionInterval(indexForSelection, indexForSelection); 
			}
		}
	}

	@Override
	public int getRowCount() {
		return itemsWrapper.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return itemsWrapper.getColumnCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		try {
			// The column-name, column-class, editable and value lookups below share one pattern:
			// print the failure and return a harmless default ("", String.class, false, "").
			return itemsWrapper.getColumnName(columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		try {
			return itemsWrapper.getColumnClass(columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		try {
			return itemsWrapper.isCellEditable(rowIndex, columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			return itemsWrapper.getValueAt(rowIndex, columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		try {
			itemsWrapper.setValueAt(aValue, rowIndex, columnIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
	}
	
	@Override
	public FlavouredItemCollection getFlavouredItemsForCopy(int[] items, int action) throws Exception {
		// Only this action method tolerates a missing wrapper, returning null before any disc is
		// chosen.
		if (itemsWrapper == null) {
			return null;
		}
		return itemsWrapper.getActionResolver().getFlavouredItemsForCopy(items, action);
	}	
	
	@Override
	public boolean checkItemForCopy(FlavouredItem item, int action) throws Exception {
		// This and all later action methods forward to the wrapper's action resolver with their
		// arguments unchanged, so each throws NullPointerException if no disc has been selected.
		return itemsWrapper.getActionResolver().checkItemForCopy(item, action);
	}	
	
	@Override
	public void compare(Flavour flavour1, Flavour flavour2, int action) throws Exception {
		itemsWrapper.getActionResolver().compare(flavour1, flavour2, action);
	}		
	
	@Override
	public boolean existItem(FlavouredItem item, int action) throws Exception {
		return itemsWrapper.getActionResolver().existItem(item, action);
	}
	
	@Override
	public void copyItem(FlavouredItem item, OperationWorkerHandler handler, int action) throws Exception {
		itemsWrapper.getActionResolver().copyItem(item, handler, action);
	}

	@Override
	public NamedItem getItemForMove(int index) throws Exception {
		return itemsWrapper.getActionResolver().getItemForMove(index);
	}

	@Override
	public void moveItem(NamedItem item, OperationWorkerHandler handler) throws Exception {
		itemsWrapper.getActionResolver().moveItem(item, handler);

	}
	
	@Override
	public boolean checkMove(NamedItem item) throws Exception {
		
		return itemsWrapper.getActionResolver().checkMove(item);
	}	

	@Override
	public NamedItem getItemForDelete(int index) throws Exception {
		return itemsWrapper.getActionResolver().getItemForDelete(index);
	}

	@Override
	public void deleteItem(NamedItem item, OperationWorkerHandler handler) throws Exception {
		itemsWrapper.getActionResolver().deleteItem(item, handler);
	}
	
	@Override
	public NamedItem getItemForLink(int index) throws Exception {
		return itemsWrapper.getActionResolver().getItemForLink(index);
	}

	@Override
	public void linkItem(NamedItem item, OperationWorkerHandler handler) throws Exception {
		itemsWrapper.getActionResolver().linkItem(item, handler);
	}
	
	@Override
	public boolean checkLink(NamedItem item) throws Exception {
		return itemsWrapper.getActionResolver().checkLink(item);
	}	
	
	@Override
	public int getNumberOfActions() {
		return itemsWrapper.getActionResolver().getNumberOfActions();
	}

	@Override
	public AdapterAction getAction(int index) {
		return itemsWrapper.getActionResolver().getAction(index);
	}
	
	@Override
	public int getActionKey(int index) {
		return itemsWrapper.getActionResolver().getActionKey(index);
	}

	@Override
	public String getActionName(int index) {
		return itemsWrapper.getActionResolver().getActionName(index);
	}

	@Override
	public Icon getActionIcon(int index) {
		return itemsWrapper.getActionResolver().getActionIcon(index);
	}

	@Override
	public String getActionDescription(int index) {
		return itemsWrapper.getActionResolver().getActionDescription(index);
	}

	@Override
	public int getActionType(int index) {
		return itemsWrapper.getActionResolver().getActionType(index);
	}

	@Override
	public Map<String, String> getActionVariations(int index) {
		return itemsWrapper.getActionResolver().getActionVariations(index);
	}

	@Override
	public boolean showDisabledDelete(int index) {
		return itemsWrapper.getActionResolver().showDisabledDelete(index);
	}

	@Override
	public boolean checkNew(int action) throws Exception {
		return itemsWrapper.getActionResolver().checkNew(action);
	}	

	@Override
	public void doNew(Frame parent, int action) throws Exception {
		itemsWrapper.getActionResolver().doNew(parent, action);
		
	}

	@Override
	public String getActualPath() {
		// Shortened display form (see AdapterPath.toString), while getActualFullPath gives every
		// id joined by "/".
		return path.toString();
	}

	@Override
	public String getActualFullPath() {
		return path.toFullPath();
	}

	@Override
	public void doRun(Frame parent, int action, String variation) throws Exception {
		itemsWrapper.getActionResolver().doRun(parent, action,variation);
	}
	
	@Override
	public boolean checkRun(int action) throws Exception {
		return itemsWrapper.getActionResolver().checkRun(action);
	}	

	@Override
	public boolean checkReorder(int actionIndex, int[] items, int after) throws Exception {
		return itemsWrapper.getActionResolver().checkReorder(actionIndex, items, after);
	}

	@Override
	public void reorder(int actionIndex, int[] items, int after) throws Exception {
		itemsWrapper.getActionResolver().reorder(actionIndex, items, after);
	}
	
}
