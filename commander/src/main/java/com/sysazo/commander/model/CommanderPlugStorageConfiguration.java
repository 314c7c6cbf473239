package com.sysazo.commander.model;

import javax.swing.JPanel;

/**
 * Storage configuration class to override panel, which is in profile.
 *
 */
public abstract class CommanderPlugStorageConfiguration extends JPanel {

    /**
     * Should load object got from profile to panel.
     *
     * @param objectFromStorage
     */
    public abstract void load(Object objectFromStorage);

    /**
     * Should save actual panel to object given from storage. Should return
     * object for saving to profile DB.
     *
     * @return object for saving to profile db.
     */
    public abstract Object save();

    /**
     * Counterpart of enableAll. The panel keeps the state of whichever of the two was called last.
     */
    public abstract void disableAll();

    public abstract void enableAll();
}
