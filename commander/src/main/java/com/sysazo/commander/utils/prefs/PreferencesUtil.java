/*
 * Reads and writes string settings in the user preference node of a class's package and stores a
 * table of profiles there. getProfiles and setProfiles lay the table out as flat keys: "Count"
 * holds the row count, "Size" holds the column count taken from the first row, and
 * "PARAM"+column+"_"+row holds each cell. Every profile read goes through readPreferences, which
 * copies all keys of the node into a map. The stored settings can also be exported to a file or
 * imported from one.
 */
package com.sysazo.commander.utils.prefs;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

public class PreferencesUtil {

    Preferences myPref;
    private static final String COUNT = "Count";
    private static final String SIZE = "Size";
    private static final String PARAM = "PARAM";

    public PreferencesUtil(Class clazz) {
        myPref = Preferences.userNodeForPackage(clazz);
    }

    /**
     * Each key maps to its stored string, with "" as the default passed to get.
     */
    public HashMap readPreferences() throws BackingStoreException {
        HashMap<String, String> map = new HashMap<String, String>();
        String[] Keys = myPref.keys();
        for (int i = 0; i < Keys.length; i++) {
            String Val = myPref.get(Keys[i], "");
            map.put(Keys[i], Val);
        }
        return map;
    }

    public int countProfiles() throws BackingStoreException {
        HashMap preferencesMap = readPreferences();
        String count = (String) preferencesMap.get(COUNT);
        if (count == null) {
            return 0;
        }
        // A stored count that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(count);
    }

    public int sizeOfOneProfile() throws BackingStoreException {
        HashMap preferencesMap = readPreferences();
        String size = (String) preferencesMap.get(SIZE);
        if (size == null) {
            return 0;
        }
        return Integer.parseInt(size);
    }

    public String[][] getProfiles() throws BackingStoreException {
        HashMap preferencesMap = readPreferences();
        int count = countProfiles();
        int size = sizeOfOneProfile();
        // Cells with no stored value become "", so the result has no null entries; for example,
        // Count 2 and Size 3 read the keys PARAM0_0 through PARAM2_1 into a 2 by 3 array.
        String profiles[][] = new String[count][size];

        for (int j = 0; j < count; j++) {
            for (int i = 0; i < size; i++) {
                String param = (String) preferencesMap.get(PARAM + i + "_" + j);
                if (param == null) {
                    param = "";
                }
                profiles[j][i] = param;
            }
        }
        return profiles;
    }

    public void setProfiles(String profiles[][]) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put(COUNT, String.valueOf(profiles.length));
        // With no rows, Size is not written, so any earlier Size value stays in the node.
        if (profiles.length > 0) {
            map.put(SIZE, String.valueOf(profiles[0].length));
        }


        for (int j = 0; j < profiles.length; j++) {
            // Every row is walked using the first row's length, and the key for row j, column i is
            // PARAM+i+"_"+j.
            for (int i = 0; i < profiles[0].length; i++) {
                map.put(PARAM + i + "_" + j, profiles[j][i]);
            }
        }
        setPreferences(map);

    }


    public void setPreference(String Key, String Value) {
        myPref.put(Key, Value);
    }

    public String getPreference(String Key) {
        return myPref.get(Key, "");
    }

    public void setPreferences(HashMap map) {
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            String Key = (String) i.next();
            myPref.put(Key, (String) map.get(Key));
        }
    }

    public void exportPreferences(String FilePath) throws BackingStoreException, IOException {
        // try-with-resources closes the file even when the export throws.
        try (FileOutputStream os = new FileOutputStream(FilePath)) {
            myPref.exportSubtree(os);
        }
    }

    public void importPreferences(String FilePath) throws IOException, InvalidPreferencesFormatException {
        try (InputStream is = new BufferedInputStream(new FileInputStream(FilePath))) {
            Preferences.importPreferences(is);
        }

    }
}
