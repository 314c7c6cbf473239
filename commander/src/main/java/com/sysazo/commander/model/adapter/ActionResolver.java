/*
 * Sorts a list of adapter actions into default export-copy and import-copy lists, delete, move and
 * link lists, and a list of all other actions. It then answers OperationModel-style calls against
 * an item list and the current path. A simple copy (SIMPLE_COPY_ACTION_ID) goes through the
 * default lists. Any other action id is an index into the other-actions list, which also backs
 * getAction, getActionName and the other per-index accessors. When the path has more than one
 * element, row 0 maps to no item and row n maps to item n-1.
 */
package com.sysazo.commander.model.adapter;

import com.sysazo.commander.model.ActionModel;
import com.sysazo.commander.model.Flavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.NamedItem;
import com.sysazo.commander.model.OperationModel;
import com.sysazo.commander.model.OperationWorkerHandler;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class ActionResolver {
  private AdapterActionCollection defaultExportCopyActions;
  private AdapterActionCollection defaultImportCopyActions;
  private AdapterActionCollection deleteActions;
  private AdapterActionCollection moveActions;
  private AdapterActionCollection linkActions;
  /**
   * A position in this list is the action index passed to compare, doNew, doRun, checkReorder and
   * the non-simple copy calls.
   */
  private AdapterActionCollection otherActions;
  private AdapterItemCollection items;
  private AdapterPath path;

  /**
   * Each action goes into at most one list, chosen by the first instanceof test it matches in the
   * order below. An action that matches no test is dropped, and a null collection leaves every
   * list empty. Input order is kept, so it fixes the action indexes.
   */
  public ActionResolver(AdapterActionCollection actions, AdapterItemCollection items, AdapterPath path) {
    this.items = items;
    this.path = path;
    defaultExportCopyActions = new AdapterActionCollection();
    defaultImportCopyActions = new AdapterActionCollection();
    deleteActions = new AdapterActionCollection();
    moveActions = new AdapterActionCollection();
    linkActions = new AdapterActionCollection();
    otherActions = new AdapterActionCollection();
    if (actions != null) {
      for (int i = 0; i < actions.size(); i++) {
        AdapterAction action = actions.get(i);
        if (action instanceof NewAdapterAction) {
          otherActions.add(action);
        } else if (action instanceof ReorderAdapterAction) {
          otherActions.add(action);
        } else if (action instanceof RunAdapterAction) {
          otherActions.add(action);
        } else if (action instanceof CompareAction) {
          otherActions.add(action);
        } else if (action instanceof DeleteAdapterAction) {
          deleteActions.add(action);
        } else if (action instanceof MoveAdapterAction) {
          moveActions.add(action);
        } else if (action instanceof CreateLinkAdapterItem) {
          linkActions.add(action);
        } else if (action instanceof ImportAdapterAction) {
          ImportAdapterAction importAdapterAction = (ImportAdapterAction) action;
          // Only import actions flagged as default for copy serve a simple copy; every other
          // import action gets an index in otherActions.
          if (importAdapterAction.isDefaultForCopy()) {
            defaultImportCopyActions.add(action);
          } else {
            otherActions.add(action);
          }
        } else if (action instanceof ExportAdapterAction) {
          ExportAdapterAction exportAdapterAction = (ExportAdapterAction) action;
          if (exportAdapterAction.isDefaultForCopy()) {
            defaultExportCopyActions.add(action);
          } else {
            otherActions.add(action);
          }
        }
      }
    }
  }

  /**
   * Returns null when no given row maps to an item. For a simple copy, the first default export
   * action whose checkItems accepts the selection exports it, and later ones are not tried.
   * Otherwise action must index an ExportAdapterAction in otherActions, or the cast throws
   * ClassCastException.
   */
  public FlavouredItemCollection getFlavouredItemsForCopy(int[] items, int action) throws Exception {
    AdapterItemCollection selectedItems = getSelectedItems(items);
    if (selectedItems.size() == 0) {
      return null;
    }
    if (action == OperationModel.SIMPLE_COPY_ACTION_ID) {
      for (int i = 0; i < defaultExportCopyActions.size(); i++) {
        ExportAdapterAction exportAction = (ExportAdapterAction) defaultExportCopyActions.get(i);
        if (exportAction.checkItems(selectedItems, path)) {
          return exportAction.exportItems(selectedItems, path);
        }
      }
      return null;
    } else {
      ExportAdapterAction exportAction = (ExportAdapterAction) otherActions.get(action);
      if (exportAction.checkItems(selectedItems, path)) {
        return exportAction.exportItems(selectedItems, path);
      } else {
        return null;
      }
    }
  }

  /**
   * A simple copy is allowed when any default import action accepts the item.
   */
  public boolean checkItemForCopy(FlavouredItem item, int action) throws Exception {
    if (action == OperationModel.SIMPLE_COPY_ACTION_ID) {
      for (int i = 0; i < defaultImportCopyActions.size(); i++) {
        ImportAdapterAction importAction = (ImportAdapterAction) defaultImportCopyActions.get(i);
        if (importAction.checkItem(item, path)) {
          return true;
        }
      }
      return false;
    } else {
      ImportAdapterAction importAction = (ImportAdapterAction) otherActions.get(action);
      return importAction.checkItem(item, path);
    }
  }

  /**
   * action must index a CompareAction in otherActions.
   */
  public void compare(Flavour flavour1, Flavour flavour2, int action) throws Exception {
    CompareAction compareAction = (CompareAction) otherActions.get(action);
    compareAction.compareItem(flavour1, flavour2);
  }

  /**
   * A simple copy imports the item through every default import action that accepts it, not only
   * the first. If none accepts it, nothing is imported and the handler is not called.
   */
  public void copyItem(FlavouredItem item, OperationWorkerHandler handler, int action) throws Exception {
    if (action == OperationModel.SIMPLE_COPY_ACTION_ID) {
      for (int i = 0; i < defaultImportCopyActions.size(); i++) {
        ImportAdapterAction importAction = (ImportAdapterAction) defaultImportCopyActions.get(i);
        if (importAction.checkItem(item, path)) {
          importAction.importItem(item, path, handler);
        }
      }
    } else {
      ImportAdapterAction importAction = (ImportAdapterAction) otherActions.get(action);
      if (importAction.checkItem(item, path)) {
        importAction.importItem(item, path, handler);
      }
    }
  }

  /**
   * For a simple copy, only the first default import action that accepts the item is asked, and
   * the result is false if none accepts it. For other actions, existItem is called without a
   * checkItem check first.
   */
  public boolean existItem(FlavouredItem item, int action) throws Exception {
    if (action == OperationModel.SIMPLE_COPY_ACTION_ID) {
      for (int i = 0; i < defaultImportCopyActions.size(); i++) {
        ImportAdapterAction importAction = (ImportAdapterAction) defaultImportCopyActions.get(i);
        if (importAction.checkItem(item, path)) {
          return importAction.existItem(item, path);
        }
      }
      return false;
    } else {
      ImportAdapterAction importAction = (ImportAdapterAction) otherActions.get(action);
      return importAction.existItem(item, path);
    }
  }

  /**
   * Uses the same row shift as getItem, so it returns null for row 0 under a deeper path and for
   * out-of-range rows.
   */
  public NamedItem getItemForMove(int index) throws Exception {
    return getItem(index);
  }

  /**
   * Every move action that accepts the item performs its move, in list order.
   */
  public void moveItem(NamedItem item, OperationWorkerHandler handler) throws Exception {
    for (int i = 0; i < moveActions.size(); i++) {
      MoveAdapterAction moveAdapterAction = (MoveAdapterAction) moveActions.get(i);
      if (moveAdapterAction.checkItem(item, path)) {
        moveAdapterAction.moveItem(item, path, handler);
      }
    }
  }

  /**
   * Every accepting link action creates its link, in list order.
   */
  public void linkItem(NamedItem item, OperationWorkerHandler handler) throws Exception {
    for (int i = 0; i < linkActions.size(); i++) {
      CreateLinkAdapterItem linkAdapterAction = (CreateLinkAdapterItem) linkActions.get(i);
      if (linkAdapterAction.checkItem(item, path)) {
        linkAdapterAction.linkItem(item, path, handler);
      }
    }
  }


  /**
   * An empty move list gives false.
   */
  public boolean checkMove(NamedItem item) throws Exception {
    for (int i = 0; i < moveActions.size(); i++) {
      MoveAdapterAction moveAdapterAction = (MoveAdapterAction) moveActions.get(i);
      if (moveAdapterAction.checkItem(item, path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * An empty link list gives false.
   */
  public boolean checkLink(NamedItem item) throws Exception {
    for (int i = 0; i < linkActions.size(); i++) {
      CreateLinkAdapterItem linkAdapterAction = (CreateLinkAdapterItem) linkActions.get(i);
      if (linkAdapterAction.checkItem(item, path)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the item only when at least one delete action accepts it, and null otherwise.
   */
  public NamedItem getItemForDelete(int index) throws Exception {
    AdapterItem item = getItem(index);
    if (item == null) {
      return null;
    }
    for (int i = 0; i < deleteActions.size(); i++) {
      DeleteAdapterAction deleteAction = (DeleteAdapterAction) deleteActions.get(i);
      if (deleteAction.checkItem(item)) {
        return item;
      }
    }
    return null;
  }

  /**
   * A non-AdapterItem argument throws ClassCastException at the cast. A null argument passes the
   * cast and returns at the check. Every delete action that accepts the item deletes it.
   */
  public void deleteItem(NamedItem item, OperationWorkerHandler handler) throws Exception {
    AdapterItem adapterItem = (AdapterItem) item;
    if (item == null) {
      return;
    }
    for (int i = 0; i < deleteActions.size(); i++) {
      DeleteAdapterAction deleteAction = (DeleteAdapterAction) deleteActions.get(i);
      if (deleteAction.checkItem(adapterItem)) {
        deleteAction.deleteItem(adapterItem);
      }
    }
  }

  /**
   * Valid indexes for the per-index accessors below run from 0 to this count minus 1.
   */
  public int getNumberOfActions() {
    return otherActions.size();
  }

  public AdapterAction getAction(int index) {
    return otherActions.get(index);
  }

  public String getActionName(int index) {
    return otherActions.get(index).getName();
  }

  public Icon getActionIcon(int index) {
    return otherActions.get(index).getIcon();
  }

  public String getActionDescription(int index) {
    return otherActions.get(index).getDescription();
  }

  /**
   * -1 means the action has no custom key code.
   */
  public int getActionKey(int index) {
    AdapterAction action = otherActions.get(index);
    if (action instanceof CustomKeyListener) {
      return ((CustomKeyListener) action).getCustomKeyCode();
    }
    return -1;
  }

  // one of the ActionModel.ACTION_TYPE_* codes, -1 none
  public int getActionType(int index) {
    // The first matching test wins. For example, an action that is both an import and an export
    // action reports ACTION_TYPE_IMPORT.
    AdapterAction action = otherActions.get(index);
    if (action instanceof NewAdapterAction) {
      return ActionModel.ACTION_TYPE_NEW;
    } else if (action instanceof ImportAdapterAction) {
      return ActionModel.ACTION_TYPE_IMPORT;
    } else if (action instanceof ExportAdapterAction) {
      return ActionModel.ACTION_TYPE_EXPORT;
    } else if (action instanceof RunAdapterAction) {
      return ActionModel.ACTION_TYPE_RUN;
    } else if (action instanceof ReorderAdapterAction) {
      return ActionModel.ACTION_TYPE_REORDER;
    } else if (action instanceof MoveAdapterAction) {
      return ActionModel.ACTION_TYPE_MOVE;
    } else if (action instanceof CreateLinkAdapterItem) {
      return ActionModel.ACTION_TYPE_LINK;
    } else if (action instanceof CompareAction) {
      return ActionModel.ACTION_TYPE_COMPARE;
    }
    return -1;
  }

  /**
   * Actions that are not run actions get a new empty map, never null.
   */
  public Map<String, String> getActionVariations(int index) {
    AdapterAction adapterAction = otherActions.get(index);
    if (adapterAction instanceof RunAdapterAction) {
      return ((RunAdapterAction) adapterAction).getVariations();
    }
    return new HashMap<String, String>();
  }

  /**
   * item is not checked for null, so each delete action receives it even when the row maps to no
   * item. Returns true when any delete action asks to show a disabled delete.
   */
  public boolean showDisabledDelete(int index) {
    AdapterItem item = getItem(index);
    for (int i = 0; i < deleteActions.size(); i++) {
      DeleteAdapterAction deleteAction = (DeleteAdapterAction) deleteActions.get(i);
      if (deleteAction.showDisabledDelete(item)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks the last element of the current path rather than a selected item.
   */
  public boolean checkNew(int index) throws Exception {
    NewAdapterAction action = (NewAdapterAction) otherActions.get(index);
    return action.checkItem(path.getLast());
  }

  /**
   * True when each index is one more than the previous one; for example, {3,4,5} passes and {3,5}
   * fails. Empty and single-element arrays pass.
   */
  private boolean isContinueous(int[] items) {
    for (int i = 1; i < items.length; i++) {
      if (items[i - 1] + 1 != items[i]) {
        return false;
      }
    }
    return true;
  }


  /**
   * items must be non-empty. A drop position from first-1 through last would leave the block where
   * it is, so it returns false. For example, block {3,4,5} rejects after values 2 to 5 and accepts
   * 1 or 6.
   */
  private boolean isMovingBlock(int[] items, int after) {
    int first = items[0];
    int last = items[items.length - 1];
    if (after >= first - 1 && after <= last) {
      return false;
    }
    return true;
  }


  public boolean checkReorder(int actionIndex, int[] items, int after) throws Exception {
    if (!isContinueous(items)) {
      return false;
    }
    // Shifts after down by one before the block test and the lookup. For example, a passed 3 with
    // block {3,4} becomes 2, which equals first-1 and is rejected.
    after--;
    if (!isMovingBlock(items, after)) {
      return false;
    }

    AdapterItemCollection itemCollection = getSelectedItems(items);
    ReorderAdapterAction action = (ReorderAdapterAction) otherActions.get(actionIndex);
    // getItem applies the deep-path row shift on top of the decrement. A null target is passed to
    // the action unchanged, except under a deeper path with after equal to -1, which is refused.
    AdapterItem adapterItem = getItem(after);
    if (adapterItem == null) {
      if (path.size() > 1) {
        if (after == -1) {
          return false;
        }
      }
    }
    return action.checkItem(itemCollection, adapterItem);
  }

  /**
   * Repeats the decrement and the deep-path refusal from checkReorder. The contiguity and block
   * tests run only in checkReorder.
   */
  public void reorder(int actionIndex, int[] items, int after) throws Exception {
    after--;
    AdapterItemCollection itemCollection = getSelectedItems(items);
    ReorderAdapterAction action = (ReorderAdapterAction) otherActions.get(actionIndex);
    AdapterItem adapterItem = getItem(after);
    if (adapterItem == null) {
      if (path.size() > 1) {
        if (after == -1) {
          return;
        }
      }
    }
    action.reorder(itemCollection, getItem(after));
  }


  /**
   * Passes the whole path, while checkNew passes only its last element.
   */
  public void doNew(Frame parent, int index) throws Exception {
    NewAdapterAction action = (NewAdapterAction) otherActions.get(index);
    action.doNew(parent, path);
  }

  /**
   * Like checkNew, this checks only the last path element.
   */
  public boolean checkRun(int index) throws Exception {
    RunAdapterAction action = (RunAdapterAction) otherActions.get(index);
    return action.checkItem(path.getLast());
  }

  public void doRun(Frame parent, int index, final String variation) throws Exception {
    RunAdapterAction action = (RunAdapterAction) otherActions.get(index);
    action.run(parent, path, variation);
  }


  /**
   * Under a path longer than one element, row 0 gives null and row n gives item n-1; for example,
   * row 3 returns item 2. Under a shorter path, rows map directly. Out-of-range rows give null
   * instead of throwing.
   */
  public AdapterItem getItem(int index) {
    if (path.size() > 1) {
      if (--index < 0) {
        return null;
      }
      if (index < items.size()) {
        return items.get(index);
      } else {
        return null;
      }
    } else {
      if (index >= 0 && index < items.size()) {
        return items.get(index);
      } else {
        return null;
      }
    }
  }


  /**
   * Applies getItem's shift to each index and drops indexes that map to no item. The result can
   * therefore be shorter than the input, or empty. For example, under a deeper path with 5 items,
   * {0,2,99} keeps only item 1.
   */
  private AdapterItemCollection getSelectedItems(int[] indexes) {
    AdapterItemCollection items = new AdapterItemCollection();
    if (path.size() > 1) {
      // The decrement changes only the loop variable, not the caller's array.
      for (int i : indexes) {
        if (--i >= 0 && i < this.items.size()) {
          items.add(this.items.get(i));
        }
      }
    } else {
      for (int i : indexes) {
        if (i >= 0 && i < this.items.size()) {
          items.add(this.items.get(i));
        }
      }
    }
    return items;
  }

  /**
   * Uses the same lookup as getItemForMove; no link action is consulted here.
   */
  public NamedItem getItemForLink(int index) {
    return getItem(index);
  }
}
