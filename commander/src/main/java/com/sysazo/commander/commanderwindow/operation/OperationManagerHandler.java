package com.sysazo.commander.commanderwindow.operation;

import javax.swing.JFrame;

/**
 * Interface to comunicate with parent component.
 */
public interface OperationManagerHandler {

    /**
     * Frame used as the owner of every dialog the manager opens.
     */
    public JFrame getAncesor();
}
