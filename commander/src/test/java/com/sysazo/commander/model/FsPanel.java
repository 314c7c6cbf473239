/*
 * Builds a real file-system panel model at a given directory and plays every callback the model
 * makes back into it. The DocumentManager is a dynamic proxy that records opened files and does
 * temp copies itself. CommanderPlugModelHandler callbacks store the last selection and the last
 * opened path in public fields that tests read. The static copy and handler helpers run an
 * OperationWorker directly, with every question answered yes.
 */
package com.sysazo.commander.model;

import com.sysazo.commander.commanderwindow.filesystem.FileSystemAdapter;
import com.sysazo.commander.commanderwindow.operation.OperationWorker;
import com.sysazo.commander.commanderwindow.plugin.OpenInSystemPlugin;
import com.sysazo.commander.commanderwindow.plugin.zip.BrowseZipFilePlugin;
import com.sysazo.commander.model.adapter.ActionUtils;
import com.sysazo.commander.model.adapter.AdapterStorage;
import com.sysazo.commander.model.plugin.PluginCollection;

import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static org.junit.Assert.assertTrue;

/**
 * Test support: one commander panel as MainApp builds it (an AdapterLayer from an AdapterStorage
 * over FileSystemAdapter, with the zip and open-in-system plugins), opened at a directory the way
 * a saved path is restored. It is its own CommanderPlugModelHandler and records what its
 * DocumentManager is asked to open.
 */
public class FsPanel implements CommanderPlugModelHandler {

    /**
     * Files passed to openInSystem, or the temp copies made by copyToTempAndOpenInSystem, in call
     * order.
     */
    public final List<File> opened = new ArrayList<File>();
    /**
     * The last path given to openPath; null until that is called.
     */
    public List<String> openedPath;
    /**
     * fromIndex of the last setSelectionInterval call; -1 until then.
     */
    public int selected = -1;
    public final AdapterStorage storage = new AdapterStorage(new FileSystemAdapter());
    public final CommanderPlugModel layer;
    public final DocumentManager documentManager;

