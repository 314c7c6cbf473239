/*
 * A check box exposed as a FieldEditor, with a Boolean value. A user toggle marks it changed and
 * notifies the handler, if one is set.
 */
package com.sysazo.commander.utils.universal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class CheckBoxEditor extends JCheckBox implements FieldEditor {
    private FieldEditorHandler handler;
    private boolean changed;

    public CheckBoxEditor() {
        // Action events come from user clicks, while setSelected from setEditorValue does not fire
        // them, so loading a value leaves changed as it was.
        this.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateChangeEvent();
            }
        });
    }

    public FieldEditorHandler getHandler() {
        return handler;
    }

    public void setHandler(FieldEditorHandler handler) {
        this.handler = handler;
    }

    public Object getEditorValue() {
        return isSelected();
    }

    /**
     * Accepts a Boolean, or the strings "true" and "false" in any case. Any other string or type
     * throws InvalidValueException, and null throws NullPointerException from getClass.
     */
    public void setEditorValue(Object value) {
        if (value instanceof Boolean) {
            setSelected((Boolean) value);
        } else if (value instanceof String) {
            String stringValue = (String) value;
            if (stringValue.equalsIgnoreCase("true"))
                setSelected(true);
            else if (stringValue.equalsIgnoreCase("false"))
                setSelected(false);
            else
                throw new InvalidValueException("CheckBoxEditor does not support string value: " + stringValue);
        } else
            throw new InvalidValueException("CheckBoxEditor does not support value of type: " + value.getClass());
    }

    public boolean isReadOnly() {
        return !isEnabled();
    }

    public void setReadOnly(boolean readOnly) {
        setEnabled(!readOnly);
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * The changed flag stays true until a caller resets it with setChanged(false).
     */
    private void generateChangeEvent() {
        changed = true;
        if (handler != null)
            handler.dataChanged();
    }
}
