/*
 * Logging contract with info, debug, warn and error levels; error also accepts a Throwable.
 */
package com.sysazo.commander.utils;

public interface Logger {
	public void info(String message);
	public void debug(String message);
	public void error(String message);
	public void error(String message, Throwable throwable);
	public void warn(String message);
}
