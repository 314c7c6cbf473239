package com.sysazo.config.api.hub;

import java.io.Serializable;

/**
 * A file that can be transferred and cached: the cache key, the content hash a received copy must
 * match, and the expected length in bytes.
 */
public interface TransferableFileInfo extends Serializable {

    String toCacheName();

    String getHash();

    long getSize();
}
