package com.sysazo.commander.model;

import java.util.Map;

import javax.swing.Icon;

/**
 * ActionModel represents model for data showed to user when he click on
 * Action button.
 *
 */
public interface ActionModel {

    /**
     * Interface fields are implicitly static and final, so these are constants. getActionType
     * returns one of them.
     */
    public static int ACTION_TYPE_NEW = 0;
    public static int ACTION_TYPE_IMPORT = 1;
    public static int ACTION_TYPE_EXPORT = 2;

    /**
     * Codes continue from 3 upward. Each type keeps a distinct number so that comparing type codes
     * stays unambiguous.
     */
    public static int ACTION_TYPE_RUN = 3;
    public static int ACTION_TYPE_REORDER = 4;
    public static int ACTION_TYPE_MOVE = 5;
    public static int ACTION_TYPE_LINK = 6;
    public static int ACTION_TYPE_COMPARE = 7;

    /**
     * Returns number of actions represented by this model.
     *
     * @return number of actions
     */
    public int getNumberOfActions();

    /**
     * Shortcut for selecting this action.
     * 
     * @param index
     * @return shortcut
     */
    public int getActionKey(int index);

    /**
     * Returns actions name for showing to user.
     *
     * @param index action number
     * @return action name
     */
    public String getActionName(int index);

    /**
     * Returns icon to show for this action.
     *
     * @param index action number
     * @return icon
     */
    public Icon getActionIcon(int index);

    /**
     * Returns description for this action. Action could be added to tooltip.
     *
     * @param index action number
     * @return description for action
     */
    public String getActionDescription(int index);

    /**
     * Returns action variations or null if action has no variations. Variation
     * is thing like "when you dont want to rename file". Variation is shown only
     * when action is selected. Variations are shown in radio buttons.
     *
     * @param index action number
     * @return action variations or null when are invalid
     */
    public Map<String, String> getActionVariations(int index);

    /**
     * Returns type of action, according ACTION_TYPE_* variables.
     *
     * @param index action
     * @return type of action
     */
    public int getActionType(int index);

    /**
     * Should disable delete button
     * 
     * @param index
     * @return true to hide disabled delete button
     */
    public boolean showDisabledDelete(int index);


}
