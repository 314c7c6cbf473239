package com.sysazo.commander.model;

/**
 * Handler used for error reporting while preparing data for an operation
 */
public interface PreparingHandler {
  /**
   * Receives the total number of elements before any per-element call.
   */
  public void prepareStart(int numberOfElements) throws Exception;

  public void prepareElementStarting(boolean firstLine, String elementPath) throws Exception;

  public void prepareElementRunning(int progress, String path) throws Exception;

  public void prepareFinish();

  public void prepareError(String errorMessage);
}
