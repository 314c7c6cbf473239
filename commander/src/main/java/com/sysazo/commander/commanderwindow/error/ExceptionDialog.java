/*
 * Shows one exception in a dialog that can be modal: a short message beside an error icon, the
 * stack trace in a read-only scroll area, and three actions. OK and Escape dispose the dialog.
 * Close application ends the process. Default view asks MainApp to return to its default view and
 * then closes the dialog. The constructor builds the components first and then fills the label and
 * text. setCustomText can later replace the text and resize the window.
 */
package com.sysazo.commander.commanderwindow.error;

import com.sysazo.commander.commanderwindow.MainApp;
import com.sysazo.commander.utils.CenteredDialog;
import com.sysazo.commander.utils.StreamUtils;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ExceptionDialog extends CenteredDialog {

    /**
     * Receives goToDefault when Default view is pressed.
     */
    private MainApp gui;

    private JButton buttonCloseApplication;
    private JButton jButton2;
    private JButton buttonDefaultView;
    private JLabel lblIcon;
    private JLabel lblMessage;
    private JButton okButton;
    private JScrollPane scrollPane;
    private JTextArea textException;

    public ExceptionDialog(Frame parent, boolean modal, Exception e, MainApp gui) {
        super(parent, modal);
        this.gui = gui;
        initComponents();
        String error = e.getMessage();
        String details = StreamUtils.getExceptionStack(e);
        // Messages longer than 100 characters are cut for the label: a 150-character message shows
        // characters 0 to 99 followed by ..., and that shortened text is also put on the first
        // line of the details above the stack. A null message skips this and is concatenated into
        // the label as the text null.
        if (error != null && error.length() > 100) {
            error = error.substring(0, 100) + "...";
            details = error + '\n' + details;
        }
        // Wrapping the text in html lets the label break it over several lines instead of keeping
        // it on one.
        lblMessage.setText("<html>" + error + "</html>");
        setCustomText(details);

        // Queued on the event thread so it runs after the current work, scrolling the text area
        // back to its first line once the dialog is laid out.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scrollPane.getViewport().setViewPosition(new Point(0, 0));
            }
        });
    }

    /**
     * Blank or null text hides the scroll pane, and pack then resizes the dialog to fit with or
     * without it.
     */
    public void setCustomText(String text) {
        textException.setText(text);
        scrollPane.setVisible(text != null && !text.trim().isEmpty());
        pack();
    }

    /**
     * Any exception from goToDefault reaches buttonDefaultViewActionPerformed, which leaves the dialog
     * open.
     */
    private void defaultView() throws Exception {
            gui.goToDefault();
    }

    private void initComponents() {

        okButton = new JButton();
        scrollPane = new JScrollPane();
        textException = new JTextArea();
        lblIcon = new JLabel();
        lblMessage = new JLabel();
        buttonCloseApplication = new JButton();
        jButton2 = new JButton();
        buttonDefaultView = new JButton();

        // Closing the window disposes it, the same as OK.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exception");
        setResizable(false);

        okButton.setText("OK");
        okButton.addActionListener(evt -> okButtonActionPerformed(evt));

        // Escape on the root pane clicks OK, so it also disposes the dialog.
        KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ESCAPE, 0, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                okButton.doClick();
            }
        });

        textException.setColumns(20);
        // Line wrapping keeps long stack lines inside the fixed-width area instead of needing
        // horizontal scrolling.
        textException.setLineWrap(true);
        textException.setRows(5);
        textException.setEditable(false);
        textException.setBackground(Color.WHITE);
        scrollPane.setViewportView(textException);

        lblIcon.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/error/error.png"))); // NOI18N

        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setHorizontalTextPosition(SwingConstants.CENTER);

        buttonCloseApplication.setText("Close application");
        buttonCloseApplication.addActionListener(evt -> buttonCloseApplicationActionPerformed(evt));

        jButton2.setText("jButton2");

        buttonDefaultView.setText("Default view");
        buttonDefaultView.addActionListener(evt -> buttonDefaultViewActionPerformed(evt));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane is fixed at 509 by 167 pixels. The message label starts at 460 wide and
        // may grow. The stretchable gap before OK pushes it to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 509, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblIcon)
                        .addGap(17, 17, 17)
                        .addComponent(lblMessage, GroupLayout.PREFERRED_SIZE, 460, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonCloseApplication)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonDefaultView)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 204, Short.MAX_VALUE)
                        .addComponent(okButton, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The buttons share a baseline on the bottom row, below the message row and the text area.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE)
                    .addComponent(lblIcon))
                .addGap(28, 28, 28)
                .addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, 167, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonCloseApplication)
                    .addComponent(okButton)
                    .addComponent(buttonDefaultView))
                .addContainerGap())
        );
        pack();
    }

    private void okButtonActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Ends the whole process with status 0, not just this dialog.
     */
    private void buttonCloseApplicationActionPerformed(ActionEvent evt) {
        System.exit(0);
    }

    /**
     * Failures here are printed to standard error only, and no further dialog is raised for them.
     */
    private void buttonDefaultViewActionPerformed(ActionEvent evt) {
        try {
            defaultView();
            this.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
