/*
 * Kinds of change that can be applied to a configuration item record.
 */
package com.sysazo.config.api.hub;

public enum ConfigItemOperationType {
    ADD,
    MOVE,
    LINK,
    DELETE,
    IMPORT,
    UPDATE
}
