package com.sysazo.commander.model;

import java.awt.Frame;

/**
 * Interface for operations inside of base commander. For plugin usage
 */

public interface OperationModel {
  /**
   * Special action id used for simple operation (copy, move, link, delete)
   */
  public static final int SIMPLE_COPY_ACTION_ID = -1;

  /**
   * Get item's flavour (options of one item)
   * This method is called for source model
   *
   * @param indexes list of selected items indexes
   * @return items as FlavouredItemCollection
   */
  public FlavouredItemCollection getFlavouredItemsForCopy(int[] indexes, int actionIndex) throws Exception;

  /**
   * Called for the destination model for each item. actionIndex is either SIMPLE_COPY_ACTION_ID or
   * the index of one chosen action. The same value should go to existItem and copyItem for that
   * item so they consult the same action. False means the item cannot be copied in with that
   * action.
   */
  public boolean checkItemForCopy(FlavouredItem item, int actionIndex) throws Exception;


  /**
   * Compare items
   *
   * @param flavour1 first compared item
   * @param flavour2 second compared item
   */
  public void compare(Flavour flavour1, Flavour flavour2, int actionIndex) throws Exception;

  /**
   * Copy item in opened (actual) book/folder ...
   * This method is called for destination model
   *
   * @param item          item for copy
   * @param operationWorkerHandler handler for error reporting
   */
  public void copyItem(FlavouredItem item, OperationWorkerHandler operationWorkerHandler, int actionIndex) throws
      Exception;

  /**
   * Determine if item with same name exists inside
   * currently set Actual folder/book...
   *
   * @param flavouredItem item
   * @return true if item with same name exists
   */
  public boolean existItem(FlavouredItem flavouredItem, int actionIndex) throws Exception;

  /**
   * Get actual source full path.
   *
   * @return actual source full path
   */
  public String getActualFullPath();
  /**
   * The actual path, as opposed to the full path from getActualFullPath.
   */
  public String getActualPath();

  /**
   * Method is called for source model.
   *
   * @param index index of item (selected) in source list. Item can be then easy identified by it index
   * @return item for move (copy)
   */
  public NamedItem getItemForMove(int index) throws Exception;

  /**
   * Move item inside actual destination model position
   *
   * @param item              item for move
   * @param operationWorkerHandler handler for error reporting
   */
  public void moveItem(NamedItem item, OperationWorkerHandler operationWorkerHandler) throws Exception;

  /**
   * Check if item can be moved inside actual model
   */
  public boolean checkMove(NamedItem item) throws Exception;

  /**
   * Method is called for source model.
   *
   * @param index index of item (selected) in source list. Item can be then easy identified by it index
   * @return item for link
   */
  public NamedItem getItemForLink(int index) throws Exception;

  /**
   * Link item inside actual destination model position
   *
   * @param item item for linking
   * @param operationWorkerHandler handler for error reporting
   */
  public void linkItem(NamedItem item, OperationWorkerHandler operationWorkerHandler) throws Exception;

  /**
   * Check if item can be linked inside actual model
   */
  public boolean checkLink(NamedItem item) throws Exception;

  /**
   * Method is called for source model.
   *
   * @param index index of item (selected) in source list. Item can be then easy identified by it index
   * @return item for delete
   */
  public NamedItem getItemForDelete(int index) throws Exception;

  /**
   * Delete item
   *
   * @param item              item for deleting
   * @param operationWorkerHandler handler used for error reporting
   */
  public void deleteItem(NamedItem item, OperationWorkerHandler operationWorkerHandler) throws Exception;

  /**
   * Check if new item can be created in actual (actual folder/book).
   *
   * @param actionId action id
   */

  public boolean checkNew(int actionId) throws Exception;

  /**
   * Create new item in actual (actual folder/book).
   *
   * @param owner - owner of dialogs and message windows
   * @param actionId action id
   */
  public void doNew(Frame owner, int actionId) throws Exception;

  /**
   * Check if run action can be used inside actual model
   */
  public boolean checkRun(int actionId) throws Exception;

  /**
   * Run item
   */
  public void doRun(Frame owner, int actionId, final String value) throws Exception;


  /**
   * Check if items can be reordered inside actual model
   */
  public boolean checkReorder(int actionId, int[] indexes, int after) throws Exception;

  /**
   * Reorder Item
   */
  public void reorder(int actionId, int[] indexes, int after) throws Exception;


}
