/*
 * Plugins report a name and map a public type to a commander adapter.
 */
package com.sysazo.commander.model.plugin;

import com.sysazo.commander.model.adapter.CommanderAdapter;

public interface Plugin {

	String getName();
	
	CommanderAdapter checkType(PublicType publicType) throws Exception;
}
