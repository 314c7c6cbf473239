/*
 * Validity check a form supplies so a dialog can refuse confirmation.
 */
package com.sysazo.commander.utils.forms;

public interface ValidFormObject
{
	boolean isValidForm();
}
