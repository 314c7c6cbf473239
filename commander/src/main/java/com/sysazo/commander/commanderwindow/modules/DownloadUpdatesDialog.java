/*
 * Modal progress dialog that runs a ModuleDownloader and shows its progress. setWorkerAndRun
 * registers the dialog as the worker's handler and arms a Swing timer. It also adds a listener
 * that starts the worker once the window opens. The worker thread reports through processAll and
 * processItem, which only store values in volatile fields. Every 20 ms the timer copies them into
 * the labels and bars on the event thread. A finish or error from the worker, or the Cancel
 * button, stops the timer and disposes the dialog. That ends a modal setVisible(true), after which
 * the caller can read isCanceled().
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.modules.download.ModuleDownloader;
import com.sysazo.commander.commanderwindow.modules.download.ModuleDownloaderHandler;
import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DownloadUpdatesDialog extends CenteredDialog implements ModuleDownloaderHandler {

    private Timer timer;
    /**
     * Keeps run() from arming a second timer and listener. Only procesFinish sets it back to
     * false; Cancel does not.
     */
    private boolean running;
    private boolean indeterminate;
    /**
     * These fields are volatile because the worker thread writes them and the timer reads them on
     * the event thread.
     */
    private volatile int progressPercent;
    private volatile int progressAll;
    private volatile String statusText = "";
    private volatile String detailText = "";
    private ModuleDownloader worker;
    /**
     * Set by the Cancel button and read by the caller once setVisible returns.
     */
    private boolean canceled;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JLabel lblDetailText;
    private javax.swing.JLabel lblTopText;
    private javax.swing.JProgressBar progressBarAll;
    private javax.swing.JProgressBar progressBarCurrent;

    /**
     * Both bars run from 0 to 100, so a reported percent maps straight onto the bar: 45 fills 45%
     * of it.
     */
    public DownloadUpdatesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        progressBarCurrent.setMaximum(100);
        progressBarAll.setMaximum(100);
    }

    /**
     * The handler must be set before the dialog is shown, so that callbacks from the worker reach
     * this dialog. The worker itself starts only when the window opens, so the caller must call
     * setVisible(true) after this.
     */
    public void setWorkerAndRun(ModuleDownloader worker) {
        this.worker = worker;
        worker.setHandler(this);
        run();
    }

    @Override
    public void processAll(int percent, String statusText, String detailText) {
        // Only stores the values, and the timer shows them within about 20 ms. A value above 100
        // fills the bar, because the bar's model clamps it, but the text still shows the raw
        // number, such as "120%".
        progressAll = percent;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    @Override
    public void processItem(int percent) {
        progressPercent = percent;
    }

    /**
     * Reports the error on the event thread, then closes the dialog the same way a normal finish
     * does.
     */
    @Override
    public void procesError(Exception e) {
        SwingUtilities.invokeLater(() -> {
            ErrorManager.notify(e);
            procesFinish();
        });
    }

    /**
     * Stops the timer and disposes the dialog on the event thread. For a modal dialog this returns
     * control to the code that called setVisible(true).
     */
    @Override
    public void procesFinish() {
        SwingUtilities.invokeLater(() -> {
            running = false;
            buttonCancel.setEnabled(false);
            timer.stop();
            dispose();
        });
    }

    /**
     * Does not show the dialog. It only prepares the timer and the start of the worker.
     */
    public void run() {
        if (running) {
            return;
        }
        // periodically copies the progress reported by the worker into the components
        timer = new Timer(20, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                progressBarAll.setValue(progressAll);
                progressBarAll.setString(progressAll + "%");
                lblDetailText.setText(detailText);
                lblTopText.setText(statusText);
                progressBarCurrent.setIndeterminate(false);
                progressBarCurrent.setValue(progressPercent);
                progressBarCurrent.setString(progressPercent + "%");
            }
        });
        timer.start();
        running = true;
        // The button is enabled only while the dialog is running, and procesFinish disables it
        // again.
        buttonCancel.setEnabled(true);
        // The worker starts only once the dialog is shown, so even a worker that ends at once
        // closes a visible dialog.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // The worker is read when the window opens, so a setWorker call after run() but
                // before the dialog is shown changes which worker starts.
                getWorker().start();
            }
        });
    }

    public ModuleDownloader getWorker() {
        return worker;
    }

    public void setWorker(ModuleDownloader worker) {
        this.worker = worker;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    private void initComponents() {
        lblDetailText = new javax.swing.JLabel();
        progressBarCurrent = new javax.swing.JProgressBar();
        progressBarAll = new javax.swing.JProgressBar();
        buttonCancel = new javax.swing.JButton();
        lblTopText = new javax.swing.JLabel();
        // Closing through the window frame only disposes the dialog. Only the Cancel button sets
        // canceled, stops the timer and asks the worker to stop.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Operation");
        setResizable(false);
        lblDetailText.setText(" ");

        progressBarCurrent.setBackground(java.awt.Color.WHITE);
        progressBarCurrent.setForeground(new java.awt.Color(153, 0, 204));
        progressBarCurrent.setStringPainted(true);

        progressBarAll.setBackground(java.awt.Color.WHITE);
        progressBarAll.setForeground(new java.awt.Color(0, 153, 153));
        progressBarAll.setStringPainted(true);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        lblTopText.setText(" ");

        // Uses GroupLayout from org.jdesktop.layout. The labels and both bars are 462 pixels wide,
        // and the button is indented 193 pixels.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(lblTopText, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(progressBarCurrent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addContainerGap().add(progressBarAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(193, 193, 193).add(buttonCancel)).add(layout.createSequentialGroup().addContainerGap().add(lblDetailText, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap()));

        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(lblTopText).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lblDetailText).add(15, 15, 15).add(progressBarCurrent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(progressBarAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(buttonCancel).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    /**
     * canceled is set before dispose(), so the caller sees it as soon as the modal setVisible
     * returns. setStop only asks the worker to stop and does not wait for it.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        canceled = true;
        timer.stop();
        worker.setStop(true);
        dispose();
    }
}
