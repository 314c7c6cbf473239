/*
 * Marks a field to be bound by FormPanel, with value used as the field's label text.
 */
package com.sysazo.commander.utils.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormParam {
    String value();
}
