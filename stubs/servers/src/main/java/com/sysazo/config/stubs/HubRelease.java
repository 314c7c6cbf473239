/*
 * Stand-in for the release the ReleaseHub server gives out (the Release interface of the
 * engine-control library), made by the ReleaseHubServer stand-in and sent to the client.
 */
package com.sysazo.config.stubs;

import com.sysazo.config.api.TransferableFileStorage;
import com.sysazo.config.api.WorldBindingUtils;
import com.sysazo.config.api.hub.ConfigRepository;
import com.sysazo.config.api.hub.EngineModule;
import com.sysazo.config.api.hub.JarRecord;
import com.sysazo.config.api.hub.MultipleDownloaderHandler;
import com.sysazo.config.api.hub.Release;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A release whose jars are fetched into the client's file storage when first needed. The hub
 * stand-in runs on the same machine, so they are read straight from the hub's data folder (the
 * jar records carry their files). It has no connection back to the hub, so it has no parent
 * repository.
 */
public class HubRelease implements Release, Serializable {

    private final String id;
    private final String name;
    private final List<EngineModule> modules;
    private final List<JarRecord> jars;
    private final TransferableFileStorage fileStorage;
    private Exception error;

    public HubRelease(String id, String name, List<EngineModule> modules, List<JarRecord> jars, TransferableFileStorage fileStorage) {
        this.id = id;
        this.name = name;
        this.modules = modules;
        this.jars = jars;
        this.fileStorage = fileStorage;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<EngineModule> getModules() {
        return modules;
    }

    @Override
    public List<JarRecord> getJars() {
        return jars;
    }

    @Override
    public ConfigRepository getParentConfigRepository() {
        return null;
    }

    /**
     * Puts the jars missing from the storage into it. A failure is also kept for getError.
     */
    @Override
    public boolean ensureRelease(MultipleDownloaderHandler multipleDownloaderHandler) throws Exception {
        try {
            for (JarRecord jar : fileStorage.filter(jars)) {
                try (InputStream in = new FileInputStream(jar.getJarFile())) {
                    if (fileStorage.put(jar, in, null) == null) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            error = e;
            throw e;
        }
    }

    @Override
    public boolean needDownload() throws Exception {
        return !fileStorage.filter(jars).isEmpty();
    }

    @Override
    public Class loadEngineMain(MultipleDownloaderHandler multipleDownloaderHandler) throws Exception {
        return WorldBindingUtils.loadEngineClass(WorldBindingUtils.getClassLoaderFromFileList(getClassPath(multipleDownloaderHandler)));
    }

    @Override
    public boolean isDevel() {
        return false;
    }

    @Override
    public List<String> deployToFolder(File releaseFolder, MultipleDownloaderHandler multipleDownloaderHandler) throws Exception {
        ensureRelease(multipleDownloaderHandler);
        return WorldBindingUtils.deployJarsToFolder(releaseFolder, jars, fileStorage);
    }

    /**
     * The jars' files in the storage.
     */
    @Override
    public List<String> getClassPath(MultipleDownloaderHandler multipleDownloaderHandler) throws Exception {
        ensureRelease(multipleDownloaderHandler);
        return WorldBindingUtils.getJarsFiles(jars, fileStorage);
    }

    /**
     * The jars' names, as they lie in a folder the release was deployed to.
     */
    @Override
    public List<String> getRelativeClassPath() {
        List<String> ret = new ArrayList<>();
        for (JarRecord jar : jars) {
            ret.add(jar.getName());
        }
        return ret;
    }

    @Override
    public Exception getError() {
        return error;
    }
}
