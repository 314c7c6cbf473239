/*
 * Stores application settings in one PreferencesNode: temp directory, Java path, date format, git
 * options, named path lists, the hotlist, modules and profiles. Most getters write a default back
 * when their key is absent, so the first read also stores the value. Profiles are saved as two
 * parallel collections, storage names and profile objects, and are rebuilt by matching each name
 * against the given storages. A failed profile load sets a flag that makes saveProfiles throw
 * until a later load succeeds. The whole node can be exported to a stream or imported from one.
 */
package com.sysazo.commander.commanderwindow.settings;

import com.sysazo.commander.commanderwindow.modules.BuildInPluginsManager;
import com.sysazo.commander.commanderwindow.modules.ModuleInfo;
import com.sysazo.commander.commanderwindow.modules.ModuleInfoCollection;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.commanderwindow.paths.HotDirectoryListItem;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.utils.OSValidator;
import com.sysazo.commander.utils.prefs.PreferencesNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;

public class CommanderSettings {

    private static final String PROPERTY_DATE_FORMAT = "DateFormat";

    public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm";

    private static final String PROPERTY_GIT_ENABLED = "GitEnabled";

    private static final boolean DEFAULT_GIT_ENABLED = false;

    private static final String PROPERTY_GIT_CHECK_INTERVAL = "GitCheckInterval";

    private static final int DEFAULT_GIT_CHECK_INTERVAL = 60;

    private static final String PROPERTY_GIT_PATH = "GitPath";


    /**
     * Every getter and setter reads and writes through this one node, which the constructor builds
     * from this class and the profiles prefix.
     */
    PreferencesNode preferencesNode;

    /**
     * Set while the stored profiles could not be read, so saveProfiles does not overwrite them.
     */
    private boolean profilesUnreadable;

    public CommanderSettings() throws Exception {
        preferencesNode = new PreferencesNode(getClass(), BuildInPluginsManager.getProfilesPrefix());
    }

    public void setTempDir(String tempDir) throws IOException {

        // An empty string asks for a fresh directory, and getTempDirectory makes a new one on each
        // call, so each such call stores a different path. A null argument throws a
        // NullPointerException here.
        if (tempDir.equals(""))
            tempDir = getTempDirectory().getAbsolutePath();

        preferencesNode.setItem("TempDir", tempDir);

    }

    public String getTempDir() throws IOException, ClassNotFoundException {

        String tempDir = (String) preferencesNode.getItem("TempDir");


        // The first time, a newly created temp directory is stored so that the reads below never
        // see null.
        if (tempDir == null) {
            File temp = getTempDirectory();
            preferencesNode.setItem("TempDir", temp.getAbsolutePath());
        }

        tempDir = (String) preferencesNode.getItem("TempDir");

        // mkdir creates only the last path element, so a stored path whose parent is missing fails
        // and is replaced by a fresh temp directory.
        File tempFile = new File(tempDir + "/");
        if (!tempFile.exists()) {
            if (!tempFile.mkdir()) {
                File temp = getTempDirectory();
                preferencesNode.setItem("TempDir", temp.getAbsolutePath());
            }

        }

        // Reading the key again returns whichever path was stored last: the original, the
        // first-time default or the fallback.
        tempDir = (String) preferencesNode.getItem("TempDir");
        return new File(tempDir).getAbsolutePath();
    }


    public void setJavaPath(String javaPath) throws IOException {
        preferencesNode.setItem("JavaPath", javaPath);
    }

    public String getJavaPath() throws IOException, ClassNotFoundException {

        String javaPath = (String) preferencesNode.getItem("JavaPath");

        // Unlike the date format and git getters, an unset Java path reads as an empty string and
        // nothing is written back.
        if (javaPath == null)
            return "";

        return javaPath;

    }

    public void setDateFormat(String dateFormat) throws IOException {

        if (dateFormat.equals(""))
            dateFormat = DEFAULT_DATE_FORMAT;

        preferencesNode.setItem(PROPERTY_DATE_FORMAT, dateFormat);

    }

    public String getDateFormat() throws IOException, ClassNotFoundException {

        String dateFormat = (String) preferencesNode.getItem(PROPERTY_DATE_FORMAT);

        if (dateFormat == null) {
            dateFormat = DEFAULT_DATE_FORMAT;
            preferencesNode.setItem(PROPERTY_DATE_FORMAT, dateFormat);
        }

        return dateFormat;

    }

