/*
 * A table model that can also supply a renderer and an editor for each individual cell.
 */
package com.sysazo.commander.commanderwindow.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public interface VisualTableModel extends TableModel {
    public TableCellRenderer getCellRenderer( int row, int column );
    public TableCellEditor getCellEditor( int row, int column );
}
