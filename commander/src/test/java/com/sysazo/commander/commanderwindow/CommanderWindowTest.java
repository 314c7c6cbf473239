/*
 * Drives the commander window end to end from the test thread. Each test prepares folders,
 * settings or profiles, calls start(), then acts through menus, keys, mouse events and dialog
 * buttons, and polls the window or the disk with waitFor until the expected state appears. Swing
 * state is read through onEdt and changed through edt, while clickLater and keyLater act on a
 * component and the test then waits for the result, such as the next dialog. Settings and profiles
 * saved before start() are what the window loads, and tests that call restart() compare the state
 * before and after it. Two tests drive workers and their dialogs without the window.
 */
package com.sysazo.commander.commanderwindow;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.error.ExceptionDialog;
import com.sysazo.commander.commanderwindow.filesystem.actions.NewDirectoryDialog;
import com.sysazo.commander.commanderwindow.modules.BuildInPluginsManager;
import com.sysazo.commander.commanderwindow.modules.ToolbarPlugin;
import com.sysazo.commander.commanderwindow.modules.DownloadUpdatesDialog;
import com.sysazo.commander.commanderwindow.modules.download.Module;
import com.sysazo.commander.commanderwindow.modules.download.ModuleDownloader;
import com.sysazo.commander.commanderwindow.operation.CopyAlert;
import com.sysazo.commander.commanderwindow.operation.OneItemCopyDialog;
import com.sysazo.commander.commanderwindow.operation.OperationWorker;
import com.sysazo.commander.commanderwindow.operation.PreparationWorker;
import com.sysazo.commander.commanderwindow.operation.PreparingDialog;
import com.sysazo.commander.commanderwindow.operation.ProgressDialog;
import com.sysazo.commander.commanderwindow.operation.SimpleAlert;
import com.sysazo.commander.commanderwindow.operation.SimpleWarningAlert;
import com.sysazo.commander.commanderwindow.paths.HotDirectoryListItem;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.commanderwindow.profiles.ProfileListener;
import com.sysazo.commander.commanderwindow.profiles.ProfilesPanel;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.commanderwindow.side.DiscInfo;
import com.sysazo.commander.commanderwindow.side.JCommanderSide;
import com.sysazo.commander.commanderwindow.table.JCommanderList;
import com.sysazo.commander.commanderwindow.testadapter.TestStorageAdapter;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.utils.forms.SimpleDialogWithForm;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The jobs of the commander window, each started from the window as a user starts it.
 */
public class CommanderWindowTest extends WindowTestBase {

    /** The frame opens with its menus and both sides listing the initial disc. */
    @Test
    public void opensWindow() throws Exception {
        // The frame and its right side must be showing before anything else is read; every read
        // here goes through onEdt.
        start();
        assertTrue(onEdt(() -> app.isShowing() && main.getRightSide().isShowing()));
        assertEquals("Operation", app.getJMenuBar().getMenu(1).getText());
        // A side's path starts with the profile name, empty for the local discs, followed by the
        // disc root; the left side starts on the first root that File.listRoots returns.
        assertEquals(asList("", File.listRoots()[0].getAbsolutePath()), onEdt(() -> main.getLeftSide().getPath()));
        // Only checks that the right side lists something, since the content of that disc depends
        // on the machine.
        assertFalse(onEdt(() -> names(main.getRightSide())).isEmpty());
    }

    /** File › One or two columns hides the right side and shows it again. */
    @Test
    public void switchesColumns() throws Exception {
        start();
        // The same menu item toggles, so a second call brings two columns back; each state is
        // polled with waitFor rather than asserted at once.
        menu("One or two columns");
        waitFor("one column", () -> !main.isTwoSides() && !main.getRightSide().isShowing());
        menu("One or two columns");
        waitFor("two columns", () -> main.isTwoSides() && main.getRightSide().isShowing());
    }

