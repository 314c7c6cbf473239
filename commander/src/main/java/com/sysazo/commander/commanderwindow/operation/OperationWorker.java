/*
 * Carries out one bulk operation chosen by operationMode and reports progress through an
 * OperationWorkerHandler. Copy and copy-to-temp work on a flavoured item collection, while move,
 * delete and link work on the source selection indices. All settings come through setters before
 * construct runs, and construct reads them without checks, so the handler and the fields the
 * chosen mode uses must be set. Each handled mode announces a total with operationStarting,
 * processes items in order, checks for cancellation after each item, and ends with operationDone,
 * also when an exception is caught. NEW, RUN and COMPARE match no case and never touch the
 * handler.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.FileFlavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.NamedItem;
import com.sysazo.commander.model.OperationModel;
import com.sysazo.commander.model.OperationWorkerHandler;
import com.sysazo.commander.model.adapter.ActionUtils;
import com.sysazo.commander.utils.swing.SwingWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

/**
 * Worker for making operations.
 */
public class OperationWorker extends SwingWorker {

    /**
     * Mode values given to setOperationMode; OperationManager.doOperation switches on the same
     * constants, and construct acts on COPY, MOVE, DELETE, COPY_TO_TEMP and LINK.
     */
    public static final int OPERATION_MODE_COPY = 0;
    public static final int OPERATION_MODE_MOVE = 1;
    public static final int OPERATION_MODE_DELETE = 2;
    public static final int OPERATION_MODE_COPY_TO_TEMP = 3;
    public static final int OPERATION_MODE_NEW = 4;
    public static final int OPERATION_MODE_RUN = 5;
    public static final int OPERATION_MODE_LINK = 6;
    public static final int OPERATION_MODE_COMPARE = 7;
    private OperationWorkerHandler handler;
    private OperationModel source;
    private OperationModel destination;
    private FlavouredItemCollection flavouredItems;
    private int[] selectionSource;
    private int operationMode; // 0:copy, 1:move, 2:delete, 3:copyToTemp
    private DocumentManager documentManager;
    /**
     * volatile so that a cancel() call from another thread is seen by the loops in construct.
     */
    private volatile boolean cancel;
    /**
     * Destination action id, used only by existItem and copyItem in copy mode.
     */
    private int actionId;
    /**
     * Set only in COPY_TO_TEMP mode, to the last file written without cancellation.
     */
    private File tempFile;

    public OperationWorker() {
    }

    /**
     * Only sets a flag: nothing is interrupted, and each mode's loop stops at its next check.
     */
    public void cancel() {
        cancel = true;
    }

