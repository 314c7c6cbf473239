/*
 * Checks how UserInfoProvider fills UserInfo: the system user comes from the user.name property,
 * and the hub user from the commander's profiles when a MainApp exists. Profiles are built from
 * dynamic proxies, so only their storage name, user and connection matter. The second test loads
 * the provider in a class loader where commander classes cannot be found.
 */
package com.sysazo.config.api;

import com.sysazo.commander.commanderwindow.MainApp;
import com.sysazo.commander.commanderwindow.profiles.DefaultProfileConfiguration;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.config.utils.DOMUtils;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Needs a display (run under xvfb-run), because the commander's MainApp is a Swing panel.
 */
public class UserInfoProviderTest {

    /**
     * This is the expected tail of every getXml result here: the system user is the last attribute
     * and closes the element.
     */
    private static final String SYSTEM_USER = "\n    configuratorSystemUser=\"" + System.getProperty("user.name") + "\"/>";

    @After
    public void forgetMainApp() {
        // MainApp.mainApp is static, so it is cleared to keep the commander created in one test
        // out of the next.
        MainApp.mainApp = null;
    }

    /**
     * The storage proxy answers only getStorageName and returns null for every other call. A
     * profile is connected when it gets a plug storage model, here a proxy that answers null to
     * everything.
     */
    private static Profile profile(String storageName, String user, boolean connected) {
        Profile profile = new Profile();
        profile.setCommanderPlugStorage((CommanderPlugStorage) Proxy.newProxyInstance(UserInfoProviderTest.class.getClassLoader(),
                new Class[]{CommanderPlugStorage.class}, (proxy, method, args) -> method.getName().equals("getStorageName") ? storageName : null));
        DefaultProfileConfiguration configuration = new DefaultProfileConfiguration();
        configuration.setUser(user);
        profile.setModuleConfiguration(configuration);
        if (connected) {
            profile.setCommanderPlugStorageModel((CommanderPlugStorageModel) Proxy.newProxyInstance(UserInfoProviderTest.class.getClassLoader(),
                    new Class[]{CommanderPlugStorageModel.class}, (proxy, method, args) -> null));
        }
        return profile;
    }

    @Test
    public void hubUserIsTheUserOfTheCommandersReleaseHubProfile() throws Exception {
        // Before any MainApp exists, only the system user is filled in.
        assertEquals("<userInfo" + SYSTEM_USER, UserInfoProvider.getUserInfo().getXml());

        // MainApp is a Swing component, so it is built on the event dispatch thread. A failing
        // constructor surfaces from invokeAndWait as an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                new MainApp(new JMenuBar(), new JToolBar());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Profile offline = profile("ReleaseHub", "offline-user", false);
        Profile local = profile("Local", "local-user", true);
        Profile online = profile("ReleaseHub", "online-user", true);

        // The commander's own collection would show the profiles' discs, so a fresh one is set.
        ProfileCollection profiles = new ProfileCollection();
        MainApp.getInstance().setProfiles(profiles);
        profiles.setProfiles(Arrays.asList(offline, local, online));
        // The connected ReleaseHub profile wins over the offline one listed before it. The Local
        // profile is ignored even though it is connected.
        assertEquals("<userInfo\n    configuratorHubUser=\"online-user\"" + SYSTEM_USER, UserInfoProvider.getUserInfo().getXml());

        // With no connected one, the first ReleaseHub profile counts.
        profiles.setProfiles(Arrays.asList(local, offline, profile("ReleaseHub", "second-user", false)));
        assertEquals("<userInfo\n    configuratorHubUser=\"offline-user\"" + SYSTEM_USER, UserInfoProvider.getUserInfo().getXml());

        profiles.setProfiles(Collections.singletonList(local));
        // With no ReleaseHub profile, the hub user attribute is left out.
        assertEquals("<userInfo" + SYSTEM_USER, UserInfoProvider.getUserInfo().getXml());
    }

    @Test
    public void withoutTheCommanderOnlyTheSystemUserIsKnown() throws Exception {
        URL api = UserInfoProvider.class.getProtectionDomain().getCodeSource().getLocation();
        URL utils = DOMUtils.class.getProtectionDomain().getCodeSource().getLocation();
        // The parent is the platform class loader, so only the JDK and these two code locations
        // are visible and commander classes fail to load. The provider must still answer, and its
        // result is read by reflection because its class differs from the test's UserInfo.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{api, utils}, ClassLoader.getPlatformClassLoader())) {
            Object userInfo = loader.loadClass(UserInfoProvider.class.getName()).getMethod("getUserInfo").invoke(null);

            assertEquals("<userInfo" + SYSTEM_USER, userInfo.getClass().getMethod("getXml").invoke(userInfo));
        }
    }
}
