/*
 * Adapts an EngineRun to the EngineProcess interface. State, console, step requests and file reads
 * pass straight through, while starting the engine and running commands move onto daemon threads.
 * Start and command requests act only in STOPPED, and stop acts only in STARTED or STARTING, so in
 * other states these calls do nothing. Most failures are printed rather than thrown, so callers
 * learn the outcome by polling getState.
 */
package com.sysazo.config.api;

import java.util.Date;
import java.util.List;

public class AsyncEngineProcess implements EngineProcess {

    private EngineRun engineRun;

    public AsyncEngineProcess(EngineRun engineRun) {
        this.engineRun = engineRun;
    }

    @Override
    public String getConsole() throws Exception {
        // Joins each returned message value with a trailing newline, so messages "a" and "b" give
        // "a\nb\n".
        List<Message> messages = engineRun.getConsole("");

        StringBuilder stringBuilder = new StringBuilder();

        for (final Message message : messages) {
            stringBuilder.append(message.getValue()).append("\n");
        }

        return stringBuilder.toString();
    }

    @Override
    public List<Message> getConsole(final String lastMessageId) throws Exception {
        return engineRun.getConsole(lastMessageId);
    }

    @Override
    public EngineProcessState getState() throws Exception {
        return engineRun.getState();
    }

    @Override
    public void stopProcess(final UserInfo userInfo) throws Exception {
        // Other states do nothing. A stopEngine failure is printed, not rethrown, but a getState
        // failure still propagates.
        switch (getState()) {
            case STARTED:
            case STARTING:
                try {
                    engineRun.stopEngine(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void startProcess(final UserInfo userInfo) throws Exception {
        switch (getState()) {
            case STOPPED:
                // verifyRelease runs on the caller's thread, so its exception reaches the caller
                // before any thread starts.
                if (engineRun instanceof LocalEngineRun) {
                    ((LocalEngineRun) engineRun).verifyRelease();
                }

                // runEngine blocks for the engine's lifetime, so it runs on a daemon thread named
                // after the engine id, and its exceptions are only printed.
                Thread t = new Thread("async::" + engineRun.getEngineId()) {
                    @Override
                    public void run() {
                        try {
                            engineRun.runEngine();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.setDaemon(true);
                t.start();
                break;
        }
    }

    /**
     * Works as startProcess() but waits for engine to be started and throws exception if it's not started in the
     * specified number of milliseconds.
     *
     * @param userInfo
     * @param msTimeout
     * @throws Exception
     */
    public void startProcess(final UserInfo userInfo, final int msTimeout) throws Exception {
        startProcess(userInfo);
        try {
            Date d = new Date();
            long startTime = d.getTime();

            // Polls every 200 ms. With msTimeout 1000 it throws at the first check after more than
            // 1000 ms have passed, which is about five or six sleeps.
            while (getState() != EngineProcessState.STARTED) {
                Thread.sleep(200);

                d = new Date();
                long now = d.getTime();
                if ((now - startTime) > msTimeout) {
                    throw new Exception("Engine start timeout.");
                }
            }
        } catch (Exception e) {
            // The timeout, an interrupted sleep or a failed start all trigger stopProcess before
            // the exception is rethrown.
            stopProcess(userInfo);
            throw e;
        }
    }

    @Override
    public void restartProcess(final UserInfo userInfo) {
        try {
            stopProcess(userInfo);

            // startProcess ignores any state but STOPPED, so this waits for that state, checking
            // once a second.
            while (getState() != EngineProcessState.STOPPED) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            startProcess(userInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void killProcess(UserInfo userInfo) {
        try {
            // Ignores both the current state and the userInfo argument.
            engineRun.killEngine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeEngineCommand(final String command) {
        try {
            // Uses the same STOPPED-only guard as startProcess, but every exception here,
            // including one from verifyRelease, is printed and swallowed.
            switch (getState()) {
                case STOPPED:
                    if (engineRun instanceof LocalEngineRun) {
                        ((LocalEngineRun) engineRun).verifyRelease();
                    }

                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            try {
                                engineRun.executeEngineCommand(command);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    t.setDaemon(true);
                    t.start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] handleStepRequest(String uri, byte[] request) throws Exception {
        return engineRun.handleStepRequest(uri, request);
    }

    @Override
    public byte[] readFile(String relativePath) throws Exception {
        return engineRun.readFile(relativePath);
    }
}
