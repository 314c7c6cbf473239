package com.sysazo.config.api.hub;

import java.io.Serializable;

/**
 * The items fetched by one getMultipleItems call.
 */
public class ConfigItemsBulk implements Serializable {
}
