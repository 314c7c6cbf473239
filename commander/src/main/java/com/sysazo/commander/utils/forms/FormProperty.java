package com.sysazo.commander.utils.forms;

/**
 * One row of a PropertyFormPanel: a title and its element, which must also be a JComponent.
 */
public class FormProperty {
    private String title;
    private FormElement formElement;

    public FormProperty(String title, FormElement formElement) {
        this.title = title;
        this.formElement = formElement;
    }

    public String getTitle() {
        return title;
    }

    public FormElement getFormElement() {
        return formElement;
    }
}
