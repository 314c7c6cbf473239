package com.sysazo.config.api.hub;

/**
 * Receives the downloads a Release makes while it fetches its files.
 */
public interface MultipleDownloaderHandler {
}
