/*
 * Drives a real engine process that TestEngines installs in a temporary folder. LocalEngineRun
 * controls the process, AsyncEngineProcess reports its state, and SyncLocalEngineRun wraps the run
 * so that stop, run and kill are checked right after they return. The @After hook kills the engine
 * by its id.
 */
package com.sysazo.config.api;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EngineControlTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EngineGround engine;

    /**
     * Each test assigns the engine field, so this hook can kill that engine's process by id after
     * the test ends.
     */
    @After
    public void killEngine() throws Exception {
        TestEngines.operatingSystem().killEngine(engine.getEngineId());
    }

    @Test
    public void engineIsStartedWatchedAskedBackedUpStoppedAndKilled() throws Exception {
        engine = TestEngines.newEngine(tmp.newFolder("engines"));
        LocalEngineRun run = new LocalEngineRun(TestEngines.operatingSystem(), engine);
        AsyncEngineProcess process = new AsyncEngineProcess(run);
        UserInfo userInfo = new UserInfo();
        userInfo.setConfiguratorHubUser("hub-user");
        userInfo.setConfiguratorSystemUser("system-user");

        assertEquals(EngineProcessState.STOPPED, process.getState());
        // The STARTED assertion right after shows that startProcess waits until the engine answers
        // that it is started, with 30000 as the bound on that wait.
        process.startProcess(userInfo, 30000);
        assertEquals(EngineProcessState.STARTED, process.getState());

        BufferedMessageHandler handler = new BufferedMessageHandler();
        run.registerHandler(handler);
        // The step request echoes the bytes "ping". Its console line arrives later, so the loop
        // polls every 100 ms for up to 20000 ms, and on timeout it fails with the collected output
        // as the message.
        assertArrayEquals("ping".getBytes(StandardCharsets.UTF_8), process.handleStepRequest("box-1", "ping".getBytes(StandardCharsets.UTF_8)));
        long end = System.currentTimeMillis() + 20000;
        while (!handler.getOutput().contains("Step request for box box-1")) {
            assertTrue(handler.getOutput(), System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        // The handler was registered only after start, yet its output begins with the start line,
        // so registering a handler also delivers console messages written before it.
        assertTrue(handler.getOutput().startsWith("Engine " + engine.getEngineId() + " started"));

        File backup = new File(tmp.getRoot(), "backup");
        // The backup holds engine.xml and the installed lib jar, the same layout as the engine
        // folder.
        run.backupData(backup.getAbsolutePath());
        assertTrue(new File(backup, "engine.xml").isFile());
        assertTrue(new File(backup, "lib/worlds_binding.jar").isFile());

        SyncLocalEngineRun syncRun = new SyncLocalEngineRun(run);
        // The stop carries userInfo, and its hub user shows up in the console line " stopped by
        // hub-user".
        syncRun.stopEngine(userInfo);
        assertEquals(EngineProcessState.STOPPED, process.getState());
        assertTrue(process.getConsole(), process.getConsole().contains(" stopped by hub-user\n"));

        // The same run can be started again after a stop. killEngine then ends it without a user,
        // and the state returns to STOPPED.
        syncRun.runEngine();
        assertEquals(EngineProcessState.STARTED, process.getState());
        syncRun.killEngine();
        assertEquals(EngineProcessState.STOPPED, process.getState());
        run.finish();
    }

    /** Of two project engines, PROJECT_ID and PROJECT_ID_2, only the started second one reads as running. */
    @Test
    public void engineIsFoundByItsOwnIdOnly() throws Exception {
        File project = tmp.newFolder("project");
        EnginesGround enginesGround = new EnginesGround(tmp.newFolder("engines"));
        EngineGround first = TestEngines.install(enginesGround.newProjectEngine(project, "P", "host:1", null));
        // The started engine is the one kept in the field, so the @After hook kills the process
        // that is actually running.
        engine = TestEngines.install(enginesGround.newProjectEngine(project, "P", "host:1", 2));
        new AsyncEngineProcess(new LocalEngineRun(TestEngines.operatingSystem(), engine)).startProcess(new UserInfo(), 30000);
        // The first engine's id, PROJECT_ID, is a prefix of the running PROJECT_ID_2, so this
        // STOPPED result shows that state is looked up by the exact id.
        assertEquals(EngineProcessState.STOPPED, new AsyncEngineProcess(new LocalEngineRun(TestEngines.operatingSystem(), first)).getState());
    }
}
