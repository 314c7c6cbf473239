/*
 * Ordered set of profiles that registers itself as each profile's listener and fans changes out.
 * Whenever a held profile connects or disconnects, or the set is replaced, profilesChanged gathers
 * the adapters of every connected model that is an AdapterStorage. It passes that list to each
 * connected model, then notifies the outside listeners. toProfilesInfos turns the profiles into
 * ProfileInfo records for consumers that need names, configurations and models without the Profile
 * type.
 */
package com.sysazo.commander.commanderwindow.profiles;

import com.sysazo.commander.model.ProfileInfoCollection;
import com.sysazo.commander.model.adapter.AdapterStorage;
import com.sysazo.commander.model.adapter.CommanderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileCollection implements ProfileListener
{
    private ArrayList<Profile> objects;
    /**
     * Outside listeners, notified after the connected models in profilesChanged.
     */
    private ArrayList<ProfileListener> profileListeners = new ArrayList<ProfileListener>();

    public ProfileCollection()
    {
        objects = new ArrayList<Profile>();
    }

    public void setProfiles(List<Profile> profiles) throws Exception
    {
        // The list is cleared in place, not swapped. Removed profiles still have this collection
        // as their listener.
        objects.clear();
        
        for(Profile p : profiles)
        {
            objects.add(p);
            p.setListener(this);
        }
        
        this.profilesChanged();
    }

    public Profile get(int index)
    {
        return objects.get(index);
    }

    public int size()
    {
        return objects.size();
    }


    /**
     * Builds a new collection on each call; the entries copy references taken now, so a
     * disconnected profile yields a null model.
     */
    public ProfileInfoCollection toProfilesInfos()
    {
        ProfileInfoCollection infos = new ProfileInfoCollection();
        
        for(Profile p : objects)
        {
            DefaultProfileInfo profileInfo = new DefaultProfileInfo();
            profileInfo.setModuleConfiguration(p.getModuleConfiguration());
            profileInfo.setName(p.getProfileName());
            profileInfo.setCommanderPlugStorageModel(p.getCommanderPlugStorageModel());
            infos.add(profileInfo);
        }
        
        return infos;
    }

    public void disconnectAll() throws Exception
    {
        for(Profile p : objects)
        {
            if(p.isConnected())
            {
                p.disconnect();
            }
        }
        
        // Each disconnect above already fires profilesChanged through the profile's listener,
        // normally this collection. This call adds one more, even when no profile was connected,
        // so listeners must tolerate repeated notifications.
        this.profilesChanged();
    }

    public void addProfileListener(ProfileListener listener)
    {
        profileListeners.add(listener);
    }
    
    public void removeProfileListener(ProfileListener listener)
    {
        profileListeners.remove(listener);
    }
    
    public void clearProfileListeners()
    {
        profileListeners.clear();
    }

    @Override
    public void profilesChanged() throws Exception
    {
        // Two passes are needed so the full adapter list exists before any model is told, and
        // every connected model gets the same list, including its own adapter. Example: A
        // connected with an AdapterStorage model, B connected with another model, C disconnected
        // gives [A's adapter], sent to A and B.
        List<CommanderAdapter> connectedAdapters = new ArrayList<CommanderAdapter>();

        for(Profile p : objects)
        {
            if(p.isConnected())
            {
                if(p.getCommanderPlugStorageModel() instanceof AdapterStorage)
                {
                    connectedAdapters.add(((AdapterStorage)p.getCommanderPlugStorageModel()).getAdapter());
                }
            }
        }
        
        for(Profile p : objects)
        {
            if(p.isConnected())
            {
                p.getCommanderPlugStorageModel().profilesChanged(connectedAdapters);
            }
        }
        
        // A listener that throws stops the loop, and later listeners are not called.
        for(ProfileListener l : profileListeners)
        {
            l.profilesChanged();
        }
    }
}
