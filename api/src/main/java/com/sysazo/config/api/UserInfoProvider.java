/*
 * Builds a UserInfo holding the hub user name taken from the commander application's profiles,
 * when that application is loaded and running, together with the operating-system user name. Any
 * failure while looking up the commander side is swallowed, leaving the hub user null.
 */
package com.sysazo.config.api;

import com.sysazo.commander.commanderwindow.MainApp;
import com.sysazo.commander.commanderwindow.profiles.DefaultProfileConfiguration;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.model.CommanderPlugStorage;

public class UserInfoProvider {
    public static UserInfo getUserInfo() {
        String hubUser = null;
        try {
            ClassLoader classLoader = UserInfoProvider.class.getClassLoader();
            // Fails with an exception when the commander classes are not on this class loader,
            // which the catch below turns into a null hub user.
            classLoader.loadClass("com.sysazo.commander.commanderwindow.MainApp");
            MainApp app = MainApp.getInstance();
            if (app != null) {
                ProfileCollection profileCollection = app.getProfiles();
                for (int i = 0; i < profileCollection.size(); i++) {
                    Profile profile = profileCollection.get(i);
                    CommanderPlugStorage storage = profile.getCommanderPlugStorage();
                    // Only profiles whose storage is named "ReleaseHub" and whose configuration is
                    // a DefaultProfileConfiguration are considered.
                    if (storage.getStorageName().equals("ReleaseHub") && profile.getModuleConfiguration() instanceof DefaultProfileConfiguration) {
                        DefaultProfileConfiguration configuration = (DefaultProfileConfiguration) profile.getModuleConfiguration();
                        // Example: profiles [A offline user a, B connected user b] give b; [A
                        // offline a, C offline c] give a, the first offline match.
                        if (profile.isConnected()) {
                            hubUser = configuration.getUser();
                            break;
                        } else if (hubUser == null) {
                            hubUser = configuration.getUser();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setConfiguratorHubUser(hubUser);
        // The system user comes from the JVM's user.name property whether or not a hub user was
        // found.
        userInfo.setConfiguratorSystemUser(System.getProperty("user.name"));
        return userInfo;
    }
}
