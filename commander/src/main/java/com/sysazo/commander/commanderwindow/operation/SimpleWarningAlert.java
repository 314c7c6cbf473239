/*
 * OK/Cancel warning dialog: OK sets ok to true, Cancel sets it to false, and each then disposes
 * the dialog, while closing the window leaves ok unchanged. Both constructors build the components
 * and then call centerParent, so the dialog is placed before the caller sets its text. One
 * constructor takes its parent from MainApp.getInstanceAncesor(), the other from the caller. Keys
 * are handled on the two buttons only, and the caller reads isOk after the dialog closes.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.commanderwindow.MainApp;
import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class SimpleWarningAlert extends CenteredDialog {

	/**
	 * Starts false; only the button actions and setOk change it.
	 */
	private boolean ok;

	/** Creates new form SimpleWarningAlert */
	public SimpleWarningAlert(boolean modal) {
		// The parent comes from MainApp instead of the caller; centerParent runs after pack, so
		// the packed size is used when placing the dialog.
		super(MainApp.getInstanceAncesor(), modal);
		initComponents();
		centerParent();
	}

	public SimpleWarningAlert(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		centerParent();
	}

	public void setIcon(Icon icon) {
		lblIcon.setIcon(icon);
	}

	public void setText(String text) {
		lblText.setText(text);
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	// /GEN-BEGIN:initComponents
	private void initComponents() {
		lblText = new JLabel();
		buttonOK = new JButton();
		buttonCancel = new JButton();
		lblIcon = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Warning");
		// Runs after the super constructor, so the dialog is modal whatever modal the constructor
		// was given.
		setModal(true);
		setResizable(false);
		// The handler is empty, so keys pressed on the dialog itself do nothing.
		addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
			}
		});

		lblText.setHorizontalAlignment(SwingConstants.CENTER);
		lblText.setText(" ");

		buttonOK.setText("OK");
		buttonOK.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				buttonOKActionPerformed();
			}
		});
		buttonOK.addKeyListener(new java.awt.event.KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
				buttonOKKeyPressed(evt);
			}
		});

		buttonCancel.setText("Cancel");
		buttonCancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				buttonCancelActionPerformed();
			}
		});
		buttonCancel.addKeyListener(new java.awt.event.KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
				buttonCancelKeyPressed(evt);
			}
		});

		lblIcon.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/exec.png")));
		// The label shows only the icon, whose path is absolute on the classpath; the font matters
		// only if text is later set on it.
		lblIcon.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(31, 31, 31).add(lblIcon).add(16, 16, 16).add(lblText, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE).addContainerGap(29, Short.MAX_VALUE)).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(161, Short.MAX_VALUE).add(buttonOK).addPreferredGap(LayoutStyle.RELATED).add(buttonCancel).add(164, 164, 164)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(27, 27, 27).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblIcon).add(lblText, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).add(24, 24, 24).add(layout.createParallelGroup(GroupLayout.BASELINE).add(buttonOK).add(buttonCancel)).addContainerGap()));

		pack();
	}

	/**
	 * With Cancel focused, Escape and Enter both cancel; either arrow moves focus to OK.
	 */
	private void buttonCancelKeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				buttonCancelActionPerformed();
				break;
			case KeyEvent.VK_ENTER:
				buttonCancelActionPerformed();
				break;
			case KeyEvent.VK_LEFT:
				buttonOK.requestFocus();
				break;
			case KeyEvent.VK_RIGHT:
				buttonOK.requestFocus();
				break;
		}
	}

	/**
	 * Escape cancels even while OK has focus; Enter confirms; either arrow moves focus to Cancel.
	 */
	private void buttonOKKeyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				buttonCancelActionPerformed();
				break;
			case KeyEvent.VK_ENTER:
				buttonOKActionPerformed();
				break;
			case KeyEvent.VK_LEFT:
				buttonCancel.requestFocus();
				break;
			case KeyEvent.VK_RIGHT:
				buttonCancel.requestFocus();
				break;
		}
	}

	/**
	 * ok is set before dispose so it is ready when a modal setVisible returns.
	 */
	private void buttonCancelActionPerformed() {
		ok = false;
		dispose();
	}

	private void buttonOKActionPerformed() {
		ok = true;
		dispose();
	}

// Variables declaration - do not modify
private JButton buttonCancel;
private JButton buttonOK;
private JLabel lblIcon;
private JLabel lblText;
// End of variables declaration

	// /GEN-END:initComponents
	// </editor-fold>

	public static void main(String args[]) {
		// Preview only; the dialog is centered on a new, unshown frame.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new SimpleWarningAlert(new JFrame(), true).setVisible(true);
			}
		});
	}

	/**
	 * Read after the dialog closes; false after Cancel or Escape.
	 */
	public boolean isOk() {
		return ok;
	}

	/**
	 * Sets the result that stays if the window is closed without a button.
	 */
	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
