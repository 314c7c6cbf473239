/*
 * Lays out an icon, a question label and three answer buttons with GroupLayout. Each button writes
 * its answer into result and disposes the dialog. The caller reads getResult once setVisible
 * returns.
 */
package com.sysazo.commander.commanderwindow.document;

import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal question whether a changed document is saved before it closes. getResult() gives 2 for
 * Yes (save and close), 1 for No (close without saving) and 0 for Cancel (keep it open). Closing
 * the window also leaves 0.
 */
public class SaveDocumentQuestionDialog extends CenteredDialog {

	/**
	 * Stays 0 when the window is closed without a button, since DISPOSE_ON_CLOSE never touches
	 * result.
	 */
	private int result = 0;

	public SaveDocumentQuestionDialog(Frame parent, boolean modal, String question) {
		super(parent, modal);
		initComponents();
		// initComponents must run first because it creates lblText; the question then replaces its
		// " " placeholder.
		lblText.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		lblText.setText(question);
	}

	public int getResult() {
		return result;
	}

	private void initComponents() {
		lblText = new JLabel();
		lblIcon = new JLabel();
		buttonYes = createButton("Yes", 2);
		buttonNo = createButton("No", 1);
		buttonCancel = createButton("Cancel", 0);

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Save document");
		// This makes the dialog modal whatever modal value the constructor passed.
		setModal(true);
		setResizable(false);

		lblText.setHorizontalAlignment(SwingConstants.CENTER);
		lblText.setText(" ");

		lblIcon.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/question.png")));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(31, 31, 31).add(lblIcon).add(16, 16, 16).add(lblText, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE).addContainerGap(29, Short.MAX_VALUE)).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(120, Short.MAX_VALUE).add(buttonYes).addPreferredGap(LayoutStyle.RELATED).add(buttonNo).addPreferredGap(LayoutStyle.RELATED).add(buttonCancel).add(120, 120, 120)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(27, 27, 27).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblIcon).add(lblText, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).add(24, 24, 24).add(layout.createParallelGroup(GroupLayout.BASELINE).add(buttonYes).add(buttonNo).add(buttonCancel)).addContainerGap()));

		// Sizes the dialog to the layout's preferred size.
		pack();
	}

	/**
	 * Each button stores its answer and closes the dialog, which releases the caller blocked in
	 * setVisible.
	 */
	private JButton createButton(String text, final int answer) {
		JButton button = new JButton(text);
		button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// answer is final so the anonymous listener can capture it; each button keeps its
				// own value.
				result = answer;
				dispose();
			}
		});
		return button;
	}

	private JButton buttonYes;
	private JButton buttonNo;
	private JButton buttonCancel;
	private JLabel lblIcon;
	private JLabel lblText;
}
