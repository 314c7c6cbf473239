/*
 * Plugin that matches any file public type with an adapter whose go call passes the file to the
 * document manager's openInSystem. Any other type gets null, which means no match.
 */
package com.sysazo.commander.commanderwindow.plugin;

import com.sysazo.commander.model.adapter.CommanderAdapter;
import com.sysazo.commander.model.plugin.FilePublicType;
import com.sysazo.commander.model.plugin.Plugin;
import com.sysazo.commander.model.plugin.PublicType;

public class OpenInSystemPlugin implements Plugin {

    @Override
    public CommanderAdapter checkType(PublicType pt) {
        if (pt instanceof FilePublicType){
            return new OpenInSystemPluginAdapter((FilePublicType)pt);
        }
        return null;
    }

    @Override
    public String getName() {
        return "OpenInSystemPlugin";
    }
    
}
