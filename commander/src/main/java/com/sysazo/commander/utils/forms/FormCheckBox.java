/*
 * Marks a String field for a check box editor in FormPanel, which stores trueValue when checked
 * and falseValue when cleared.
 */
package com.sysazo.commander.utils.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//must be String
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormCheckBox {
    String trueValue();

    String falseValue();
}
