/*
 * Modal dialog that asks for a name and creates that subdirectory inside the given directory. OK,
 * Enter and Enter on the OK button all go through doOK. doOK validates the text and tries
 * File.mkdir, then either shows a red inline error and stays open, or disposes. Cancel, Escape and
 * closing the window dispose.
 */
package com.sysazo.commander.commanderwindow.filesystem.actions;

import com.sysazo.commander.utils.swing.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class NewDirectoryDialog extends CenteredDialog
{
	/**
	 * Absolute path of the parent directory; doOK appends the typed name to it.
	 */
	private String dir;
	private JButton buttonCancel;
	private JButton buttonOK;
	private JLabel lblNewDirectory;
	private JLabel errorLabel;
	private JTextField txtDirectoryName;

	public NewDirectoryDialog(Frame parent, boolean modal, String dir)
	{
		super(parent, modal);
		this.dir = dir;
		initComponents();
		// Centering comes after initComponents, so it uses the packed size.
		centerParent();
	}

	/**
	 * The error label starts hidden, so the dialog is revalidated and repacked to grow enough for
	 * the message.
	 */
	private void showErrorMsg(final String text)
	{
		errorLabel.setText(text);
		errorLabel.setVisible(true);
		this.revalidate();
		this.pack();
	}
	
	private void doOK()
	{
		String newDirName = txtDirectoryName.getText();
		// A name made only of spaces counts as empty; other invalid names are caught only by mkdir
		// failing below.
		if (newDirName == null ||
			newDirName.trim().isEmpty() )
		{
			showErrorMsg("Input element cannot be empty or contain forbidden characters.");
			return;
		}
		
		// mkdir makes one level only and returns false if the target exists or a parent is
		// missing, so entering a/b when a is absent fails. The untrimmed text is used as the name.
		boolean isDirCreated = new File(dir+"/"+newDirName).mkdir();
		if (!isDirCreated) {
			showErrorMsg("Directory wasn't created. May be not enough permissions.");
			return;
		}
		
		// Disposal happens only on success, so the user can correct the name after an error.
		dispose();
	}

	private void doCancel()
	{
		dispose();
	}

	private void initComponents()
	{
		txtDirectoryName = new JTextField();
		lblNewDirectory = new JLabel();
		buttonOK = new JButton();
		buttonCancel = new JButton();
		errorLabel = new JLabel();
		errorLabel.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		errorLabel.setForeground(Color.RED);
		errorLabel.setVisible(false);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("New directory");
		setResizable(false);
		lblNewDirectory.setText("New directory");

		buttonOK.setText("OK");
		buttonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doOK();
			}
		});
		buttonOK.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				buttonOKKeyPressed(evt);
			}
		});

		buttonCancel.setText("Cancel");
		buttonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doCancel();
			}
		});
		buttonCancel.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				buttonCancelKeyPressed(evt);
			}
		});

		// Root-pane bindings route Escape to doCancel and Enter to doOK, in addition to the
		// per-button key listeners.
		KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ESCAPE, 0, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				doCancel();
			}
		});
		KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ENTER, 0, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				doOK();
			}
		});

		// The text field and error label are fixed at 350 pixels wide after an 18-pixel left gap;
		// the 65-pixel OK button and Cancel sit at that column's trailing edge.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblNewDirectory)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addGroup(layout.createSequentialGroup()
												.addComponent(buttonOK, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(buttonCancel))
												.addComponent(txtDirectoryName, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
												.addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)))
												.addContainerGap(23, Short.MAX_VALUE))
				);
		// Top to bottom: label, field, 5 pixels, error label, 15 pixels, then both buttons on a
		// shared baseline.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblNewDirectory)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtDirectoryName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(5)
						.addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(15, 15, 15)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(buttonCancel)
								.addComponent(buttonOK))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		pack();
	}

	/**
	 * Enter on the focused Cancel button cancels rather than confirming.
	 */
	private void buttonCancelKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			doCancel();
		}
		else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			doCancel();
		}
	}

	private void buttonOKKeyPressed(KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			doOK();
		}
		else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			doCancel();
		}
	}
}
