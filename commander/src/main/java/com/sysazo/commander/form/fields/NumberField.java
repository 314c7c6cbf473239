/*
 * Integer field backed by a JSpinner whose text editor is left-aligned.
 */
package com.sysazo.commander.form.fields;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatter;

public class NumberField extends Field<Integer, JSpinner> {

    @Override
    protected JSpinner createComponent() {
        JSpinner component = new JSpinner();
        // The cast holds for the editor a default JSpinner installs, which extends
        // JSpinner.DefaultEditor.
        JFormattedTextField tf = ((JSpinner.DefaultEditor) component.getEditor()).getTextField();
        tf.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultFormatter formatter = (DefaultFormatter) tf.getFormatter();
        formatter.setAllowsInvalid(false); // reject invalid input while typing
        return component;
    }

    @Override
    protected Integer getComponentValue(JSpinner component) {
        // The cast assumes the spinner's model holds Integer values, as a default
        // SpinnerNumberModel does.
        return (Integer) component.getValue();
    }

    @Override
    protected void setComponentValue(JSpinner component, Integer value) {
        component.setValue(value);
    }
}
