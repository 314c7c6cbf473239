/*
 * The shared contract for form widgets: an Object value, a read-only flag, a changed flag and a
 * handler for change notices.
 */
package com.sysazo.commander.utils.universal;

public interface FieldEditor {
    public FieldEditorHandler getHandler();

    public void setHandler(FieldEditorHandler handler);

    public Object getEditorValue();

    public void setEditorValue(Object value);

    public boolean isReadOnly();

    public void setReadOnly(boolean readOnly);

    public boolean isChanged();

    public void setChanged(boolean changed);
}