    public void setGitEnabled(boolean gitEnabled) throws IOException {

        // The value is stored as a Boolean object, and isGitEnabled casts it back to Boolean when
        // it reads the key.
        preferencesNode.setItem(PROPERTY_GIT_ENABLED, new Boolean(gitEnabled));
    }

    public boolean isGitEnabled() throws IOException, ClassNotFoundException {

        Boolean gitEnabled = (Boolean) preferencesNode.getItem(PROPERTY_GIT_ENABLED);

        // On the first read the default false is stored, so later reads find a value.
        if (gitEnabled == null) {
            gitEnabled = DEFAULT_GIT_ENABLED;
            preferencesNode.setItem(PROPERTY_GIT_ENABLED, gitEnabled);
        }

        return gitEnabled;

    }

    public void setGitPath(String gitPath) throws IOException {

        // Null or empty falls back to the platform command; for example, on Windows "git.exe" is
        // stored.
        if ((gitPath == null) || (gitPath.equals("")))
            gitPath = getDefaultGitPath();

        preferencesNode.setItem(PROPERTY_GIT_PATH, gitPath);
    }

    public String getGitPath() throws IOException, ClassNotFoundException {

        String gitPath = (String) preferencesNode.getItem(PROPERTY_GIT_PATH);

        if (gitPath == null) {

            gitPath = getDefaultGitPath();
            preferencesNode.setItem(PROPERTY_GIT_PATH, gitPath);
        }

        return gitPath;
    }

    private static String getDefaultGitPath() {
        if (OSValidator.isWindows())
            return "git.exe";

        return "git";
    }

    public void setGitCheckInterval(Integer interval) throws IOException {

        if (interval == null)
            interval = DEFAULT_GIT_CHECK_INTERVAL;

        // The interval is stored as a String; for example, a null argument stores "60", and
        // getGitCheckInterval parses it back.
        preferencesNode.setItem(PROPERTY_GIT_CHECK_INTERVAL, String.valueOf(interval));

    }

    public int getGitCheckInterval() throws IOException, ClassNotFoundException {
        String intervalStr = (String) preferencesNode.getItem(PROPERTY_GIT_CHECK_INTERVAL);

        Integer interval;

        if (intervalStr == null) {
            interval = DEFAULT_GIT_CHECK_INTERVAL;
            preferencesNode.setItem(PROPERTY_GIT_CHECK_INTERVAL, String.valueOf(interval));
        } else {
            // A stored string that is not an integer makes Integer.valueOf throw a
            // NumberFormatException, which reaches the caller.
            interval = Integer.valueOf(intervalStr);
        }

        return interval;
    }

    /**
     * Creates an empty temp file with the prefix MainApp in the default temp location, deletes it
     * and makes a directory at the same path. If mkdir fails, an IOException with no message is
     * thrown.
     */
    private static File getTempDirectory() throws IOException {
        File tempFile = File.createTempFile("MainApp", "", null);
        tempFile.delete();
        tempFile = new File(tempFile.getAbsolutePath() + "/");
        if (!tempFile.exists()) {
            if (!tempFile.mkdir())
                throw new IOException();

        }
        return tempFile;
    }


    /**
     * Returns null when nothing is stored under pathName. The cast is unchecked, so a list of the
     * wrong element type shows up only when its elements are used.
     */
    public List<String> getPath(String pathName) throws IOException, ClassNotFoundException {

        return (List<String>) preferencesNode.getItem(pathName);
    }

    public void setPath(String pathName, List<String> path) throws IOException {
        preferencesNode.setItem(pathName, path);
    }

    public List<HotDirectoryListItem> getHotlist() throws ClassNotFoundException, IOException {

        // Each stored element is cast, so an element that is not a HotDirectoryListItem throws a
        // ClassCastException and no list is returned.
        List<Object> objects = preferencesNode.getCollection("Hotlist");

        List<HotDirectoryListItem> itemList = new ArrayList<HotDirectoryListItem>();

        for (Object o : objects) {
            HotDirectoryListItem hotDirectoryListItem = (HotDirectoryListItem) o;
            itemList.add(hotDirectoryListItem);
        }

        return itemList;
    }

    public void setHotlist(List<HotDirectoryListItem> hotlist) throws IOException {

        List<Object> objects = new ArrayList<Object>();

        for (HotDirectoryListItem hotDirectoryListItem : hotlist) {
            objects.add(hotDirectoryListItem);

        }

        preferencesNode.setCollection("Hotlist", objects);
    }

