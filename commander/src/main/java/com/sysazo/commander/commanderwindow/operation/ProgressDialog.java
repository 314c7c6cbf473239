/*
 * Shows an OperationWorker's progress: the source and target names of the current element, a bar
 * for that element and a bar for the whole operation. The worker reports through the
 * OperationWorkerHandler callbacks, which only store values in fields, and a 20 ms Swing timer
 * copies them into the widgets. setWorkerAndRun must come before the dialog is shown, because the
 * listener it adds starts the worker in windowOpened. Cancel does not interrupt the worker; it
 * sets stoped, which the worker learns from canContinue and from the return of
 * operationElementRunning. Overwrite questions go to a CopyAlert, and the answers 1 and 3 are kept
 * in lastType and reused.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.OperationWorkerHandler;
import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class ProgressDialog extends CenteredDialog implements OperationWorkerHandler {

	private OperationWorker worker;
	private Timer timer;
	private boolean running;
	/**
	 * Percent of the current element, set by operationElementRunning.
	 */
	private int progressItem = 0;
	/**
	 * Elements started so far, raised by operationElementStarting.
	 */
	private int progressAll = 0;
	private String fromText = "";
	private String toText = "";
	/**
	 * Zero or below keeps the overall bar indeterminate.
	 */
	private int numberOfItems = 0;
	/**
	 * Last CopyAlert result; -1 means no question has been asked yet.
	 */
	private int lastType = -1;
	/**
	 * Set only by cancel, including the close box; nothing clears it again.
	 */
	private boolean stoped;

	/** Creates new form ProgressDialog */
	public ProgressDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// These run after initComponents, so string painting ends up off even though
		// initComponents turns it on.
		progressBarAll.setMaximum(100);
		progressBarAll.setStringPainted(false);
		progressBarCurrent.setMaximum(100);
		progressBarCurrent.setStringPainted(false);
		progressBarAll.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		progressBarCurrent.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		lblFrom.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
		lblTo.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));
	}

	public void setWorkerAndRun(OperationWorker worker) {
		this.worker = worker;
		worker.setHandler(this);
		this.run();
	}

	private void run() {
		if (running) {
			return;
		}
		timer = new Timer(20, new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// -1 marks an unknown total: the bar goes indeterminate and the default model
				// clamps setValue(-1) to 0. With 5 of 20 elements started the value is 500 / 20 =
				// 25.
				int percent = -1;
				if (numberOfItems > 0) {
					percent = (progressAll * 100) / numberOfItems;
				}
				if (percent == -1) {
					progressBarAll
						.setIndeterminate(true);
				} else {
					progressBarAll
						.setIndeterminate(false);
				}
				progressBarAll.setValue(percent);
				progressBarCurrent.setValue(progressItem);
				// An empty text is swapped for a space, the same placeholder initComponents sets,
				// so the labels never get an empty string.
				if (fromText.equals("")) {
					fromText = " ";
				}
				if (toText.equals("")) {
					toText = " ";
				}
				lblFrom.setText(fromText);
				lblTo.setText(toText);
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

	public void operationDone() {
		running = false;
		buttonCancel.setEnabled(false);
		timer.stop();
		dispose();
	}

	/**
	 * Unlike cancel, an error leaves stoped false, so canContinue still returns true afterwards.
	 */
	public void operationError(String errorMessage) {
		ErrorManager.notify(new Exception(errorMessage));
		timer.stop();
		dispose();
	}

	/**
	 * The total may be 0 or negative; the timer then shows the overall bar as indeterminate.
	 */
	public void operationStarting(int numberOfItems) {
		this.numberOfItems = numberOfItems;
	}

	/**
	 * After cancel this returns false so the worker can stop; a set interrupt flag on the calling
	 * thread throws first and is cleared by the check.
	 */
	public boolean operationElementRunning(int percent) throws InterruptedException {
		progressItem = percent;
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		return !stoped;
	}

	/**
	 * Applies the same separator cleanup as PreparingDialog. fromText shows the source and toText the
	 * target.
	 */
	public void operationElementStarting(String fromName, String toName) throws InterruptedException {
		fromName = fromName.replaceAll("\\\\", "/");
		fromName = fromName.replaceAll("//", "/");
		toName = toName.replaceAll("\\\\", "/");
		toName = toName.replaceAll("//", "/");
		fromText = fromName;
		toText = toName;
		// Counted before the interrupt check, so an element aborted here still counts as started.
		progressAll++;
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	public boolean canContinue() {
		return !stoped;
	}

	public boolean overwriteQuestion(String question) {
		// a remembered "all" answer (1 or 3) skips the dialog
		switch (lastType) {
			case 1: {
				return true;
			}
			case 3: {
				return false;
			}
			default: {
				// Stored before it is read so that a 1 or 3 answer ends all later questions.
				lastType = showCopyDialog(question);
				switch (lastType) {
					case 0:
					case 1:
						return true;
					case 2:
					case 3:
						return false;
					default:
						return false;
				}
			}
		}
	}

	private int showCopyDialog(String text) {
		// The cast holds because the constructor only accepts a Frame parent. The alert is built
		// with modal true, and its result is read after setVisible returns.
		CopyAlert copyAlert = new CopyAlert((Frame) getParent(), true);
		copyAlert.setText(text);
		copyAlert.centerParent();
		copyAlert.setVisible(true);
		return copyAlert.getResultType();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	// /GEN-BEGIN:initComponents
	private void initComponents() {

		lblFrom = new JLabel();
		lblTo = new JLabel();
		progressBarCurrent = new JProgressBar();
		progressBarAll = new JProgressBar();
		buttonCancel = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Operation");
		setResizable(false);

		lblFrom.setText(" ");

		lblTo.setText(" ");

		progressBarCurrent.setBackground(Color.WHITE);
		progressBarCurrent.setForeground(new Color(255, 153, 51));
		progressBarCurrent.setStringPainted(true);

		progressBarAll.setBackground(Color.WHITE);
		progressBarAll.setForeground(new Color(0, 153, 153));
		progressBarAll.setStringPainted(true);

		buttonCancel.setText("Cancel");
		buttonCancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				buttonCancelActionPerformed(evt);
			}
		});

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(progressBarCurrent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addContainerGap().add(progressBarAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().add(193, 193, 193).add(buttonCancel)).add(layout.createSequentialGroup().addContainerGap().add(lblFrom, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(layout.createSequentialGroup().addContainerGap().add(lblTo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 462, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		layout.setVerticalGroup(
			layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(lblFrom).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(lblTo).add(15, 15, 15).add(progressBarCurrent, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(progressBarAll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(buttonCancel).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		pack();
	}

	/**
	 * Also called with null from windowClosing. No interrupt here: the worker stops only when it
	 * next checks canContinue or the return of operationElementRunning.
	 */
	private void buttonCancelActionPerformed(ActionEvent evt) {
		stoped = true;
		timer.stop();
		dispose();
	}

// Variables declaration - do not modify
private JButton buttonCancel;
private JLabel lblFrom;
private JLabel lblTo;
private JProgressBar progressBarAll;
private JProgressBar progressBarCurrent;
// End of variables declaration

	// /GEN-END:initComponents
	// </editor-fold>

	public static void main(String args[]) {
		// Preview only: no worker is attached, so no timer runs.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new ProgressDialog(new JFrame(), true).setVisible(true);
			}
		});
	}
}
