/*
 * Holds the storage plugins available to the commander, each wrapped in a StorageTypeInfo.
 * reinitStorages rebuilds the list from scratch. It adds built-in plugins first, then one instance
 * for each class name a module lists, loaded through that module's own class loader from its temp
 * directory. getClassLoaders returns one loader per entry in the same order. getJarFiles maps jar
 * base names to files under a directory.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.commanderwindow.error.DefaultErrorNotifier;
import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.CommanderPlugStorage;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StorageTypeInfoCollection {

    public static final String PLUGIN_TAG_NAME = "plugin";
    public static final String PLUGIN_TAG_CLASS_PARAMETER = "class";
    public static final String PROFILES_PREFIX_PARAMETER = "profilesPrefix";

    private ArrayList<StorageTypeInfo> objects = new ArrayList<StorageTypeInfo>();
    public static final String ATTRIBUTE_MODEL = "JNodeCommander-Storage";

    public void add(StorageTypeInfo item) { objects.add(item); }
    public StorageTypeInfo get(int index) { return objects.get(index); }
    public void clear() {
        objects.clear();
    }

    public int size() { return objects.size(); }

    /**
     * A loader appears once per entry, so it repeats when several classes came from the same
     * module.
     */
    public List<ClassLoader> getClassLoaders() {
        List<ClassLoader> classLoaders = new ArrayList<ClassLoader>();

        for (StorageTypeInfo typeInfo : objects) {
            classLoaders.add(typeInfo.getStorage().getClass().getClassLoader());
        }

        return classLoaders;
    }

    public void reinitStorages(ModuleInfoCollection modules, ModulesManager modulesManager) throws Exception {
        // Clearing first keeps repeat calls from stacking duplicate entries.
        clear();

        // Init build-in plugins
        Set<CommanderPlugStorage> storagePlugins = BuildInPluginsManager.getPlugins(CommanderPlugStorage.class);
        for (CommanderPlugStorage storagePlugin : storagePlugins) {
            // A failing built-in plugin is skipped silently, and the remaining ones still load.
            try {
                storagePlugin.setErrorNotifier(new DefaultErrorNotifier());
                StorageTypeInfo storageTypeInfo = new StorageTypeInfo();
                storageTypeInfo.setStorage(storagePlugin);
                add(storageTypeInfo);
            } catch (Exception ignored) {
            }

        }

        // Init plugins from modules
        for (int i = 0; i < modules.size(); i++) {
            // The try covers a whole module. On failure the error is reported and that module's
            // remaining classes are skipped, but classes already added stay and later modules
            // still load.
            try {
                ModuleInfo info = modules.get(i);
                ClassLoader classLoader = info.toClassLoader(modulesManager.getTempDirectoryForModule(info).getAbsolutePath());

                String[] classes = info.getClassNames();

                for (String classname : classes) {
                    Class modelClass = classLoader.loadClass(classname);
                    // Takes the first public constructor and calls it with no arguments. A class
                    // whose first constructor needs arguments, or that has no public constructor,
                    // fails here and is reported.
                    Constructor constructor = modelClass.getConstructors()[0];

                    CommanderPlugStorage newStorage =
                            (CommanderPlugStorage) constructor.newInstance();

                    newStorage.setJars(getJarFiles(info.getJars(), modulesManager.getTempDirectoryForModule(info).getAbsolutePath()));
                    // For module "Mod" and storage name "Disk", this gives "Mod - Disk".
                    newStorage.setFullStorageName(info.getName() + " - " + newStorage.getStorageName());

                    System.out.println("Module \"" + newStorage.getFullStorageName() + "\" detected");

                    newStorage.setErrorNotifier(new DefaultErrorNotifier());

                    StorageTypeInfo storageTypeInfo = new StorageTypeInfo();
                    storageTypeInfo.setStorage(newStorage);

                    add(storageTypeInfo);
                }

            } catch (Exception e) {
                ErrorManager.notify(e);
            }
        }
    }

    public File[] getJarFiles(String[] jars, String root) {
        File[] files = new File[jars.length];
        for (int i = 0; i < jars.length; i++) {
            // Each name gets ".jar" appended, so root "/tmp/m" and name "core" give
            // /tmp/m/core.jar. A module stored with no jars loads as [""], which maps to a single
            // root/.jar file.
            files[i] = new File(root + "/" + jars[i] + ".jar");
        }

        return files;
    }

}
