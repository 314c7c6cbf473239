package com.sysazo.commander.utils.forms;

/**
 * Combo item: the title is shown, the value is the form value.
 */
public class ComboBoxFormElementItem {
    private String value;
    private String title;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The combo's default renderer shows this text.
     */
    public String toString() {
        return title;
    }
}
