/*
 * Checks a value, returning null when it passes, otherwise an error message.
 */
package com.sysazo.commander.form.validators;

public interface FieldValidator {

    String validate(Object o);
}
