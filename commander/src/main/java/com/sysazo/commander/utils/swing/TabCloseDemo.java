/*
 * Opens a 400 by 300 window with four tabs, each given a TabCloseButton, to try that class.
 */
package com.sysazo.commander.utils.swing;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabCloseDemo extends JFrame {

    public TabCloseDemo() {
        super("TabCloseDemo");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(400, 300);
        setLocationRelativeTo(null);

        JTabbedPane tabbedPane = new JTabbedPane();
        for (int i = 0; i < 4; i++) {
            tabbedPane.addTab("tab" + (i + 1), new JPanel());
            // The instance is not kept. The flag is true for the first and third tabs, which are
            // indices 0 and 2.
            new TabCloseButton(tabbedPane, i, i % 2 == 0);
        }
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    public static void main(String[] args) {
        new TabCloseDemo().setVisible(true);
    }
}
