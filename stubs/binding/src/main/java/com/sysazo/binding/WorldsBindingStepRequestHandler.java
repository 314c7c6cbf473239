/*
 * Stand-in for the interface of the engine binding library (worlds_binding.jar), written from its
 * callers in the engine-control library.
 */
package com.sysazo.binding;

/**
 * Lets the engine's step code call back into its host: the engine hands a request for one box to
 * the host and gets the host's answer back.
 */
public interface WorldsBindingStepRequestHandler {

    byte[] handleStepRequest(String boxId, byte[] data) throws Exception;
}
