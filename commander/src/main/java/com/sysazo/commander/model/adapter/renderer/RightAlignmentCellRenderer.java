/*
 * Overrides the alignment getter so every cell it renders is right-aligned, whatever
 * setHorizontalAlignment was given.
 */
package com.sysazo.commander.model.adapter.renderer;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RightAlignmentCellRenderer extends DefaultTableCellRenderer {
	
	public int getHorizontalAlignment() {
		return SwingConstants.RIGHT;
	}

}
