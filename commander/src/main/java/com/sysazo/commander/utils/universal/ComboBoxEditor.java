/*
 * A combo box that shows titles but reads and writes the matching values as a FieldEditor.
 * setOptions must supply parallel title and value arrays before either value method is used.
 */
package com.sysazo.commander.utils.universal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBoxEditor extends JComboBox implements FieldEditor {
    private FieldEditorHandler handler;
    private boolean changed;
    private String[] titles;
    private Object[] values;

    public ComboBoxEditor() {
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

    /**
     * Maps the selected title to the value at the same index. The first equal title wins, and null
     * comes back when nothing matches.
     */
    public Object getEditorValue() {
        Object selectedItem = getSelectedItem();
        for (int i = 0; i < titles.length; i++) {
            if (selectedItem.equals(titles[i]))
                return values[i];
        }
        return null;
    }

    /**
     * Selects the title whose value equals the given one. An unknown value leaves the selection
     * unchanged, and because setSelectedItem fires action events, a match marks the editor
     * changed.
     */
    public void setEditorValue(Object value) {
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                setSelectedItem(titles[i]);
                return;
            }
        }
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

    private void generateChangeEvent() {
        changed = true;
        if (handler != null)
            handler.dataChanged();
    }

    /**
     * Replacing the model discards the previous selection, and the caller must keep both arrays
     * the same length.
     */
    public void setOptions(String[] titles, Object[] values) {
        this.titles = titles;
        this.values = values;
        setModel(new DefaultComboBoxModel<>(titles));
    }
}
