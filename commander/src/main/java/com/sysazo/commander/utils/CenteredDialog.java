/*
 * A Swing dialog that keeps the JDialog constructors and adds centerParent to place itself over
 * its parent. centerParent reads the parent's on-screen origin and size and the dialog's own size,
 * so it should run after the dialog has been sized (for example after pack); a zero size would put
 * the dialog's corner, not its middle, at the centre. If that lookup throws, the dialog is centred
 * on the screen instead, and both paths finish by requesting focus.
 */
package com.sysazo.commander.utils;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class CenteredDialog extends JDialog {

	public CenteredDialog() throws HeadlessException {
		super();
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
		try {
			Container myParent = getParent();
			Point topLeft = myParent.getLocationOnScreen();
			Dimension parentSize = myParent.getSize();
			Dimension mySize = getSize();

			int x, y;

			// Each axis is centred only when the parent is larger than the dialog; otherwise the
			// dialog lines up with the parent's edge. Example: a parent 800 wide at x=100 and a
			// dialog 300 wide give x = (800-300)/2 + 100 = 350.
			if (parentSize.width > mySize.width)
				x = ((parentSize.width - mySize.width) / 2) + topLeft.x;
			else
				x=topLeft.x;

			if (parentSize.height > mySize.height)
				y = ((parentSize.height - mySize.height) / 2) + topLeft.y;
			else
				y=topLeft.y;

			setLocation(x, y);
			requestFocus();
		} catch (Exception e) {
			// Reached when there is no parent (getParent returns null) or the parent is not
			// showing, since getLocationOnScreen then throws; the dialog is centred on the whole
			// screen size.
			Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((SCREEN_SIZE.width/2)-(getWidth()/2), (SCREEN_SIZE.height/2)-(getHeight()/2));
			requestFocus();
		}
	}
}
