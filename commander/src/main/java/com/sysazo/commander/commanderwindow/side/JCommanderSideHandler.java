/*
 * Callbacks through which a JCommanderSide hands key presses, popups, focus, selection changes,
 * path opening, reconnecting and drag-and-drop decisions to its owner. The methods that take a
 * JCommanderSide receive the side that raised the event.
 */
package com.sysazo.commander.commanderwindow.side;

import java.awt.Component;
import java.awt.Point;
import java.util.List;

public interface JCommanderSideHandler
{

    public void keyPressed(java.awt.event.KeyEvent evt);

    public void showPopup(final Component component, final Point point, final int index);

    public void focusGained(JCommanderSide commanderSide);

    public void focusLost(JCommanderSide commanderSide);

    public void selectionChanged();

    public void openInOpositeWindow(List<String> path, JCommanderSide commanderSide) throws Exception;

    public void openPath(List<String> path, boolean oposite, JCommanderSide commanderSide)
	    throws Exception;

    public void reconnect();

    public void dragBetweenSides(int index, JCommanderSide commanderSide);

    public boolean canBeDraggedBetweenSides();
}
