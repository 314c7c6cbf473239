package com.sysazo.commander.utils.forms;

/**
 * Item for a FormDynamicCombo: the name is shown in the combo, the value is stored in the field.
 */
public class DynamicComboItem {
    private final String name;
    private final String value;

    public DynamicComboItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
