package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.ErrorNotifier;
import com.sysazo.commander.model.SearchProgressHandler;
import com.sysazo.commander.utils.StringUtils;

import java.util.List;

import javax.swing.JMenu;

/**
 * Abstract class CommanderAdapter provides all work with AdapterItem - gets items from storage, 
 * perform all needed operations. It can be subclassed.
 */
public abstract class CommanderAdapter {
	/**
	 * DocumentManager variable
	 */
	private DocumentManager documentManager;
	/**
	 * ErrorNotifier variable
	 */
	private ErrorNotifier errorNotifier;
	/**
	 * Variable informing about adapterLayer in which adapter is defined
	 */
	private AdapterLayer adapterLayer;
	
	/**
	 * Called when adapter is connected
	 */
	public void connect() throws Exception {
	}

	/**
	 * Called when profiles changed
	 * @param otherAdapters other active adapters 
	 */
	public void profilesChanged(List<CommanderAdapter> otherAdapters) throws Exception {
	}

	/**
	 * Called when adapter is disconnected
	 */
	public void disconnect() throws Exception {
	}

	/**
	 * Checks remote location for updates and answer if there are any
	 * @return true if there were updates, otherwise false
	 */
	public boolean checkRemoteUpdates() {
		return false;
	}

	/**
	 * Returns value about updates on the remote location
	 *
	 */
	public boolean hasRemoteUpdates() {
		return false;
	}

	/**
	 * Returns the menu for the adapter
	 * @param name name of the menu
	 * @return menu for the adapter
	 */
	public JMenu getMenu(String name) {
		return null;
	}

	/**
	 * Method return DocumentManager 
	 * @return DocumentManager
	 */
	public DocumentManager getDocumentManager() {
		return documentManager;
	}

	/**
	 * Method set documentManager 
	 * @param documentManager instance of DocumentManager
	 */
	public void setDocumentManager(DocumentManager documentManager) {
		this.documentManager = documentManager;
	}

	/**
	 * Method called to get Items stored in the storage like defined by profile configuration
	 * @param path storage path 
	 * @return collection of adapter items
	 * @throws Exception if something goes wrong
	 */
	public abstract AdapterItemCollection go(AdapterPath path) throws Exception;

	/**
	 * Method performs search for files and directories in path specified by user
	 * @param path		actual location path identifier
	 * @param name		user specified search expression with wildcards (* for replacing zero or more characters, ? for exactly one character)
	 * @param bar 		progress bar instance 
	 * @return 			list of results
	 * @throws 			Exception
	 */
	public AdapterItemCollection search(AdapterPath path, String name, SearchProgressHandler bar) throws Exception {
		AdapterItemCollection ret = new AdapterItemCollection();
		// The result list is created fresh for each call. searchDone is reported only when the
		// recursion returns normally; an exception skips it.
		AdapterPath newPath = path.clonePath();
		newPath.setSearching(true);
		search (newPath, name, ret, bar);
		bar.searchDone();
		return ret;
	}

	/**
	 * Method implement searching in all folders and subfolders
	 * @param path		actual location path identifier
	 * @param text		user specified search expression with wildcards (* for replacing zero or more characters, ? for exactly one character)
	 * @param ret list of results
	 * @param searchHandler 	progress handler instance 
	 * @return true if searching is still in progress, false if interrupt occurs
	 * @throws Exception
	 */
	private boolean search(AdapterPath path, String text, AdapterItemCollection ret, SearchProgressHandler searchHandler) throws Exception {
		// Checked on entering every folder. A false result stops the whole search, because each
		// level returns false straight up the recursion.
		if (!searchHandler.searchRunning(-1, path.toString())) return false;

		// go() is called for every item reached, so each item is treated as a possible folder. A
		// null result ends that branch.
		AdapterItemCollection adapterItemCollection = this.go(path);
		if (adapterItemCollection != null) {
			// Direct matches are collected before descending, so results come parent level first,
			// then depth-first by child.
			for (int i = 0; i < adapterItemCollection.size(); i++) {
				AdapterItem adapterItem = adapterItemCollection.get(i);
				if (checkItem(adapterItem,text)) {
					ret.add(adapterItem);
				}
			}
			for (int i = 0; i < adapterItemCollection.size(); i++) {
				AdapterItem adapterItem = adapterItemCollection.get(i);
				// Each child gets its own cloned path and has it set as its location before the
				// recursion into it.
				AdapterPath newPath = path.clonePath();
				newPath.setSearching(true);
				newPath.add(adapterItem);
				adapterItem.setLocation(newPath);
				if (!search(newPath, text, ret, searchHandler)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The method determines if file name matches search expression
	 * @param adapterItem	file object
	 * @param text 			search expression
	 * @return	true if file name matches expression, false otherwise
	 */
	protected boolean checkItem(AdapterItem adapterItem, String text) {
		// Matching is against getNameForPath(), using * and ? wildcards as described for search.
		return StringUtils.wildCardMatch(text, adapterItem.getNameForPath());
	}

	/**
	 * Method for reloading modules called when needed
	 */
	public void reloadModules() throws Exception {
		// Requires setAdapterLayer to have been called first.
		adapterLayer.reconnect();
	}

	/**
	 * Method returns ErrorNotifier
	 * @return instance of error notifier
	 */
	public ErrorNotifier getErrorNotifier() {
		return errorNotifier;
	}

	/**
	 * Method sets ErrorNotifier
	 * @param errorNotifier a instance of error notifier
	 */ 
	public void setErrorNotifier(ErrorNotifier errorNotifier) {
		this.errorNotifier = errorNotifier;
	}

	public AdapterLayer getAdapterLayer() {
		return adapterLayer;
	}

	public void setAdapterLayer(AdapterLayer adapterLayer) {
		this.adapterLayer = adapterLayer;
	}
}
