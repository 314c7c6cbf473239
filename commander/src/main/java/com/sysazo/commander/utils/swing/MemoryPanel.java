/*
 * Shows JVM heap usage in a progress bar that a Swing Timer refreshes once per second. Clicking
 * the inner panel requests garbage collection. The timer starts in the constructor, and stopTimer
 * and startTimer pause and resume it.
 */
package com.sysazo.commander.utils.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class MemoryPanel extends JPanel {
    private JProgressBar memoryBar = new JProgressBar();
    private static final int TIME = 1000;
    private Timer timer;

    public MemoryPanel() {
        super(new BorderLayout());

        memoryBar.setPreferredSize(new Dimension(100, 20));
        setMaximumSize(new Dimension(100, 25));
        memoryBar.setStringPainted(true);
        memoryBar.setBorderPainted(false);

        JPanel memoryPanel = new JPanel(new BorderLayout());
        memoryPanel.add(memoryBar);
        add(memoryPanel, BorderLayout.CENTER);

        // The listener is on the inner panel, which the bar fills, so clicks on the bar itself may
        // not reach it.
        memoryPanel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                System.gc();
            }
        });

        timer = new Timer(TIME, new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                long totalMemLong = Runtime.getRuntime().totalMemory();
                long freeMemLong = Runtime.getRuntime().freeMemory();
                long usedMemLong = totalMemLong - freeMemLong;

                // The label rounds up to whole MiB, so 100,000,000 used bytes shows as 96M.
                int totalMem = (int) Math.ceil((double) totalMemLong / (1024 * 1024));
                int usedMem = (int) Math.ceil((double) usedMemLong / (1024 * 1024));

                // Maximum and value are in KiB so that realistic heap sizes fit in the bar's int
                // range, for example 256 MiB is 262144.
                memoryBar.setMaximum((int) (totalMemLong / 1024));
                memoryBar.setValue((int) (usedMemLong / 1024));
                memoryBar.setString(usedMem + "M of " + totalMem + "M");
            }
        });
        timer.start();
    }

    public void stopTimer() {
        timer.stop();
    }

    public void startTimer() {
        timer.start();
    }
}
