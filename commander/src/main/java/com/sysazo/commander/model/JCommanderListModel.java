package com.sysazo.commander.model;

import com.sysazo.commander.commanderwindow.table.VisualTableModel;

public interface JCommanderListModel extends VisualTableModel {
  /**
   * Initial width of column colIndex.
   */
  public int getInitColumnSize(int colIndex);

  /**
   * Sorts by column colIndex; false for ascending gives descending order.
   */
  public void sortColumn(int colIndex, boolean ascending) throws Exception;

  /** used when user go into subitem
   * @param index - index of item in the list
   */
  public void goInto(int index) throws Exception;

}
