package com.sysazo.commander.model.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation inform if the given column is resizable
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnResizable {
	/**
	 * Parameter informing if the given column is resizable
	 * @return column resizable parameter
	 */
	public boolean value() default true;
}