    /** Enter goes into a directory, Reload shows a new file, Home goes back to the disc and the path outlives a restart. */
    @Test
    public void browses() throws Exception {
        // newFolder creates dir/sub and returns sub, so dir names the sub folder and its parent is
        // the folder the left side opens.
        File dir = tmp.newFolder("dir", "sub");
        start();
        JCommanderSide left = main.getLeftSide();
        go(left, dir.getParentFile());
        select(left, "sub");
        keyLater(left.getCommanderList(), KeyEvent.VK_ENTER);
        waitFor("inside sub", () -> path(left).get(path(left).size() - 1).endsWith("sub"));
        // Created after the folder was listed, so only the Reload icon can make it appear.
        new File(dir, "new").createNewFile();
        clickIcon(left, "icons/reload.png");
        waitFor("new file listed", () -> names(left).contains("new"));

        // The restarted window must come back in the same folder, whose last path element is the
        // folder's full canonical path.
        restart();
        JCommanderSide restarted = main.getLeftSide();
        assertEquals(dir.getCanonicalPath(), onEdt(() -> path(restarted).get(path(restarted).size() - 1)));
        clickIcon(restarted, "icons/home.png");
        // Home leaves the two elements of the disc level, profile name and root, as opensWindow
        // shows.
        waitFor("back on the disc", () -> path(restarted).size() == 2);
    }

    /** F5 copies the selected file with its dialogs and progress, F8 deletes it and F7 makes a directory. */
    @Test
    public void copiesDeletesAndMakesDirectory() throws Exception {
        File from = tmp.newFolder("from");
        File to = tmp.newFolder("to");
        Files.write(new File(from, "f").toPath(), "data".getBytes());
        start();
        JCommanderSide left = main.getLeftSide();
        // The right side shows the target folder, so F5 on the left copies into to.
        go(main.getRightSide(), to);
        go(left, from);

        // A null answer means no overwrite question is expected, as g does not yet exist in to.
        copy(left, "g", null);
        waitFor("copied", () -> new File(to, "g").isFile());
        // f gets new content so the second copy can be told apart; answering Overwrite must
        // replace g's bytes.
        Files.write(new File(from, "f").toPath(), "new data".getBytes());
        copy(left, "g", "Overwrite");
        assertEquals("new data", new String(Files.readAllBytes(new File(to, "g").toPath())));

        select(left, "f");
        keyLater(left.getCommanderList(), KeyEvent.VK_F8);
        // F8 asks in a SimpleAlert; after Yes the file must be gone from disk and from the list.
        clickLater(waitForWindow(SimpleAlert.class), "Yes");
        waitFor("deleted", () -> !new File(from, "f").exists() && !names(left).contains("f"));
        // No dialog may remain, so the next dialog waited for is the one F7 opens.
        waitForNoDialog();

        keyLater(left.getCommanderList(), KeyEvent.VK_F7);
        NewDirectoryDialog newDir = waitForWindow(NewDirectoryDialog.class);
        // find with an always-true filter picks a JTextField of the dialog, here the name of the
        // new directory.
        edt(() -> find(newDir, JTextField.class, t -> true).setText("made"));
        clickLater(newDir, "OK");
        waitFor("directory made", () -> new File(from, "made").isDirectory());
    }

