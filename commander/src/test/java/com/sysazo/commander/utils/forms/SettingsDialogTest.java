/*
 * Drives the real settings dialog end to end. MainApp is built on the event thread inside a
 * visible frame, and the dialog is opened asynchronously and then found. A blank temp dir is
 * entered to get the error text, then every field is set and confirmed. A new CommanderSettings
 * then shows what was stored. SwingTestSupport's edt and onEdt run code on the event thread,
 * clickLater presses a button without blocking, and waitFor polls until a condition holds.
 */
package com.sysazo.commander.utils.forms;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sysazo.commander.commanderwindow.MainApp;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Closes every window after each test, so a dialog left open by a failed test does not affect
     * the next one.
     */
    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    /** Settings: every field kind is edited, an empty temp dir is refused, and OK stores what survives a restart. */
    @Test
    public void settingsDialogStoresAllFieldsAcrossRestart() throws Exception {
        // Known starting values make each change visible: with git off, one click turns it on; an
        // interval of 60 becomes 61 after one up arrow; and the default date format lets index 1
        // select a different one.
        CommanderSettings before = new CommanderSettings();
        before.setTempDir(tmp.newFolder("temp").getPath());
        before.setGitEnabled(false);
        before.setGitCheckInterval(60);
        before.setDateFormat(CommanderSettings.DEFAULT_DATE_FORMAT);
        MainApp app = onEdt(() -> new MainApp(new JMenuBar(), new JToolBar()));
        edt(() -> {
            JFrame frame = new JFrame();
            frame.add(app);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
        // Opened with invokeLater rather than a waiting call, so the test thread stays free to
        // find the dialog even if openSettings does not return while the dialog is open.
        SwingUtilities.invokeLater(() -> {
            try {
                app.openSettings();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        SimpleDialogWithForm dialog = waitForWindow(SimpleDialogWithForm.class);
        FormPanel form = (FormPanel) dialog.getPanel();

        // Whitespace alone counts as empty, as the expected error label shows.
        edt(() -> element(form, "Temp dir", JTextField.class).setText(" "));
        clickLater(dialog.getContentPane(), "OK");
        // Passes only once a visible label starts with the error text, so the dialog must stay
        // open.
        waitFor("error text", () -> find(dialog.getContentPane(), JLabel.class,
                l -> l.isShowing() && l.getText().startsWith("Some input elements cannot be empty")) != null);

        // This folder is not created here; the isDirectory check below means that accepting the
        // dialog creates it.
        File newTemp = new File(tmp.getRoot(), "temp2");
        edt(() -> {
            element(form, "Temp dir", JTextField.class).setText(newTemp.getPath());
            element(form, "Java path", JTextField.class).setText("jdk/bin/java");
            // Index 1 is the format that the test asserts as "dd/MM/yyyy HH:mm" after the restart.
            element(form, "Date format", JComboBox.class).setSelectedIndex(1);
            element(form, "Enable git integration", JCheckBox.class).doClick();
            element(form, "Git path", JTextField.class).setText("git2");
            JSpinner interval = element(form, "Git check interval", JSpinner.class);
            // The spinner UI adds its "next" (up) arrow button first.
            find(interval, JButton.class, b -> true).doClick();
        });
        clickLater(dialog.getContentPane(), "OK");
        // The dialog closing shows that OK was accepted this time.
        waitFor("dialog closed", () -> !dialog.isDisplayable());

        // A new instance reads the stored values, which stands for a restart; the temp dir comes
        // back as an absolute path.
        CommanderSettings restarted = new CommanderSettings();
        assertEquals(newTemp.getAbsolutePath(), restarted.getTempDir());
        assertTrue(newTemp.isDirectory());
        assertEquals("jdk/bin/java", restarted.getJavaPath());
        assertEquals("dd/MM/yyyy HH:mm", restarted.getDateFormat());
        assertTrue(restarted.isGitEnabled());
        assertEquals("git2", restarted.getGitPath());
        assertEquals(61, restarted.getGitCheckInterval());
    }

    /** The form element that follows the label with this title. */
    private static <C extends Component> C element(FormPanel form, String title, Class<C> type) {
        // Assumes each title label is followed directly by its element in the form's component
        // order. The loop stops one short so that i + 1 stays in range.
        Component[] components = form.getComponents();
        for (int i = 0; i < components.length - 1; i++) {
            // Matches with contains, so the label may carry text besides the title.
            if (components[i] instanceof JLabel && ((JLabel) components[i]).getText().contains(title)) {
                return type.cast(components[i + 1]);
            }
        }
        throw new AssertionError("No field " + title);
    }
}
