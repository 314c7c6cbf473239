/*
 * Marks a String field for a fixed drop-down in FormPanel. values and titles are index-aligned,
 * with titles[i] labelling values[i].
 */
package com.sysazo.commander.utils.forms;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//must be String
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormCombo {
    String[] values();

    String[] titles();
}
