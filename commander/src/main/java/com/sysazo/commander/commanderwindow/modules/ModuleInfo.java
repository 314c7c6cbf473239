package com.sysazo.commander.commanderwindow.modules;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * One module as the user set it up (name, description URL, login, auto update) plus what the last
 * update found in the module description: the jar ids and the storage class names. Stored with
 * Java serialization by CommanderSettings.saveModules.
 */
public class ModuleInfo implements Serializable {

    private String id;
    private String name;
    private String url;
    private String user;
    private String password;
    private boolean autoCheckUpdate;
    /**
     * Jar ids, i.e. file names without ".jar" in the module directory. Empty until the first update.
     */
    private String[] jars = new String[0];
    private String[] classNames = new String[0];

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAutoCheckUpdate() {
        return autoCheckUpdate;
    }

    public void setAutoCheckUpdate(boolean autoCheckUpdate) {
        this.autoCheckUpdate = autoCheckUpdate;
    }

    public String[] getJars() {
        return jars;
    }

    public void setJars(String[] jars) {
        this.jars = jars;
    }

    public String[] getClassNames() {
        return classNames;
    }

    /**
     * Setter of the class names that getClassNames returns.
     */
    public void setClassName(String[] classNames) {
        this.classNames = classNames;
    }

    /**
     * A class loader over moduleDir/&lt;jar&gt;.jar for every jar id. Its parent is the loader of
     * the commander, so the module's classes see the commander API.
     */
    public ClassLoader toClassLoader(String moduleDir) throws Exception {
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = new File(moduleDir + "/" + jars[i] + ".jar").toURI().toURL();
        }
        return new URLClassLoader(urls, getClass().getClassLoader());
    }
}
