package com.sysazo.commander.utils.universal;

/**
 * Thrown by a FieldEditor given a value of a type or form it does not support.
 */
public class InvalidValueException extends RuntimeException {

	public InvalidValueException(String message) {
		super(message);
	}
}
