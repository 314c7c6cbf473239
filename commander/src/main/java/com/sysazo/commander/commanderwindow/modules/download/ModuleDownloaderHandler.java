package com.sysazo.commander.commanderwindow.modules.download;

/**
 * Progress of a ModuleDownloader. Every call comes from the downloader's own thread.
 */
public interface ModuleDownloaderHandler {

    /**
     * Overall progress over all jars to download, with two lines of text about the current jar.
     */
    public void processAll(int percent, String statusText, String detailText);

    /**
     * Progress of the jar being downloaded.
     */
    public void processItem(int percent);

    /**
     * The download failed; no further call follows.
     */
    public void procesError(Exception e);

    /**
     * The download ended, or stopped after setStop(true).
     */
    public void procesFinish();
}
