package com.sysazo.config.api.hub;

import java.io.Serializable;

/**
 * One entry of the hub's action log, sent by logAction and returned by getLogActions.
 */
public class ActionLogItem implements Serializable {
}
