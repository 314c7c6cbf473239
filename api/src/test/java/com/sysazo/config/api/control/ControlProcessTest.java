/*
 * Drives the hieengine.sh launcher as an external process against a fresh engine in a temporary
 * folder. start builds the sh command line and runs it in the engine folder. hieengine waits for
 * the process and packs its exit code and trimmed stdout into "code:text". waitFor polls the
 * engine state. The single test walks through status, start, runCommand, console, restart, stop,
 * start, kill and usage in that order, because each step needs the state the previous one left.
 */
package com.sysazo.config.api.control;

import com.sysazo.config.api.AsyncEngineProcess;
import com.sysazo.config.api.EngineGround;
import com.sysazo.config.api.EngineProcessState;
import com.sysazo.config.api.LocalEngineRun;
import com.sysazo.config.api.TestEngines;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs hieengine.sh, the launcher OperatingSystem.createScripts writes, in the engine folder.
 */
public class ControlProcessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EngineGround engine;

    @After
    public void killEngine() throws Exception {
        // Runs after the test whatever its outcome, so a failed assertion does not leave the
        // engine running.
        TestEngines.operatingSystem().killEngine(engine.getEngineId());
    }

    private Process start(String... args) throws Exception {
        // "-j" hands the script the Java bin directory ahead of the command's own arguments.
        List<String> command = new ArrayList<>(Arrays.asList("sh", "hieengine.sh", "-j", TestEngines.JAVA_BIN_DIR));
        command.addAll(Arrays.asList(args));
        // Stderr of every run is appended to one file; only stdout is read back.
        return new ProcessBuilder(command).directory(engine.getFile())
                .redirectError(ProcessBuilder.Redirect.appendTo(new File(tmp.getRoot(), "stderr.txt"))).start();
    }

    /**
     * Runs one command and returns its exit code and standard output. Every command must end well within
     * the minute that a leftover thread pool used to keep the JVM alive.
     */
    private String hieengine(String... args) throws Exception {
        Process process = start(args);
        // A command that keeps its JVM alive past 20 seconds fails here, naming its arguments.
        assertTrue(Arrays.toString(args) + " did not end", process.waitFor(20, TimeUnit.SECONDS));
        // For a stopped engine, "status" gives "0:STOPPED".
        return process.exitValue() + ":" + new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
    }

    private void waitFor(EngineProcessState state) throws Exception {
        LocalEngineRun run = new LocalEngineRun(TestEngines.operatingSystem(), engine);
        // One run object is asked for its state every 200 ms, and the test fails once 30 seconds
        // pass without a match.
        long end = System.currentTimeMillis() + 30000;
        while (run.getState() != state) {
            assertTrue("engine not " + state, System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    @Test
    public void controlsTheEngineOfItsFolder() throws Exception {
        engine = TestEngines.newEngine(tmp.getRoot());

        assertEquals("0:STOPPED", hieengine("status"));
        assertEquals("0:ok", hieengine("start"));
        waitFor(EngineProcessState.STARTED);
        assertEquals("0:STARTED", hieengine("status"));

        String console = hieengine("runCommand", "hello", "world");
        // runCommand prints the whole console, from the engine's start line down to the echoed
        // "hello world".
        assertTrue(console, console.startsWith("0:Engine " + engine.getEngineId() + " started on port " + engine.getPort()));
        assertTrue(console, console.endsWith("\nhello world"));

        // console prints the whole console, then follows it until the JVM is told to end.
        Process follow = start("console");
        InputStream in = follow.getInputStream();
        ByteArrayOutputStream followed = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 20000;
        // Reading only bytes already available keeps read from blocking, so the 20-second deadline
        // is always checked.
        while (!followed.toString("UTF-8").contains("hello world") && System.currentTimeMillis() < end) {
            if (in.available() > 0) {
                followed.write(in.read());
            } else {
                Thread.sleep(50);
            }
        }
        // As Ctrl-C would, end the JVM that the script started.
        follow.descendants().forEach(ProcessHandle::destroy);
        assertTrue(follow.waitFor(10, TimeUnit.SECONDS));
        assertTrue(followed.toString("UTF-8"), followed.toString("UTF-8").startsWith("Engine " + engine.getEngineId() + " started"));

        assertEquals("0:ok", hieengine("restart"));
        waitFor(EngineProcessState.STARTED);
        assertEquals("0:ok", hieengine("stop"));
        waitFor(EngineProcessState.STOPPED);
        assertEquals("0:ok", hieengine("start"));
        waitFor(EngineProcessState.STARTED);
        assertEquals("0:ok", hieengine("kill"));
        waitFor(EngineProcessState.STOPPED);
        // After kill, a fresh AsyncEngineProcess reads the console, which must record the stop
        // with the current user name.
        String whole = new AsyncEngineProcess(new LocalEngineRun(TestEngines.operatingSystem(), engine)).getConsole();
        assertTrue(whole, whole.contains(" stopped by " + System.getProperty("user.name") + "\n"));

        // -h, an unknown command and no command at all must each give exit code 1 and the usage
        // text.
        for (String[] args : new String[][]{{"-h"}, {"unknown"}, {}}) {
            String usage = hieengine(args);
            assertTrue(usage, usage.startsWith("1:usage: ControlProcess [options]"));
            assertTrue(usage, usage.contains("<start|stop|kill|status|restart|runCommand|console>"));
        }
    }
}
