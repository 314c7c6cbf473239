/*
 * Shows a fixed-size modal question with an icon, a centred message and four answer buttons, all
 * built in initComponents. The caller sets the message with setText, shows the dialog, which
 * blocks because it is modal, and then reads getResultType. Only the button listeners made by
 * createButton write the answer, and each also disposes the dialog.
 */
package com.sysazo.commander.commanderwindow.operation;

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
 * Modal question asked when a copied item already exists. getResultType() gives 0 for Overwrite,
 * 1 for Overwrite all, 2 for Skip and 3 for Skip all. Closing the window leaves -1, which the
 * caller treats as Skip.
 */
public class CopyAlert extends CenteredDialog {

	/**
	 * Never reset, so an instance shown again keeps its earlier answer until a button is pressed.
	 */
	private int resultType = -1;

	public CopyAlert(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// lblText exists only after initComponents, so its font is set here, after pack has
		// already sized the dialog.
		lblText.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
	}

	public void setText(String text) {
		lblText.setText(text);
	}

	public int getResultType() {
		return resultType;
	}

	private void initComponents() {
		lblText = new JLabel();
		lblIcon = new JLabel();
		// These codes are exactly what getResultType returns, so changing one changes what the
		// caller does.
		buttonOverwrite = createButton("Overwrite", 0);
		buttonOverwriteAll = createButton("Overwrite all", 1);
		buttonSkip = createButton("Skip", 2);
		buttonSkipAll = createButton("Skip all", 3);

		// Closing from the frame disposes the dialog without touching resultType, which ends the
		// modal wait with -1.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Item exists");
		setModal(true);
		setResizable(false);

		lblText.setHorizontalAlignment(SwingConstants.CENTER);
		lblText.setText(" ");

		// getResource gives null when the image is not on the classpath, and the ImageIcon
		// constructor then throws.
		lblIcon.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/question.png")));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Top row has a 31 px gap, the icon, a 16 px gap and the label fixed at 360 px; the
		// buttons sit right-aligned below with a fixed 40 px right margin.
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(31, 31, 31).add(lblIcon).add(16, 16, 16).add(lblText, GroupLayout.PREFERRED_SIZE, 360, GroupLayout.PREFERRED_SIZE).addContainerGap(29, Short.MAX_VALUE)).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(40, Short.MAX_VALUE).add(buttonOverwrite).addPreferredGap(LayoutStyle.RELATED).add(buttonOverwriteAll).addPreferredGap(LayoutStyle.RELATED).add(buttonSkip).addPreferredGap(LayoutStyle.RELATED).add(buttonSkipAll).add(40, 40, 40)));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(27, 27, 27).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblIcon).add(lblText, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).add(24, 24, 24).add(layout.createParallelGroup(GroupLayout.BASELINE).add(buttonOverwrite).add(buttonOverwriteAll).add(buttonSkip).add(buttonSkipAll)).addContainerGap()));

		// Sizes the window to the layout's preferred size, which setResizable(false) then keeps.
		pack();
	}

	/**
	 * Each button stores its answer and closes the dialog, which releases the caller blocked in
	 * setVisible.
	 */
	private JButton createButton(String text, final int result) {
		JButton button = new JButton(text);
		button.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				resultType = result;
				dispose();
			}
		});
		return button;
	}

	private JButton buttonOverwrite;
	private JButton buttonOverwriteAll;
	private JButton buttonSkip;
	private JButton buttonSkipAll;
	private JLabel lblIcon;
	private JLabel lblText;
}