    /**
     * A progress dialog closes even when its worker could end before the dialog is shown, as a
     * quick copy of a small file started off the event thread does.
     */
    @Test
    public void progressDialogsCloseWhenTheWorkerEndsFirst() throws Exception {
        // One count per worker; each counts down only after its own construct() has run.
        CountDownLatch ended = new CountDownLatch(3);
        OperationWorker operation = new OperationWorker() {
            @Override
            public Object construct() {
                super.construct();
                ended.countDown();
                return null;
            }
        };
        // Delete mode with an empty selection, like the empty collection and the new Module below,
        // gives work that ends almost at once, which is the case under test.
        operation.setOperationMode(OperationWorker.OPERATION_MODE_DELETE);
        operation.setSelectionSource(new int[0]);
        PreparationWorker preparation = new PreparationWorker(new FlavouredItemCollection(), 0) {
            @Override
            public Object construct() {
                super.construct();
                ended.countDown();
                return null;
            }
        };
        ModuleDownloader download = new ModuleDownloader() {
            @Override
            public Object construct() {
                super.construct();
                ended.countDown();
                return null;
            }
        };
        download.setModule(new Module());
        ProgressDialog progress = new ProgressDialog(null, true);
        PreparingDialog preparing = new PreparingDialog(null, true);
        DownloadUpdatesDialog downloading = new DownloadUpdatesDialog(null, true);
        // setWorkerAndRun starts each worker before its dialog is shown, so the worker may be done
        // before setVisible is called.
        progress.setWorkerAndRun(operation);
        preparing.setWorkerAndRun(preparation);
        downloading.setWorkerAndRun(download);
        // Gives workers that were started at once the time to end before the dialogs show.
        ended.await(2, TimeUnit.SECONDS);
        for (JDialog dialog : asList(progress, preparing, downloading)) {
            AtomicBoolean closed = new AtomicBoolean();
            // Shown on the event thread, as the window does; the modal call returns once closed.
            SwingUtilities.invokeLater(() -> {
                dialog.setVisible(true);
                closed.set(true);
            });
            // If a dialog missed its worker's end, setVisible never returns and this wait fails
            // with the dialog's class name.
            waitFor(dialog.getClass().getSimpleName() + " closed", closed::get);
        }
    }

    /** Closing the preparing dialog with the close box cancels as its Cancel button does. */
    @Test
    public void preparingDialogCloseBoxCancels() throws Exception {
        // Counted down only when the sleeping construct() is interrupted, which shows the close
        // reached the worker thread.
        CountDownLatch interrupted = new CountDownLatch(1);
        PreparationWorker preparation = new PreparationWorker(new FlavouredItemCollection(), 0) {
            @Override
            public Object construct() {
                try {
                    // Sleeps far longer than the test waits, so only an interrupt ends it in time.
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    interrupted.countDown();
                }
                return null;
            }
        };
        PreparingDialog preparing = new PreparingDialog(null, true);
        preparing.setWorkerAndRun(preparation);
        SwingUtilities.invokeLater(() -> preparing.setVisible(true));
        waitFor("preparing shown", preparing::isShowing);
        // A WINDOW_CLOSING event is what the close box sends; it is dispatched on the event
        // thread.
        edt(() -> preparing.dispatchEvent(new WindowEvent(preparing, WindowEvent.WINDOW_CLOSING)));
        // isDisplayable turns false once the dialog is disposed, not merely hidden.
        waitFor("preparing closed", () -> !preparing.isDisplayable());
        assertTrue(interrupted.await(2, TimeUnit.SECONDS));
        assertTrue(preparing.isCanceled());
    }

    /** F5 on the selected f, renamed in the one-item dialog; overwrite answers the question that follows. */
    private void copy(JCommanderSide side, String name, String overwrite) throws Exception {
        // Always copies f; name is typed into the one-item dialog as the target name.
        select(side, "f");
        keyLater(side.getCommanderList(), KeyEvent.VK_F5);
        OneItemCopyDialog dialog = waitForWindow(OneItemCopyDialog.class);
        edt(() -> find(dialog, JTextField.class, t -> true).setText(name));
        clickLater(dialog, "OK");
        if (overwrite != null) {
            // The CopyAlert is expected only when the target already exists; the given button text
            // is the answer.
            clickLater(waitForWindow(CopyAlert.class), overwrite);
        }
        waitForNoDialog();
    }

