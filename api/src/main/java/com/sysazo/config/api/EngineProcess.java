package com.sysazo.config.api;

import com.sysazo.binding.WorldsBindingStepRequestHandler;

import java.util.List;

// TODO rozbijet EngineProcess na EngineProcess (start, stop, restart), EngineRuntimeInfo (console, status, listovani,
// cteni souboru?, handleStepRequest), EngineDeployer (nastaveni, bbogo, deploy)
public interface EngineProcess extends WorldsBindingStepRequestHandler {

    /**
     * Whole console as one newline-joined string.
     */
    public String getConsole() throws Exception;

    /**
     * Console messages for the given message id; AsyncEngineProcess passes an empty id to build
     * the whole console.
     */
    public List<Message> getConsole(String id) throws Exception;

    /**
     * Start, stop and command handling in AsyncEngineProcess depend on the state returned here.
     */
    public EngineProcessState getState() throws Exception;

    public void stopProcess(UserInfo userInfo) throws Exception;

    public void startProcess(UserInfo userInfo) throws Exception;

    public void restartProcess(UserInfo userInfo) throws Exception;

    public void killProcess(UserInfo userInfo) throws Exception;

    public void executeEngineCommand(String externalCommand) throws Exception;

    public byte[] readFile(String relativePath) throws Exception;

}
