/*
 * Edits a module profile and runs its updates through the ModulesManager given to the constructor.
 * Each button first calls save to build a ModuleInfo from the current form. It passes that object
 * to the manager, which may rewrite its jar and class name lists, and then calls load on it so the
 * form and the held values match what the manager left. Until load has run once, save passes null
 * for the id, jars and class names.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.commanderwindow.error.ErrorManager;

/**
 * Edit form for one module profile. The id, jars and class names cannot be edited, so they are
 * held from load and written back unchanged by save.
 */
public class ModulePanel extends javax.swing.JPanel {

    private ModuleInfo moduleInfo;
    /**
     * Null until the first load, and changed only by load, never by typing in the form.
     */
    private String id;
    private String[] jars;
    private String[] classNames;
    /**
     * Both buttons use it, and its commanderSettings must be set, since the module's temp
     * directory path is built from it.
     */
    private ModulesManager manager;
    private javax.swing.JButton buttonCheckUpdates;
    private javax.swing.JButton buttonCleanUpdate;
    private javax.swing.JCheckBox checkAutoUpdates;
    private javax.swing.JLabel lblUser;
    private javax.swing.JLabel lblPassword;
    private javax.swing.JLabel lblAutoCheckUpdates;
    private javax.swing.JLabel lblProfileName;
    private javax.swing.JLabel lblUrl;
    private javax.swing.JTextField textName;
    private javax.swing.JPasswordField txtPassword;
    private javax.swing.JTextField txtURL;
    private javax.swing.JTextField txtUser;

    public ModulePanel(ModulesManager manager) {
        // initComponents creates every component that load and save touch, so neither may run
        // before it.
        initComponents();
        this.manager = manager;
    }

    /**
     * Copies the profile into the form and keeps the id, jars and class names for the next save.
     */
    public void load(ModuleInfo moduleInfo) throws Exception {
        textName.setText(moduleInfo.getName());
        txtURL.setText(moduleInfo.getUrl());
        txtUser.setText(moduleInfo.getUser());
        txtPassword.setText(moduleInfo.getPassword());
        checkAutoUpdates.setSelected(moduleInfo.isAutoCheckUpdate());
        // These three values have no component, so only a later load can change them.
        classNames = moduleInfo.getClassNames();
        jars = moduleInfo.getJars();
        id = moduleInfo.getId();
    }

    /**
     * Builds a new ModuleInfo from the form on every call and leaves the one given to load
     * unchanged. The password char array becomes a String.
     */
    public ModuleInfo save() {
        // A fresh object on each call lets the manager change this copy freely, and the button
        // handlers then load it back.
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setName(textName.getText());
        moduleInfo.setUrl(txtURL.getText());
        moduleInfo.setUser(txtUser.getText());
        // getPassword returns a char array, and String.valueOf joins it, so {'a','b'} becomes
        // "ab".
        moduleInfo.setPassword(String.valueOf(txtPassword.getPassword()));
        moduleInfo.setAutoCheckUpdate(checkAutoUpdates.isSelected());
        // ModulesManager builds the module directory from this id, so a save before any load gives
        // a path ending in "/null".
        moduleInfo.setId(id);
        moduleInfo.setJars(jars);
        moduleInfo.setClassName(classNames);
        return moduleInfo;
    }

    /**
     * Builds the components, wires the two buttons and lays everything out with the
     * org.jdesktop.layout GroupLayout, whose numbers are pixel gaps and sizes.
     */
    private void initComponents() {
        textName = new javax.swing.JTextField();
        lblProfileName = new javax.swing.JLabel();
        lblUrl = new javax.swing.JLabel();
        checkAutoUpdates = new javax.swing.JCheckBox();
        lblAutoCheckUpdates = new javax.swing.JLabel();
        txtURL = new javax.swing.JTextField();
        lblUser = new javax.swing.JLabel();
        txtUser = new javax.swing.JTextField();
        lblPassword = new javax.swing.JLabel();
        txtPassword = new javax.swing.JPasswordField();
        buttonCheckUpdates = new javax.swing.JButton();
        buttonCleanUpdate = new javax.swing.JButton();

        lblProfileName.setText("Profile name:");

        lblUrl.setText("URL:");

        checkAutoUpdates.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Zero border and margin leave no padding around the checkbox.
        checkAutoUpdates.setMargin(new java.awt.Insets(0, 0, 0, 0));

        lblAutoCheckUpdates.setText("Auto check updates:");

        lblUser.setText("User:");

        lblPassword.setText("Password:");

        buttonCheckUpdates.setText("Check updates");
        // Swing calls action listeners on the event dispatch thread, so the handlers below run
        // there too.
        buttonCheckUpdates.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCheckUpdatesActionPerformed(evt);
            }
        });

        buttonCleanUpdate.setText("Clean & update");
        buttonCleanUpdate.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCleanUpdateActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Labels share the left column and the fields the right. The text fields start at width
        // 419 and grow with the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(lblUser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE).add(lblUrl).add(lblProfileName)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)).add(layout.createSequentialGroup().add(lblPassword).add(59, 59, 59))).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(txtPassword, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE).add(layout.createSequentialGroup().add(checkAutoUpdates).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 157, Short.MAX_VALUE).add(buttonCleanUpdate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 129, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(17, 17, 17).add(buttonCheckUpdates)).add(txtURL, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE).add(textName, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE).add(txtUser, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)).addContainerGap(38, Short.MAX_VALUE)).add(layout.createSequentialGroup().add(lblAutoCheckUpdates, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(504, 504, 504)))));
        // Label and field rows line up on their baselines, and the two buttons sit 20 pixels below
        // the password row.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(29, 29, 29).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(lblProfileName).add(textName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(lblUrl).add(txtURL, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(lblUser).add(txtUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(lblPassword).add(txtPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(20, 20, 20).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(lblAutoCheckUpdates).add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(buttonCheckUpdates).add(buttonCleanUpdate)))).add(org.jdesktop.layout.GroupLayout.TRAILING, checkAutoUpdates)).addContainerGap(29, Short.MAX_VALUE)));
    }

    /**
     * First removes files not in the jar list from the last load, then updates. Any failure goes
     * to ErrorManager and leaves the form as it was.
     */
    private void buttonCleanUpdateActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // The manager works on what is typed now, including an edited URL, user or password.
            ModuleInfo info = save();
            // With jars {"core"} from the last load, core.jar is kept and old.jar is deleted from
            // the module directory.
            manager.cleanModule(info);
            // This may show the modal download dialog and returns only after it closes. After a
            // cancel, or when the download is still needed, it returns without touching info's
            // lists.
            manager.updateModule(info);
            // Reload is needed because updateModule writes new jar and class name lists into info.
            // Without it the next save would write back the old lists.
            load(info);
        } catch (Exception e) {
            // When cleanModule or updateModule throws, load is skipped, so the held lists stay as
            // they were even if cleanup had already deleted files.
            ErrorManager.notify(e);
        }
    }

    /**
     * Same as "Clean & update" without the first cleanup. updateModule still deletes files that
     * are no longer listed after it downloads.
     */
    private void buttonCheckUpdatesActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ModuleInfo info = save();
            // Files left over from the old list stay until updateModule runs its own cleanup. That
            // happens only when the download finishes or nothing needed downloading.
            manager.updateModule(info);
            // After a cancel this reloads the same lists, since updateModule returned before
            // replacing them.
            load(info);
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
}
