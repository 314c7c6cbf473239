/*
 * Plugin that matches file public types whose extension is zip, in any case, with an adapter for
 * browsing that archive.
 */
package com.sysazo.commander.commanderwindow.plugin.zip;

import com.sysazo.commander.model.adapter.CommanderAdapter;
import com.sysazo.commander.model.plugin.FilePublicType;
import com.sysazo.commander.model.plugin.Plugin;
import com.sysazo.commander.model.plugin.PublicType;

public class BrowseZipFilePlugin implements Plugin {

    @Override
    public String getName() {
        return "BrowseZipFilePlugin";
    }

    @Override
    public CommanderAdapter checkType(PublicType pt) throws Exception {
        
        if (pt instanceof FilePublicType){
            FilePublicType fpt = (FilePublicType)pt;
            try {
                // Any exception becomes null, including one from getExtension or one from the
                // adapter constructor opening the archive. An unreadable zip is therefore treated
                // as no match, not as a failed check.
                if (!fpt.getExtension().equalsIgnoreCase("zip")) return null;
                return new BrowserZipFilePluginAdapter(fpt.getFile());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
}
