/*
 * Runs SimpleNumberDialog.main on its own thread with System.out captured. It waits for the
 * dialog, sets the spinner, clicks OK or Cancel, and returns what main printed.
 */
package com.sysazo.commander.form;

import static com.sysazo.commander.utils.SwingTestSupport.clickLater;
import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;

import com.sysazo.commander.form.dialogs.SimpleNumberDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

public class SimpleNumberDialogTest {

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    /** SimpleNumberDialog.main prints the number chosen with OK, and null after Cancel. */
    @Test
    public void mainPrintsChosenNumberOrNull() throws Exception {
        assertEquals("42", runMain(42, "OK"));
        assertEquals("null", runMain(7, "Cancel"));
    }

    private static String runMain(int value, String button) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(captured, true));
        try {
            // main runs off the test thread, so this thread can keep waiting for the dialog and
            // clicking it.
            Thread main = new Thread(() -> SimpleNumberDialog.main(new String[0]));
            main.start();
            SimpleNumberDialog dialog = waitForWindow(SimpleNumberDialog.class);
            edt(() -> find(dialog.getContentPane(), JSpinner.class, s -> true).setValue(value));
            clickLater(dialog.getContentPane(), button);
            // Waits at most 10 s; if main is still running then, whatever it has printed so far is
            // returned.
            main.join(10000);
        } finally {
            // System.out is restored even when waiting or clicking failed, so later tests print
            // normally again.
            System.setOut(out);
        }
        // trim drops the newline from println, so the results compare as "42" or "null".
        return captured.toString().trim();
    }
}
