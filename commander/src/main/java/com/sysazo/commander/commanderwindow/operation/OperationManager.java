/*
 * Drives copy, move, delete and link requests between two commander sides, and copies a single
 * file item to a temporary file. doOperation reads the source selection and asks the side models
 * whether each item is allowed. It then confirms with the user or asks for a new name through
 * dialogs, and hands the work to an OperationWorker run inside a ProgressDialog. For copies the
 * flavoured items are built and prepared first, with a cancellable preparation dialog when a
 * selected flavour reports long preparing. The handler supplies the parent frame and must be set
 * before any dialog is shown; the document manager must be set before the temp-copy methods.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.commanderwindow.side.JCommanderSide;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.Flavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.NamedItem;
import com.sysazo.commander.model.adapter.ActionUtils;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Class for realizing Copy, Move, and Delete operations.
 */
public class OperationManager {

    /**
     * Supplies the parent frame, through getAncesor, for every dialog this class opens.
     */
    private OperationManagerHandler handler;
    private Icon operationIcon;
    private Icon errorIcon;
    private Icon questionIcon;
    private DocumentManager documentManager;

    public OperationManager() {
        operationIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/exec.png"));
        errorIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/error.png"));
        questionIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/operation/question.png"));
    }

    /**
     * Accepts the item only when checkAndSetSpecificFlavourType returns true for the file flavour
     * class name; otherwise it shows a message and returns. The item keeps its own name and is
     * copied alone under a progress dialog; the resulting file is opened with the system only if
     * the worker recorded one.
     */
    public void doCopyToTempAndOpen(FlavouredItem item) throws Exception {
        if (ActionUtils.checkAndSetSpecificFlavourType(item, "com.sysazo.commander.model.FileFlavour") == false) {
            showOneButtonDialog("It is not possible to copy selected items");
            return;
        }
        FlavouredItemCollection flavouredItems = new FlavouredItemCollection();
        item.setNewName(item.getName());
        flavouredItems.add(item);
        OperationWorker worker = showProgressDialogAndRunWorkerForCopyAndOpen(flavouredItems);
        // The worker sets tempFile only after an item finishes without cancellation, so this is
        // null when the copy was canceled or threw, and nothing is opened.
        if (worker.getTempFile() != null) {
            documentManager.openInSystem(worker.getTempFile());
        }
    }

    /**
     * Same checks and copy as doCopyToTempAndOpen, but the temporary file is handed back instead
     * of opened. It returns null when the item is rejected, the copy is canceled or the copy
     * fails.
     */
    public File doCopyToTemp(FlavouredItem item) throws Exception {
        if (ActionUtils.checkAndSetSpecificFlavourType(item, "com.sysazo.commander.model.FileFlavour") == false) {
            showOneButtonDialog("It is not possible to copy selected items");
            return null;
        }
        FlavouredItemCollection flavouredItems = new FlavouredItemCollection();
        item.setNewName(item.getName());
        flavouredItems.add(item);
        OperationWorker worker = showProgressDialogAndRunWorkerForCopyAndOpen(flavouredItems);
        return worker.getTempFile();
    }

