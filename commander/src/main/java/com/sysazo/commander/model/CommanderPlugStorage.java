package com.sysazo.commander.model;

import com.sysazo.commander.model.plugin.PluginCollection;

import java.io.File;

import javax.swing.Icon;

/**
 * Storage or disc or disc model is one representation of data. Described storage
 * implements following storages: Local storage, FTP storage, FTP (advanced)
 * storage.
 *
 */
public interface CommanderPlugStorage {

    /**
     * Returns storage model for this storage. It will be default storage model
     * for all new opened storage.
     *
     * @param configurationData all error should be throwns here.
     * @return
     */
    public CommanderPlugStorageModel createStorageModel(Object configurationData) throws Exception;

    /**
     * Returns icon for this storage. It will be default icon for all opened new
     * storages.
     *
     * @return
     */
    public Icon getStorageIcon();

    /**
     * Returns description for this storage. Description is long tooltip for
     * storage.
     *
     * @return
     */
    public String getStorageDescription();

    /**
     * Returns name for this storage. Normally it will be something like
     * 'Local', 'FTP', 'Advanced FTP'
     *
     * @return
     */
    public String getStorageName();

    /**
     * Sets full name for this storage. eg in case of Array storage, it will be
     * Array : Local
     *
     * @param fullStorageName
     */
    public void setFullStorageName(String fullStorageName);

    /**
     * Returns full name for this storage. If dont know what is it, see
     * setFullStorageName().
     *
     * @see #setFullStorageName(java.lang.String)
     * @return
     */
    public String getFullStorageName();

    /**
     * Return configuration panel for configuring this storage. If profileInfos
     * collection contains some profiles, then configuration panel should show
     * some profiles and let user switch to another profile.
     *
     * It should also contain all buttons needed to ok or saving something to
     * this profile.
     *
     * @param profilesCollection, can be null
     * @return panel for configuration. May be null ?!?
     */
    public CommanderPlugStorageConfiguration getConfigurationPanel(ProfileInfoCollection profilesCollection);

    /**
     * Creates object which will hold all configuration objects. Object returned
     * by this method is only dataholder for configuration setting. That means -
     * has get/set methods.
     *
     * @see com.sysazo.commander.model.CommanderPlugStorageConfiguration
     * @return object for holding all configuration strings and settings from
     * configuration panel of storage.
     */
    public Object createConfigurationObject();

    /**
     * Returns file extension handlers of this storage.
     *
     * @return
     */
    public FileExtensionHandlerCollection getFileExtensionHandlers();

    /**
     * Sets component which takes care about errors.
     *
     * @param notifier
     */
    public void setErrorNotifier(ErrorNotifier notifier);

    /**
     * Gets component which takes care about errors.
     *
     */
    public ErrorNotifier getErrorNotifier();

    /**
     * Returns PluginCollection for this storage.
     *
     * @return
     */
    public PluginCollection getPlugins();

    /**
     * Sets jars, in case there are plugin jars.
     * @param jars
     */
    public void setJars(File[] jars);
}
