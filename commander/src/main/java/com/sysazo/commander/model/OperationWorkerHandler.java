package com.sysazo.commander.model;

/**
 * Handler used for error and question reporting from operation
 */
public interface OperationWorkerHandler {
  /**
   * Called once before elements are processed, with the total count.
   */
  public void operationStarting(int numberOfElements);

  public void operationElementStarting(String path, String name) throws Exception;

  /**
   * It is called based on operation progress (receive value in 0 - 100 range)
   * @return returns value - if true you can continue in processed operation...
   * if false please stop processing ...
   * @param percentage operation progress (receive value in 0 - 100 range)
   */
  public boolean operationElementRunning(int percentage) throws Exception;

  public void operationError(String error);

  public void operationDone();

  /**
   * True lets the item at path be overwritten.
   */
  public boolean overwriteQuestion(final String path);


  /**
   * False means processing should not go on.
   */
  public boolean canContinue();
}
