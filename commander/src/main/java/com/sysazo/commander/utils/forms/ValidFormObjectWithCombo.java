/*
 * Form validator that also supplies combo items for a form element id.
 */
package com.sysazo.commander.utils.forms;

import java.util.List;

public interface ValidFormObjectWithCombo extends ValidFormObject
{
	List<DynamicComboItem> getComboItems(String formElementId);
}
