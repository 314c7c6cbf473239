/*
 * Detects Windows by finding "win" in the lower-cased os.name system property.
 */
package com.sysazo.commander.utils;

public class OSValidator {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().contains("win");
	}
}
