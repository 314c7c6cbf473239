package com.sysazo.config.utils;

/**
 * Receives progress while a long piece of work runs.
 */
public interface ProgressHandler {

    /**
     * @param value the progress, a percentage from 0 to 100
     * @return true to go on, false to stop the work
     */
    boolean processItem(int value);
}
