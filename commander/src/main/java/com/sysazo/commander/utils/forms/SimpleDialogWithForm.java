/*
 * Dialogs that build a FormPanel over a ValidFormObject and pass both the panel and the object to
 * SimpleDialogWithPanel. The second constructor also supplies the handler that FormPanel forwards
 * edits to and asks for dynamic drop-down entries.
 */
package com.sysazo.commander.utils.forms;

import java.awt.Frame;

public class SimpleDialogWithForm extends SimpleDialogWithPanel {
    public SimpleDialogWithForm(Frame parent, String title, ValidFormObject formObject,
                                int firstColumnSize) throws Exception {
        super(parent, title, new FormPanel(formObject, firstColumnSize), formObject);
    }

    public SimpleDialogWithForm(Frame parent, String title, ValidFormObject formObject,
                                int firstColumnSize, FormElementHandler handler) throws Exception {
        super(parent, title, new FormPanel(formObject, firstColumnSize, handler), formObject);
    }
}
