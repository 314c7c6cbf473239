/*
 * A JDialog that can place itself centered over its parent; its constructors only pass their
 * arguments on to JDialog. centerParent reads the parent's screen position and size. If any step
 * throws, for example when the parent is null or not showing on screen, it centers the dialog on
 * the screen instead.
 */
package com.sysazo.commander.utils.swing;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class CenteredDialog extends JDialog{

    public CenteredDialog() throws HeadlessException {
    }

    public CenteredDialog(Frame owner) throws HeadlessException {
        super(owner);
    }

    public CenteredDialog(Frame owner, boolean modal) throws HeadlessException {
        super(owner, modal);
    }

    public CenteredDialog(Frame owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public CenteredDialog(Frame owner, String title, boolean modal) throws HeadlessException {
        super(owner, title, modal);
    }

    public CenteredDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        super(owner, title, modal, gc);
    }

    public CenteredDialog(Dialog owner) throws HeadlessException {
        super(owner);
    }

    public CenteredDialog(Dialog owner, boolean modal) throws HeadlessException {
        super(owner, modal);
    }

    public CenteredDialog(Dialog owner, String title) throws HeadlessException {
        super(owner, title);
    }

    public CenteredDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
        super(owner, title, modal);
    }

    public CenteredDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
        super(owner, title, modal, gc);
    }

    public void centerParent() {
        try{
            Container myParent = getParent();

            Point topLeft = myParent.getLocationOnScreen();
            Dimension parentSize = myParent.getSize();

            Dimension mySize = getSize();

            int x;
            // When the dialog is as wide as the parent or wider, it is aligned to the parent's
            // left edge instead of getting a negative offset; for example, a parent 800 wide at x
            // 100 with a dialog 400 wide gives x = 200 + 100 = 300.
            if (parentSize.width > mySize.width){
                x = ((parentSize.width - mySize.width)/2) + topLeft.x;
            }else{
                x = topLeft.x;
            }

            int y;
            if (parentSize.height > mySize.height){
                y = ((parentSize.height - mySize.height)/2) + topLeft.y;
            }else{
                y = topLeft.y;
            }

            setLocation(x, y);
            requestFocus();
        }catch(Exception e){
            // The screen center uses the dialog's current size; for example, a 1920 by 1080 screen
            // and a 400 by 200 dialog give the location 760, 440.
            Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(SCREEN_SIZE.width/2 - this.getWidth()/2, SCREEN_SIZE.height/2 - this.getHeight()/2);
            requestFocus();
        }        
    }
}
