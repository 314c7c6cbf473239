/*
 * Marker annotation for methods, kept at runtime so it can be found by reflection.
 */
package com.sysazo.commander.model.adapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
}
