/*
 * Modal dialog that shows a caller-supplied panel above OK and Cancel buttons and records which
 * one closed it. The constructor builds the layout around a placeholder container, resizes the
 * dialog so the container matches the panel's preferred size, and then places the panel inside.
 * After the dialog is shown, isOK tells the caller whether OK was chosen, and getPanel hands back
 * the panel so its inputs can be read.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class SimleDialogWithPanel extends CenteredDialog {

    /**
     * Starts false and only doOK sets it true, so closing through the window frame or any cancel
     * path reports false.
     */
    private boolean ok;
    private JPanel panel;
    private JButton buttonCancel;
    private JButton buttonOK;
    private JPanel panelContainer;

    public SimleDialogWithPanel(Frame parent, String title,JPanel panel) {
        super(parent, true);
        this.panel=panel;
        initComponents();
        
        
        // The packed dialog grows or shrinks by the gap between the panel's preferred size and the
        // placeholder container. For example, a dialog packed 500 wide around a 459-wide
        // container, given a panel preferring 300, becomes 500 + (300 − 459) = 341 wide.
        int newDialogWidth=getWidth()+(panel.getPreferredSize().width-panelContainer.getWidth());    	
    	int newDialogHeight=getHeight()+(panel.getPreferredSize().height-panelContainer.getHeight());
        setSize(newDialogWidth, newDialogHeight);
        
        setResizable(false);
        // The generated GroupLayout is swapped for BorderLayout only after sizing, so the
        // arithmetic above uses the container's packed size and the panel then fills the whole
        // container.
        panelContainer.setLayout(new BorderLayout());
        
        panelContainer.add(panel);
        
        centerParent();
        // Replaces the title set inside initComponents.
        setTitle(title);
    }



    public boolean isOK() {
        return ok;
    }

    /**
     * Disposing ends the modal wait of setVisible(true), after which the caller can read isOK.
     */
    private void doOK() {
        ok = true;
        dispose();
    }

    private void doCancel() {
        ok = false;
        dispose();
    }



	public JPanel getPanel() {
		return panel;
	}

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonOK = new JButton();
        buttonCancel = new JButton();
        panelContainer = new JPanel();

        // Closing from the title bar disposes the dialog without calling doCancel, so ok is left
        // unchanged.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New directory");

        buttonOK.setText("OK");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });
        buttonOK.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buttonOKKeyPressed(evt);
            }
        });

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });
        buttonCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buttonCancelKeyPressed(evt);
            }
        });

        panelContainer.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        GroupLayout panelContainerLayout = new GroupLayout(panelContainer);
        panelContainer.setLayout(panelContainerLayout);
        // The 459 by 475 gaps give the empty container its packed size, which the constructor
        // later subtracts when fitting the real panel.
        panelContainerLayout.setHorizontalGroup(
            panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 459, Short.MAX_VALUE)
        );
        panelContainerLayout.setVerticalGroup(
            panelContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 475, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The container stretches across the full width. Below it, OK is fixed at 65 pixels with
        // Cancel to its right, both right-aligned.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(panelContainer, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonOK, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(buttonCancel)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(panelContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonCancel)
                    .addComponent(buttonOK))
                .addContainerGap())
        );

        pack();
    }//GEN-END:initComponents

    /**
     * These key handlers act only while their button has focus. Enter or Escape on Cancel cancels;
     * Enter on OK confirms, and Escape there cancels.
     */
    private void buttonCancelKeyPressed(KeyEvent evt) {//GEN-FIRST:event_buttonCancelKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            doCancel();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doCancel();
        }
    }//GEN-LAST:event_buttonCancelKeyPressed

    private void buttonOKKeyPressed(KeyEvent evt) {//GEN-FIRST:event_buttonOKKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            doOK();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doCancel();
        }
    }//GEN-LAST:event_buttonOKKeyPressed

    private void buttonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        doCancel();
    }//GEN-LAST:event_buttonCancelActionPerformed

    private void buttonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOKActionPerformed
        doOK();
    }//GEN-LAST:event_buttonOKActionPerformed
    
    
}
