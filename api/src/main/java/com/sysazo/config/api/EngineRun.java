package com.sysazo.config.api;

import com.sysazo.binding.WorldsBindingStepRequestHandler;

import java.io.File;
import java.util.List;

/**
 * One engine installation as seen by the process layer. AsyncEngineProcess calls runEngine and
 * executeEngineCommand on their own daemon threads, because both block.
 */
public interface EngineRun extends WorldsBindingStepRequestHandler {

    /**
     * Try to run engine. Note that this is long time process and should be processed in separate thread. This method
     * can prepare engine (like copy runtime to install dir), so it can throw exception.
     *
     * @throws Exception
     */
    public void runEngine() throws Exception;

    /**
     * Soft stop of engine according to engine API
     *
     * @throws Exception
     */
    public void stopEngine(UserInfo userInfo) throws Exception;

    /**
     * Hard kill of engine according to internal API
     *
     * @throws Exception
     */
    public void killEngine() throws Exception;

    /**
     * Deletes all engine data and files
     */
    public void deleteEngine();

    /**
     * Executes engine with specified external command (to deploy new engine release for example)
     *
     * @param externalCommand
     * @throws Exception
     */
    public void executeEngineCommand(String externalCommand) throws Exception;

    /**
     * Get current engine state
     *
     * @return
     * @throws Exception
     */
    public EngineProcessState getState() throws Exception;

    public List<Message> getConsole(String id) throws Exception;

    public void registerHandler(MessageHandler messageHandler);

    /**
     * Notice that the engine run instance won't be used anymore.
     */
    public void finish();

    public void backupData(String backupId) throws Exception;

    public File getRoot();

    public byte[] readFile(String relativePath) throws Exception;

    /**
     * AsyncEngineProcess uses this id to name its start thread.
     */
    String getEngineId();
}
