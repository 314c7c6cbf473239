/*
 * Runs a tiny Java program through the command-line form of runCmdSync and reads back the
 * arguments it received, to check the word splitting.
 */
package com.sysazo.config.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuntimeUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The program the test runs: prints its arguments joined by '|'.
     */
    public static class PrintArgs {
        public static void main(String[] args) {
            System.out.print(String.join("|", args));
        }
    }

    @Test
    public void commandLineSplitsOnSpacesKeepingQuotedWords() throws Exception {
        String java = new File(System.getProperty("java.home"), "bin/java").getAbsolutePath();
        String classes = new File(PrintArgs.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getAbsolutePath();
        // The java path and class path are quoted so spaces in them stay one word; the double
        // space must not give an empty word, and -Dx="a b" shows that quotes inside a word are
        // dropped while their spaces are kept.
        String commandLine = "\"" + java + "\" -cp \"" + classes + "\"  " + PrintArgs.class.getName()
                + " \"my engine\" 'single quoted' -Dx=\"a b\" plain";

        assertEquals("my engine|single quoted|-Dx=a b|plain", RuntimeUtils.runCmdSync(commandLine, null, tmp.getRoot()));
    }
}
