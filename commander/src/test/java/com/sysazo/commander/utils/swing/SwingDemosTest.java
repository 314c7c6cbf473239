/*
 * Starts two demo main methods on the event thread and drives their windows through
 * SwingTestSupport. All Swing state is read and changed through onEdt or edt, and every window is
 * disposed after each test. One test checks the close buttons of the tab demo, and the other
 * checks how the button panel hides buttons that do not fit and shows them in a popup.
 */
package com.sysazo.commander.utils.swing;

import static com.sysazo.commander.utils.SwingTestSupport.disposeAll;
import static com.sysazo.commander.utils.SwingTestSupport.edt;
import static com.sysazo.commander.utils.SwingTestSupport.find;
import static com.sysazo.commander.utils.SwingTestSupport.onEdt;
import static com.sysazo.commander.utils.SwingTestSupport.waitFor;
import static com.sysazo.commander.utils.SwingTestSupport.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class SwingDemosTest {

    @After
    public void closeWindows() throws Exception {
        disposeAll();
    }

    /** TabCloseDemo.main: four tabs, X only on the even ones, and X closes its own tab. */
    @Test
    public void tabCloseDemoClosesEvenTabs() throws Exception {
        SwingUtilities.invokeLater(() -> TabCloseDemo.main(new String[0]));
        TabCloseDemo demo = waitForWindow(TabCloseDemo.class);
        JTabbedPane pane = onEdt(() -> find(demo.getContentPane(), JTabbedPane.class, p -> true));
        assertEquals(4, (int) onEdt(pane::getTabCount));
        // A close button is matched to its tab through its parent, which is that tab's component;
        // index 1 is the second tab.
        JButton closeSecond = onEdt(() -> find(pane, JButton.class, b -> pane.indexOfTabComponent(b.getParent()) == 1));
        assertFalse(onEdt(closeSecond::isVisible));
        JButton closeThird = onEdt(() -> find(pane, JButton.class, b -> pane.indexOfTabComponent(b.getParent()) == 2));
        assertTrue(onEdt(closeThird::isVisible));
        // Closes the third tab (index 2), whose button is visible.
        edt(closeThird::doClick);
        assertEquals(3, (int) onEdt(pane::getTabCount));
        // "tab4" moving from index 3 to 2 shows that the button removed its own tab and no other.
        assertEquals("tab4", onEdt(() -> pane.getTitleAt(2)));
    }

    /** ButtonPanel.main: buttons that do not fit are hidden and ">>" pops up all of them. */
    @Test
    public void buttonPanelDemoMovesOverflowToPopup() throws Exception {
        SwingUtilities.invokeLater(() -> ButtonPanel.main(new String[0]));
        // The frame is picked by its containing a ButtonPanel, since JFrame alone does not
        // identify it.
        JFrame frame = waitForWindow(JFrame.class, f -> find(f, ButtonPanel.class, p -> true) != null);
        edt(() -> {
            // A 160 by 120 frame is too narrow for every button, so some must overflow.
            frame.setSize(160, 120);
            frame.validate();
        });
        JButton more = onEdt(() -> find(frame.getContentPane(), JButton.class, b -> ">>".equals(b.getText())));
        // Polled, because the layout after the resize may not have finished yet.
        waitFor(">> shown", more::isShowing);
        assertFalse(onEdt(() -> find(frame.getContentPane(), JButton.class, b -> "ahoj4".equals(b.getText())).isVisible()));
        // Only a left-button press at (2, 2) is sent, so the popup has to open on the press
        // itself.
        edt(() -> more.dispatchEvent(new MouseEvent(more, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
        // The shown popup is taken as the first element of the current menu selection path.
        JPopupMenu shown = onEdt(() -> (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0]);
        assertTrue(onEdt(shown::isShowing));
        // Four entries: the test expects every button to be listed, not just the hidden ones.
        assertEquals(4, (int) onEdt(shown::getComponentCount));
    }
}
