/*
 * Contract shared by the form editors: a string value in and out, a handler to notify, a changed
 * flag, edit enablement and a teardown hook.
 */
package com.sysazo.commander.utils.forms;

public interface FormElement {
    public FormElementHandler getHandler();

    public void setHandler(FormElementHandler handler);

    public String getFormValue() throws Exception;

    public void setFormValue(String formValue) throws Exception;

    void destroy();

    boolean isChanged();

    void setChanged(boolean changed);

    void enableEdit(boolean value);
}
