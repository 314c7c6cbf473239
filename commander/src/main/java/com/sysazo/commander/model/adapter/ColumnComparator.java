/*
 * Method annotation carrying a Class value, kept at runtime for reflection.
 */
package com.sysazo.commander.model.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnComparator {
	Class value();
}
