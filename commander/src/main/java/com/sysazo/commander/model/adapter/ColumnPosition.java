package com.sysazo.commander.model.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation inform about position of column, that belongs for the annotated method
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnPosition {
	/**
	 * Parameter informing about position of the column
	 * @return position of the column
	 */
	public int value() default 0;
}
