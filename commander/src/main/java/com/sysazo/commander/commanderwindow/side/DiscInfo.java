/*
 * Holds one entry of the commander's side disc list. Each entry carries the model that opens the
 * disc, the disc's position inside its storage, a display name, the storage's profile name and
 * disc id, and a remote-updates flag. It is a plain mutable holder with no checks, so fields stay
 * null, zero or false until they are set.
 */
package com.sysazo.commander.commanderwindow.side;

import com.sysazo.commander.model.CommanderPlugModel;

public class DiscInfo {
    private CommanderPlugModel model;
    /**
     * Position of the disc inside its own storage, counted from 0, not its row in the combined
     * list.
     */
    private int discIndex;
    private String nameOfDisc;
    private String profileName;
    private String discId;
    private boolean hasRemoteUpdates;

    public CommanderPlugModel getModel() {
        return model;
    }

    public void setModel(CommanderPlugModel model) {
        this.model = model;
    }

    public int getDiscIndex() {
        return discIndex;
    }

    public void setDiscIndex(int discIndex) {
        this.discIndex = discIndex;
    }

    public String getNameOfDisc() {
        return nameOfDisc;
    }

    public void setNameOfDisc(String nameOfDisc) {
        this.nameOfDisc = nameOfDisc;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public boolean hasRemoteUpdates() {
        return hasRemoteUpdates;
    }

    public void setRemoteUpdates(boolean hasRemoteUpdates) {
        this.hasRemoteUpdates = hasRemoteUpdates;
    }
}
