/*
 * Adapter that works by side effect: going to it opens the held file through the document manager
 * and gives no listing.
 */
package com.sysazo.commander.commanderwindow.plugin;

import com.sysazo.commander.model.adapter.AdapterItemCollection;
import com.sysazo.commander.model.adapter.AdapterPath;
import com.sysazo.commander.model.adapter.CommanderAdapter;
import com.sysazo.commander.model.plugin.FilePublicType;

public class OpenInSystemPluginAdapter extends CommanderAdapter {

    private FilePublicType filePublicType;

    public OpenInSystemPluginAdapter(FilePublicType filePublicType) {
        this.filePublicType = filePublicType;
    }

    @Override
    public AdapterItemCollection go(AdapterPath path) throws Exception {
        // The path argument is ignored. The file comes only from the public type given at
        // construction or set later, and the null result means there are no items to show.
        getDocumentManager().openInSystem(filePublicType.getFile());
        return null;
    }

    public FilePublicType getFilePublicType() {
        return filePublicType;
    }

    public void setFilePublicType(FilePublicType filePublicType) {
        this.filePublicType = filePublicType;
    }
}
