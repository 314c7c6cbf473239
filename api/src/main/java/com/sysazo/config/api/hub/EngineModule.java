package com.sysazo.config.api.hub;

import java.io.Serializable;

/**
 * One engine module of a release, as returned by getModules and getFullModule.
 */
public class EngineModule implements Serializable {
}
