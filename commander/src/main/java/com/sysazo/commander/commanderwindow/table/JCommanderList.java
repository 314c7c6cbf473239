/*
 * Shows one side of a two-sided file commander as a row-selecting table and turns keyboard, mouse,
 * focus, header and drag-and-drop events into calls on a JCommanderListHandler and a
 * JCommanderListModel. initTable installs every listener and the transfer handler once, and reinit
 * or refreshUI rebuild the columns, widths and clickable sort headers from the model. When focus
 * is lost the selection is saved and cleared, and it is restored on the next focus gain. Drags
 * carry an application id and a per-table id, so a drop is routed to either an in-table move or a
 * move between sides.
 */
package com.sysazo.commander.commanderwindow.table;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.CommanderPlugModelHandler;
import com.sysazo.commander.model.JCommanderListModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.UUID;

import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JCommanderList
    extends VisualTable
    implements CommanderPlugModelHandler
{

    /**
     * Receives every user action. The listeners call it without a null check, so it has to be set
     * before initTable's listeners can fire.
     */
    private JCommanderListHandler handler;

    /**
     * Supplies rows, column names, initial widths, navigation and sorting; reinit and reinitTable
     * install it as the table model.
     */
    private JCommanderListModel model;

    /**
     * Rows that were selected when focus was last lost. It starts as row 0, so the first focus
     * gain selects the first row if the table has one.
     */
    private int[] lastSelections = {
        0
    };

    private SelectionListener selectionListener = new SelectionListener( this );

    /**
     * Static, so every JCommanderList loaded by the same class shares it; canImport rejects any
     * drag whose payload carries a different value.
     */
    private static String appUuid = UUID.randomUUID().toString();

    /**
     * Unique to this table; canImport and importData compare it with the drag source's id to tell
     * a move within the table from a move between sides.
     */
    private String uuid = UUID.randomUUID().toString();

    public JCommanderList()
    {
        super();

        setFont( new Font( "Arial Unicode MS", Font.PLAIN, 11 ) );
    }

    public int[] getLastSelections()
    {
        return this.lastSelections;
    }

    public JCommanderListModel getCommanderSideModel()
    {
        return this.model;
    }

    public void setCommanderSideModel( JCommanderListModel model )
    {
        this.model = model;
    }

    public JCommanderListHandler getHandler()
    {
        return handler;
    }

    public void setHandler( JCommanderListHandler handler )
    {
        this.handler = handler;
    }

    /**
     * Selects the single row under the point before asking the handler for the popup, so the popup
     * acts on the row that was clicked.
     */
    public void generateShowPopup( Component component, Point point )
    {
        int row = rowAtPoint( point );
        getSelectionModel().setSelectionInterval( row, row );
        handler.showPopup( component, point, row );
    }

    /**
     * Narrows the selection to the lead row and asks the model to navigate into it. The handler's
     * goInto is called afterwards even when the model threw.
     */
    private void generateGoInto()
    {
        int row = getSelectedRow();
        getSelectionModel().setSelectionInterval( row, row );
        try
        {
            model.goInto( row );
        }
        catch ( Exception e )
        {
            // Compares only the simple class name, so an exception with that name from any package
            // gets the custom-message report.
            if ( e.getClass().getSimpleName().equals( "XmlFileChangedException" ) )
            {
                ErrorManager.notifyWithCustomMsg( e, null );
            }
            else
            {
                ErrorManager.notify( e );
            }
        }
        handler.goInto();
    }

    private void generateFocusGainedEvent()
    {
        handler.focusGained( this );
    }

    /**
     * Reinstalls the model and columns, then refreshUI rebuilds the widths and headers and
     * notifies the handler of the column layout.
     */
    public void reinitTable()
    {
        setModel( model );
        createDefaultColumnsFromModel();
        refreshUI();
    }

    public void makeFocusLost()
    {
    }

    /**
     * Adds each saved row to the current selection without clearing what is already selected.
     */
    public void makeFocusGain()
    {
        for ( int i = 0; i < lastSelections.length; i++ )
        {
            addRowSelectionInterval( lastSelections[i], lastSelections[i] );
        }
    }


    /**
     * Saves the selection, then clears it with the listener detached so that the clearing does not
     * reach the handler as a selectionChanged call.
     */
    private void focusLostMethod()
    {
        lastSelections = getSelectedRows();
        getSelectionModel().removeListSelectionListener( selectionListener );
        getSelectionModel().clearSelection();
        getSelectionModel().addListSelectionListener( selectionListener );
    }

    /**
     * Sets whole-row selection and installs the header, selection, transfer, focus, key and mouse
     * listeners. Each call adds another set, so it is meant to run once per table.
     */
    public void initTable()
    {
        setCellSelectionEnabled( false );
        setRowSelectionAllowed( true );
        setColumnSelectionAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        setShowGrid( false );

        // drop insert row
        setDropMode( DropMode.INSERT_ROWS );
        setDragEnabled( true );

        JTableHeader header = getTableHeader( );
        header.setUpdateTableInRealTime( true );
        header.addMouseListener( new ColumnListener( this ) );
        // With reordering off, a view column index equals its model index, which ColumnListener
        // relies on when it passes its loop index to sortColumn.
        header.setReorderingAllowed( false );

        getSelectionModel().addListSelectionListener( selectionListener );

        // Drags export only a pair of ids, not row data; the handler works out what to move from
        // its own state.
        setTransferHandler( new TransferHandler( )
        {

            @Override
            public boolean canImport( TransferHandler.TransferSupport info )
            {
                try
                {
                    if ( ! info.isDrop() )
                    {
                        return false;
                    }

                    if ( !info
                        .isDataFlavorSupported( VisualTableTransferable.JTABLE_FLAVOR ) )
                    {
                        return false;
                    }

                    // Any failure while reading or casting the payload falls into the catch and
                    // refuses the drop.
                    Uuids sourceUuids = (Uuids)info.getTransferable().getTransferData( VisualTableTransferable.JTABLE_FLAVOR );

                    if ( ! sourceUuids.getAppUuid().equals( appUuid ) )
                    {
                        return false;
                    }

                    // Same table id: the handler decides whether the target row is acceptable. Any
                    // other table in the same application: only the handler's cross-side check
                    // applies.
                    if ( sourceUuids.getUuid().equals( uuid  ) )
                    {
                        JTable.DropLocation dl = (JTable.DropLocation)info.getDropLocation();
                        return handler.canBeDraggedInTable( dl.getRow() );
                    }
                    return handler.canBeDraggedBetweenSides();
                }
                catch ( Exception e )
                {
                    return false;
                }
            }

            @Override
            public boolean importData( TransferHandler.TransferSupport info )
            {
                // Routes by source id the same way canImport does. Handler exceptions are
                // reported, and returning false tells Swing the drop did not happen.
                JTable.DropLocation dl = (JTable.DropLocation)info.getDropLocation();
                try
                {
                    Uuids sourceUuids = (Uuids)info.getTransferable().getTransferData( VisualTableTransferable.JTABLE_FLAVOR );

                    if ( sourceUuids.getUuid().equals( uuid  ) )
                    {
                        handler.dragInTable( dl.getRow() );
                    }
                    else
                    {
                        handler.dragBetweenSides( dl.getRow() );
                    }
                    return true;
                }
                catch ( Exception e )
                {
                    ErrorManager.notify( e );
                    return false;
                }
            }

            @Override
            public void exportDone( JComponent c, Transferable t, int action )
            {
            }

            @Override
            public int getSourceActions( JComponent c )
            {
                // Only moves are offered, so Swing never shows a copy or link drop.
                return TransferHandler.MOVE;
            }

            @Override
            protected Transferable createTransferable( JComponent c )
            {
                // Stamps the payload with this table's ids so that the drop target can classify
                // the drag.
                return new com.sysazo.commander.commanderwindow.table.VisualTableTransferable(
                    new Uuids( appUuid, uuid ) );
            }
        } );

        addFocusListener( new FocusListener( )
        {
            public void focusGained( FocusEvent e )
            {
                // Restores the saved rows only when nothing is selected, skipping any index that
                // is no longer inside the current row count.
                if ( getSelectedRows().length == 0 )
                {
                    for ( int i = 0; i < lastSelections.length; i ++ )
                    {
                        if ( lastSelections[i] < getRowCount() )
                        {
                            addRowSelectionInterval( lastSelections[i], lastSelections[i] );
                        }
                    }
                }
                // Notifies the handler whether or not a selection was restored.
                generateFocusGainedEvent();
            }

            public void focusLost( FocusEvent e )
            {
                focusLostMethod();
            }
        } );

        addKeyListener( new KeyAdapter( )
        {
            public void keyPressed( KeyEvent evt )
            {
                // Consuming an event here keeps the table's own key bindings, such as Enter moving
                // to the next row, from also acting on it.
                switch ( evt.getKeyCode() )
                {
                    case KeyEvent.VK_ENTER:
                        generateGoInto();
                        evt.consume();
                        break;

                    // Navigation keys are not consumed and fall through to JTable's default
                    // bindings.
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_PAGE_UP:
                    case KeyEvent.VK_PAGE_DOWN:
                    case KeyEvent.VK_END:
                    case KeyEvent.VK_HOME:
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_RIGHT:
                        break;

                    default:
                        // Plain keys go to the handler and are consumed; chords with Alt, Ctrl or
                        // Meta are left to the table and to any shortcuts.
                        if (!(evt.isAltDown() || evt.isControlDown() || evt.isMetaDown()))
                        {
                            handler.keyPressed( evt );
                            evt.consume();
                        }
                        break;
                }
            }
        } );
        
        addMouseListener( new MouseAdapter( )
        {

            public void mouseClicked( MouseEvent evt )
            {
                // A double click outside any row, where rowAtPoint gives -1, is ignored.
                if ( evt.getClickCount() == 2 )
                {
                    int rowAtPoint = rowAtPoint( evt.getPoint() );
                    if ( rowAtPoint != -1 )
                    {
                        JCommanderList.this.generateGoInto();
                    }
                }
            }

            // Both press and release are checked because platforms differ in which of the two
            // reports the popup trigger.
            public void mousePressed( MouseEvent e )
            {
                if ( e.isPopupTrigger() )
                {
                    generateShowPopup( e.getComponent(), e.getPoint() );
                }
            }

            public void mouseReleased( MouseEvent e )
            {
                if ( e.isPopupTrigger() )
                {
                    generateShowPopup( e.getComponent(), e.getPoint() );
                }
            }
        } );
    }


    /**
     * Rebuilds the columns from the model, applies each column's initial preferred width, and
     * installs label headers. Any sort arrows shown so far are reset.
     */
    public void reinit()
    {
        setModel( model );
        createDefaultColumnsFromModel();


        for ( int i = 0; i < model.getColumnCount(); i++ )
        {
            int sizeInPixels = model.getInitColumnSize( i );
            setColumnSize( i, sizeInPixels );
        }

        // set headers
        TableColumnModel columnModel = getColumnModel();
        for ( int i = 0; i < columnModel.getColumnCount(); i++ )
        {
            TableColumn column = columnModel.getColumn( i );
            // A fresh icon with no arrow is created for each column; ColumnListener later changes
            // its type in place.
            Icon icon = new JCommanderListColumnIcon( Color.BLACK, JCommanderListColumnIcon.TYPE_NONE );


            Border headerBorder = UIManager.getBorder( "TableHeader.cellBorder" );

            JLabel columnComponent = new JLabel( model.getColumnName( i ),
                                                 icon,
                                                 JLabel.CENTER );

            columnComponent.setFont( new Font( "Arial", Font.PLAIN, 11 ) );
            columnComponent.setHorizontalAlignment( SwingConstants.LEFT );

            columnComponent.setBorder( headerBorder );


            // The header value is the JLabel itself, and the renderer below returns it unchanged;
            // ColumnListener casts the header value back to JLabel to reach the icon.
            column.setHeaderValue( columnComponent );
            column.setHeaderRenderer( new JComponentTableCellRenderer() );
        }
    }

    private void setColumnSize( int index, int size )
    {
        TableColumn column = getColumnModel().getColumn( index );
        column.setPreferredWidth( size );
    }

    /**
     * Returns the cell value as the component to paint, so it works only for values that are
     * JComponents, such as the header labels.
     */
    class JComponentTableCellRenderer implements TableCellRenderer
    {

        public JComponentTableCellRenderer( )
        {
        }

        public Component getTableCellRendererComponent( JTable table,
                                                        Object value,
                                                        boolean isSelected,
                                                        boolean hasFocus,
                                                        int row,
                                                        int column )
        {
            return (JComponent)value;
        }
    }

    /**
     * Passes selection changes to the handler.
     */
    class SelectionListener implements ListSelectionListener
    {
        JCommanderList table;

        SelectionListener( JCommanderList table )
        {
            this.table = table;
        }

        public void valueChanged( ListSelectionEvent e )
        {
            // Only events from the selection model currently installed count, and only while row
            // selection is allowed.
            if ( e.getSource() == table.getSelectionModel()
                && table.getRowSelectionAllowed() )
            {
                table.getHandler().selectionChanged();
            }
        }
    }

    /**
     * Selects rows from to to inclusive and scrolls the first of them into view.
     */
    public void setSelectionInterval( int from, int to )
    {
        setRowSelectionInterval( from, to );
        scrollRectToVisible( getCellRect( from, 0, true ) );
    }

    public void openInOpositeWindow( String path )
        throws Exception
    {
        handler.openInOpositeWindow( path );
    }

    public void openInOpositeWindow( List<String> path )
        throws Exception
    {
        handler.openInOppositeWindow( path );
    }

    public void openPath( List<String> path,
                          boolean oposite )
        throws Exception
    {
        handler.openPath( path, oposite );
    }

    public void reconnect()
        throws Exception
    {
        handler.reconnect();
    }

    /**
     * Rebuilds the columns, then refreshes the look and feel of the table.
     */
    public void refreshUI()
    {
        reinit( );
        updateUI( );

        // Deferred to the event queue, so the handler sees the column layout after the events
        // already queued, including the relayout, have run.
        SwingUtilities.invokeLater( new Runnable( )
        {
            public void run()
            {
                handler.columnResized( );
                getTableHeader().repaint( );
            }
        } );
    }

    /**
     * Header click sorting: the clicked column's arrow toggles and the model is sorted, and every
     * other column's arrow is cleared.
     */
    class ColumnListener
        extends MouseAdapter
    {

        private JCommanderList table;

        public ColumnListener( JCommanderList table )
        {
            this.table = table;
        }

        public void mouseClicked( MouseEvent e )
        {
            TableColumnModel colModel = table.getColumnModel();
            // A click past the last column gives -1, so no column matches and all arrows are
            // cleared without sorting.
            int columnModelIndex = colModel.getColumnIndexAtX( e.getX() );
            for ( int i = 0; i < colModel.getColumnCount(); i++ )
            {
                TableColumn column = colModel.getColumn( i );
                JCommanderListColumnIcon icon = (JCommanderListColumnIcon)( (JLabel)column.getHeaderValue() )
                    .getIcon();


                // Toggle example: NORTH becomes SOUTH with sortColumn(i, true); NONE or SOUTH
                // becomes NORTH with sortColumn(i, false). So the first click on a column always
                // sorts with false.
                if ( i == columnModelIndex )
                {
                    if ( icon.getType() == JCommanderListColumnIcon.TYPE_NORTH )
                    {
                        icon.setType( JCommanderListColumnIcon.TYPE_SOUTH );
                        try
                        {
                            table.getCommanderSideModel()
                                .sortColumn( i, true );
                        }
                        catch ( Exception ex )
                        {
                            ErrorManager.notify( ex );
                        }
                    }
                    else
                    {
                        icon.setType( JCommanderListColumnIcon.TYPE_NORTH );
                        try
                        {
                            table.getCommanderSideModel()
                                .sortColumn( i, false );
                        }
                        catch ( Exception ex )
                        {
                            ErrorManager.notify( ex );
                        }
                    }
                    // Refreshes the table's look and feel after the model has been re-sorted.
                    updateUI( );
                }
                else
                {
                    icon.setType( JCommanderListColumnIcon.TYPE_NONE );
                }
            }
            table.getTableHeader().repaint();
        }

        /**
         * A header drag that resizes a column ends on release, so the handler is told about column
         * widths here.
         */
        public void mouseReleased( MouseEvent e )
        {
            super.mouseReleased( e );
            handler.columnResized( );
        }
    }
}
