/*
 * Drives one locally installed engine: process checks, start, kill, command execution and release
 * checks go through the OperatingSystem, while stop, start-readiness and step requests go over
 * HTTP to localhost on the engine's port. Console output is read from the engine's files through
 * ConsoleReader. registerHandler starts a daemon thread that polls the console each second and
 * pushes new messages to the handler, sharing lastMessageId and the volatile shouldStop flag with
 * this object; finish, and so deleteEngine, sets the flag that ends that loop.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.console.ConsoleReader;
import com.sysazo.config.api.system.OperatingSystem;
import com.sysazo.config.utils.FileUtils;
import com.sysazo.config.utils.HttpUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class LocalEngineRun implements EngineRun {
    private OperatingSystem operatingSystem;
    private EngineGround engineInfo;
    private MessageHandler messageHandler;
    /**
     * Id of the last console message delivered; starts as a random UUID and is advanced by the
     * polling thread after each message it hands on.
     */
    private String lastMessageId = UUID.randomUUID().toString();
    private volatile boolean shouldStop;

    public LocalEngineRun(OperatingSystem operatingSystem, EngineGround engineInfo) {
        this.operatingSystem = operatingSystem;
        this.engineInfo = engineInfo;
    }

    @Override
    public void runEngine() throws Exception {
        // Starts the engine only when no process with this engine id is running, so a second call
        // while it runs does nothing.
        if (!operatingSystem.isEngineRunning(engineInfo.getEngineId())) {
            System.out.println(operatingSystem.runEngine(engineInfo.getFile()));
        }
    }

    @Override
    public void stopEngine(UserInfo userInfo) throws Exception {
        String url = getURL() + "/stop";
        // Without a user the stop is a plain URL call; with one, the user's XML is sent as the
        // UTF-8 request body.
        if (userInfo == null) {
            HttpUtils.openURL(url, false);
        } else {
            HttpUtils.sendBytes(url, userInfo.getXml().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String getURL() {
        return "http://localhost:" + engineInfo.getPort();
    }

    @Override
    public EngineProcessState getState() throws Exception {
        // Example: process up and /isStarted answers "true" gives STARTED; answer "false" or null
        // gives STARTING; no process gives STOPPED.
        boolean running = operatingSystem.isEngineRunning(engineInfo.getEngineId());
        if (running) {
            String isStarted;
            try {
                isStarted = HttpUtils.openURL(getURL() + "/isStarted", false);
            } catch (Exception e) {
                return EngineProcessState.STARTING;
            }

            if (isStarted != null && isStarted.equals("true")) {
                return EngineProcessState.STARTED;
            } else {
                return EngineProcessState.STARTING;
            }
        } else {
            return EngineProcessState.STOPPED;
        }
    }

    @Override
    public void killEngine() throws Exception {
        operatingSystem.killEngine(engineInfo.getEngineId());
    }

    @Override
    public void deleteEngine() {
        // Stops console polling before the engine's files are deleted.
        finish();
        engineInfo.deleteEngine();
    }

    @Override
    public void executeEngineCommand(String command) throws Exception {
        operatingSystem.executeEngineCommand(engineInfo.getFile(), command);
    }

    @Override
    public List<Message> getConsole(String lastMessageId) throws Exception {
        return ConsoleReader.getConsole(engineInfo.getFile(), lastMessageId);
    }

    @Override
    public byte[] handleStepRequest(String boxId, byte[] data) throws Exception {
        return HttpUtils.sendBytes(getURL() + "/handleStepRequest/" + boxId, data);
    }

    @Override
    public void registerHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
        // Each call starts another thread; all threads on this object share lastMessageId and
        // shouldStop.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing clears shouldStop, so a thread started after finish exits at once.
                    while (!LocalEngineRun.this.shouldStop) {
                        List<Message> messages = LocalEngineRun.this.getConsole(LocalEngineRun.this.lastMessageId);
                        for (Message message : messages) {
                            messageHandler.message(message.getValue(), message.getType());
                            // Advancing the id after each message makes the next getConsole call
                            // return only later messages.
                            LocalEngineRun.this.lastMessageId = message.getId();
                        }
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Daemon, so the polling thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void finish() {
        shouldStop = true;
    }

    @Override
    public void backupData(String backupDestDirectory) throws Exception {
        File backupDir = new File(backupDestDirectory);
        // Creates the destination first so the deep copy has a directory to write into.
        if (!backupDir.exists()) {
            backupDir.mkdirs();
        }
        FileUtils.copyDirDeep(getRoot().getAbsolutePath(), backupDestDirectory);
    }

    @Override
    public File getRoot() {
        return engineInfo.getFile();
    }

    @Override
    public byte[] readFile(String name) throws Exception {
        return engineInfo.readFile(name);
    }

    @Override
    public String getEngineId() {
        return engineInfo.getEngineId();
    }

    public void verifyRelease() throws Exception {
        operatingSystem.verifyRelease(engineInfo.getFile());
    }
}
