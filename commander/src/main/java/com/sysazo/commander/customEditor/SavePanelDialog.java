package com.sysazo.commander.customEditor;

import com.sysazo.commander.utils.CenteredDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal question shown when the diff editor is closed with unsaved text: Save, Don't save or
 * Cancel. After show() returns, doSave() tells whether the editor may close.
 */
public class SavePanelDialog extends CenteredDialog {

    private boolean closeAllowed;

    public SavePanelDialog(DiffEditor owner) {
        super(owner, true);
        setTitle("Save changes");
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JLabel label = new JLabel("The text has been changed. Do you want to save the changes?");
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JButton saveButton = new JButton("Save");
        saveButton.addActionListener(e -> {
            // Only the panels with unsaved text are written.
            for (FilePanel panel : new FilePanel[]{owner.getLeftFilePanel(), owner.getRightFilePanel()}) {
                if (!panel.isSaved()) {
                    panel.saveFile();
                }
            }
            close(true);
        });
        JButton discardButton = new JButton("Don't save");
        discardButton.addActionListener(e -> close(true));
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> close(false));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(saveButton);
        buttons.add(discardButton);
        buttons.add(cancelButton);

        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(saveButton);
        pack();
        centerParent();
    }

    private void close(boolean closeAllowed) {
        this.closeAllowed = closeAllowed;
        dispose();
    }

    /**
     * True after Save or Don't save; false after Cancel or when the dialog was closed.
     */
    public boolean doSave() {
        return closeAllowed;
    }
}
