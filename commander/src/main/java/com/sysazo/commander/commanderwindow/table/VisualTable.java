package com.sysazo.commander.commanderwindow.table;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * JTable whose renderer and editor are chosen per cell by a VisualTableModel. When the model is not
 * a VisualTableModel, or gives null for a cell, the table's usual choice per column class is used.
 */
public class VisualTable extends JTable {

    public VisualTable() {
        super();
    }

    /**
     * The view column is converted to the model column before the model is asked.
     */
    @Override
    public TableCellRenderer getCellRenderer( int row, int column ) {
        if ( getModel() instanceof VisualTableModel ) {
            TableCellRenderer renderer = ( (VisualTableModel)getModel() ).getCellRenderer( row, convertColumnIndexToModel( column ) );
            if ( renderer != null ) {
                return renderer;
            }
        }
        return super.getCellRenderer( row, column );
    }

    @Override
    public TableCellEditor getCellEditor( int row, int column ) {
        if ( getModel() instanceof VisualTableModel ) {
            TableCellEditor editor = ( (VisualTableModel)getModel() ).getCellEditor( row, convertColumnIndexToModel( column ) );
            if ( editor != null ) {
                return editor;
            }
        }
        return super.getCellEditor( row, column );
    }
}
