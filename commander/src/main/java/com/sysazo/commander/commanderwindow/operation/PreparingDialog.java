/*
 * Keeps a dialog in step with a PreparationWorker's preparation phase. The worker reports through
 * the PreparingHandler callbacks, which only store counts and texts in fields, and a 20 ms Swing
 * timer copies those fields into two labels and two progress bars. setWorkerAndRun must be called
 * before the dialog is shown, because the listener it adds starts the worker in windowOpened.
 * Finish, error and cancel each stop the timer and dispose the dialog; error and cancel also set
 * the flag read through isCanceled. Cancel also interrupts the worker, and each progress callback
 * throws InterruptedException when its calling thread's interrupt flag is set.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.PreparingHandler;
import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

public class PreparingDialog extends CenteredDialog implements PreparingHandler {

	/**
	 * Created in run; its ticks run on the event dispatch thread and read the fields below.
	 */
	private Timer timer;
	/**
	 * Stops run from starting a second timer; only prepareFinish clears it.
	 */
	private boolean running;
	/**
	 * Set for each element by prepareElementStarting; while true the element bar is indeterminate
	 * and progressPercent is not shown.
	 */
	private boolean indeterminate;
	private int progressPercent;
	/**
	 * Count of elements begun, raised once per prepareElementStarting; with numberOfItems it gives
	 * the overall percentage.
	 */
	private int progressAll;
	/**
	 * Total given by prepareStart; while it is 0 the timer leaves the overall bar untouched, which
	 * also avoids dividing by zero.
	 */
	private int numberOfItems;
	private String elementText = "";
	private String runningText = "";
	private PreparationWorker worker;
	/**
	 * Set by cancel and by prepareError but not by prepareFinish, so a caller can tell a finished
	 * preparation from an aborted one.
	 */
	private boolean canceled;

	/** Creates new form PreparingDialog */
	public PreparingDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// Both bars work in percent, matching the values the timer computes.
		progressBar.setMaximum(100);
		progressBarAll.setMaximum(100);
	}

	/**
	 * The handler is set before run so the worker has somewhere to report once windowOpened starts
	 * it.
	 */
	public void setWorkerAndRun(PreparationWorker worker) {
		this.worker = worker;
		worker.setHandler(this);
		this.run();
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void run() {
		if (running) {
			return;
		}
		// Each tick redraws from the latest field values, so when several callbacks arrive between
		// ticks only the last one is shown.
		timer = new Timer(20, new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				if (numberOfItems != 0) {
					// Integer division truncates: 3 of 8 elements started gives 300 / 8 = 37%.
					int percentAll = (progressAll * 100) / numberOfItems;
					progressBarAll.setValue(percentAll);
					progressBarAll.setString(percentAll + "%");
				}
				// An empty text is swapped for a space, the same placeholder initComponents uses,
				// so the label never gets an empty string.
				if (elementText.equals("")) {
					elementText = " ";
				}
				lblText.setText(elementText);
				if (runningText.equals("")) {
					runningText = " ";
				}
				lblRunningText.setText(runningText);
				if (indeterminate) {
					progressBar
						.setIndeterminate(true);
				} else {
					progressBar
						.setIndeterminate(false);
					progressBar.setValue(progressPercent);
					progressBar.setString(progressPercent + "%");
				}
			}
		});
		timer.start();
		running = true;
		buttonCancel.setEnabled(true);
		// The worker starts only once the dialog is shown, so even a worker that ends at once
		// closes a visible dialog. The close box cancels as the Cancel button does.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				worker.start();
			}

			@Override
			public void windowClosing(WindowEvent e) {
				buttonCancelActionPerformed(null);
			}
		});
	}

	/**
	 * Thread.interrupted() also clears the flag it reads, so one interrupt produces one exception.
	 */
	public void prepareStart(int numberOfItems) throws Exception {
		this.numberOfItems = numberOfItems;
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	public void prepareElementStarting(boolean indeterminate, String text) throws Exception {
		this.indeterminate = indeterminate;
		// The first pattern matches one backslash and the second collapses each pair of slashes:
		// C:\dir\\a becomes C:/dir//a and then C:/dir/a; matches do not overlap, so /// becomes
		// //.
		text = text.replaceAll("\\\\", "/");
		text = text.replaceAll("//", "/");
		elementText = text;
		// Counted before the interrupt check, so an element aborted here still counts as started.
		progressAll++;
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	public void prepareElementRunning(int percent, String text) throws Exception {
		progressPercent = percent;
		text = text.replaceAll("\\\\", "/");
		text = text.replaceAll("//", "/");
		runningText = text;
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	/**
	 * The only path that clears running and disables Cancel; canceled stays false.
	 */
	public void prepareFinish() {
		running = false;
		buttonCancel.setEnabled(false);
		timer.stop();
		dispose();
	}

	/**
	 * Closes like a cancel, and isCanceled then returns true, but the worker is not interrupted.
	 */
	public void prepareError(String errorMessage) {
		ErrorManager.notify(new Exception(errorMessage));
		timer.stop();
		canceled = true;
		dispose();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	// /GEN-BEGIN:initComponents
	private void initComponents() {

        progressBar = new JProgressBar();
        buttonCancel = new JButton();
        lblText = new JLabel();
        progressBarAll = new JProgressBar();
        lblRunningText = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        progressBar.setBackground(Color.WHITE);
        progressBar.setForeground(new Color(51, 204, 255));
        progressBar.setStringPainted(false);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        lblText.setText(" ");

        progressBarAll.setBackground(Color.WHITE);
        progressBarAll.setForeground(new Color(0, 204, 102));
        progressBarAll.setStringPainted(false);

        lblRunningText.setText(" ");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblText, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                    .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                    .addComponent(progressBarAll, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(195, 195, 195)
                        .addComponent(buttonCancel))
                    .addComponent(lblRunningText, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblText)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblRunningText)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(progressBarAll, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonCancel)
                .addContainerGap())
        );

        pack();
    }

	/**
	 * Also called with null from windowClosing, so evt must not be used. After interrupt, the
	 * worker's next progress callback throws if it runs on the interrupted thread.
	 */
	private void buttonCancelActionPerformed(ActionEvent evt) {
		timer.stop();
		worker.interrupt();
		canceled = true;
		dispose();
	}

// Variables declaration - do not modify
private JButton buttonCancel;
private JLabel lblText;
private JLabel lblRunningText;
private JProgressBar progressBar;
private JProgressBar progressBarAll;
// End of variables declaration

	// /GEN-END:initComponents
	// </editor-fold>

	public static void main(String args[]) {
		// Preview only: without setWorkerAndRun no timer or worker runs, so just the empty layout
		// appears.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new PreparingDialog(new JFrame(), true).setVisible(true);
			}
		});
	}
}
