/*
 * Callback that a ColumnEditor invokes to end the current edit.
 */
package com.sysazo.commander.model.adapter;

public interface ColumnEditorHandler {
	void finishEditing();
}
