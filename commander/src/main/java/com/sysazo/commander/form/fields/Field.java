/*
 * Wraps a Swing component that holds a typed value and checks it against validators in the order
 * they were added. validate reads the component and stops at the first validator that returns a
 * non-null message. It records the validity, the accepted value and the error. getValue and
 * getError report only that last result, not the live component.
 */
package com.sysazo.commander.form.fields;

import com.sysazo.commander.form.validators.FieldValidator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public abstract class Field<T, C extends JComponent> {

    private final C component;
    private final List<FieldValidator> validators = new ArrayList<>();
    private Boolean isValid = null;
    private T value = null;
    private String error;

    public Field() {
        // createComponent runs from this constructor, before subclass fields are initialized.
        component = createComponent();
    }

    protected abstract C createComponent();

    protected abstract T getComponentValue(C component);

    protected abstract void setComponentValue(C component, T value);

    public void setValue(T value) {
        setComponentValue(component, value);
    }

    public T getValue() {
        return value;
    }

    public C getComponent() {
        return component;
    }

    /**
     * With no validators every value passes; a failure sets the stored value to null.
     */
    public void validate() {
        T value = getComponentValue(component);
        for (FieldValidator validator : validators) {
            String error = validator.validate(value);
            if (error == null) {
                continue;
            }
            isValid = false;
            this.value = null;
            this.error = error;
            return;
        }
        isValid = true;
        this.value = value;
        this.error = null;
    }

    public boolean isValid() {
        return isValid;
    }

    public String getError() {
        return error;
    }

    public void addValidator(FieldValidator validator) {
        validators.add(validator);
    }
}
