/*
 * A button-based form element whose FormElement methods store a handler and toggle enablement but
 * carry no value. getFormValue returns null, setFormValue and destroy do nothing, and the changed
 * state is fixed.
 */
package com.sysazo.commander.utils.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ColorChooserFormElement extends JButton implements FormElement {
    private FormElementHandler handler;
    private JButton button = new JButton();

    public ColorChooserFormElement() {
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

    public void enableEdit(boolean value) {
        this.setEnabled(value);
    }

    public FormElementHandler getHandler() {
        return handler;
    }

    public void setHandler(FormElementHandler handler) {
        this.handler = handler;
    }

    public String getFormValue() throws Exception {
        return null;
    }

    public void setFormValue(String formValue) throws Exception {
    }

    public void destroy() {
    }

    /**
     * Always false, and setChanged ignores its argument, so callers polling this element never see
     * it as modified.
     */
    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public void setChanged(boolean changed) {
    }
}
