/*
 * Runs an external command and gathers its standard output, standard error and exit code into a
 * Result. exec builds the environment through prepareEnvironment. It reads stdout on the calling
 * thread while a second thread drains stderr, then waits for the process and for that thread
 * before returning.
 */
package com.sysazo.commander.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class CommandExecutor {

	/**
	 * Blocks until the process exits. The error text is kept in the Result only for a nonzero exit
	 * code, so on success err is empty even if the process wrote to stderr.
	 */
	public static Result exec(String[] cmdArr, Map<String, String> envp, File dir) throws Exception {
		Process pr = null;
		BufferedReader input = null;
		BufferedReader errInput = null;
		StringBuilder outBuilder = new StringBuilder();
		StringBuilder errBuilder = new StringBuilder();
		int exitVal;

		try {
			String[] env = prepareEnvironment(envp);
			pr = Runtime.getRuntime().exec(cmdArr, env, dir);
			// Standard error is read on its own thread, so a child filling that pipe cannot block.
			final BufferedReader errReader = errInput = new BufferedReader(new InputStreamReader(pr.getErrorStream()));
			Thread errThread = new Thread(() -> errReader.lines().forEach(errLine -> errBuilder.append(errLine).append("\n")));
			errThread.start();
			input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			String line;
			while ((line = input.readLine()) != null) {
				outBuilder.append(line).append("\n");

			}
			exitVal = pr.waitFor();
			// Joining makes sure errBuilder holds all of stderr before it is read below.
			errThread.join();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (final IOException e) {
				}
			}
			if (errInput != null) {
				try {
					errInput.close();
				} catch (final IOException e) {
				}
			}
		}
		return new Result(exitVal, outBuilder.toString(), exitVal != 0 ? errBuilder.toString() : "");
	}

	/**
	 * Returns null when envp is null, which makes Runtime.exec inherit the current environment.
	 * Otherwise the given entries override or extend a copy of System.getenv(), and each is
	 * rendered as KEY=VALUE.
	 */
	protected static String[] prepareEnvironment(Map<String, String> envp) {
		String[] env = null;
		if (envp != null) {
			Map<String, String> envs = new HashMap<String, String>(System.getenv());
			for (final Map.Entry<String, String> envpItem : envp.entrySet()) {
				envs.put(envpItem.getKey(), envpItem.getValue());
			}
			int i = 0;
			env = new String[envs.size()];
			for (final Map.Entry<String, String> envItem : envs.entrySet()) {
				env[i] = envItem.getKey() + "=" + envItem.getValue();
				i++;
			}
		}
		return env;
	}

	public static class Result {
		private final String out;
		private final String err;
		private final int returnCode;

		public Result(int returnCode, String out, String err) {
			this.returnCode = returnCode;
			this.out = out;
			this.err = err;
		}

		public int getReturnCode() {
			return returnCode;
		}

		public String getOut() {
			return out;
		}

		public String getErr() {
			return err;
		}
	}
}
