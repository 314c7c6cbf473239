package com.sysazo.commander.utils.swing;

import javax.swing.Icon;

/**
 * Item of a JImageCombo: an id for the caller, and the text and icon that are shown.
 */
public class JImageComboItem {
    private final String id;
    private final String text;
    private final Icon icon;

    public JImageComboItem(String id, String text, Icon icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Icon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return text;
    }
}
