/*
 * Callbacks a JCommanderList uses to hand popups, navigation, selection, drag-and-drop, column
 * layout, typed keys, focus and path opening to the code that owns both sides.
 */
package com.sysazo.commander.commanderwindow.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.List;

public interface JCommanderListHandler {
    void showPopup(Component component, Point evtPoint, int rowIdx);

    void selectionChanged();

    void goInto();

    /**
     * toRow is the insertion index of the drop. The check methods decide acceptance during
     * dragging, and the drag methods carry out the move when the drop happens.
     */
    boolean canBeDraggedInTable(int toRow) throws Exception;
    boolean canBeDraggedBetweenSides() throws Exception;
    void dragInTable(int toRow) throws Exception;
    void dragBetweenSides(int toRow) throws Exception;

    void columnResized();


    void keyPressed( KeyEvent evt);

    void focusGained( JCommanderList table );

    void openInOpositeWindow(
        String path)
        throws Exception;

    void openInOppositeWindow(
        List<String> path)
            throws Exception;
    
    void openPath(
        List<String> path,
        boolean oposite)
            throws Exception;
    
    
    void reconnect( )
          throws Exception;
}
