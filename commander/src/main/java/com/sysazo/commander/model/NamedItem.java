package com.sysazo.commander.model;

/**
 * Item with a name. It is used by move, link and delete operations
 */
public interface NamedItem {

  /**
   * Get Item's name for display in list
   * @return name for display in list
   */
  public String getName();

  /**
   * Set Item's name for display in list
   * @param name name for display in list
   */
  public void setName(String name);

  /**
   * Get Item's newName - new name if it would be copied (or null if should remain original name)
   * @return Item's newName - new name if it would be copied (or null if should remain original name)
   */
  public String getNewName();

  /**
   * Set Item's newName - new name if it would be copied (or null if should remain original name)
   * @param name Item's newName - new name if it would be copied (or null if should remain original name)
   */
  public void setNewName(String name);
}
