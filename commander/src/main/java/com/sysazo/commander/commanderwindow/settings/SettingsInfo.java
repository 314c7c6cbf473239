/*
 * Carries settings values through a form. Each field has a FormParam display string, and
 * dateFormat is tied to the dynamic combo id "dateFormats", which SettingsInfoElementHandler
 * answers with its date patterns.
 */
package com.sysazo.commander.commanderwindow.settings;

import com.sysazo.commander.utils.forms.FormDynamicCombo;
import com.sysazo.commander.utils.forms.FormParam;
import com.sysazo.commander.utils.forms.ValidFormObject;

public class SettingsInfo implements ValidFormObject {

    @FormParam("Temp dir")
    private String tempDir;

    @FormParam("Java path")
    private String javaPath;

    @FormParam("Date format")
    @FormDynamicCombo("dateFormats")
    private String dateFormat;

    @FormParam("Enable git integration")
    private boolean gitEnabled;

    @FormParam("Git path")
    private String gitPath;

    /**
     * A primitive int, so a form value never reaches CommanderSettings.setGitCheckInterval as
     * null, and that method's default is not used on this path.
     */
    @FormParam("Git check interval")
    private int gitCheckInterval;

    public String getTempDir() {
        return tempDir;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public String getJavaPath() {
        return javaPath;
    }

    public void setJavaPath(String javaPath) {
        this.javaPath = javaPath;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isGitEnabled() {
        return gitEnabled;
    }

    public void setGitEnabled(boolean gitEnabled) {
        this.gitEnabled = gitEnabled;
    }

    public String getGitPath() {
        return gitPath;
    }

    public void setGitPath(String gitPath) {
        this.gitPath = gitPath;
    }

    public int getGitCheckInterval() {
        return gitCheckInterval;
    }

    public void setGitCheckInterval(int gitCheckInterval) {
        this.gitCheckInterval = gitCheckInterval;
    }

    @Override
    public boolean isValidForm() {
        // Only tempDir is checked: "  " fails after trim. An empty gitPath passes, and
        // CommanderSettings.setGitPath then stores the platform default, while an empty javaPath
        // is stored as it is.
        return tempDir != null && !tempDir.trim().isEmpty();
    }
}
