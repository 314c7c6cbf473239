package com.sysazo.commander.utils;

/* Logger writing to the console: errors and warnings to System.err, the rest to System.out */
public class ConsoleLogger implements Logger {

	public void info(String message) {
		System.out.println("INFO: " + message);
	}

	public void debug(String message) {
		System.out.println("DEBUG: " + message);
	}

	public void error(String message) {
		System.err.println("ERROR: " + message);
	}

	public void error(String message, Throwable throwable) {
		System.err.println("ERROR: " + message);
		throwable.printStackTrace();
	}

	public void warn(String message) {
		System.err.println("WARN: " + message);
	}
}
