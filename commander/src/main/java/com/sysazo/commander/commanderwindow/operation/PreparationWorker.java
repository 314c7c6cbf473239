/*
 * Calls prepare on every flavour of each item, not only the selected one, and reports to a
 * PreparingHandler. It first calls prepareStart with the count given at construction, then
 * prepareFinish when all flavours are done, or prepareError with the exception text. The handler
 * must be set through the package-private setHandler before construct runs.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.PreparingHandler;
import com.sysazo.commander.utils.swing.SwingWorker;

/**
 * Worker for making preparation of selected items before operations Copy and Move.
 */
public class PreparationWorker extends SwingWorker {

    private FlavouredItemCollection flavouredItems;
    private PreparingHandler handler;
    private int numberOfItems;

    public PreparationWorker(FlavouredItemCollection flavouredItems, int numberOfItems) {
        this.flavouredItems = flavouredItems;
        this.numberOfItems = numberOfItems;
    }

    @Override
    public Object construct() {
        try {
            handler.prepareStart(numberOfItems);
            for (int i = 0; i < flavouredItems.size(); i++) {
                FlavouredItem item = flavouredItems.get(i);
                for (int j = 0; j < item.getNumberOfFlavours(); j++) {
                    item.getFlavour(j).prepare(handler);
                    // Thread.interrupted clears the flag as it reads it; an interrupt ends the
                    // loop without calling prepareFinish or prepareError.
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }
                }
            }
            handler.prepareFinish();
        } catch (InterruptedException ie) {
        } catch (Exception e) {
            handler.prepareError(e.toString());
        }
        return null;
    }

    void setHandler(PreparingHandler handler) {
        this.handler = handler;
    }
}