    /**
     * operationMode takes the OperationWorker.OPERATION_MODE_* constants. actionSource picks which
     * flavoured items the source model builds for a copy, and actionDestination goes to the
     * destination checks and the worker. Each branch validates first, then asks the user, and
     * starts the worker only on confirmation. Rejected copies and deletes show a message, a
     * rejected move or link returns silently, and NEW, RUN and COMPARE do nothing here.
     */
    public void doOperation(int operationMode, JCommanderSide source, JCommanderSide destination, int actionSource, int actionDestination) throws Exception {
        int[] selectionSource = source.getSelections();
        switch (operationMode) {
            case OperationWorker.OPERATION_MODE_COPY:
                FlavouredItemCollection flavouredItems = source.getActualModel().getFlavouredItemsForCopy(selectionSource, actionSource);
                // Both null and an empty collection mean nothing in this selection can be copied.
                if (flavouredItems == null) {
                    showOneButtonDialog("It is not possible to copy selected items.");
                    return;
                }
                if (flavouredItems.size() == 0) {
                    showOneButtonDialog("It is not possible to copy selected items.");
                    return;
                }
                if (checkItemsForCopy(flavouredItems, destination, actionDestination) == false) {
                    showOneButtonDialog("It is not possible to copy selected items");
                    return;
                }
                // Preparation runs before any name dialog; a true result means the user canceled
                // it, so the copy is abandoned.
                if (showPrepareDialogAndRunPrepare(flavouredItems)) {
                    return;
                }

                // A single item gets a rename dialog showing its source path and the destination
                // path, prefilled with the name of its selected flavour; the text the user
                // confirms becomes the item's new name.
                if (flavouredItems.size() == 1) {
                    FlavouredItem item = flavouredItems.get(0);
                    Flavour flavour = item.getFlavour(item.getSelectedFlavour());
                    String result = showOneItemCopyDialog(item.getPathInSource(), destination.getActualModel().getActualPathForHuman(), flavour.getName());
                    // null means the dialog closed without confirming, so no worker is started.
                    if (result != null) {
                        item.setNewName(result);
                        showProgressDialogAndRunWorker(operationMode, source, destination, flavouredItems, actionDestination);
                    }
                } else {
                    if (showSimpleDialog("Do you really want copy " + selectionSource.length + " selected items?", operationIcon)) {
                        // With several items there is no rename, so each item keeps its own name
                        // at the destination.
                        for (int i = 0; i < flavouredItems.size(); i++) {
                            FlavouredItem item = flavouredItems.get(i);
                            item.setNewName(item.getName());
                        }
                        showProgressDialogAndRunWorker(operationMode, source, destination, flavouredItems, actionDestination);
                    }
                }

                break;
            case OperationWorker.OPERATION_MODE_MOVE:
                // Stops at the first item the destination refuses and returns without any message.
                if (checkItemsForMove(selectionSource, source, destination) == false) {
                    return;
                }

                if (selectionSource.length == 1) {
                    // The path shown is built from the source's human-readable path, a slash and
                    // the item name, and the item's name is the default new name.
                    NamedItem item = source.getActualModel().getItemForMove(selectionSource[0]);
                    String result = showOneItemCopyDialog(source.getActualModel().getActualPathForHuman() + "/" + item.getName(), destination.getActualModel().getActualPathForHuman(), item.getName());
                    if (result != null) {
                        item.setNewName(result);
                        // The flavoured collection is null for move; the worker looks items up
                        // again from the selection indices.
                        showProgressDialogAndRunWorker(operationMode, source, destination, null, actionDestination);
                    }
                } else {
                    if (showSimpleDialog("Do you really want move " + selectionSource.length + " selected items?", operationIcon)) {
                        for (int i = 0; i < selectionSource.length; i++) {
                            NamedItem item = source.getActualModel().getItemForMove(selectionSource[i]);
                            item.setNewName(item.getName());
                        }
                        showProgressDialogAndRunWorker(operationMode, source, destination, null, actionDestination);
                    }
                }
                break;
            case OperationWorker.OPERATION_MODE_DELETE:
                // Every selected row must yield a deletable item before the user is even asked; a
                // single null cancels the whole delete.
                for (int i = 0; i < selectionSource.length; i++) {
                    Object item = source.getActualModel().getItemForDelete(selectionSource[i]);
                    if (item == null) {
                        showOneButtonDialog("It is not possible delete selected items");
                        return;
                    }
                }
                if (showSimpleDialog("Do you really want delete " + selectionSource.length + " selected items?", operationIcon)) {
                    showProgressDialogAndRunWorker(operationMode, source, destination, null, actionDestination);
                }
                break;
            case OperationWorker.OPERATION_MODE_NEW:
                break;
            case OperationWorker.OPERATION_MODE_RUN:
                break;
            case OperationWorker.OPERATION_MODE_LINK:
                // Link offers no rename: each item keeps its name, and a refused check ends
                // without a message.
                if (checkItemsForLink(selectionSource, source, destination)) {
                    if (showSimpleDialog("Do you really want link " + selectionSource.length + " selected items?", operationIcon)) {
                        for (int i = 0; i < selectionSource.length; i++) {
                            NamedItem item = source.getActualModel().getItemForLink(selectionSource[i]);
                            item.setNewName(item.getName());
                        }
                        showProgressDialogAndRunWorker(operationMode, source, destination, null, actionDestination);
                    }
                }
                break;
            case OperationWorker.OPERATION_MODE_COMPARE:
                break;
        }
    }