    @Override
    public Object construct() {
        try {
            switch (operationMode) {
                case OPERATION_MODE_COPY:
                    // The progress total comes from getNumberOfElementsInSelectedFlavours rather
                    // than from flavouredItems.size().
                    int numberOfElements = flavouredItems.getNumberOfElementsInSelectedFlavours();
                    handler.operationStarting(numberOfElements);
                    for (int i = 0; i < flavouredItems.size(); i++) {
                        FlavouredItem item = flavouredItems.get(i);
                        // Only a selected flavour with exactly one element gets the existence
                        // check, the overwrite question and the From/To report; any other count
                        // goes straight to copyItem, which receives the handler.
                        if (item.getSelectedFlavourAsObject().getNumberOfElements() == 1) {
                            if (destination.existItem(item, actionId)) {
                                // A false answer skips just this item, and the loop moves on to
                                // the next one.
                                if (handler.overwriteQuestion("Item \"" + item.getNewName() + "\" already exists. What do you want?") == true) {
                                    handler.operationElementStarting("From: " + source.getActualPath() + "/" + item.getName(), "To: " + destination.getActualPath() + "/" + item.getNewName());
                                    destination.copyItem(item, handler, actionId);
                                }
                            } else {
                                handler.operationElementStarting("From: " + source.getActualPath() + "/" + item.getName(), "To: " + destination.getActualPath() + "/" + item.getNewName());
                                destination.copyItem(item, handler, actionId);
                            }
                        } else {
                            destination.copyItem(item, handler, actionId);
                        }
                        // Stop and cancel() are checked after each item, so the item in progress is
                        // finished first.
                        if (cancel || handler.canContinue() == false) {
                            break;
                        }
                    }
                    handler.operationDone();
                    break;
                case OPERATION_MODE_MOVE:
                    // Move, delete and link use the number of selected rows as the total.
                    handler.operationStarting(selectionSource.length);
                    for (int i = 0; i < selectionSource.length; i++) {
                        // Items are looked up again by selection index on the source model while
                        // the worker runs.
                        NamedItem item = source.getItemForMove(selectionSource[i]);
                        destination.moveItem(item, handler);
                        if (cancel || handler.canContinue() == false) {
                            break;
                        }
                    }
                    handler.operationDone();
                    break;
                case OPERATION_MODE_DELETE:
                    handler.operationStarting(selectionSource.length);
                    for (int i = 0; i < selectionSource.length; i++) {
                        NamedItem item = source.getItemForDelete(selectionSource[i]);
                        // A row without a deletable item is skipped without any report.
                        if (item != null) {
                            source.deleteItem(item, handler);
                        }
                        if (cancel || handler.canContinue() == false) {
                            break;
                        }
                    }
                    handler.operationDone();
                    break;
                case OPERATION_MODE_LINK:
                    handler.operationStarting(selectionSource.length);
                    for (int i = 0; i < selectionSource.length; i++) {
                        NamedItem item = source.getItemForLink(selectionSource[i]);
                        destination.linkItem(item, handler);
                        if (cancel || handler.canContinue() == false) {
                            break;
                        }
                    }
                    handler.operationDone();
                    break;
                case OPERATION_MODE_COPY_TO_TEMP:
                    numberOfElements = flavouredItems.getNumberOfElementsInSelectedFlavours();
                    handler.operationStarting(numberOfElements);
                    for (int i = 0; i < flavouredItems.size(); i++) {
                        FlavouredItem item = flavouredItems.get(i);
                        FileFlavour fileFlavour = (FileFlavour) item.getSelectedFlavourAsObject();
                        // Joins the temp directory, a random UUID and the flavour name with no
                        // separator between the last two, for example "temp/uuidreport.txt". Each
                        // copy therefore gets a fresh path that still ends with the flavour name.
                        File file = new File(documentManager.getTempDirectory() + "/" + UUID.randomUUID().toString() + fileFlavour.getName());
                        if (file.exists()) {
                            // A failed delete is reported through operationError, and the copy is
                            // still attempted.
                            if (file.delete() == false) {
                                handler.operationError("It is not possible delete file " + file.getAbsolutePath());
                            }
                        }
                        // try-with-resources closes both streams even if the copy throws;
                        // getByteSize is passed along with the handler.
                        try (InputStream in = fileFlavour.openInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                            ActionUtils.inputStreamToOutputStreamWithHandler(in, out, handler, fileFlavour.getByteSize());
                        }
                        // The JVM removes the file when it exits normally, so it stays available
                        // for opening during this session.
                        file.deleteOnExit();
                        // The file is recorded only after this check, so a canceled item is never
                        // returned as tempFile, even if it was fully written.
                        if (cancel || handler.canContinue() == false) {
                            break;
                        }
                        tempFile = file;
                    }
                    handler.operationDone();
                    break;
            }
        } catch (InterruptedException ie) {
            handler.operationDone();
        } catch (Exception e) {
            handler.operationDone();
            ErrorManager.notify(e);
        }
        return null;
    }

    public OperationWorkerHandler getHandler() {
        return handler;
    }

    public void setHandler(OperationWorkerHandler handler) {
        this.handler = handler;
    }

    public OperationModel getSource() {
        return source;
    }

    public void setSource(OperationModel source) {
        this.source = source;
    }

    public OperationModel getDestination() {
        return destination;
    }

    public void setDestination(OperationModel destination) {
        this.destination = destination;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }

    public void setSelectionSource(int[] selectionSource) {
        this.selectionSource = selectionSource;
    }

    public int[] getSelectionSource() {
        return selectionSource;
    }

    public FlavouredItemCollection getFlavouredItems() {
        return flavouredItems;
    }

    public void setFlavouredItems(FlavouredItemCollection flavouredItems) {
        this.flavouredItems = flavouredItems;
    }

    public DocumentManager getDocumentManager() {
        return documentManager;
    }

    public void setDocumentManager(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }
}
