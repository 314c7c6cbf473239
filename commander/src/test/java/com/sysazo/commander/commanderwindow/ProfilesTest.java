/*
 * Drives the commander's profile handling in two tests. The first saves profiles a and b, opens
 * File › Connect, and checks that picking b in the login dialog's combo box lays out a second
 * configuration panel. The second checks that a stored profile whose storage type is missing loads
 * as none, that saving after such a load fails rather than replacing it, and that a profile whose
 * form throws is reported in an ExceptionDialog yet kept by the save. The two helpers at the end
 * build the one-entry storage type lists and named profiles that both tests feed to
 * CommanderSettings and ProfilesPanel.
 */
package com.sysazo.commander.commanderwindow;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sysazo.commander.commanderwindow.error.ExceptionDialog;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.commanderwindow.profiles.ProfilesPanel;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.commanderwindow.testadapter.TestStorageAdapter;
import com.sysazo.commander.model.CommanderPlugStorageConfiguration;
import com.sysazo.commander.model.ProfileInfoCollection;

import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Profiles: the login dialog that shows one profile's configuration, and stored profiles that
 * cannot be read or edited.
 */
public class ProfilesTest extends WindowTestBase {

    /** Choosing another profile in File › Connect lays out that profile's configuration panel. */
    @Test
    public void loginShowsChosenProfile() throws Exception {
        // Two profiles on plain test adapters give the login combo box a second entry to switch
        // to.
        ProfileCollection profiles = new ProfileCollection();
        profiles.setProfiles(asList(profile("a", new TestStorageAdapter()), profile("b", new TestStorageAdapter())));
        new CommanderSettings().saveProfiles(profiles);
        start();
        menu("Connect");
        LoginForm login = waitForWindow(LoginForm.class);
        // The panel shown for the first profile is kept so the wait below can tell a newly built
        // panel from it.
        CommanderPlugStorageConfiguration first = onEdt(() -> find(login, CommanderPlugStorageConfiguration.class, p -> true));
        // Once focused, the shown dialog gets no more layout from the window system.
        waitFor("login focused", login::isFocused);
        // Index 1 is profile b, the second entry of the saved list.
        edt(() -> find(login, JComboBox.class, c -> true).setSelectedIndex(1));
        // A width above zero means the new panel has been laid out, not merely added to the
        // dialog.
        waitFor("b's panel laid out", () -> find(login, CommanderPlugStorageConfiguration.class, p -> p != first && p.getWidth() > 0) != null);
        // The click is queued so the test thread stays free to wait for the dialog to close.
        clickLater(login, "OK");
        waitForNoDialog();
    }

    /**
     * Profiles whose storage is gone load as none, and saving then does not overwrite them; a
     * profile whose form fails in File › Profiles is reported and kept by OK.
     */
    @Test
    public void keepsProfilesThatCannotBeShown() throws Exception {
        TestStorageAdapter gone = new TestStorageAdapter();
        // Renaming this adapter lets the loads below tell a storage list that holds it from one
        // that does not.
        gone.setFullStorageName("M - Default storage");
        ProfileCollection stored = new ProfileCollection();
        stored.setProfiles(asList(profile("a", gone)));
        CommanderSettings settings = new CommanderSettings();
        settings.saveProfiles(stored);
        // With only a fresh adapter in the type list, the stored profile finds no storage, so none
        // load.
        assertEquals(0, settings.loadProfiles(storages(new TestStorageAdapter())).size());
        // After that load, saving must fail with IOException rather than overwrite the stored
        // profile with an empty list; the next load shows a is still there.
        assertThrows(IOException.class, () -> settings.saveProfiles(new ProfileCollection()));
        assertEquals("a", settings.loadProfiles(storages(gone)).get(0).getProfileName());

        start();
        // An adapter whose configuration form throws makes fillProfiles fail for profile a.
        TestStorageAdapter broken = new TestStorageAdapter() {
            @Override
            public CommanderPlugStorageConfiguration getConfigurationPanel(ProfileInfoCollection profiles) {
                throw new IllegalStateException("no form");
            }
        };
        ProfileCollection profiles = new ProfileCollection();
        profiles.setProfiles(asList(profile("a", broken), profile("b", new TestStorageAdapter())));
        ProfilesPanel panel = onEdt(() -> new ProfilesPanel(null, false));
        panel.setProfiles(profiles);
        panel.setStorageTypes(storages(new TestStorageAdapter()));
        // fillProfiles is queued rather than run through edt because the error dialog it opens is
        // modal and holds the event thread until OK; the wrapping is needed because a Runnable
        // cannot throw checked exceptions.
        SwingUtilities.invokeLater(() -> {
            try {
                panel.fillProfiles();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        clickLater(waitForWindow(ExceptionDialog.class), "OK");
        // Only b gets a form, so a count of one means filling went on past the failure on a.
        waitFor("b's form", () -> panel.getProfilesPanels().size() == 1);
        edt(panel::saveProfiles);
        // Both profiles survive the save, with a, the profile that had no form, placed after b.
        assertEquals(2, profiles.size());
        assertEquals("a", profiles.get(1).getProfileName());
    }

    /**
     * Builds a storage type list whose single entry holds the given adapter.
     */
    private static StorageTypeInfoCollection storages(TestStorageAdapter storage) {
        StorageTypeInfoCollection storages = new StorageTypeInfoCollection();
        storages.add(new StorageTypeInfo());
        storages.get(0).setStorage(storage);
        return storages;
    }

    private static Profile profile(String name, TestStorageAdapter storage) {
        Profile profile = new Profile();
        profile.setProfileName(name);
        profile.setCommanderPlugStorage(storage);
        // Every profile built here gets an empty module configuration.
        profile.setModuleConfiguration("");
        return profile;
    }
}
