package com.sysazo.commander.commanderwindow.search;

import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.SearchProgressHandler;
import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Runs a SearchWorker and shows the folder being searched. The worker's callback only stores the
 * path, and a 20 ms Swing timer paints it. Cancel only sets stoped, which the search reads at its
 * next folder.
 */
public class SearchDialog extends CenteredDialog implements SearchProgressHandler {

    private Timer timer;
    private volatile String path = " ";
    private volatile boolean stoped;

    public SearchDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * The dialog closes when the worker has finished, not on searchDone, which fires before the
     * results are put in the model and not at all when the search fails. Modal, so this returns
     * with the results in place.
     */
    public void run(CommanderPlugModel model, String text) {
        SearchWorker worker = new SearchWorker() {
            @Override
            public void finished() {
                timer.stop();
                dispose();
            }
        };
        worker.setCommanderPlugModel(model);
        worker.setHandler(this);
        worker.setSearchText(text);
        timer = new Timer(20, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lblPath.setText(path);
            }
        });
        timer.start();
        worker.start();
        centerParent();
        setVisible(true);
    }

    /**
     * Runs on the worker thread. value is always -1, so the bar stays indeterminate.
     */
    public boolean searchRunning(int value, String path) {
        this.path = path;
        return !stoped;
    }

    public void searchDone() {
    }

    private void initComponents() {
        lblPath = new JLabel(" ");
        progressBar = new JProgressBar();
        buttonCancel = new JButton();

        // Closing the window cancels like the button; the dialog itself goes when the worker ends.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                buttonCancelActionPerformed(null);
            }
        });
        setTitle("Search");
        setResizable(false);

        lblPath.setPreferredSize(new Dimension(464, lblPath.getPreferredSize().height));
        progressBar.setIndeterminate(true);
        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(lblPath, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(buttonCancel);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        pack();
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        stoped = true;
        buttonCancel.setEnabled(false);
    }

    private JButton buttonCancel;
    private JLabel lblPath;
    private JProgressBar progressBar;
}
