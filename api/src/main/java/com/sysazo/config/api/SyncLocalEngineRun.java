/*
 * Wraps another EngineRun and makes start, stop and kill blocking: each sends the request to the
 * wrapped run, then polls getState every 500 ms until the wanted state is reached or a timeout
 * passes. Every other call is handed straight to the wrapped run, except backupData, which copies
 * the wrapped run's root itself.
 */
package com.sysazo.config.api;

import com.sysazo.config.utils.FileUtils;

import java.io.File;
import java.util.List;

public class SyncLocalEngineRun implements EngineRun {
    private EngineRun engineRun;

    /**
     * Limit in milliseconds for reaching STARTED, checked roughly every 500 ms, so about 480
     * polls.
     */
    public static final int START_TIMEOUT = 240000; // 240 sec
    /**
     * Limit in milliseconds for reaching STOPPED after stop or kill, about 80 polls at 500 ms.
     */
    public static final int STOP_TIMEOUT = 40000; // 40 sec

    public SyncLocalEngineRun(EngineRun engineRun) {
        this.engineRun = engineRun;
    }

    public void runEngine() throws Exception {
        // The wrapped start runs on its own daemon thread, named with the engine id, while this
        // thread does the waiting.
        Thread engineThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    engineRun.runEngine();
                } catch (Exception e) {
                    // A failed start is only printed, so the caller sees it as the start timeout.
                    e.printStackTrace();
                }
            }
        }, "SyncLocalEngineRunThread::" + getEngineId());
        engineThread.setDaemon(true);
        engineThread.start();
        EngineProcessState engineProcessState = getState();
        long startAt = System.currentTimeMillis();
        while (engineProcessState != EngineProcessState.STARTED) {
            // Here the wait comes before the timeout check, unlike the stop and kill loops.
            Thread.sleep(500);
            if (System.currentTimeMillis() - startAt > START_TIMEOUT) {
                throw new Exception("Timeout reach");
            }
            engineProcessState = getState();
        }
    }

    @Override
    public void stopEngine(UserInfo userInfo) throws Exception {
        engineRun.stopEngine(userInfo);
        EngineProcessState engineProcessState = getState();
        long startAt = System.currentTimeMillis();
        while (engineProcessState != EngineProcessState.STOPPED) {
            if (System.currentTimeMillis() - startAt > STOP_TIMEOUT) {
                throw new Exception("Timeout reach");
            }
            Thread.sleep(500);
            engineProcessState = getState();
        }
    }

    @Override
    public void killEngine() throws Exception {
        engineRun.killEngine();
        EngineProcessState engineProcessState = getState();
        long startAt = System.currentTimeMillis();
        while (engineProcessState != EngineProcessState.STOPPED) {
            if (System.currentTimeMillis() - startAt > STOP_TIMEOUT) {
                throw new Exception("Timeout reach");
            }
            Thread.sleep(500);
            engineProcessState = getState();
        }
    }

    @Override
    public void deleteEngine() {
        engineRun.deleteEngine();
    }

    @Override
    public void executeEngineCommand(String command) throws Exception {
        engineRun.executeEngineCommand(command);
    }

    @Override
    public EngineProcessState getState() throws Exception {
        return engineRun.getState();
    }

    @Override
    public List<Message> getConsole(String lastMessageId) throws Exception {
        return engineRun.getConsole(lastMessageId);
    }

    @Override
    public void registerHandler(MessageHandler messageHandler) {
        engineRun.registerHandler(messageHandler);
    }

    @Override
    public void backupData(String backupDestDirectory) throws Exception {
        File backupDir = new File(backupDestDirectory);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        FileUtils.copyDirDeep(getRoot().getAbsolutePath(), backupDestDirectory);
    }

    @Override
    public void finish() {
        engineRun.finish();
    }

    @Override
    public File getRoot() {
        return engineRun.getRoot();
    }

    @Override
    public byte[] handleStepRequest(String boxId, byte[] data) throws Exception {
        return engineRun.handleStepRequest(boxId, data);
    }

    @Override
    public byte[] readFile(String name) throws Exception {
        return engineRun.readFile(name);
    }

    @Override
    public String getEngineId() {
        return engineRun.getEngineId();
    }
}
