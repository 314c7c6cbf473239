package com.sysazo.commander.model;

public interface SearchProgressHandler {

  /**
   * @param value percent indicator in range 0-100
   * @param path path processed now
   * @return if returns true it can continue else operation is interrupted
   */
  public boolean searchRunning(int value, String path);

  /**
   * Called when the search has ended.
   */
  public void searchDone();
}
