/*
 * Callback that editors invoke whenever the user changes their value.
 */
package com.sysazo.commander.utils.universal;

public interface FieldEditorHandler {
    public void dataChanged();
}
