/*
 * Unix variant of OperatingSystem: it writes .sh scripts with ":" classpath separators, forwards
 * script arguments with "$*", and stops an engine with kill -9 on its process id.
 */
package com.sysazo.config.api.system;

import java.io.File;
import java.util.List;

public class UnixOperatingSystem extends OperatingSystem {

    @Override
    protected String[] getCommandForKill(String pid) {
        return new String[]{"kill", "-9", pid};
    }

    @Override
    protected String getClassPathSeparator() {
        return ":";
    }

    @Override
    protected String getExtensionForBatch() {
        return "sh";
    }

    @Override
    public void createScripts(String engineId, File destination, String root, String persistentRoot, List<String> files, boolean relative, String javaOpts) throws Exception {
        super.createScripts(engineId, destination, root, persistentRoot, files, relative, javaOpts);
        // Both scripts are marked executable after the base class writes them; the returned
        // booleans are not checked.
        new File(destination, "run.sh").setExecutable(true);
        new File(destination, "hieengine.sh").setExecutable(true);
    }

    @Override
    protected String getArgumentPrefix() {
        return "$";
    }

}