    public FsPanel(File dir) throws Exception {
        // Each DocumentManager call is matched by method name. Object methods such as equals,
        // hashCode and toString go to this FsPanel. Every other method returns null.
        documentManager = (DocumentManager) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {DocumentManager.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "openInSystem": opened.add((File) args[0]); return null;
                    case "copyToTempAndOpenInSystem": opened.add(copyToTemp((FlavouredItem) args[0])); return null;
                    case "copyToTemp": return copyToTemp((FlavouredItem) args[0]);
                    case "getTempDirectory": return System.getProperty("java.io.tmpdir");
                    default: return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
                }
            });
        storage.setDocumentManager(documentManager);
        storage.connect();
        // The model is made only after the document manager has been set and the storage
        // connected.
        layer = storage.createNewModel();
        layer.setHandler(this);
        PluginCollection plugins = new PluginCollection();
        plugins.add(new BrowseZipFilePlugin());
        plugins.add(new OpenInSystemPlugin());
        List<String> ids = new ArrayList<String>();
        // Canonical form resolves links and "..", so the ids match the paths the adapter reports.
        File f = dir.getCanonicalFile();
        // Walks up to the root and puts each ancestor first. For /tmp/x the list becomes ["/tmp",
        // "/tmp/x"], and f is left at "/".
        for (; f.getParentFile() != null; f = f.getParentFile()) {
            ids.add(0, f.getAbsolutePath());
        }
        // Switches to the disc whose id equals the root path. If none matches, no switch is made
        // before the id path is set.
        for (int i = 0; i < storage.getDiscsSize(); i++) {
            if (storage.getDiscId(i).equals(f.getAbsolutePath())) {
                layer.switchToDisc(storage.getDisc(i), plugins);
            }
        }
        layer.setActualIdsPath(ids.toArray(new String[0]));
    }

    /** What OperationManager.doCopyToTemp does, without its progress dialog. */
    private File copyToTemp(FlavouredItem item) throws Exception {
        // Picks the plain file flavour and keeps the item's own name for the copy.
        ActionUtils.checkAndSetSpecificFlavourType(item, FileFlavour.FLAVOUR_FILE);
        item.setNewName(item.getName());
        FlavouredItemCollection items = new FlavouredItemCollection();
        items.add(item);
        OperationWorker worker = new OperationWorker();
        worker.setOperationMode(OperationWorker.OPERATION_MODE_COPY_TO_TEMP);
        worker.setFlavouredItems(items);
        worker.setDocumentManager(documentManager);
        // The handler answers yes to all questions, so no progress dialog is shown.
        worker.setHandler(handler());
        worker.construct();
        return worker.getTempFile();
    }

    /** Table names (column 1) in row order. */
    public List<String> names() {
        // Column 1 holds the shown name. For a file that name may differ from the file name;
        // ItemPopupTest finds "a.txt" under "a".
        List<String> names = new ArrayList<String>();
        for (int r = 0; r < layer.getRowCount(); r++) {
            names.add((String) layer.getValueAt(r, 1));
        }
        return names;
    }

    public int row(String name) {
        int row = names().indexOf(name);
        // The failure message lists the current names, to show what the row was looked for among.
        assertTrue(name + " not in " + names(), row >= 0);
        return row;
    }

    public static int column(CommanderPlugModel layer, String name) {
        for (int c = 0; c < layer.getColumnCount(); c++) {
            if (layer.getColumnName(c).equals(name)) {
                return c;
            }
        }
        // An unknown header is a test failure, not a -1 index.
        throw new AssertionError("no column " + name);
    }

    /** Right-clicks the row in a shown frame and clicks the popup entry with this text. */
    public void clickPopup(int row, String text) throws Exception {
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(400, 400);
            f.setVisible(true);
            // The popup is anchored at (10, 10) in the content pane of a frame that is already
            // showing, so its items can become showing too.
            layer.showPopup(f.getContentPane(), new Point(10, 10), row);
            return f;
        });
        try {
            edt(() -> {
                // Every window is searched, because the popup may sit in its own window or in the
                // frame's layered pane. Only items that are showing are matched.
                for (Window w : Window.getWindows()) {
                    JMenuItem item = find(w, JMenuItem.class, i -> i.isShowing() && text.equals(i.getText()));
                    if (item != null) {
                        item.doClick();
                        return;
                    }
                }
                throw new AssertionError("no popup entry " + text);
            });
        } finally {
            edt(() -> {
                // Clearing the menu selection path closes the popup. Both this and disposing the
                // frame run even when no entry was found.
                MenuSelectionManager.defaultManager().clearSelectedPath();
                frame.dispose();
            });
        }
    }

    /**
     * The F5 copy as OperationManager runs it: export the rows, let the destination accept each
     * item, prepare, name the targets (newName as typed in the one-item dialog, else the source
     * names), then the OperationWorker.
     */
    public static void copy(CommanderPlugModel source, int[] rows, CommanderPlugModel destination, String newName)
            throws Exception {
        FlavouredItemCollection items = source.getFlavouredItemsForCopy(rows, OperationModel.SIMPLE_COPY_ACTION_ID);
        for (int i = 0; i < items.size(); i++) {
            FlavouredItem item = items.get(i);
            assertTrue(destination.checkItemForCopy(item, OperationModel.SIMPLE_COPY_ACTION_ID));
            // Each item is prepared with a PreparingHandler proxy whose methods all do nothing and
            // return null.
            item.getSelectedFlavourAsObject().prepare((PreparingHandler) Proxy.newProxyInstance(
                FsPanel.class.getClassLoader(), new Class[] {PreparingHandler.class}, (p, m, a) -> null));
            // A given newName applies to every item. Without one each target keeps its source
            // name, so rows 2 and 3 become files named like their rows.
            item.setNewName(newName != null ? newName : item.getName());
        }
        OperationWorker worker = new OperationWorker();
        worker.setOperationMode(OperationWorker.OPERATION_MODE_COPY);
        worker.setSource(source);
        worker.setDestination(destination);
        worker.setFlavouredItems(items);
        worker.setActionId(OperationModel.SIMPLE_COPY_ACTION_ID);
        worker.setHandler(handler());
        worker.construct();
    }

    public void refreshUI() {
    }

    /**
     * Only the first index is kept; toIndex is ignored.
     */
    public void setSelectionInterval(int fromIndex, int toIndex) {
        selected = fromIndex;
    }

    public void openInOpositeWindow(String directoryName) {
    }

    public void openInOpositeWindow(List<String> path) {
    }

    public void openPath(List<String> path, boolean activateStorage) {
        openedPath = path;
    }

    public void reconnect() {
    }

    /** Progress handler that answers yes to every question. */
    private static OperationWorkerHandler handler() {
        // Every boolean-returning call gets true, so confirmations such as overwriting pass. All
        // other calls get null.
        return (OperationWorkerHandler) Proxy.newProxyInstance(FsPanel.class.getClassLoader(),
            new Class[] {OperationWorkerHandler.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
    }
}
