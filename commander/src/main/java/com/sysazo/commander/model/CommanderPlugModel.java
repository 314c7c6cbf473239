package com.sysazo.commander.model;

import com.sysazo.commander.model.adapter.AdapterAction;
import com.sysazo.commander.model.plugin.PluginCollection;

import java.awt.Component;
import java.awt.Point;

import javax.swing.Icon;

/**
 * GUI application with two windows of name CommanderPlug.
 *
 */
public interface CommanderPlugModel extends JCommanderListModel, ActionModel, OperationModel {

    /**
     * Shows dialog and asks user if he wants to switch to disc. If switch is
     * prohibited (like download cannot be stopped), then exception should be
     * thrown and user notified. If user selects, that he wants to switch, then
     * model starts disc switching and returns.
     *
     * @param selectedDisc
     * @param collection
     * @throws java.lang.Exception
     */
    public void switchToDisc(Object selectedDisc, PluginCollection collection) throws Exception;

    /**
     * Reloads content of this model.
     *
     * @throws java.lang.Exception
     */
    public void reload() throws Exception;

    /**
     * Returns an action by its index.
     *
     * @param selectedIndex
     * @return action by its index
     */
    public AdapterAction getAction(int selectedIndex);

    /**
     * Returns path to currently active directory in model this can be nice
     * string with slash and dots. This method will be called usually in
     * Swing-Dispatch-thread, so it should not be overloaded with work.
     *
     * @return actual path as a string
     * @throws java.lang.Exception
     */
    public String getActualPathForHuman() throws Exception;

    /**
     * Returns label for current context. Context label is displayed between Actions and current line. It can be as long as you want
     * (3 lines), but should be meaningfull and short.
     * Result should be translated or internationally compatible.
     *
     * @return context label or null, when there is no label
     */
    public String getContextLabel() throws Exception;

    /**
     * In case getContextLabel() ends with error, you can returns error here and it will be displayed in label.
     *
     * @return error to show as a context label
     */
    public Exception getContextLabelError() throws Exception;

    /**
     * Returns path to currently active directory in model and this is sequence
     * of ids of items.
     *
     * @return actual path as a sequence
     * @throws java.lang.Exception
     */
    public String[] getActualIdsPath() throws Exception;

    /**
     * Sets path to currently active directory in model and this is sequence of
     * ids of items.
     *
     * @param ids
     * @throws java.lang.Exception
     */
    public void setActualIdsPath(String[] ids) throws Exception;

    /**
     * Searches for search model.
     *
     * @param searchFrom
     * @param handler
     * @throws java.lang.Exception
     */
    public void search(String searchFrom, SearchProgressHandler handler) throws Exception;

    /**
     * Shows popup for item
     *
     * @param invoker
     * @param p
     * @param index
     *
     * @throws java.lang.Exception
     */
    public void showPopup(Component invoker, Point p, int index) throws Exception;

    /**
     * Tells model that selected item has changed.
     *
     * @param selectedIndexes
     * @throws java.lang.Exception
     */
    public void selectionChanged(int[] selectedIndexes) throws Exception;

    /**
     * Sets parent of this model. It is its parent model storage. Normally
     * changeStorage will be called on this parent on each new directory, where
     * model with breaking ID should correct this ID.
     *
     * @param parent parent model
     */
    public void setParentModelStorage(CommanderPlugStorageModel parent);

    /**
     * Returns parent model storage.
     * @return parent model storage
     */
    public CommanderPlugStorageModel getParentModelStorage();

    /**
     * Sets handler which handles handler changes from this model
     * @param handler
     */
    public void setHandler(CommanderPlugModelHandler handler);

    /**
     * Returns handler. Handler has to be notnull.
     *
     * @return handler from model to Sides
     */
    public CommanderPlugModelHandler getHandler();

    /**
     * Returns integer index of item starting with string fromSearchFor. Method
     * is ignoring case and starting at index zero.
     *
     * @param fromSearchFor
     * @return index or -1, when not found
     */
    public int getIndexOfItemStartWith(String fromSearchFor);

    /**
     * In case we are at some root directory, then I should return correct icon
     * here. In other cases (for real storages), this should return null. In
     * case this returns null, then real icon will be taken from renderer.
     * 
     * @return icon for current root dir, when is, otherwise should return null.
     */
    public Icon getActualRootIcon();
}
