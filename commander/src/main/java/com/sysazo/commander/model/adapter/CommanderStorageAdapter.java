package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.model.CommanderPlugStorageConfiguration;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.ErrorNotifier;
import com.sysazo.commander.model.FileExtensionHandlerCollection;
import com.sysazo.commander.model.ProfileInfoCollection;
import com.sysazo.commander.model.plugin.PluginCollection;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The class which implements CommanderPlugStorage and binds AdapterItems with CommanderStorage.
 */
public abstract class CommanderStorageAdapter implements CommanderPlugStorage {
	/**
	 * ErrorNotifier variable
	 */
	private ErrorNotifier errorNotifier;
	private Icon defaultIcon;
	private String storageName = "Default storage";

	public CommanderStorageAdapter() {
		// The default icon resource must be on the classpath, because it is loaded as soon as any
		// subclass is constructed.
		defaultIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/model/default.png"));
	}

	/**
	 * Create appropriate storage model
	 * @param storageConfiguration value informing about storage configuration
	 * @return a CommanderPlugStorageModel
	 */
	public CommanderPlugStorageModel createStorageModel(Object storageConfiguration) throws Exception {
		// Each call creates a new adapter and wraps it in a new AdapterStorage, linked back to
		// this storage.
		AdapterStorage adapterStorage = new AdapterStorage(createAdapter(storageConfiguration));
		adapterStorage.setParentStorage(this);
		return adapterStorage;
	}

	/**
	 * Create appropriate adapter
	 * @param storageConfiguration value informing about storage configuration
	 * @return a CommanderAdapter
	 */
	public abstract CommanderAdapter createAdapter(Object storageConfiguration) throws Exception;

	/**
	 * Method returns storage icon
	 * @return value holding storage icon
	 */	
	public Icon getStorageIcon() {
		return defaultIcon;
	}

	/**
	 * Method returns storage description
	 * @return value holding storage description
	 */	
	public String getStorageDescription() {
		return "";
	}

	/**
	 * Method gets storage full name. [c:] - myStorage
	 * @return full storage name
	 */	
	public String getFullStorageName() {
		// Returns "Default storage" until setFullStorageName is called. getStorageName always
		// returns the constant instead.
		return storageName;
	}

	/**
	 * Method sets storageName (like a "[c:] - myStorage")
	 * @param storageName re-setted value
	 */	
	public void setFullStorageName(String storageName) {
		this.storageName = storageName;
	}

	/**
	 * Method gets storage name. [c:]
	 * @return storage name
	 */	
	public String getStorageName() {
		return "Default storage";
	}

	/**
	 * Method returns configuration panel for the storage
	 * @return configuration panel for the storage
	 * @param profiles profiles collection
	 */
	public CommanderPlugStorageConfiguration getConfigurationPanel(ProfileInfoCollection profiles) {
		// A subclass with real settings must override this along with createConfigurationObject.
		return new DefaultCommanderPlugStorageConfiguration();
	}

	/**
	 * Method creates object which holds storage configuration
	 * @return value informing about storage configuration 
	 */
	public Object createConfigurationObject() {
		// An empty String as a serializable placeholder, paired with
		// DefaultCommanderPlugStorageConfiguration.save, which returns the same.
		return "";
	}

	public FileExtensionHandlerCollection getFileExtensionHandlers() {
		return null;
	}

	/**
	 * Method returns ErrorNotifier
	 * @return instance of error notifier
	 */
	public ErrorNotifier getErrorNotifier() {
		return this.errorNotifier;
	}

	/**
	 * Method sets ErrorNotifier
	 * @param errorNotifier a instance of error notifier
	 */ 
	public void setErrorNotifier(ErrorNotifier errorNotifier) {
		this.errorNotifier = errorNotifier;
	}

	public PluginCollection getPlugins() {
		return null;
	}

	/**
	 * Method for setting up new jar files when needed
	 * @param jars array of JAR files
	 */
	public void setJars(File[] jars) {
	}
}
