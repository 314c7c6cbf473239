/*
 * Yes/No confirmation dialog: a caller sets the text and, if wanted, the icon, shows the dialog,
 * then reads isOk after it closes. Yes sets ok to true and No sets it to false, and each then
 * disposes the dialog. Closing the window disposes it without touching ok, so ok stays false or
 * keeps what setOk gave it. Keyboard handling sits on the two buttons, not on the dialog.
 */
package com.sysazo.commander.commanderwindow.operation;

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

public class SimpleAlert extends CenteredDialog {

	/**
	 * Starts false; only the two button actions and setOk change it.
	 */
	private boolean ok;

	/** Creates new form SimpleAlert */
	public SimpleAlert(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Set after initComponents, so this font replaces whatever the generated code gave the
		// label.
		lblIcon.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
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
		setTitle("Alert");
		// Runs after super(parent, modal), so the dialog is modal whatever value the constructor
		// was given.
		setModal(true);
		setResizable(false);
		// The handler is empty, so keys pressed on the dialog itself do nothing; only the buttons
		// react.
		addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
			}
		});

		lblText.setHorizontalAlignment(SwingConstants.CENTER);
		lblText.setText(" ");

		buttonOK.setText("Yes");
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

		buttonCancel.setText("No");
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

		// Loaded from the classpath by absolute path in this class's package.
		lblIcon.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/exec.png")));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(31, 31, 31).add(lblIcon).add(16, 16, 16).add(lblText, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE).addContainerGap(29, Short.MAX_VALUE)).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(161, Short.MAX_VALUE).add(buttonOK).addPreferredGap(LayoutStyle.RELATED).add(buttonCancel).add(164, 164, 164)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(27, 27, 27).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblIcon).add(lblText, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).add(24, 24, 24).add(layout.createParallelGroup(GroupLayout.BASELINE).add(buttonOK).add(buttonCancel)).addContainerGap()));

		pack();
	}

	/**
	 * With No focused, Escape and Enter both answer No; either arrow moves focus to Yes, so arrows
	 * toggle between the two buttons.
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
	 * Escape answers No even while Yes has focus; Enter answers Yes; either arrow moves focus to
	 * No.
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
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new SimpleAlert(new JFrame(), true).setVisible(true);
			}
		});
	}

	/**
	 * Meaningful once the dialog has been disposed by a button, a key or the close box.
	 */
	public boolean isOk() {
		return ok;
	}

	/**
	 * Lets a caller choose the result that stays when the window is closed without a button.
	 */
	public void setOk(boolean ok) {
		this.ok = ok;
	}
}
