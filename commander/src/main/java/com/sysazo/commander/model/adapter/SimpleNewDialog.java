/*
 * Modal dialog asking for one line of text. Pressing OK, or Enter, stores the text and closes the
 * dialog only if the form validator accepts it. Cancel, Escape or closing the window clears the
 * text. The default validator, set in the constructor, rejects input that
 * ActionUtils.isValidActionDialogInput refuses and shows a red message under the field, leaving
 * the dialog open for correction. Callers read the result through getName once the modal dialog
 * returns.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.utils.forms.ValidFormObject;
import com.sysazo.commander.utils.swing.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

/**
 * This is a generic 'new' dialogs a user can use when adding new items that require other parameters.
 * <p>Note this dialog already provides validation and has its own construtor. Check the methods.
 */
public class SimpleNewDialog extends CenteredDialog {

    /**
     * Once the dialog has closed, this holds null or text that passed validation, because dispose
     * is reached only after a passing OK or through doCancel. While the dialog is still open it
     * may hold a rejected entry.
     */
    private String name;
    private JButton buttonCancel;
    private JButton buttonOK;
    private JLabel lblNewDirectory;
    private JTextField txtDirectoryName;
    private JLabel errorLabel;
    /**
     * Consulted on every OK. The constructor installs one, so it is only null if a caller passes
     * null to setFormValidator.
     */
    private ValidFormObject formValidator;

    public SimpleNewDialog(Frame parent, String title,String text) {
        super(parent, true);
        
        
        initComponents();
        centerParent();
        // Replaces the title and label text that initComponents set as defaults.
        setTitle(title);
        
        lblNewDirectory.setText(text);
        lblNewDirectory.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
        txtDirectoryName.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
        
        // The check reads the text field at validation time and writes the error message itself
        // before returning false, so doOK only has to stop.
        setFormValidator(()->{
            boolean isValid = true;
      
            if (!ActionUtils.isValidActionDialogInput(txtDirectoryName.getText())) {
			    isValid = false;
			    showErrorMsg("Input element cannot be empty or contain forbidden characters.");	    
			}
            return isValid;
        });
    }
    
    /**
     * Returns the name entered in the dialog or null if the dialog is cancelled. 
     * @return
     */
    public String getName(){
    	return name;
    }
    
    /**
     * Also fills the text field, so the value serves as the initial entry; cancelling still resets
     * the result to null.
     */
    public void setName(String name) {
		this.name=name;
		txtDirectoryName.setText(name);
	}
    
    /**
     * The label starts hidden and takes no space. After showing it, the dialog is re-laid out and
     * repacked so it grows to fit the message.
     */
    public void showErrorMsg(String text){
    	errorLabel.setText(text);
    	errorLabel.setVisible(true);
    	revalidate();
    	pack();
    	
    }
    
    private void doOK(){
    	// The text is stored before validation. A failed check returns without disposing, so the
    	// dialog stays open and the user can edit the entry.
    	name=txtDirectoryName.getText();
    	if(!formValidator.isValidForm()){
    		return;
    	}
    	
        dispose();
    }
    
    private void doCancel(){
    	name=null;
        dispose();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        txtDirectoryName = new JTextField();
        lblNewDirectory = new JLabel();
        buttonOK = new JButton();
        buttonCancel = new JButton();
        errorLabel=new JLabel();
        errorLabel.setFont(new java.awt.Font("Arial Unicode MS", java.awt.Font.PLAIN, 12));
        errorLabel.setForeground(Color.RED);
        errorLabel.setVisible(false);

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Closing the window is a cancel, so getName gives null.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                doCancel();
            }
        });
        setTitle("New directory");
        setResizable(false);

        lblNewDirectory.setText("New directory");

        buttonOK.setText("OK");
        buttonOK.addActionListener(evt -> doOK());
        buttonOK.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buttonOKKeyPressed(evt);
            }
        });

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(evt -> doCancel());
        buttonCancel.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buttonCancelKeyPressed(evt);
            }
        });
        
        // Escape and Enter are registered on the root pane through KeyBuffer and mapped to cancel
        // and OK, in addition to the per-button key listeners below.
        KeyBuffer.installKey(getRootPane(),java.awt.event.KeyEvent.VK_ESCAPE,0,new AbstractAction(){
		public void actionPerformed(ActionEvent e){
			 			
		doCancel();
		}});
        
        KeyBuffer.installKey(getRootPane(),java.awt.event.KeyEvent.VK_ENTER,0,new AbstractAction(){
    		public void actionPerformed(ActionEvent e){		
    		doOK();
    		}
    	});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The text field and error label are both fixed at 350 pixels, with OK (65 wide) and
        // Cancel right-aligned beneath them.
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
        // From top to bottom: prompt label, text field, a 5-pixel gap, error label, a 15-pixel
        // gap, then both buttons on one baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblNewDirectory)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txtDirectoryName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5)
                .addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(15,15,15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonCancel)
                    .addComponent(buttonOK))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }//GEN-END:initComponents

    /**
     * With focus on Cancel, both Enter and Escape cancel. With focus on OK, Enter confirms and
     * Escape cancels.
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

	/**
	 * A replacement takes over the whole check, including reporting errors (for example through
	 * showErrorMsg), since doOK shows nothing when validation fails.
	 */
	public void setFormValidator(ValidFormObject formValidator) {
		this.formValidator = formValidator;
	}

}
