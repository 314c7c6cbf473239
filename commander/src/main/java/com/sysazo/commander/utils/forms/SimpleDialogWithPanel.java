/*
 * Shows a caller-supplied panel in a dialog with OK and Cancel buttons and a hidden red error
 * line, and reports through isOK how it was closed. The constructor builds the controls and packs
 * them first, then grows the dialog by the gap between the panel's preferred size and the
 * still-empty container, and only then inserts the panel. The OK button, Enter on that button and
 * the root pane Enter binding all go through doOK, which asks the ValidFormObject to validate and
 * keeps the dialog open on failure. Cancel and Escape go through doCancel.
 */
package com.sysazo.commander.utils.forms;

import com.sysazo.commander.utils.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class SimpleDialogWithPanel extends CenteredDialog
{
	/**
	 * Set to true only by doOK after validation passes; closing through the window frame never
	 * reaches doOK or doCancel, so it leaves this at false.
	 */
	private boolean ok;
	private JPanel panel;
	private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOK;
    private final ValidFormObject formObject;
    private javax.swing.JPanel panelContainer;
    private javax.swing.JLabel errorLabel;
	
	public SimpleDialogWithPanel(java.awt.Frame parent, String title, JPanel panel, ValidFormObject formObject)
    {
        super(parent, true);
        this.panel=panel;
        this.formObject=formObject;
        initComponents();
        // The container was laid out empty by pack, so the difference between the panel's
        // preferred size and the container's size is how much the dialog must grow; e.g. dialog
        // width 200, container width 20 and panel preferred width 300 give 480.
        int newDialogWidth=this.getWidth()+(panel.getPreferredSize().width-panelContainer.getWidth());
        int newDialogHeight=this.getHeight()+(panel.getPreferredSize().height-panelContainer.getHeight());
        this.setSize(newDialogWidth, newDialogHeight);
        this.setResizable(false);
        // Added only after resizing, so the measurements above see the empty container.
        panelContainer.add(panel);
        centerParent();
        setTitle(title);
    }
	
	public boolean isOK()
	{
		return ok;
	}
	
	private void showErrorMsg(String text)
	{
		errorLabel.setText(text);
		errorLabel.setVisible(true);
        revalidate();
        // pack recomputes the dialog size from preferred sizes so the now visible label gets room,
        // which replaces the size set in the constructor.
        pack();
	}
	
	private void doOK()
	{
		// On failure the dialog stays open and ok is left unchanged; the same message is shown
		// whatever the validator rejected.
		if (!formObject.isValidForm())
		{
			showErrorMsg("Some input elements cannot be empty or contain forbidden characters.");
			return;
		}
		ok=true;
		dispose();
	}
	
	private void doCancel()
	{
		ok=false;
		dispose();
	}
	
	public JPanel getPanel()
	{
		return panel;
	}
	
	private void initComponents()
    {
        buttonOK = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        panelContainer = new javax.swing.JPanel(new BorderLayout());
        errorLabel = new javax.swing.JLabel();
        // Kept invisible so GroupLayout, which by default leaves out invisible components,
        // reserves no row for it until showErrorMsg reveals it.
        errorLabel.setVisible(false);
        errorLabel.setForeground(Color.RED);
        errorLabel.setFont(new java.awt.Font("Arial Unicode MS", java.awt.Font.PLAIN, 12));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("");
        buttonOK.setText("OK");
        buttonOK.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                doOK();
            }
        });
        
        buttonOK.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                buttonOKKeyPressed(evt);
            }
        });
        
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                doCancel();
            }
        });
        
        buttonCancel.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                buttonCancelKeyPressed(evt);
            }
        });
        
        // Escape cancels and Enter confirms through these root pane bindings made by KeyBuffer, in
        // addition to the key listeners on the two buttons.
        KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ESCAPE, 0, new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				doCancel();
			}
        });
        
        KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ENTER, 0, new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e)
			{
				doOK();
			}
        });

        panelContainer.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The container and error label stretch across the full width, while the OK and Cancel
        // pair sits as one row aligned to the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(panelContainer, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(buttonOK, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(buttonCancel)))
                    .addContainerGap())
        );
        // Vertically the container takes any extra height, followed by the error label and then
        // the button row on a shared baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(7)
                    .addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(buttonCancel)
                        .addComponent(buttonOK))
                    .addContainerGap())
        );
        pack();
    }

    /**
     * Enter on the focused Cancel button cancels rather than confirming, so Enter acts on
     * whichever button holds the focus.
     */
    private void buttonCancelKeyPressed(KeyEvent evt)
    {
    	if (evt.getKeyCode()==KeyEvent.VK_ENTER)
    	{
    		doCancel();
    	}
    	else if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
    	{
    		doCancel();
    	}
    }

    /**
     * Enter confirms with validation through doOK, while Escape cancels.
     */
    private void buttonOKKeyPressed(KeyEvent evt)
    {
    	if (evt.getKeyCode()==KeyEvent.VK_ENTER)
    	{
    		doOK();
    	}
    	else if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
    	{
    		doCancel();
    	}
    }
}
