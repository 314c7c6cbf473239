package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.utils.swing.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Modal confirmation of a copy or move of one item. It shows where the item comes from and where
 * it goes, and lets the user change the target name. Callers read getResultType() after
 * setVisible returns: 1 means OK, anything else means cancel, including a closed window.
 */
public class OneItemCopyDialog extends CenteredDialog
{
	private int resultType;
	private JButton buttonCancel;
	private JButton buttonOK;
	private JLabel lblFrom;
	private JLabel lblTo;
	private JLabel lblName;
	private JTextField txtName;

	public OneItemCopyDialog(Frame parent, boolean modal, String from, String to, String defaultName)
	{
		super(parent, modal);
		initComponents();
		lblFrom.setText("From: " + from);
		lblTo.setText("To: " + to);
		txtName.setText(defaultName);
		txtName.selectAll();
		// Packed only now, so the labels are sized to the paths they show.
		pack();
	}

	public int getResultType()
	{
		return resultType;
	}

	/**
	 * The name as typed, read after the dialog has closed.
	 */
	public String getNewName()
	{
		return txtName.getText();
	}

	private void doOK()
	{
		resultType = 1;
		dispose();
	}

	private void doCancel()
	{
		resultType = 0;
		dispose();
	}

	private void initComponents()
	{
		lblFrom = new JLabel();
		lblTo = new JLabel();
		lblName = new JLabel();
		txtName = new JTextField();
		buttonOK = new JButton();
		buttonCancel = new JButton();
		lblFrom.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		lblTo.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		txtName.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));

		// Closing from the window frame acts like Cancel.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Copy / Move");
		setResizable(false);
		lblName.setText("New name:");

		buttonOK.setText("OK");
		buttonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doOK();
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

		// Escape cancels and Enter confirms wherever the focus is in the dialog.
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

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(lblFrom)
								.addComponent(lblTo)
								.addComponent(lblName)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addGroup(layout.createSequentialGroup()
												.addComponent(buttonOK, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(buttonCancel))
										.addComponent(txtName, GroupLayout.PREFERRED_SIZE, 400, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(23, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblFrom)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lblTo)
						.addGap(15, 15, 15)
						.addComponent(lblName)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(txtName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(15, 15, 15)
						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(buttonCancel)
								.addComponent(buttonOK))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
	}
}
