package com.sysazo.config.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs programs directly, without a shell, and waits for them.
 */
public class RuntimeUtils {

    /**
     * Splits the command line into words and runs it as {@link #runCmdSync(String[], Map, File)}
     * does. Words are separated by white space; text in "double" or 'single' quotes stays one word
     * and loses its quotes, so the text of a run script plus appended words can be run as is. For
     * example {@code java -cp a.jar Main "my engine" x} gives five words, the fourth
     * {@code my engine}.
     */
    public static String runCmdSync(String commandLine, Map<String, String> env, File dir) throws IOException, InterruptedException {
        return runCmdSync(splitCommandLine(commandLine).toArray(new String[0]), env, dir);
    }

    /**
     * Runs the command in dir and returns what it wrote to standard output and standard error
     * (merged) once it has ended. The output is read while the program runs, so a program that
     * writes a lot does not block. The exit code is not checked.
     *
     * @param env the complete environment of the program, or null to inherit this one's
     */
    public static String runCmdSync(String[] cmd, Map<String, String> env, File dir) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
        if (env != null) {
            builder.environment().clear();
            builder.environment().putAll(env);
        }
        Process process = builder.start();
        byte[] output;
        try (InputStream in = process.getInputStream()) {
            output = StreamUtils.loadInputStreamToBytes(in);
        }
        process.waitFor();
        return new String(output, Charset.defaultCharset());
    }

    private static List<String> splitCommandLine(String commandLine) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        boolean inWord = false;
        char quote = 0;
        for (char c : commandLine.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    word.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inWord = true;
            } else if (Character.isWhitespace(c)) {
                if (inWord) {
                    words.add(word.toString());
                    word.setLength(0);
                    inWord = false;
                }
            } else {
                word.append(c);
                inWord = true;
            }
        }
        if (inWord) {
            words.add(word.toString());
        }
        return words;
    }
}
