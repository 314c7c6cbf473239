/*
 * Carries a drag's application and table ids between commander tables. It offers exactly one
 * flavor and returns the same id pair for any flavor it accepts.
 */
package com.sysazo.commander.commanderwindow.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class VisualTableTransferable implements Transferable {
     public static DataFlavor JTABLE_FLAVOR = new DataFlavor( VisualTable.class, "JTable" );

     DataFlavor[] flavors = { JTABLE_FLAVOR };
     
     private Uuids uuids;

     public VisualTableTransferable( Uuids uuids ) {
         this.uuids = uuids;
     }

     public synchronized DataFlavor[] getTransferDataFlavors() {
         return flavors;
     }

     /**
      * Accepts any flavor whose representation class is VisualTable, not only the shared
      * JTABLE_FLAVOR instance.
      */
     public boolean isDataFlavorSupported( DataFlavor flavor ) {
         return flavor.getRepresentationClass() == VisualTable.class;
     }

     public synchronized Object getTransferData( DataFlavor flavor )
     throws UnsupportedFlavorException, IOException {
         // Unsupported flavors throw, which the import code catches and treats as a refused or
         // failed drop.
         if ( isDataFlavorSupported( flavor ) ) {
             return uuids;
         } else {
             throw new UnsupportedFlavorException( flavor );
         }
     }
}