    /** A right click on a row of the unfocused side shows that side's menu. */
    @Test
    public void showsContextMenuOfClickedSide() throws Exception {
        // newFolder builds other/sub, and its parent other is what the right side opens.
        File other = tmp.newFolder("other", "sub").getParentFile();
        start();
        JCommanderSide right = main.getRightSide();
        go(right, other);
        go(main.getLeftSide(), tmp.newFolder("focused"));
        // A right-button press with the popup-trigger flag set, dispatched on the event thread at
        // a point just inside the row of sub in column 1 of the unfocused right side.
        SwingUtilities.invokeLater(() -> {
            JCommanderList list = right.getCommanderList();
            // The row index comes from names(right), so the names must be in the table's row
            // order.
            Rectangle row = list.getCellRect(names(right).indexOf("sub"), 1, true);
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3));
        });
        // The menu must belong to the clicked right side, so its sub opens in the left side.
        clickMenuItem("Open in opposite window");
        waitFor("sub opened on the left", () -> path(main.getLeftSide()).get(path(main.getLeftSide()).size() - 1).endsWith("sub"));
    }

    /** Profiles: add three, move one up, remove it, move the first down; OK saves the order, which a restart keeps. */
    @Test
    public void managesProfiles() throws Exception {
        start();
        menu("Profiles");
        ProfilesPanel dialog = waitForWindow(ProfilesPanel.class);
        // Each Add creates a field reading New profile; the wait finds it before renaming, so the
        // next Add again finds only its own new field.
        for (String name : asList("A", "B", "C")) {
            clickLater(dialog, "Add");
            waitFor("new profile", () -> find(dialog, JTextField.class, t -> "New profile".equals(t.getText())) != null);
            edt(() -> find(dialog, JTextField.class, t -> "New profile".equals(t.getText())).setText(name));
        }
        // Up and Remove act on C, the profile added last, leaving A and B; Down then moves A below
        // B, giving B, A.
        clickLater(dialog, "Up");
        clickLater(dialog, "Remove");
        // Remove asks in a SimpleWarningAlert; the panel count confirms C is gone before Down is
        // pressed.
        clickLater(waitForWindow(SimpleWarningAlert.class), "OK");
        waitFor("C removed", () -> dialog.getProfilesPanels().size() == 2);
        clickLater(dialog, "Down");
        // OK saves the order, and the same list after restart() shows it was stored.
        clickLater(dialog, "OK");
        waitForNoDialog();
        assertEquals(asList("B", "A"), profileNames());
        restart();
        assertEquals(asList("B", "A"), profileNames());
    }

    /** Ctrl+O: Connect in the login dialog adds the profile's discs to the sides and tells toolbar plugins; Disconnect takes them away. */
    @Test
    public void connectsProfile() throws Exception {
        saveTestStorageProfile();
        ListeningPlugin plugin = new ListeningPlugin();
        // Installed before start() so the new window can pick it up, and uninstalled in finally
        // because the plugins registry is static and shared with later tests.
        ListeningPlugin.install(plugin);
        try {
            start();
            // The count is taken after start(), so only notices caused by Connect raise it above
            // this value.
            int told = plugin.told;
            LoginForm login = connect();
            waitFor("toolbar plugin told", () -> plugin.told > told);
            clickLater(login, "Disconnect");
            // Disconnect must remove every disc of P from the left side's combo.
            waitFor("no discs of P", () -> discsOf("P") == 0);
            clickLater(login, "OK");
            waitForNoDialog();
        } finally {
            ListeningPlugin.uninstall(plugin);
        }
    }

    /** Settings: OK stores the edited value, Cancel does not. */
    @Test
    public void editsSettings() throws Exception {
        // Stored before start() so the Settings dialog shows java-a, the text editJavaPath uses to
        // find the field.
        new CommanderSettings().setJavaPath("java-a");
        start();
        editJavaPath("java-a", "java-b", "OK");
        assertEquals("java-b", settings().getJavaPath());
        // Cancel after typing java-c must leave the stored java-b.
        editJavaPath("java-b", "java-c", "Cancel");
        assertEquals("java-b", settings().getJavaPath());
    }

    /** Export writes the settings to a file; import brings them back. */
    @Test
    public void exportsAndImportsSettings() throws Exception {
        new CommanderSettings().setJavaPath("exported");
        File file = new File(tmp.getRoot(), "settings.xml");
        start();
        menu("Export settings");
        chooseFile(file);
        waitFor("exported", () -> file.length() > 0);
        // Changed only after the export, so reading exported again can only come from the imported
        // file.
        settings().setJavaPath("changed");
        menu("Import settings");
        chooseFile(file);
        waitFor("imported", () -> "exported".equals(javaPath()));
    }

    /** Enter in the search field lists the matching items of the side's directory tree. */
    @Test
    public void searches() throws Exception {
        // Builds tree/sub, with abc at the top, abd inside sub and xyz, which must not match ab*.
        File dir = tmp.newFolder("tree", "sub").getParentFile();
        new File(dir, "abc").createNewFile();
        new File(dir, "sub/abd").createNewFile();
        new File(dir, "xyz").createNewFile();
        start();
        JCommanderSide left = main.getLeftSide();
        go(left, dir);
        JTextField search = onEdt(() -> find(left, JTextField.class, t -> true));
        edt(() -> search.setText("ab*"));
        keyLater(search, KeyEvent.VK_ENTER);
        waitFor("found", () -> names(left).containsAll(asList("abc", "abd")) && !names(left).contains("xyz"));
    }

    /** The hot-directory button adds the current directory once and goes back to it. */
    @Test
    public void keepsHotDirectories() throws Exception {
        // Canonical, because after going back the side's last path element is compared with
        // dir.getPath().
        File dir = tmp.newFolder("hot").getCanonicalFile();
        start();
        JCommanderSide left = main.getLeftSide();
        go(left, dir);
        // Adding the same directory twice must still leave one entry.
        for (int i = 0; i < 2; i++) {
            clickIcon(left, "icons/hotdir.png");
            clickMenuItem("Add current directory");
            waitFor("added", () -> !hotlist().isEmpty());
        }
        assertEquals(1, hotlist().size());
        clickIcon(left, "icons/home.png");
        waitFor("on the disc", () -> path(left).size() == 2);
        clickIcon(left, "icons/hotdir.png");
        // The hot-directory menu lists each entry by its human path; choosing it must go back to
        // dir.
        clickMenuItem(hotlist().get(0).getHumanPath());
        waitFor("back in hot", () -> path(left).get(path(left).size() - 1).equals(dir.getPath()));
    }

    /** Default view in the error dialog takes both sides, one on a profile's disc, back to the initial disc, list and combo. */
    @Test
    public void errorDialogGoesToDefaultView() throws Exception {
        // Profile P with the test storage adds discs of its own, so the left side can be moved off
        // the local disc.
        saveTestStorageProfile();
        start();
        // The right side is moved away from its initial folder too, so Default view has to reset
        // both sides.
        go(main.getRightSide(), tmp.getRoot());
        clickLater(connect(), "OK");
        waitForNoDialog();
        JComboBox<?> combo = onEdt(() -> find(main.getLeftSide(), JComboBox.class, c -> true));
        edt(() -> {
            int i = 0;
            // Finds the first combo entry of profile P; connect() has already waited until at
            // least one is listed.
            while (!"P".equals(((DiscInfo) combo.getItemAt(i)).getProfileName())) {
                i++;
            }
            combo.setSelectedIndex(i);
        });
        waitFor("on a disc of P", () -> "P".equals(path(main.getLeftSide()).get(0)));
        // ErrorManager.notify is called on the event thread and opens the ExceptionDialog waited
        // for next.
        SwingUtilities.invokeLater(() -> ErrorManager.notify(new Exception("failed")));
        clickLater(waitForWindow(ExceptionDialog.class), "Default view");
        waitForNoDialog();
        // The initial view is the empty profile name and the first file root, checked both as each
        // side's path and as the disc selected in its combo.
        List<String> initial = asList("", File.listRoots()[0].getAbsolutePath());
        for (JCommanderSide side : asList(main.getLeftSide(), main.getRightSide())) {
            assertEquals(initial, onEdt(() -> path(side)));
            DiscInfo shown = onEdt(() -> (DiscInfo) find(side, JComboBox.class, c -> true).getSelectedItem());
            assertEquals(initial, asList(shown.getProfileName(), shown.getDiscId()));
        }
    }

    /** Saves the one profile "P" of the built-in test storage. */
    private static void saveTestStorageProfile() throws Exception {
        // Saved through CommanderSettings so a window started afterwards loads P with a
        // TestStorageAdapter as its storage.
        ProfileCollection profiles = new ProfileCollection();
        Profile profile = new Profile();
        profile.setProfileName("P");
        profile.setCommanderPlugStorage(new TestStorageAdapter());
        profile.setModuleConfiguration("");
        profiles.setProfiles(asList(profile));
        new CommanderSettings().saveProfiles(profiles);
    }

    /** File › Connect, then Connect in the login dialog; returns the dialog, still open, once P's discs are listed. */
    private LoginForm connect() throws Exception {
        // Connect is pressed but the dialog stays open, so callers can still press Disconnect or
        // OK in it.
        menu("Connect");
        LoginForm login = waitForWindow(LoginForm.class);
        clickLater(login, "Connect");
        waitFor("discs of P", () -> discsOf("P") > 0);
        return login;
    }

    /**
     * Read on the event thread, one name per profile in the window's order.
     */
    private List<String> profileNames() throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < main.getProfiles().size(); i++) {
                names.add(main.getProfiles().get(i).getProfileName());
            }
            return names;
        });
    }

    /**
     * Counts the left combo's entries whose DiscInfo belongs to the given profile; entries of
     * other profiles are skipped.
     */
    private int discsOf(String profile) {
        ComboBoxModel discs = find(main.getLeftSide(), JComboBox.class, c -> true).getModel();
        int count = 0;
        for (int i = 0; i < discs.getSize(); i++) {
            if (profile.equals(((DiscInfo) discs.getElementAt(i)).getProfileName())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Finds the field by the text it shows, types the new value and closes the dialog with the
     * given button.
     */
    private void editJavaPath(String shown, String typed, String button) throws Exception {
        menu("Settings");
        SimpleDialogWithForm dialog = waitForWindow(SimpleDialogWithForm.class);
        edt(() -> find(dialog, JTextField.class, t -> shown.equals(t.getText())).setText(typed));
        clickLater(dialog, button);
        waitForNoDialog();
    }

    /**
     * Rethrows the checked exception of settings() as an unchecked one, so this can sit inside a
     * waitFor condition.
     */
    private String javaPath() {
        try {
            return settings().getJavaPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The chooser sits in the next JDialog that appears; setting the file and approving it on the
     * event thread completes the export or import as a user would.
     */
    private static void chooseFile(File file) throws Exception {
        JFileChooser chooser = find(waitForWindow(JDialog.class), JFileChooser.class, c -> true);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Rethrows unchecked for the same reason as javaPath.
     */
    private List<HotDirectoryListItem> hotlist() {
        try {
            return settings().getHotlist();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A toolbar plugin that counts the profile changes it is told about. */
    public static class ListeningPlugin extends BuildInPluginsManager implements ToolbarPlugin, ProfileListener {
        /**
         * Volatile because profilesChanged may run on another thread than the test that polls this
         * count.
         */
        volatile int told;

        /**
         * plugins is keyed by class, so installing a second instance of the same class replaces
         * the first.
         */
        static void install(Object plugin) {
            plugins.put(plugin.getClass(), plugin);
        }

        static void uninstall(Object plugin) {
            plugins.remove(plugin.getClass());
        }

        @Override
        public void render(MainApp mainApp, JToolBar bar) {
        }

        @Override
        public boolean alignToRight() {
            return false;
        }

        @Override
        public void profilesChanged() {
            told++;
        }
    }
}