    /**
     * Asks the destination model about each item with the destination action id and stops at the
     * first refusal; an empty collection passes.
     */
    private boolean checkItemsForCopy(FlavouredItemCollection flavouredItems, JCommanderSide destination, int action) throws Exception {
        for (int i = 0; i < flavouredItems.size(); i++) {
            FlavouredItem item = flavouredItems.get(i);
            if (destination.getActualModel().checkItemForCopy(item, action) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks each selected row up through the source's getItemForMove and asks the destination's
     * checkMove; the first false ends the scan.
     */
    private boolean checkItemsForMove(int[] selection, JCommanderSide source, JCommanderSide destination) throws Exception {
        for (int i = 0; i < selection.length; i++) {
            NamedItem item = source.getActualModel().getItemForMove(selection[i]);
            if (destination.getActualModel().checkMove(item) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same scan as checkItemsForMove, using getItemForLink on the source and checkLink on the
     * destination.
     */
    private boolean checkItemsForLink(int[] selection, JCommanderSide source, JCommanderSide destination) throws Exception {
        for (int i = 0; i < selection.length; i++) {
            NamedItem item = source.getActualModel().getItemForLink(selection[i]);
            if (destination.getActualModel().checkLink(item) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the dialog once setVisible(true) returns. A result type of 1 yields the confirmed new
     * name, and any other result yields null, which callers treat as cancel.
     */
    private String showOneItemCopyDialog(String text, String to, String name) {
        OneItemCopyDialog oneItemCopyDialog = new OneItemCopyDialog(handler.getAncesor(), true, text, to, name);
        oneItemCopyDialog.centerParent();
        oneItemCopyDialog.setVisible(true);
        if (oneItemCopyDialog.getResultType() == 1) {
            return oneItemCopyDialog.getNewName();
        }
        return null;
    }

    /**
     * Returns the alert's isOk() after setVisible(true) returns; every caller passes
     * operationIcon.
     */
    private boolean showSimpleDialog(String text, Icon icon) {
        SimpleAlert simpleAlert = new SimpleAlert(handler.getAncesor(), true);
        simpleAlert.setText(text);
        simpleAlert.setIcon(icon);
        simpleAlert.centerParent();
        simpleAlert.setVisible(true);
        return simpleAlert.isOk();
    }

    /**
     * Informational only: no result is read back from this alert.
     */
    private void showOneButtonDialog(String text) {
        OneButtonAlert oneButtonAlert = new OneButtonAlert(handler.getAncesor(), true);
        oneButtonAlert.setText(text);
        oneButtonAlert.centerParent();
        oneButtonAlert.setVisible(true);
    }

    /**
     * Sets up a COPY_TO_TEMP worker with only the items and the document manager; no source,
     * destination or selection is set. The worker is returned so the caller can read getTempFile
     * after setVisible returns.
     */
    private OperationWorker showProgressDialogAndRunWorkerForCopyAndOpen(FlavouredItemCollection flavouredItems) throws Exception {
        OperationWorker worker = new OperationWorker();
        worker.setFlavouredItems(flavouredItems);
        worker.setDocumentManager(documentManager);
        worker.setOperationMode(OperationWorker.OPERATION_MODE_COPY_TO_TEMP);
        ProgressDialog pd = new ProgressDialog(handler.getAncesor(), true);
        pd.centerParent();
        pd.setWorkerAndRun(worker);
        pd.setVisible(true);
        return worker;
    }

    /**
     * The selection is read again from the source side here rather than taken from the caller.
     * flavouredItems is null for move, delete and link, and no result is read back after the
     * dialog.
     */
    private void showProgressDialogAndRunWorker(int operationMode, JCommanderSide source, JCommanderSide destination, FlavouredItemCollection flavouredItems, int actionId) {
        OperationWorker worker = new OperationWorker();
        worker.setFlavouredItems(flavouredItems);
        worker.setSelectionSource(source.getSelections());
        worker.setSource(source.getActualModel());
        worker.setDestination(destination.getActualModel());
        worker.setOperationMode(operationMode);
        worker.setActionId(actionId);
        ProgressDialog pd = new ProgressDialog(handler.getAncesor(), true);
        pd.centerParent();
        pd.setWorkerAndRun(worker);
        pd.setVisible(true);
    }

    /**
     * Returns true only when the user canceled the preparation dialog. numberOfItems counts each
     * item at most once; for example, three items with two flavours each and flavour 1 selected
     * give 3. When any selected flavour reports long preparing, the items go to a
     * PreparationWorker under a PreparingDialog. Otherwise only each item's selected flavour is
     * prepared inline, with a null handler.
     */
    private boolean showPrepareDialogAndRunPrepare(FlavouredItemCollection flavouredItems) throws Exception {
        int numberOfItems = 0;
        boolean someLongPreparing = false;
        for (int i = 0; i < flavouredItems.size(); i++) {
            FlavouredItem item = flavouredItems.get(i);
            // j is only compared with the selected index, so a selected index outside
            // 0..getNumberOfFlavours()-1 leaves the item uncounted and unprepared.
            for (int j = 0; j < item.getNumberOfFlavours(); j++) {
                if (item.getSelectedFlavour() == j) {
                    Flavour flavour = item.getFlavour(j);
                    if (flavour.hasLongPreparing()) {
                        someLongPreparing = true;
                    }
                    numberOfItems++;
                }
            }
        }
        if (someLongPreparing) {
            PreparingDialog pd = new PreparingDialog(handler.getAncesor(), true);
            pd.centerParent();
            PreparationWorker worker = new PreparationWorker(flavouredItems, numberOfItems);
            pd.setWorkerAndRun(worker);
            pd.setVisible(true);
            if (pd.isCanceled()) {
                return true;
            }
        } else {
            for (int i = 0; i < flavouredItems.size(); i++) {
                FlavouredItem item = flavouredItems.get(i);
                for (int j = 0; j < item.getNumberOfFlavours(); j++) {
                    if (item.getSelectedFlavour() == j) {
                        item.getFlavour(j).prepare(null);
                    }
                }
            }
        }
        return false;
    }

    public DocumentManager getDocumentManager() {
        return documentManager;
    }

    public void setDocumentManager(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public OperationManagerHandler getHandler() {
        return handler;
    }

    public void setHandler(OperationManagerHandler handler) {
        this.handler = handler;
    }
}
