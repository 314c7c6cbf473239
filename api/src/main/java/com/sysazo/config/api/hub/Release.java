/*
 * Contract for a release made of engine modules and jar records. A release can be checked for
 * download, ensured, deployed to a folder, turned into absolute or relative class paths, and used
 * to load the engine main class.
 */
package com.sysazo.config.api.hub;

import java.io.File;
import java.util.List;

public interface Release {

    String getId();

    String getName();

    List<EngineModule> getModules();

    List<JarRecord> getJars() throws Exception;

    ConfigRepository getParentConfigRepository();

    boolean ensureRelease(MultipleDownloaderHandler multipleDownloaderHandler) throws Exception;

    boolean needDownload() throws Exception;

    Class loadEngineMain(MultipleDownloaderHandler multipleDownloaderHandler) throws Exception;

    boolean isDevel() throws Exception;

    List<String> deployToFolder(File releaseFolder, MultipleDownloaderHandler multipleDownloaderHandler) throws Exception;

    List<String> getClassPath(MultipleDownloaderHandler multipleDownloaderHandler) throws Exception;

    List<String> getRelativeClassPath() throws Exception;

    /**
     * Reports an error as a returned value rather than by throwing it.
     */
    Exception getError();
}
