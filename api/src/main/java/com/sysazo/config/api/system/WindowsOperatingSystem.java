/*
 * Supplies the Windows values for OperatingSystem's hooks (";" classpath separator, taskkill,
 * "bat" scripts, "%" argument prefix), and runEngine passes temp and "run.bat" to the inherited
 * runScript.
 */
package com.sysazo.config.api.system;

import java.io.File;

public class WindowsOperatingSystem extends OperatingSystem {
    @Override
    protected String getClassPathSeparator() {
        return ";";
    }

    @Override
    protected String[] getCommandForKill(String pid) {
        // The "/f" flag makes taskkill force-terminate the process with this pid.
        return new String[]{"taskkill", "/pid", pid, "/f"};
    }

    @Override
    protected String getExtensionForBatch() {
        return "bat";
    }

    @Override
    protected String getArgumentPrefix() {
        return "%";
    }

    @Override
    public String runEngine(File temp) throws Exception {
        // Building the name from getExtensionForBatch yields "run.bat", so the script name follows
        // any change to that extension.
        return runScript(temp, "run." + getExtensionForBatch());
    }
}
