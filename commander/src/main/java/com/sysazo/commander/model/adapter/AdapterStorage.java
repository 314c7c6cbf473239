/*
 * Wraps one CommanderAdapter as a storage model. connect opens the adapter and fetches its
 * top-level items, the discs, by calling go with an empty path. The disc accessors index into that
 * collection and throw NullPointerException if connect has not run. createNewModel gives each new
 * pane its own AdapterLayer over the same adapter, linked back to this storage.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.DocumentManager;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;

public class AdapterStorage implements CommanderPlugStorageModel {
	
	private CommanderAdapter adapter;
	private DocumentManager documentManager;
	/**
	 * Set by connect; each item is tagged with this adapter as its source, which
	 * AdapterPath.getSubPathForSource relies on.
	 */
	private AdapterItemCollection discs;
	private CommanderPlugStorage commanderPlugStorage;
	private String profileName;
	
	public AdapterStorage(CommanderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public CommanderPlugModel createNewModel() throws Exception {
		// The layer is created without a disc; the caller must still set a handler and call
		// switchToDisc.
		AdapterLayer al = new AdapterLayer(adapter);
		al.setParentModelStorage(this);
		return al;
	}

	@Override
	public JMenu getMenu(String name) {
		return adapter.getMenu(name);
	}

	@Override
	public void connect() throws Exception {
		adapter.connect();
		discs = adapter.go(new AdapterPath());
		AdapterItemsWrapper.setSourceAdapterToCollection(discs, adapter);
	}

	@Override
	public void disconnect() throws Exception {
		adapter.disconnect();
	}

	@Override
	public boolean checkRemoteUpdates() {
		return adapter.checkRemoteUpdates();
	}

	@Override
	public boolean hasRemoteUpdates() {
		return adapter.hasRemoteUpdates();
	}

	@Override
	public void profilesChanged(List<CommanderAdapter> otherAdapters) throws Exception {
		adapter.profilesChanged(otherAdapters);
	}	
	
	@Override
	public DocumentManager getDocumentManager() {
		return documentManager;
	}

	@Override
	public void setDocumentManager(DocumentManager documentManager) {
		this.documentManager = documentManager;
		// Stored here and also forwarded to the adapter, so both see the same manager.
		adapter.setDocumentManager(documentManager);
	}

	@Override
	public int getDiscsSize() {
		return discs.size();
	}

	@Override
	public String getDiscName(int index) {
		return discs.get(index).getName();
	}

	@Override
	public String getDiscId(int index) {
		return discs.get(index).getId();
	}

	@Override
	public String getDiscDescription(int index) {
		// Returns the name, the same value as getDiscName.
		return discs.get(index).getName();
	}

	@Override
	public Icon getDiscIcon(int index) {
		return discs.get(index).getIcon();
	}

	@Override
	public Object getDisc(int index) {
		return discs.get(index);
	}

	@Override
	public int getInitialDisc() {
		return discs.getInitIndex();
	}

	@Override
	public CommanderPlugStorage getParentStorage() {
		return commanderPlugStorage;
	}

	@Override
	public void setParentStorage(CommanderPlugStorage commanderPlugStorage) {
		this.commanderPlugStorage = commanderPlugStorage;
		// Assumes a non-null storage, whose error notifier is forwarded to the adapter.
		adapter.setErrorNotifier(commanderPlugStorage.getErrorNotifier());
		
	}

	@Override
	public String getProfileName() {
		return profileName;
	}

	@Override
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public CommanderAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(CommanderAdapter adapter) {
		// Only affects models created and connections made afterwards; discs already fetched and
		// existing layers keep the earlier adapter.
		this.adapter = adapter;
	}

}
