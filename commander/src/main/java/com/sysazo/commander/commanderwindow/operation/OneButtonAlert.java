/*
 * Shows a fixed-size modal message with an error icon and one OK button that only closes it. The
 * caller sets the text with setText and shows the dialog; nothing is returned.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;

/**
 * Modal message with a single OK button. Enter, Escape, OK and closing the window all just close
 * it.
 */
public class OneButtonAlert extends CenteredDialog {

	public OneButtonAlert(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// The label is created in initComponents, so its font can only be set after that call.
		lblText.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
	}

	public void setText(String text) {
		lblText.setText(text);
	}

	private void initComponents() {
		lblText = new JLabel();
		buttonOK = new JButton();
		lblIcon = new JLabel();

		// Closing from the frame disposes the dialog, which releases a caller blocked in the modal
		// show.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Alert");
		setModal(true);
		setResizable(false);

		lblText.setHorizontalAlignment(SwingConstants.CENTER);
		lblText.setText(" ");

		buttonOK.setText("OK");
		buttonOK.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		// The listener is on the button, so Enter and Escape close the dialog only while OK has
		// keyboard focus.
		buttonOK.addKeyListener(new java.awt.event.KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ESCAPE || evt.getKeyCode() == KeyEvent.VK_ENTER) {
					dispose();
				}
			}
		});

		// The icon has to be on the classpath at this path, otherwise building the ImageIcon
		// fails.
		lblIcon.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/error.png")));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Label fixed at 317 px after the icon; OK is centred by a 190 px minimum gap on its left
		// and a fixed 190 px gap on its right.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(31, 31, 31).add(lblIcon).add(16, 16, 16).add(lblText, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE).addContainerGap(29, Short.MAX_VALUE)).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(190, Short.MAX_VALUE).add(buttonOK).add(190, 190, 190)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(27, 27, 27).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblIcon).add(lblText, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).add(24, 24, 24).add(buttonOK).addContainerGap()));

		// Sizes the window to the layout before it is first shown.
		pack();
	}

	private JButton buttonOK;
	private JLabel lblIcon;
	private JLabel lblText;
}