    public ModuleInfoCollection loadModules() {

        List<Object> objects = preferencesNode.getCollection("Modules");

        ModuleInfoCollection moduleInfoCollection = new ModuleInfoCollection();

        for (Object o : objects) {
            ModuleInfo moduleInfo = (ModuleInfo) o;
            moduleInfoCollection.add(moduleInfo);
        }

        return moduleInfoCollection;
    }

    public void saveModules(ModuleInfoCollection moduleInfoCollection) throws IOException {

        List<Object> objects = new ArrayList<Object>();

        // Elements are copied in index order, so loadModules returns them in the same order.
        for (int j = 0; j < moduleInfoCollection.size(); j++) {

            ModuleInfo moduleInfo = moduleInfoCollection.get(j);
            objects.add(moduleInfo);
        }

        preferencesNode.setCollection("Modules", objects);

    }

    /**
     * "StorageNames" and "Profiles" are parallel lists: the i-th name belongs to the i-th profile.
     * Each named storage's class loader is passed so profile objects can be read back. Any
     * exception is printed and an empty collection is returned; saveProfiles then refuses to
     * overwrite the stored profiles until a load succeeds.
     */
    public ProfileCollection loadProfiles(StorageTypeInfoCollection storages) {

        try {
            List<Object> storageNames = preferencesNode.getCollection("StorageNames");

            List<ClassLoader> classLoaders = new ArrayList<ClassLoader>();

            for (Object object : storageNames) {

                // Getting list of class loaders
                String name = (String) object;

                // If no storage matches the name, getStorage returns null and the next line
                // throws. The whole load then yields an empty collection and the stored profiles
                // are kept.
                CommanderPlugStorage commanderPlugStorage = getStorage(storages, name);

                classLoaders.add(commanderPlugStorage.getClass().getClassLoader());
            }

            // The loader list follows storageNames one for one, in the same order.
            List<Object> objects = preferencesNode.getCollection("Profiles", classLoaders);


            List<Profile> profilesList = new ArrayList<Profile>();

            // Index i pairs the i-th profile with the i-th storage name. If fewer names than
            // profiles were stored, storageNames.get throws and the whole load falls into the
            // catch below.
            for (int i = 0; i < objects.size(); i++) {
                Profile profile = (Profile) objects.get(i);

                String name = (String) storageNames.get(i);
                CommanderPlugStorage commanderStorage = getStorage(storages, name);

                profile.setCommanderPlugStorage(commanderStorage);

                profilesList.add(profile);
            }


            ProfileCollection profiles = new ProfileCollection();

            profiles.setProfiles(profilesList);

            // Clearing the flag on success lets saveProfiles write again after an earlier failed
            // load.
            profilesUnreadable = false;
            return profiles;
        } catch (Exception e) {
            e.printStackTrace();
            profilesUnreadable = true;
        }

        return new ProfileCollection();
    }

    public void saveProfiles(ProfileCollection profiles) throws IOException {

        if (profilesUnreadable)
            throw new IOException("The stored profiles could not be read, so they are not overwritten");

        List<Object> objects = new ArrayList<Object>();

        List<Object> storageNames = new ArrayList<Object>();
        // Both lists are built in full before either is written, so a failure inside the loop
        // leaves the stored profiles unchanged.
        for (int j = 0; j < profiles.size(); j++) {
            Profile profile = profiles.get(j);
            objects.add(profile);

            // A profile with no storage throws a NullPointerException here, before anything is
            // written.
            storageNames.add(profile.getCommanderPlugStorage().getFullStorageName());
        }

        preferencesNode.setCollection("StorageNames", storageNames);
        preferencesNode.setCollection("Profiles", objects);
    }

    /**
     * Linear search on the full storage name. The first match wins, and null is returned when no
     * storage matches.
     */
    private CommanderPlugStorage getStorage(StorageTypeInfoCollection storages, String storageName) {

        for (int j = 0; j < storages.size(); j++) {

            StorageTypeInfo storageTypeInfo = storages.get(j);

            if (storageTypeInfo.getStorage().getFullStorageName().equals(storageName))
                return storageTypeInfo.getStorage();

        }

        return null;
    }

    public void exportPreferences(OutputStream outputStream) throws BackingStoreException, IOException {


        preferencesNode.exportPreferences(outputStream);

    }

    /**
     * Importing does not reset profilesUnreadable; the flag changes only on the next loadProfiles.
     */
    public void importPreferences(InputStream inputStream) throws IOException, InvalidPreferencesFormatException {
        preferencesNode.importPreferences(inputStream);

    }


}
