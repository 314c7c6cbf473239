/*
 * A fixed-size dialog for editing the download directory and the list of modules. Each module is
 * shown as one ModulePanel tab. loadModules builds the tabs from a collection, Add appends a tab
 * for a blank module, Delete removes the selected tab, and saveModules rebuilds a collection from
 * the tabs in their current order. The directory field is filled and read back as plain text
 * through loadTempDir and saveTempDir. OK and Cancel both close the dialog, and isOk tells the
 * caller which one was used.
 */
package com.sysazo.commander.commanderwindow.modules;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.utils.swing.CenteredDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ModulesPanel extends CenteredDialog {

    private StorageTypeInfoCollection storageTypes;
    private ModuleInfoCollection modules;
    private DocumentManager documentManager;
    private ModulesManager manager;
    private boolean ok;
    private JButton buttonAdd;
    private JButton buttonCancel;
    private JButton buttonDelete;
    private JButton buttonExport;
    private JButton buttonImport;
    private JButton buttonOK;
    private JButton jButton1;
    private JButton buttonBrowse;
    private JLabel lblTempDirectory;
    private JPanel panelSettings;
    private JPanel panelModules;
    private JTabbedPane tabBar;
    private JToolBar toolbar;
    private JTextField txtTempDirectory;


    /**
     * initComponents runs before the manager is stored. It does not use the manager, which is
     * needed only later, when tabs are created.
     */
    public ModulesPanel(JFrame frame, boolean modal, ModulesManager manager) {
        super(frame, modal);
        initComponents();
        this.manager = manager;
    }

    /**
     * Puts the path into the text field unchanged; nothing is validated or created here.
     */
    public void loadTempDir(String temp) throws Exception {
        txtTempDirectory.setText(temp);
    }
    /**
     * Returns the raw field text, which may be empty. An empty value passed to
     * ModulesNode.setTempDir makes it pick a fresh temp directory.
     */
    public String saveTempDir() {
        return txtTempDirectory.getText();
    }

    public void loadModules(ModuleInfoCollection modules) throws Exception {
        // Existing tabs are cleared first, so calling this twice does not duplicate modules.
        tabBar.removeAll();

        for (int i = 0; i < modules.size(); i++) {
            ModuleInfo moduleInfo = modules.get(i);
            // Each tab gets its own ModulePanel that shares the same manager. The tab title is the
            // module name at load time, and this method does not update it later.
            ModulePanel moduleForm = new ModulePanel(manager);
            moduleForm.load(moduleInfo);
            tabBar.addTab(moduleInfo.getName(), moduleForm);
        }
    }

    public ModuleInfoCollection saveModules() throws Exception {
        ModuleInfoCollection modules = new ModuleInfoCollection();

        // Every tab added in this class is a ModulePanel, which keeps the cast below valid. The
        // collection keeps tab order, so the first tab becomes index 0.
        int count = tabBar.getComponentCount();
        for (int i = 0; i < count; i++) {
            ModulePanel item = (ModulePanel) tabBar.getComponent(i);
            modules.add(item.save());
        }

        return modules;
    }

    /**
     * Builds all widgets and the GroupLayout, then packs the dialog to its preferred size.
     */
    private void initComponents() {
        jButton1 = new JButton();
        buttonOK = new JButton();
        buttonCancel = new JButton();
        panelSettings = new JPanel();
        txtTempDirectory = new JTextField();
        buttonBrowse = new JButton();
        lblTempDirectory = new JLabel();
        panelModules = new JPanel();
        toolbar = new JToolBar();
        buttonAdd = new JButton();
        buttonDelete = new JButton();
        buttonExport = new JButton();
        buttonImport = new JButton();
        tabBar = new JTabbedPane();

        jButton1.setText("jButton1");

        setTitle("Modules");
        setResizable(false);

        buttonOK.setText("OK");
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        // Both section borders use the same titled style: 11-point plain Tahoma in gray.
        panelSettings.setBorder(BorderFactory.createTitledBorder(null, "Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(153, 153, 153)));

        buttonBrowse.setText("Browse");

        lblTempDirectory.setText("Directory for downloaded modules:");

        GroupLayout panelSettingsLayout = new GroupLayout(panelSettings);
        panelSettings.setLayout(panelSettingsLayout);
        // The text field prefers 579 pixels and may stretch. The Browse button sits to its right,
        // and the label spans above both.
        panelSettingsLayout.setHorizontalGroup(
            panelSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelSettingsLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelSettingsLayout.createSequentialGroup()
                        .add(txtTempDirectory, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(buttonBrowse))
                    .add(lblTempDirectory))
                .addContainerGap())
        );
        // Stacks the label, a 15-pixel gap, and then the field and button aligned on their text
        // baseline, followed by a fixed 28-pixel bottom gap.
        panelSettingsLayout.setVerticalGroup(
            panelSettingsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, panelSettingsLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblTempDirectory)
                .add(15, 15, 15)
                .add(panelSettingsLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(buttonBrowse)
                    .add(txtTempDirectory, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .add(28, 28, 28))
        );

        panelModules.setBorder(BorderFactory.createTitledBorder(null, "Modules", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11), new Color(153, 153, 153)));

        // Icons load from the profiles package on the classpath. A missing resource makes
        // getResource return null and the ImageIcon constructor throw, so the dialog cannot be
        // built.
        buttonAdd.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/add.png"))); // NOI18N
        buttonAdd.setText("Add");
        buttonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonAddActionPerformed(evt);
            }
        });
        toolbar.add(buttonAdd);

        buttonDelete.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/remove.png"))); // NOI18N
        buttonDelete.setText("Delete");
        buttonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonDeleteActionPerformed(evt);
            }
        });
        toolbar.add(buttonDelete);

        buttonExport.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/export.png"))); // NOI18N
        buttonExport.setText("Export");
        buttonExport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportActionPerformed(evt);
            }
        });

        buttonImport.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/import.png"))); // NOI18N
        buttonImport.setText("Import");
        buttonImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonImportActionPerformed(evt);
            }
        });

        GroupLayout panelModulesLayout = new GroupLayout(panelModules);
        panelModules.setLayout(panelModulesLayout);
        // The tab pane prefers 652 pixels of width; the toolbar row is 582 pixels plus a fixed
        // 80-pixel gap.
        panelModulesLayout.setHorizontalGroup(
            panelModulesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelModulesLayout.createSequentialGroup()
                .addContainerGap()
                .add(panelModulesLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panelModulesLayout.createSequentialGroup()
                        .add(tabBar, GroupLayout.DEFAULT_SIZE, 652, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(panelModulesLayout.createSequentialGroup()
                        .add(toolbar, GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE)
                    .add(80, 80, 80)))
            )
        );
        // The toolbar is fixed at 25 pixels high and the tab pane at 252, so the module area does
        // not grow with its content.
        panelModulesLayout.setVerticalGroup(
            panelModulesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(panelModulesLayout.createSequentialGroup()
                .add(toolbar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(tabBar, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(20, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both sections span the full width, with Cancel placed before OK in a right-aligned row
        // beneath them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, panelModules, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(panelSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(buttonCancel)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(buttonOK)))
            .addContainerGap())
        );
        // Stacks the settings panel on top and the modules panel below it, then a 14-pixel gap
        // before the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(panelSettings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(panelModules, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(buttonCancel)
                    .add(buttonOK))
                .addContainerGap())
        );

        pack();
    }

    private void buttonCancelActionPerformed(ActionEvent evt) {
        // Only the OK handler sets ok, so closing by Cancel or any other way leaves isOk false.
        dispose();
    }

    private void buttonOKActionPerformed(ActionEvent evt) {
        try {
            // An exception from saveModules is reported, but the dialog still closes with ok set
            // to true.
            saveModules();
        } catch (Exception ex) {
            ErrorManager.notify(ex);
        }

        ok = true;
        dispose();
    }

    /**
     * True only when the dialog was closed with OK.
     */
    public boolean isOk() {
        return ok;
    }

    private void buttonImportActionPerformed(ActionEvent evt) {
    }

    private void buttonExportActionPerformed(ActionEvent evt) {
    }

    private void buttonDeleteActionPerformed(ActionEvent evt) {
        // nothing to delete when no tab is selected
        if (tabBar.getSelectedIndex() < 0) {
            return;
        }
        ModulePanel panel = (ModulePanel)tabBar.getComponentAt(tabBar.getSelectedIndex());
        // Removing the tab drops its module from the next saveModules result; nothing is deleted
        // from storage here.
        tabBar.remove(tabBar.getSelectedIndex());
    }

    private void buttonAddActionPerformed(ActionEvent evt) {
        try {
            ModuleInfo defaultModule = new ModuleInfo();
            defaultModule.setName("New module");
            // A random UUID gives the new module an id distinct from the existing ones, while the
            // name "New module" can repeat.
            defaultModule.setId(UUID.randomUUID().toString());

            ModulePanel moduleForm = new ModulePanel(manager);
            // If load throws, the catch below reports the error and no tab is added, because
            // addTab comes after this call.
            moduleForm.load(defaultModule);

            tabBar.addTab(defaultModule.getName(), moduleForm);

        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }

}
