package com.sysazo.commander.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class ClipboardUtils {

	/* Put text on the system clipboard as plain text */
	public static void setPlainTextClipboard(String text) {
		final StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
