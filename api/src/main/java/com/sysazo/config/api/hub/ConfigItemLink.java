package com.sysazo.config.api.hub;

import java.io.Serializable;

/**
 * The original item id of a linked record. An id written as "repositoryId#itemId", the form of
 * ConfigItemRecord.constructUniqueId, points to an item of another repository; a plain item id
 * points into the same repository. A null id is not external.
 */
public class ConfigItemLink implements Serializable {

    private String repositoryId;

    public ConfigItemLink(String originalItemId) {
        if (originalItemId != null && originalItemId.contains("#")) {
            repositoryId = originalItemId.substring(0, originalItemId.indexOf('#'));
        }
    }

    public boolean isExternal() {
        return repositoryId != null;
    }
}
