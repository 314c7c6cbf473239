package com.sysazo.commander.model;

import com.sysazo.commander.model.adapter.CommanderAdapter;

import java.util.List;

import javax.swing.JMenu;

/**
 * Storage model or disc model. Former name of this interface is DiscModel.
 * This is representation of model with data
 *
 */
public interface CommanderPlugStorageModel extends DiscsModel {

    /**
     * Creates new model, when storage should be splitted into more models. Each
     * window can lead its ModelDisc.
     *
     * @return new model
     * @throws Exception when is not possible to create new model
     */
    public CommanderPlugModel createNewModel() throws Exception;

    /**
     * Returns menu for told location.
     *
     * @param location
     * @return
     */
    public JMenu getMenu(String location);

    /**
     * Connects to current storage model. Storage must be connected when tab is opened, if
     * there are problems with connecting, exception should be thrown and
     * user notified.
     *
     * @throws java.lang.Exception
     */
    public void connect() throws Exception;

    /**
     * Disconnects from current storage model.
     * @throws java.lang.Exception
     */
    public void disconnect() throws Exception;

    /**
     * Notifies storage that profiles will (or have) change. In case of Array storage, Array storage
     * will also be typically notified.
     *
     * @param profilesCollection collection of all profiles currently managed
     * @throws java.lang.Exception
     */
    public void profilesChanged(List<CommanderAdapter> profilesCollection) throws Exception;

    /**
     * Returns instance of document manager, which handles all documents opened in this
     * commander plug. This is actualy only temp directory and list of opened editors.
     *
     * @return document manager
     */
    public DocumentManager getDocumentManager();

    /**
     * Sets document manager for this storage. This document manager is obtained after storage is created.
     *
     * @param documentManager
     */
    public void setDocumentManager(DocumentManager documentManager);

    /**
     * Returns storage from which one this storage was created.
     *
     * @return storage from which one this storage was created
     */
    public CommanderPlugStorage getParentStorage();

    /**
     * Sets storage from which one this storage was created.
     *
     * @param parentStorage
     */
    public void setParentStorage(CommanderPlugStorage parentStorage);

    /**
     * Returns name of profile to which this storage belongs. In case this is
     * storage created directly, without existing profile, then this should
     * return null. In case this storage is created from CommanderProfileAdapter,
     * then this name of profile should be returned.
     *
     * @return name of profile
     */
    public String getProfileName();

    /**
     * Sets name of profile to which this storage belongs.
     *
     * @param profileName name of profile
     */
    public void setProfileName(String profileName);


    /**
     * Method to ask, whether there were some changes since last check time, when
     * were called checkRemoteUpdates() again.
     *
     * @return true, when there are some changes
     */
    public boolean hasRemoteUpdates();

    /**
     * Method to ask, whether there were some changes since last sucesful check. In case of
     * exception method will return false.
     *
     * There is no check for exception before that.
     *
     * @return hasUpdates. Please load as True instance variable and return here.
     */
    public boolean checkRemoteUpdates();
}
