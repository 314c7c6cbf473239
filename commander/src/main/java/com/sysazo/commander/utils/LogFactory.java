/*
 * Hands the same single ConsoleLogger instance to every caller of getLogger.
 */
package com.sysazo.commander.utils;

public class LogFactory {
	private static final Logger defaultLogger = new ConsoleLogger();

	public static Logger getLogger(){
		return defaultLogger;
	}
}
