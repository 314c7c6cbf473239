/*
 * Stores serialized objects as byte arrays in the user preference node of a given class's package,
 * with every key starting with the prefix given at construction. A single object goes under
 * prefix+name, and an empty array stands for null. A collection stores its size under
 * prefix+name+"_count" and each element under prefix+name+"_" plus its index, and both
 * getCollection variants read that layout back. The export and import methods move preference data
 * through streams in the Preferences XML format.
 */
package com.sysazo.commander.utils.prefs;

import com.sysazo.commander.utils.StreamUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

/**
 * Used to serialize and deserize class objects in preferences
 */
public class PreferencesNode {
    private Preferences preferences;
    private String prefix;
    
    public PreferencesNode(Class clazz, String prefix) {
        this.prefix = prefix;
        preferences = Preferences.userNodeForPackage(clazz);
    }
    public Preferences Preferences() {
    	return preferences;
    }
    
    /**
     * Null is stored as an empty array rather than by removing the key, and getItem turns both an
     * empty array and a missing key back into null.
     */
    public void setItem(String name, Object o) throws IOException{        
        if (o == null)
            preferences.putByteArray(prefix + name, new byte[0]);
        else
            preferences.putByteArray(prefix + name, StreamUtils.serializeObjectToByteArray(o));
    }
    
    public Object getItem(String name) throws ClassNotFoundException, IOException{
        byte[] bytes = preferences.getByteArray(prefix + name, null);
        if (bytes == null || bytes.length == 0) {
            return null;
        }else{
            return StreamUtils.deserializeByteArrayToObject(bytes);
        }
    }
    
    public List<Object> getCollection(String name) {
        List<Object> objects = new ArrayList<>();
        // A missing count reads as 0, so a collection that was never saved comes back as an empty
        // list.
        int count = preferences.getInt(prefix + name + "_count", 0);
        for (int i = 0; i < count; i++) {
            byte[] bytes = preferences.getByteArray(prefix + name + "_" + i, null);
            if (bytes != null) {
                // An element that fails to deserialize is printed and skipped, so the result can
                // be shorter than the stored count.
                try {
                    objects.add(StreamUtils.deserializeByteArrayToObject(bytes));
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return objects;
    }
    
    public List<Object> getCollection(String name, List<ClassLoader> classLoaders) {
        List<Object> objects = new ArrayList<>();
        int count = preferences.getInt(prefix + name + "_count", 0);
        for (int i = 0; i < count; i++) {
        	// The loader is picked by index, so the i-th stored element is read with the i-th
        	// loader in the list, and null results are dropped.
        	ClassLoader classLoader = classLoaders.get(i);
            byte[] bytes = preferences.getByteArray(prefix + name + "_" + i, null);
            if (bytes != null) {
                try {
                	Object o = StreamUtils.deserializeByteArrayToObject(bytes, classLoader);
                	if (o != null)
                		objects.add(o);
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }
        return objects;
    }

    /**
     * Tries the default deserialization first, then each loader in list order, and returns the
     * first success, or null when all of them fail.
     */
    private Object tryToLoad(byte[] bytes, List<ClassLoader> classLoaders) {
        try {
            return StreamUtils.deserializeByteArrayToObject(bytes);
        } catch (Exception e) {
        	for (ClassLoader classLoader : classLoaders) {
        		try {
                    return StreamUtils.deserializeByteArrayToObject(bytes, classLoader);
        		} catch (Exception ex) {}
			}
        }
        return null;
		
	}

	public void setCollection(String name, List<Object> profiles) throws IOException {
        // The count is written first; stored entries with indexes at or above the new size stay in
        // place but fall outside what getCollection reads.
        preferences.putInt(prefix + name + "_count", profiles.size());
        for (int i = 0; i < profiles.size(); i++) {
            preferences.putByteArray(prefix + name + "_" + i, StreamUtils.serializeObjectToByteArray(profiles.get(i)));
        }
    }

    public void exportPreferences(OutputStream outputStream) throws BackingStoreException, IOException {
        preferences.exportSubtree(outputStream);
    }

    public void importPreferences(InputStream inputStream) throws IOException, InvalidPreferencesFormatException {
        Preferences.importPreferences(new BufferedInputStream(inputStream));
    }
}
