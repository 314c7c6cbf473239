/*
 * Empty marker interface for values that a plugin's checkType can inspect.
 */
package com.sysazo.commander.model.plugin;

public interface PublicType {
}
