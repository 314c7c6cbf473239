package com.sysazo.commander.model.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation inform about name of column, that belongs for the annotated method
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnName {
	/**
	 * Parameter informing about name of the column
	 * @return name of the column
	 */
	public String value() default "";
}
