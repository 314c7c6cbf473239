/*
 * Supplies combo entries for settings forms. For the id "dateFormats" it returns the default
 * month-first pattern and a day-first pattern, each passed as both constructor arguments.
 * dataChanged does nothing.
 */
package com.sysazo.commander.commanderwindow.settings;

import com.sysazo.commander.utils.forms.DynamicComboItem;
import com.sysazo.commander.utils.forms.FormElementHandler;

import java.util.ArrayList;
import java.util.List;

public class SettingsInfoElementHandler implements FormElementHandler {
    @Override
    public void dataChanged() {

    }

    @Override
    public List<DynamicComboItem> getComboValues(String id) throws Exception {

        final List<DynamicComboItem> items = new ArrayList<>();
        switch (id) {
            case "dateFormats": {

                items.add(new DynamicComboItem(CommanderSettings.DEFAULT_DATE_FORMAT, CommanderSettings.DEFAULT_DATE_FORMAT));
                items.add(new DynamicComboItem("dd/MM/yyyy HH:mm", "dd/MM/yyyy HH:mm"));

                return items;

            }
        }

        // Any id other than "dateFormats" gets null, not an empty list.
        return null;
    }
}
