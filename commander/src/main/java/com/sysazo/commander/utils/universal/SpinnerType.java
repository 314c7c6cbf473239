/*
 * Numeric kinds a SpinnerEditor can edit, selecting its model and returned type.
 */
package com.sysazo.commander.utils.universal;

public enum SpinnerType {
	BYTE,
	SHORT,
	INTEGER,
	LONG,
	FLOAT,
	DOUBLE;

}
