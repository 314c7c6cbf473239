/*
 * Serializable profile record: a name, an auto-connect flag and a module configuration, plus
 * transient runtime links to a storage factory, the live storage model and a listener. connect
 * asks the storage to build a model from the configuration, gives it the document manager,
 * connects it and only then stores it. disconnect tears the model down and clears the reference.
 * Both notify the listener afterwards, which for profiles held by ProfileCollection is the
 * collection itself.
 */
package com.sysazo.commander.commanderwindow.profiles;

import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.DocumentManager;

import java.io.Serializable;

public class Profile implements Serializable
{
    private String profileName;
    private boolean autoConnect;
    private Object moduleConfiguration;
    /**
     * These are not serialized and are null after deserialization, so setCommanderPlugStorage must
     * run before connect, which dereferences the storage.
     */
    private transient CommanderPlugStorage commanderPlugStorage;
    private transient CommanderPlugStorageModel commanderPlugStorageModel;
    private transient ProfileListener listener;

    public boolean isConnected()
    {
        // Connection state comes from the model reference, not a separate flag, so
        // setCommanderPlugStorageModel also changes it without any connect call.
        return commanderPlugStorageModel != null;
    }

    public void connect(DocumentManager documentManager) throws Exception
    {
        CommanderPlugStorageModel newModel = 
            commanderPlugStorage.createStorageModel(moduleConfiguration);
       
        newModel.setDocumentManager(documentManager);
        
        newModel.connect();
        // The model is stored only after connect() returns, so a connect that throws leaves the
        // profile disconnected and the listener is not notified.
        commanderPlugStorageModel =newModel;

        if(listener != null)
        {
            listener.profilesChanged();
        }
    }

    public void disconnect() throws Exception
    {
        // Precondition: the profile is connected; ProfileCollection.disconnectAll and ProfilePanel
        // check isConnected before calling this.
        commanderPlugStorageModel.disconnect();
        commanderPlugStorageModel = null;
        
        if(listener != null)
        {
            listener.profilesChanged();
        }
    }    
    
    public String getProfileName()
    {
        return profileName;
    }

    public void setProfileName(String profileName)
    {
        this.profileName = profileName;
    }

    public boolean isAutoConnect()
    {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect)
    {
        this.autoConnect = autoConnect;
    }

    public Object getModuleConfiguration()
    {
        return moduleConfiguration;
    }

    public void setModuleConfiguration(Object moduleConfiguration)
    {
        this.moduleConfiguration = moduleConfiguration;
    }

    public CommanderPlugStorage getCommanderPlugStorage()
    {
        return commanderPlugStorage;
    }

    public void setCommanderPlugStorage(
        CommanderPlugStorage commanderPlugStorage)
    {
        this.commanderPlugStorage = commanderPlugStorage;
    }

    public CommanderPlugStorageModel getCommanderPlugStorageModel()
    {
        return commanderPlugStorageModel;
    }

    public void setCommanderPlugStorageModel(
        CommanderPlugStorageModel commanderPlugStorageModel)
    {
        this.commanderPlugStorageModel = commanderPlugStorageModel;
    }

    public ProfileListener getListener()
    {
        return listener;
    }

    public void setListener(ProfileListener listener)
    {
        this.listener = listener;
    }
}
