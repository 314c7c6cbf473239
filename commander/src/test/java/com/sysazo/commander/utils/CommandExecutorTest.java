package com.sysazo.commander.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandExecutorTest {

    /** A child writing more to stderr than a pipe holds still finishes; its stderr comes back on failure. */
    @Test(timeout = 10000)
    public void execReadsLargeStderr() throws Exception {
        CommandExecutor.Result result = CommandExecutor.exec(new String[] {"sh", "-c",
                "i=0; while [ $i -lt 20000 ]; do echo error line $i >&2; i=$((i+1)); done; echo done; exit 3"},
                null, null);
        assertEquals(3, result.getReturnCode());
        assertEquals("done\n", result.getOut());
        assertTrue(result.getErr().endsWith("error line 19999\n"));
    }
}
