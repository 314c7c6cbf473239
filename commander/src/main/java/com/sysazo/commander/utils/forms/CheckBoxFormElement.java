/*
 * A check box editor that maps its checked state to one of two caller-chosen strings and reports
 * user clicks to a FormElementHandler. The action listener installed in the constructor marks the
 * element changed and then notifies the handler. setFormValue and getFormValue translate between
 * those strings and the selection.
 */
package com.sysazo.commander.utils.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class CheckBoxFormElement extends JCheckBox implements FormElement {
    private FormElementHandler handler;
    private String trueValue;
    private String falseValue;
    private boolean changed;

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    public void enableEdit(boolean value) {
        this.setEnabled(value);
    }

    /**
     * Only user actions reach this listener. setSelected in setFormValue fires no ActionEvent, so
     * loading a value leaves changed untouched.
     */
    public CheckBoxFormElement(String trueValue, String falseValue) {
        this.trueValue = trueValue;
        this.falseValue = falseValue;
        this.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                generateChangeEvent();
            }
        });
    }

    @Override
    public void destroy() {

    }

    public String getTrueValue() {
        return trueValue;
    }

    public String getFalseValue() {
        return falseValue;
    }

    private void generateChangeEvent() {
        changed = true;
        if (handler != null) {
            handler.dataChanged();
        }
    }

    public FormElementHandler getHandler() {
        return handler;
    }

    public void setHandler(FormElementHandler handler) {
        this.handler = handler;
    }

    public String getFormValue() {
        if (isSelected()) {
            return trueValue;

        }
        return falseValue;
    }

    /**
     * Selects only on an exact match with trueValue. With trueValue "Y", input "Y" checks the box,
     * while null, "N" or "y" all clear it.
     */
    public void setFormValue(String value) {
        if (value == null) {
            this.setSelected(false);
            return;
        }
        if (value.equals(trueValue)) {
            this.setSelected(true);
        } else {
            this.setSelected(false);
        }
    }
}
