/*
 * A spinner editor for whole numbers, exchanged as decimal strings. Its model holds doubles.
 * getFormValue truncates to a long and setFormValue accepts only int-parsable text. Every model
 * change notifies the handler and marks the element changed.
 */
package com.sysazo.commander.utils.forms;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

public class NumberFormElement extends JSpinner implements FormElement {
    private FormElementHandler handler;

    public boolean isChanged() {
        return changed;
    }

    private boolean changed;

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public NumberFormElement() {
        super(new SpinnerNumberModel(0d, -Long.MAX_VALUE, Long.MAX_VALUE, 1d));//default value,lower bound,upper bound,increment by
        // The "#" pattern shows the value without decimals or grouping.
        NumberEditor editor = new NumberEditor(this, "#");
        this.setEditor(editor);
        JFormattedTextField tf = editor.getTextField();
        tf.setHorizontalAlignment(SwingConstants.LEFT);
        DefaultFormatter formatter = (DefaultFormatter) tf.getFormatter();
        // Commits each valid keystroke to the model, so typing fires change events without waiting
        // for focus loss or Enter.
        formatter.setCommitsOnValidEdit(true);
        this.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                generateChangeEvent();
            }
        });
        this.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
        tf.setBackground(new Color(231, 231, 231));
    }

    private void generateChangeEvent() {
        if (handler != null) {
            handler.dataChanged();
        }
        changed = true;
    }

    public void enableEdit(boolean value) {
        this.setEnabled(value);
    }

    public void destroy() {

    }

    public FormElementHandler getHandler() {
        return handler;
    }

    public void setHandler(FormElementHandler handler) {
        this.handler = handler;
    }

    /**
     * Doubles are truncated toward zero, so 3.7 gives "3" and -2.5 gives "-2".
     */
    public String getFormValue() {
        Object value = getValue();
        if (value instanceof Double) {
            value = ((Double) value).longValue();
        } else if (value instanceof Float) {
            value = ((Float) value).longValue();
        }
        return String.valueOf(value);
    }

    /**
     * Anything Integer.parseInt rejects, such as "abc", "null", "1.5" or "3000000000", falls back
     * to 0. A value different from the current one fires a change event and so marks the element
     * changed.
     */
    public void setFormValue(String value) {
        try {
            this.setValue((double) Integer.parseInt(value));
        } catch (Exception e) {
            this.setValue(0d);
        }

    }
}
