/*
 * Holds FlavouredItem objects in an untyped list and casts them back on read. It also totals the
 * element counts of the flavour each item has selected.
 */
package com.sysazo.commander.model;

import java.util.ArrayList;

public class FlavouredItemCollection {
  private ArrayList objects = new ArrayList();

  public void add(FlavouredItem item) {
    objects.add(item);
  }

  public FlavouredItem get(int index) {
    return (FlavouredItem) objects.get(index);
  }

  public void clear() {
    objects.clear();
  }

  public int size() {
    return objects.size();
  }

  /**
   * Returns 0 when the collection is empty. For example, two items whose selected flavours report
   * 2 and 3 elements give 5.
   */
  public int getNumberOfElementsInSelectedFlavours() {
    int size = 0;
    for (int i = 0; i < size(); i++) {
      FlavouredItem flavouredItem = get(i);
      int selectedIndex = flavouredItem.getSelectedFlavour();
      Flavour selectedFlavour = flavouredItem.getFlavour(selectedIndex);
      size += selectedFlavour.getNumberOfElements();
    }
    return size;
  }
}
