/*
 * A drop-down editor built from parallel title and value arrays that reads and writes the selected
 * item's value as the form string. Each item is kept both in the combo and in a list used for
 * lookup by value. An action listener notifies the handler and then marks the element changed.
 */
package com.sysazo.commander.utils.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComboBox;

public class ComboBoxFormElement extends JComboBox implements FormElement {
    private FormElementHandler handler;
    private ArrayList<ComboBoxFormElementItem> items = new ArrayList<ComboBoxFormElementItem>();
    private boolean changed;

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * titles and values are index-aligned, and the loop runs over titles, so values must be at
     * least as long.
     */
    public ComboBoxFormElement(String[] titles, String[] values) {
        for (int i = 0; i < titles.length; i++) {
            ComboBoxFormElementItem item = new ComboBoxFormElementItem();
            item.setValue(values[i]);
            item.setTitle(titles[i]);
            items.add(item);
            this.addItem(item);
        }
        // Added after the items, so populating the combo fires no change event.
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                generateChangeEvent();
            }
        });
    }

    @Override
    public void enableEdit(boolean value) {
        this.setEnabled(value);
    }

    /**
     * The handler runs before changed is set, so during dataChanged this element still reports its
     * previous flag.
     */
    private void generateChangeEvent() {
        if (handler != null) {
            handler.dataChanged();
        }
        changed = true;
    }

    @Override
    public FormElementHandler getHandler() {
        return handler;
    }

    @Override
    public void setHandler(FormElementHandler handler) {
        this.handler = handler;
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getFormValue() {
        ComboBoxFormElementItem item = (ComboBoxFormElementItem) this.getSelectedItem();
        if (item != null) {
            return item.getValue();
        }
        // Empty string when nothing is selected, for example when the combo was built from empty
        // arrays.
        return "";
    }

    @Override
    public void setFormValue(String value) {
        // Scans every item, so with duplicate values the last match is selected. An unmatched
        // value leaves the current selection as it is.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getValue().equals(value)) {
                this.setSelectedIndex(i);
            }
        }
    }
}
