/*
 * Reads and writes a list of profiles in a user Preferences node chosen from the constructor's
 * class package. Each profile takes a set of keys built from a prefix, a field or property name
 * and the profile's index, and a count key says how many indices exist. load rebuilds profiles by
 * matching stored class names against the given storage types, then fills a fresh configuration
 * object through its bean setters. save writes the same keys back through the bean getters. save
 * reuses the prefix that load fetched, so load must run first for both to address the same keys.
 */
package com.sysazo.commander.commanderwindow.profiles;

import com.sysazo.commander.commanderwindow.modules.BuildInPluginsManager;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.model.CommanderPlugStorage;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

/**
 * This class is responsible for loading and saving profiles from default storage (preferences).
 */
public class ProfilesNode {
    
    /**
     * Key names for the fixed fields. Per-profile keys add "_" and the index, so with prefix p the
     * name of profile 2 is stored under p + "profileName_2".
     */
    private final static String COUNT= "count";
    private final static String PROFILE_NAME= "profileName";
    private final static String PROFILE_CLASS= "profileClass";
    private final static String PROFILE_AUTO_CONNECT= "autoConnect";
    /**
     * Set by load from BuildInPluginsManager and put in front of every key, including the keys
     * save writes. It keeps its initial value until load has run.
     */
    private String profilePrefix="";

    Preferences preferences;
    public ProfilesNode(Class clazz){
        // The node in the user tree that matches clazz's package; every get and put in this class
        // goes to it.
        preferences = Preferences.userNodeForPackage(clazz);
    }

    /**
     * Writes this node and its descendants as a Preferences XML document. The stream is closed
     * even if the export throws.
     */
    public void exportPreferences(String FilePath) throws BackingStoreException, IOException{
        try (FileOutputStream out = new FileOutputStream(FilePath)) {
            preferences.exportSubtree(out);
        }
    }

    /**
     * Preferences.importPreferences is static: it writes into whatever nodes the XML document
     * names, not necessarily this instance's node.
     */
    public void importPreferences(String FilePath) throws IOException, InvalidPreferencesFormatException{
        try (InputStream is = new BufferedInputStream(new FileInputStream(FilePath))) {
            Preferences.importPreferences(is);
        }
        
    }
    /**
     * A missing count reads as 0, which gives an empty collection. For each index, the stored
     * class name is compared with the class of every storage. A name that matches none drops that
     * profile, and each match adds one profile, so two storages of the same class give two copies.
     */
    public ProfileCollection load(StorageTypeInfoCollection storages) throws Exception{
        profilePrefix= BuildInPluginsManager.getProfilesPrefix();

        List<Profile> profilesList= new ArrayList<>();
        int count= preferences.getInt(profilePrefix + COUNT, 0);
        for(int i=0; i<count; i++) {
            String storageClassName= preferences.get(profilePrefix + PROFILE_CLASS + "_" + i, "");
            for(int j=0; j<storages.size(); j++) {
                StorageTypeInfo storageTypeInfo= storages.get(j);

                if(storageTypeInfo.getStorage().getClass().getName().equals(storageClassName)) {
                    CommanderPlugStorage commanderStorage= storageTypeInfo.getStorage();
                    Profile profile= new Profile();
                    profile.setProfileName(preferences.get(profilePrefix + PROFILE_NAME + "_" + i, ""));
                    profile.setAutoConnect(preferences.getBoolean(profilePrefix + PROFILE_AUTO_CONNECT + "_" + i, false));
                    profile.setCommanderPlugStorage(commanderStorage);

                    // A new configuration object from the matched storage has each bean property
                    // overwritten from preferences stored under this index. Absent keys fall back
                    // to the defaults in loadProperty.
                    Object configuration= commanderStorage.createConfigurationObject();
                    PropertyDescriptor [] properties= getObjectGetSetProperties(configuration.getClass());
                    for (int k=0; k<properties.length; k++) {
                        loadProperty(properties[k], configuration, i);
                    }

                    profile.setModuleConfiguration(configuration);
                    profilesList.add(profile);

                }

            }
        }


        ProfileCollection profiles= new ProfileCollection();
        profiles.setProfiles(profilesList);
        return profiles;
    }


