/*
 * Shows a dialog with a header label, one input field, a hidden red error label and OK/Cancel
 * buttons, and keeps the value the user accepts. A subclass supplies the Field through
 * createValueField, which the constructor calls before building the layout because the layout
 * places that field's component. OK, the Enter binding and Enter on the OK button all lead to
 * doOK. doOK validates the field and then either shows the error and keeps the dialog open, or
 * stores the value and disposes. Every cancel path only disposes, so the stored value stays as it
 * was.
 */
package com.sysazo.commander.form.dialogs;

import com.sysazo.commander.form.fields.Field;
import com.sysazo.commander.form.validators.FieldValidator;
import com.sysazo.commander.utils.swing.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class SimpleDialog<T,C extends JComponent> extends CenteredDialog {

    private final Field<T,C> valueField;

    /**
     * The accepted result, set only by setValue or a successful doOK; cancelling leaves it
     * unchanged, so it stays null if neither happened.
     */
    private T value;

    public SimpleDialog(Frame parent, String title, String header) {
        super(parent, true);
        // Runs while this class is being constructed, before any subclass field initializers, so
        // createValueField must not depend on subclass fields.
        valueField = createValueField();
        initComponents();
        centerParent();
        // Title and header are set after initComponents, which creates fieldLabel and fills both
        // with placeholder text.
        setTitle(title);
        fieldLabel.setText(header);
    }



    protected abstract Field<T,C> createValueField();

    protected Field<T,C> getValueField() {
        return valueField;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        // The value is also recorded as the result, so getValue returns it even if the dialog is
        // later cancelled.
        valueField.setValue(value);
        this.value = value;
    }

    protected void setError(String error) {
        // A null or empty message returns early, so any message already shown stays on screen.
        if (error == null || error.isEmpty()) {
            return;
        }
        else {
            errorField.setText(error);
            errorField.setVisible(true);
            // Revalidate and pack resize the dialog so the label, hidden at the first pack, gets
            // room.
            revalidate();
            pack();
        }
    }

    public void addValidator(FieldValidator fieldValidator) {
        valueField.addValidator(fieldValidator);
    }

    protected void doOK() {
        // Validation reads the component's current value; the field's value is copied only after
        // it passes, since a failed validation leaves it null.
        valueField.validate();
        if (!valueField.isValid()) {
            setError(valueField.getError());
            return;
        }
        else {
            value = valueField.getValue();
            dispose();
        }
    }

    protected void doCancel() {
        dispose();
    }

    private void initComponents() {
        fieldLabel = new JLabel();
        buttonOK = new JButton();
        buttonCancel = new JButton();
        errorField = new JLabel();
        errorField.setForeground(Color.RED);
        errorField.setVisible(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Simple dialog title");
        setResizable(false);
        fieldLabel.setText("Simple dialog header");
        buttonOK.setText("OK");
        buttonOK.addActionListener(evt -> doOK());
        // These listeners act only while a button has focus: Enter on OK confirms, Enter on Cancel
        // cancels, and Escape on either cancels.
        buttonOK.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buttonOKKeyPressed(evt);
            }
        });
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(evt -> doCancel());
        buttonCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                buttonCancelKeyPressed(evt);
            }
        });
        // Escape and Enter are installed on the root pane through KeyBuffer and mapped to doCancel
        // and doOK.
        KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ESCAPE, 0, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ENTER, 0, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        // The header, value component and error label share one column after an 18 px left gap,
        // with the value and error held at a preferred 350 px and the buttons right-aligned, OK at
        // 65 px. Vertically they stack as header, field, error, then the button row aligned on its
        // baseline.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(fieldLabel)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(buttonOK, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(buttonCancel))
                        .addComponent(valueField.getComponent(), javax.swing.GroupLayout.PREFERRED_SIZE, 350, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(errorField, javax.swing.GroupLayout.PREFERRED_SIZE, 350, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(23, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(fieldLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(valueField.getComponent(), javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5)
                .addComponent(errorField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonCancel)
                    .addComponent(buttonOK))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    private void buttonCancelKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            doCancel();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doCancel();
        }
    }

    private void buttonOKKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            doOK();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            doCancel();
        }
    }

    private JLabel fieldLabel;
    private JLabel errorField;
    private JButton buttonCancel;
    private JButton buttonOK;
}
