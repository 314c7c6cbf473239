package com.sysazo.config.api;

import com.sysazo.config.api.hub.TransferableFileInfo;
import com.sysazo.config.jgate.proxy.ServiceCallMethodHandler;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Local cache of transferred files (jars, zipped dirs), keyed by TransferableFileInfo.toCacheName.
 */
public interface TransferableFileStorage extends Serializable {

    /**
     * Stores the stream under the info's cache name once its hash matches. Returns the stored
     * file, or null when the transfer stopped early.
     */
    public File put(TransferableFileInfo info, InputStream inputStream, ServiceCallMethodHandler handler) throws Exception;

    /**
     * Returns the items that are not cached yet.
     */
    public <T extends TransferableFileInfo> List<T> filter(List<T> items) throws Exception;

    /**
     * Returns the cached file, or null when it is not cached.
     */
    public File get(TransferableFileInfo info) throws Exception;

    public boolean exists(TransferableFileInfo info) throws Exception;
}