    /**
     * count is written first, then each profile at its collection position, so profile i here is
     * read back as index i by load.
     */
    public void save(ProfileCollection profiles) throws IntrospectionException, IllegalAccessException,
            InvocationTargetException, BackingStoreException {
        preferences.putInt(profilePrefix + COUNT, profiles.size());
        for(int i=0; i<profiles.size(); i++) {
            Profile profile= profiles.get(i);
            Object configuration= profile.getModuleConfiguration();
            
            preferences.put(profilePrefix + PROFILE_NAME + "_" + i, profile.getProfileName());
            preferences.put(profilePrefix + PROFILE_CLASS + "_" + i,
                    profile.getCommanderPlugStorage().getClass().getName());
            preferences.putBoolean(profilePrefix + PROFILE_AUTO_CONNECT + "_" + i, profile.isAutoConnect());

            // Properties come from the configuration object's runtime class, the same
            // introspection that load applies to a freshly created object.
            PropertyDescriptor [] properties= getObjectGetSetProperties(configuration.getClass());
            for (int j=0; j<properties.length; j++) {
                putProperty(properties[j], configuration, i);
            }
        }
    }

    /**
     * Picks the branch by comparing the declared type's class name. Only the wrapper types String,
     * Boolean, Integer, Long, Double and Float match; any other type, such as the class property
     * that bean introspection reports, is left untouched. Missing keys give "", false or 0.
     */
    private void loadProperty(PropertyDescriptor propertyDescriptor, Object configuration, int i) throws IllegalAccessException, InvocationTargetException {
        Class propertyClass = propertyDescriptor.getPropertyType();

        // Same key scheme as the fixed fields: with prefix p, a property named host of profile 3
        // is stored under p + "host_3".
        String nameOfPreference= profilePrefix + propertyDescriptor.getName() + "_" + i;

        if (propertyClass.getName().equals(String.class.getName())){
            String value= preferences.get(nameOfPreference, "");
            propertyDescriptor.getWriteMethod().invoke(configuration, value);
        }
        
	if (propertyClass.getName().equals(Boolean.class.getName())){
            boolean value= preferences.getBoolean(nameOfPreference, false);
            propertyDescriptor.getWriteMethod().invoke(configuration, value);
        }
        
	if (propertyClass.getName().equals(Integer.class.getName())){
            int value= preferences.getInt(nameOfPreference, 0);
            propertyDescriptor.getWriteMethod().invoke(configuration, value);
        }
        
	if (propertyClass.getName().equals(Long.class.getName())){
            long value= preferences.getLong(nameOfPreference, 0);
            propertyDescriptor.getWriteMethod().invoke(configuration, value);
        }

	if (propertyClass.getName().equals(Double.class.getName())){
            double value= preferences.getDouble(nameOfPreference, 0);
            propertyDescriptor.getWriteMethod().invoke(configuration, value);
        }

	if (propertyClass.getName().equals(Float.class.getName())){
            float value= preferences.getFloat(nameOfPreference, 0);
            propertyDescriptor.getWriteMethod().invoke(configuration, value);
        }
    }
    
    
    /**
     * Mirror of loadProperty: reads the value through the getter and stores it under the same key
     * with the matching typed put, so a save followed by a load restores it. Types outside the six
     * wrappers are not written.
     */
    private void putProperty(PropertyDescriptor propertyDescriptor, Object configuration, int i) throws IllegalAccessException, InvocationTargetException {
        Class propertyClass = propertyDescriptor.getPropertyType();
        String nameOfPreference= profilePrefix + propertyDescriptor.getName() + "_" + i;

        if (propertyClass.getName().equals(String.class.getName())){
            String value= (String)propertyDescriptor.getReadMethod().invoke(configuration);
            preferences.put(nameOfPreference, value);
        }
        
	if (propertyClass.getName().equals(Boolean.class.getName())){
            Boolean value= (Boolean)propertyDescriptor.getReadMethod().invoke(configuration);
            preferences.putBoolean(nameOfPreference, value);
        }
        
	if (propertyClass.getName().equals(Integer.class.getName())){
            Integer value= (Integer)propertyDescriptor.getReadMethod().invoke(configuration);
            preferences.putInt(nameOfPreference, value);
        }
        
	if (propertyClass.getName().equals(Long.class.getName())){
            Long value= (Long)propertyDescriptor.getReadMethod().invoke(configuration);
            preferences.putLong(nameOfPreference, value);
        }

	if (propertyClass.getName().equals(Double.class.getName())){
            Double value= (Double)propertyDescriptor.getReadMethod().invoke(configuration);
            preferences.putDouble(nameOfPreference, value);
        }

	if (propertyClass.getName().equals(Float.class.getName())){
            Float value= (Float)propertyDescriptor.getReadMethod().invoke(configuration);
            preferences.putFloat(nameOfPreference, value);
        }
    }

    /**
     * Uses the full BeanInfo of the class, so properties inherited from superclasses are included.
     */
    private PropertyDescriptor[] getObjectGetSetProperties(Class clazz) throws IntrospectionException {
        return Introspector.getBeanInfo(clazz).getPropertyDescriptors();
    }


}
