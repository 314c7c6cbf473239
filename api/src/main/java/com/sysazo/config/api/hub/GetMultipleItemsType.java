package com.sysazo.config.api.hub;

/**
 * Selects what getMultipleItems fetches for each item path.
 */
public enum GetMultipleItemsType {
}
