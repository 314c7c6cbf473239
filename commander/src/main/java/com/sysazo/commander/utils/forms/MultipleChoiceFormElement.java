/*
 * A multi-select list editor whose form value is the comma-joined values of the selected rows. The
 * inner model holds value and title pairs, showing titles and resolving row indexes to values.
 * Every selection event notifies the handler and then marks the element changed.
 */
package com.sysazo.commander.utils.forms;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MultipleChoiceFormElement extends JList implements FormElement {
    private FormElementHandler handler;
    private boolean changed;

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * The argument order is values then titles, the reverse of ComboBoxFormElement's constructor.
     * Rows are created for titles.length entries.
     */
    public MultipleChoiceFormElement(int visibleRowCount, String[] values, String[] titles) {
        MyListModel model = new MyListModel(values, titles);
        setModel(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                generateChangeEvent();
            }
        });
        setBorder(new LineBorder(Color.GRAY, 1));
    }

    public void destroy() {

    }

    /**
     * A fixed model: listener registration is ignored and the item list is filled only in the
     * constructor, so its contents do not change after construction.
     */
    class MyListModel implements ListModel {
        private ArrayList<ComboBoxFormElementItem> items = new ArrayList<ComboBoxFormElementItem>();

        public MyListModel(String[] values, String[] titles) {
            for (int i = 0; i < titles.length; i++) {
                ComboBoxFormElementItem item = new ComboBoxFormElementItem();
                item.setValue(values[i]);
                item.setTitle(titles[i]);
                items.add(item);
            }
        }

        public int getSize() {
            return items.size();
        }

        public String getId(int index) {
            return items.get(index).getValue();
        }

        /**
         * The title is what the list renders, while getId gives the value used for the form
         * string.
         */
        public Object getElementAt(int index) {
            return items.get(index).getTitle();
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    private void generateChangeEvent() {
        if (handler != null) {
            handler.dataChanged();
        }
        changed = true;
    }

    public FormElementHandler getHandler() {
        return handler;
    }

    public void setHandler(FormElementHandler handler) {
        this.handler = handler;
    }

    /**
     * Collects the selected values in row order and joins them with commas. For rows a, b and c
     * with rows 0 and 2 selected, the result is "a,c". No selection gives an empty string.
     */
    public String getFormValue() {
        MyListModel myListModel = (MyListModel) getModel();
        ArrayList<String> values = new ArrayList<String>();
        for (int i = 0; i < getModel().getSize(); i++) {
            if (isSelectedIndex(i)) {
                values.add(myListModel.getId(i));
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < values.size(); i++) {
            buffer.append(values.get(i));
            if (i != values.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * Adds matches to the existing selection without clearing it, so earlier selections remain.
     * value must not be null, since split is called on it. Each added row fires a selection event,
     * so loading also calls dataChanged and sets changed.
     */
    public void setFormValue(String value) {
        MyListModel myListModel = (MyListModel) getModel();
        String[] items = value.split(",");
        for (String item : items) {
            for (int i = 0; i < myListModel.getSize(); i++) {
                if (item.equals(myListModel.getId(i))) {
                    addSelectionInterval(i, i);
                }
            }
        }
    }

    public void enableEdit(boolean value) {
        this.setEnabled(value);
    }
}
