/*
 * Runtime annotation on a getter naming the renderer class that ColumnResolver.getColumnRenderer
 * instantiates.
 */
package com.sysazo.commander.model.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ColumnRenderer {
	public Class value();
}
