/*
 * Callback that editors notify on edits and that supplies dynamic drop-down entries for an id.
 */
package com.sysazo.commander.utils.forms;

import java.util.List;

public interface FormElementHandler {
    public void dataChanged();

    public List<DynamicComboItem> getComboValues(String id) throws Exception;
}
