/*
 * Adapts an OperationWorkerHandler to ProgressHandler by forwarding each progress value to
 * operationElementRunning.
 */
package com.sysazo.commander.model;

import com.sysazo.config.utils.ProgressHandler;

public class OperationWorkerProgressHandler implements ProgressHandler {

  private final OperationWorkerHandler handler;

  public OperationWorkerProgressHandler(OperationWorkerHandler handler) {
    this.handler = handler;
  }

  public boolean processItem(int value) {
    // Any exception from the handler is printed and turned into false, which tells the caller to
    // stop.
    try {
      return handler.operationElementRunning(value);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }
}
