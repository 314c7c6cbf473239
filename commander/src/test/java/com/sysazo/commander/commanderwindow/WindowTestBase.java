package com.sysazo.commander.commanderwindow;

import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;

import com.sysazo.commander.commanderwindow.modules.BuildInPluginsManager;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.commanderwindow.side.JCommanderSide;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the commander window as JNodeCommanderApp.main does, over empty settings whose temp
 * directory is a test folder, and drives it the way a user does.
 */
public abstract class WindowTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected JNodeCommanderApp app;
    protected MainApp main;

    @BeforeClass
    public static void loadPlugins() throws Exception {
        // The settings' key prefix comes from BuildInPlugins.xml.
        BuildInPluginsManager.init();
    }

    @Before
    public void emptySettings() throws Exception {
        Preferences.userNodeForPackage(CommanderSettings.class).clear();
        new CommanderSettings().setTempDir(tmp.newFolder("temp").getAbsolutePath());
    }

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    protected void start() throws Exception {
        app = onEdt(() -> {
            JNodeCommanderApp frame = new JNodeCommanderApp();
            frame.setVisible(true);
            return frame;
        });
        main = MainApp.getInstance();
        waitFor("focus in the left list", () -> main.getLeftSide().getCommanderList().hasFocus());
    }

    /** Closes the window and opens a new one over the same settings. */
    protected void restart() throws Exception {
        edt(() -> app.dispose());
        start();
    }

    protected CommanderSettings settings() {
        return main.getCommanderSettings();
    }

    /** Clicks the File menu item later, as it may open a modal dialog. */
    protected void menu(String text) {
        SwingUtilities.invokeLater(() -> {
            for (Component c : app.getJMenuBar().getMenu(0).getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
    }

    /** Clicks, later, the button showing the icon whose resource path ends with the name. */
    protected static void clickIcon(Container root, String icon) {
        SwingUtilities.invokeLater(() -> find(root, AbstractButton.class, b -> b.getIcon() instanceof ImageIcon
            && ((ImageIcon) b.getIcon()).getDescription().endsWith(icon)).doClick());
    }

    protected static void keyLater(JComponent c, int key) {
        keyLater(c, key, 0);
    }

    protected static void keyLater(JComponent c, int key, int modifiers) {
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Opens the directory in the side through the stored-path form [profile, disc, ids...]. The
     * side then takes the focus, as after any disc switch.
     */
    protected static void go(JCommanderSide side, File dir) throws Exception {
        List<String> path = new ArrayList<String>();
        File f = dir.getCanonicalFile();
        for (; f.getParentFile() != null; f = f.getParentFile()) {
            path.add(0, f.getAbsolutePath());
        }
        path.add(0, f.getAbsolutePath());
        edt(() -> {
            path.add(0, side.getPath().get(0));
            side.setPath(path);
        });
        waitFor("focus in the side", () -> side.getCommanderList().hasFocus());
    }

    /** The names listed in the side; call on the event thread (waitFor conditions run there). */
    protected static List<String> names(JCommanderSide side) {
        JTable table = side.getCommanderList();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < table.getRowCount(); i++) {
            names.add(String.valueOf(table.getValueAt(i, 1)));
        }
        return names;
    }

    /** The side's stored-path form; call on the event thread. */
    protected static List<String> path(JCommanderSide side) {
        try {
            return side.getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void select(JCommanderSide side, String name) throws Exception {
        edt(() -> {
            int row = names(side).indexOf(name);
            side.getCommanderList().setRowSelectionInterval(row, row);
        });
    }

    /** Clicks, later, the showing menu item (e.g. of a popup menu) with this text. */
    protected static void clickMenuItem(String text) throws Exception {
        waitFor("menu item " + text, () -> item(text) != null);
        SwingUtilities.invokeLater(() -> item(text).doClick());
    }

    private static JMenuItem item(String text) {
        for (Window w : Window.getWindows()) {
            JMenuItem item = find(w, JMenuItem.class, i -> text.equals(i.getText()) && i.isShowing());
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    protected static void waitForNoDialog() throws Exception {
        waitFor("all dialogs closed", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }
}
