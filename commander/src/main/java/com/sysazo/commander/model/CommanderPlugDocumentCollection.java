package com.sysazo.commander.model;

import java.util.ArrayList;

/**
 * Open documents in the order they were opened.
 */
public class CommanderPlugDocumentCollection {
  private ArrayList<CommanderPlugDocument> objects = new ArrayList<CommanderPlugDocument>();

  public void add(CommanderPlugDocument item) {
    objects.add(item);
  }

  /**
   * Removes the first occurrence; a document not in the collection is ignored.
   */
  public void remove(CommanderPlugDocument item) {
    objects.remove(item);
  }

  public CommanderPlugDocument get(int index) {
    return objects.get(index);
  }

  public int size() {
    return objects.size();
  }
}
