/*
 * Persists the module list and the download directory in the user preferences node tied to this
 * class's package. Each module is flattened into indexed keys such as moduleName_0 and
 * moduleURL_0. A count key tells load how many indexes to read, and save writes the same layout so
 * the two round-trip. String-array fields are joined with commas on save and split again on load.
 * The temp directory is created on demand, and the node can be written to or read from an XML
 * file.
 */
package com.sysazo.commander.commanderwindow.modules;

import java.beans.IntrospectionException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class ModulesNode {

    private static final String COUNT = "count";
    private static final String MODULE_ID = "moduleId";
    private static final String MODULE_NAME = "moduleName";
    private static final String MODULE_URL = "moduleURL";
    private static final String MODULE_USER = "moduleUser";
    private static final String MODULE_PASSWORD = "modulePassword";
    private static final String MODULE_AUTO_UPDATE = "moduleAutoUpdate";
    private static final String MODULE_CLASS_NAME = "moduleClassName";
    private static final String MODULE_JARS = "moduleJars";
    private static final String PROFILES_COUNT = "profilesCount";
    private static final String PROFILE_NAME = "profileName";
    private static final String PROFILE_CLASS = "profileClass";
    private static final String PROFILE_AUTO_CONNECT = "autoConnect";
    private static final String TEMP_DIR = "tempDir";
    /**
     * Every method reads and writes its keys through this single node.
     */
    Preferences preferences;
    /**
     * Prepended to every module key; it stays empty here, so keys look like moduleName_0.
     */
    private String modulePrefix = "";

    public ModulesNode() {
        preferences = Preferences.userNodeForPackage(getClass());
    }

    /**
     * An empty string picks a fresh temp directory instead, and a null argument throws
     * NullPointerException from equals. The path is stored without checking that it exists;
     * getTempDir creates it later.
     */
    public void setTempDir(String tempDir) throws IOException {
        if (tempDir.equals("")) {
            tempDir = getTempDirectory().getAbsolutePath();
        }
        preferences.put(TEMP_DIR, tempDir);
    }

    public String getTempDir() throws IOException {
        // When no path is stored yet, a new temp directory is created and stored, so later calls
        // reuse the same path.
        if (preferences.get(TEMP_DIR, "").equals("")) {
            File temp = getTempDirectory();
            preferences.put(TEMP_DIR, temp.getAbsolutePath());
        }

        String temp = preferences.get(TEMP_DIR, "");
        // The trailing slash does not change the path, because File normalizes it away. mkdir
        // creates only the last level, so a stored path whose parent is missing fails with
        // IOException.
        File tempFile = new File(temp + "/");
        if (!tempFile.exists()) {
            if (!tempFile.mkdir()) {
                throw new IOException();
            }
        }

        return tempFile.getAbsolutePath();
    }

    private static File getTempDirectory() throws IOException {
        // createTempFile reserves a unique name by creating an empty file. Deleting that file and
        // calling mkdir on the same path turns the name into a directory.
        File tempFile = File.createTempFile("MainApp", "", null);
        tempFile.delete();
        tempFile = new File(tempFile.getAbsolutePath() + "/");
        if (!tempFile.exists()) {
            if (!tempFile.mkdir()) {
                throw new IOException();
            }
        }

        return tempFile;
    }

    public void exportPreferences(String FilePath) throws BackingStoreException, IOException {
        try (FileOutputStream out = new FileOutputStream(FilePath)) {
            // exportSubtree writes this node and its child nodes as preferences XML.
            preferences.exportSubtree(out);
        }
    }

    public void importPreferences(String FilePath) throws IOException, InvalidPreferencesFormatException {
        try (InputStream is = new BufferedInputStream(new FileInputStream(FilePath))) {
            // Preferences.importPreferences is static, so it writes into the nodes named inside
            // the XML, not necessarily into this one.
            Preferences.importPreferences(is);
        }
    }

    public ModuleInfoCollection load() throws IntrospectionException, IllegalAccessException, InvocationTargetException {
        ModuleInfoCollection modules = new ModuleInfoCollection();

        // A missing count yields 0, so an empty store loads an empty collection.
        int count = preferences.getInt(modulePrefix + COUNT, 0);

        for (int i = 0; i < count; i++) {
            ModuleInfo moduleInfo = new ModuleInfo();
            moduleInfo.setName(preferences.get(modulePrefix + MODULE_NAME + "_" + i, ""));
            moduleInfo.setUrl(preferences.get(modulePrefix + MODULE_URL + "_" + i, ""));
            moduleInfo.setUser(preferences.get(modulePrefix + MODULE_USER + "_" + i, ""));
            moduleInfo.setId(preferences.get(modulePrefix + MODULE_ID + "_" + i, ""));
            moduleInfo.setPassword(preferences.get(modulePrefix + MODULE_PASSWORD + "_" + i, ""));
            moduleInfo.setAutoCheckUpdate(preferences.getBoolean(modulePrefix + MODULE_AUTO_UPDATE + "_" + i, false));
            // Splitting an empty stored value gives a one-element array holding an empty string,
            // not an empty array; "a,b" gives ["a", "b"].
            moduleInfo.setClassName(preferences.get(modulePrefix + MODULE_CLASS_NAME + "_" + i, "").split(","));
            moduleInfo.setJars(preferences.get(modulePrefix + MODULE_JARS + "_" + i, "").split(","));

            modules.add(moduleInfo);
        }

        return modules;
    }

    public void save(ModuleInfoCollection modules) throws IntrospectionException, IllegalAccessException, InvocationTargetException, BackingStoreException {
        // Keys for indexes at or above the new count are not removed; load ignores them because it
        // reads only up to count.
        preferences.putInt(modulePrefix + COUNT, modules.size());

        for (int i = 0; i < modules.size(); i++) {
            ModuleInfo moduleInfo = modules.get(i);

            // Preferences.put throws NullPointerException on a null value, so every string field
            // must be set before saving.
            preferences.put(modulePrefix + MODULE_NAME + "_" + i, moduleInfo.getName());
            preferences.put(modulePrefix + MODULE_URL + "_" + i, moduleInfo.getUrl());
            preferences.put(modulePrefix + MODULE_USER + "_" + i, moduleInfo.getUser());
            preferences.put(modulePrefix + MODULE_PASSWORD + "_" + i, moduleInfo.getPassword());
            preferences.put(modulePrefix + MODULE_ID + "_" + i, moduleInfo.getId());
            preferences.putBoolean(modulePrefix + MODULE_AUTO_UPDATE + "_" + i, moduleInfo.isAutoCheckUpdate());

            String[] jars = moduleInfo.getJars();
            // Joins with commas and no trailing separator, so ["a", "b"] is stored as "a,b". A
            // name that contains a comma splits into two entries on load.
            StringBuffer jarsBuffer = new StringBuffer();
            for (int j = 0; j < jars.length; j++) {
                jarsBuffer.append(jars[j]);
                if (j != jars.length - 1)
                    jarsBuffer.append(",");
            }
            preferences.put(modulePrefix + MODULE_JARS + "_" + i, jarsBuffer.toString());

            String[] classes = moduleInfo.getClassNames();
            StringBuffer classNamesBuffer = new StringBuffer();
            for (int j = 0; j < classes.length; j++) {
                classNamesBuffer.append(classes[j]);
                if (j != classes.length - 1)
                    classNamesBuffer.append(",");
            }
            preferences.put(modulePrefix + MODULE_CLASS_NAME + "_" + i, classNamesBuffer.toString());
        }
    }
}
