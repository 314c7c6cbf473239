/*
 * Marks a String field for a drop-down whose entries FormPanel fetches at build time, using value
 * as the lookup id.
 */
package com.sysazo.commander.utils.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormDynamicCombo {
    String value();
}
