package com.sysazo.config.api;

import java.io.File;
import java.util.Map;

/**
 * Runs an engine with an external command against a deployment directory, using caller-supplied
 * parameters.
 */
public interface EngineExecutor {

    /**
     * Executes engine with specified external command (to deploy new engine release for example)
     *
     * @param externalCommand
     * @return Output from console
     * @throws Exception
     */
    public String execute(String externalCommand, File deploymentDir, Map<String, Object> parameters)
            throws Exception;

    public void reload() throws Exception;
}
