/*
 * Keeps the fixed storage models passed in, plus one model for each connected profile, and
 * rebuilds the profile part whenever the profile collection reports a change. Indexes run over the
 * fixed models first and then the profile models. Listeners hear of changes both after a rebuild
 * and from the optional checker thread. For that reason the profile list is guarded by its own
 * lock and listeners are held in a copy-on-write list.
 */
package com.sysazo.commander.model;

import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.commanderwindow.profiles.ProfileListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All models which are currently managed. This contains all hosts which are connected and
 * which will be automaticaly added/removed.
 *
 */
public class CommanderPlugStorageModelCollection implements ProfileListener {

    private final ProfileCollection profiles;
    private final List<CommanderPlugStorageModel> staticModels = new ArrayList<>();
    private final List<CommanderPlugStorageModel> models = new ArrayList<>();
    private final List<CommanderPlugStorageModelListener> listeners = new CopyOnWriteArrayList<>();
    private CommanderPlugStorageModelChecker checker;

    public CommanderPlugStorageModelCollection(ProfileCollection profiles, List<CommanderPlugStorageModel> staticModels, int interval) {
        this.profiles = profiles;
        this.staticModels.addAll(staticModels);
        this.profiles.addProfileListener(this);

        // A positive interval starts a daemon checker that polls every interval seconds; zero or
        // less disables polling.
        if (interval > 0) {
            checker = new CommanderPlugStorageModelChecker(this, interval);
            checker.setDaemon(true);
            checker.start();
        }
    }

    public CommanderPlugStorageModel get(int index) {
        // Example: with 2 fixed models and 3 profile models, index 3 maps to profile model 1.
        if (index >= staticModels.size()) {
            synchronized (models) {
                return models.get(index - staticModels.size());
            }
        } else {
            return staticModels.get(index);
        }
    }

    public int size() {
        synchronized (models) {
            return staticModels.size() + models.size();
        }
    }

    @Override
    public void profilesChanged() throws Exception {
        // The list is cleared and refilled under the lock, so get and size, which take the same
        // lock, never see it half built; each added model gets its profile's name.
        synchronized (models) {
            models.clear();
            for (int i = 0; i < profiles.size(); i++) {
                Profile profile = profiles.get(i);
                if (profile.isConnected()) {
                    CommanderPlugStorageModel model = profile.getCommanderPlugStorageModel();
                    model.setProfileName(profile.getProfileName());
                    models.add(model);
                }
            }
        }
        // Listeners are notified after the lock is released.
        fireStoragesChanged();
    }

    public void fireStoragesChanged() {
        for (CommanderPlugStorageModelListener listener : listeners) {
            listener.storagesChanged();
        }
    }

    public void unregister() {
        profiles.removeProfileListener(this);
    }

    public void addStorageListener(CommanderPlugStorageModelListener listener) {
        listeners.add(listener);
    }

    public void removeStorageListener(CommanderPlugStorageModelListener listener) {
        listeners.remove(listener);
    }

    public void clearStorageListeners() {
        listeners.clear();
    }
}
