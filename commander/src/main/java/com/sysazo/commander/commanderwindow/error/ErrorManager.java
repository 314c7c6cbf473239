/*
 * Routes exceptions to a modal ExceptionDialog owned by a parent frame. The first ErrorManager
 * constructed becomes the static default instance, and every dialog uses that instance's frame.
 * The MainApp reference is also static and is replaced by each construction or setter call. Until
 * an instance exists, both notify methods only print the stack trace.
 */
package com.sysazo.commander.commanderwindow.error;

import com.sysazo.commander.commanderwindow.MainApp;

import java.awt.Frame;

public class ErrorManager {

	private static ErrorManager defaultInstance;
    private Frame parent;
    private static MainApp nodeCommander;
    
    public ErrorManager( Frame parent, MainApp nodeCommander) {
        this.parent = parent;
        if (defaultInstance == null) {
            defaultInstance = this;
        }
        ErrorManager.nodeCommander = nodeCommander;
    }

    public static void notifyWithCustomMsg(Exception e, String customMsg) {
        if (defaultInstance == null) {
            e.printStackTrace();
            return;
        }
        // The custom message replaces the stack text that the dialog's constructor set, and a
        // blank message hides the text area.
        ExceptionDialog dialog = createDialog(e);
        dialog.setCustomText(customMsg);
        dialog.setVisible(true);
    }
    
    public static void notify(Exception e) {    	
    	e.printStackTrace();
        if (defaultInstance == null) {
            return;
        }
        ExceptionDialog dialog = createDialog(e);
        dialog.setVisible(true);
    }

    private static ExceptionDialog createDialog(Exception e) {
        // A failure while centering is ignored, so the dialog is still returned and shown
        // uncentered.
        ExceptionDialog dialog = new ExceptionDialog(defaultInstance.getParent(), true, e, nodeCommander);
        try {
            dialog.centerParent();
        } catch (Exception ex) {
        }
        return dialog;
    }

    public Frame getParent() {
        return parent;
    }

    public void setParent(Frame parent) {
        this.parent = parent;
    }

	public static MainApp getNodeCommander() {
		return nodeCommander;
	}

	public static void setNodeCommander(MainApp nodeCommander) {
		ErrorManager.nodeCommander = nodeCommander;
	}
    
}
