/*
 * A dialog that edits a ProfileCollection through one ProfilePanel form per profile. The forms
 * live in profilesPanels, which MyListModel hands straight to the left-hand JList; selecting an
 * entry places its form in actualPanel. Callers set the profiles, storage types and document
 * manager, then call fillProfiles to build the forms. OK writes every form back into the
 * collection with saveProfiles, while Back only closes the dialog. Forms report name edits through
 * nameChanged so the list refreshes.
 */
package com.sysazo.commander.commanderwindow.profiles;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.commanderwindow.operation.SimpleWarningAlert;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.ProfileInfoCollection;
import com.sysazo.commander.utils.swing.CenteredDialog;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lets the user add, remove, reorder and edit profiles.
 */
public class ProfilesPanel extends CenteredDialog  implements ProfilePanelHandler {


    /**
     * The available storage kinds. Each form receives the whole collection, and Add builds its
     * default profile from the first entry.
     */
    private StorageTypeInfoCollection storageTypes;

    /**
     * The caller's collection. saveProfiles replaces the list inside it, not this reference, so a
     * caller holding it sees the saved edits.
     */
    private ProfileCollection profiles;

    private DocumentManager documentManager;

    private JList list;
    private JPanel actualPanel;

    /**
     * The order of this list is both the display order and the order profiles are saved in. Up,
     * Down, Add and Remove edit it directly.
     */
    private List<ProfilePanel> profilesPanels= new ArrayList<>();

    /**
     * Profiles whose form failed to load. saveProfiles keeps them, after the others, so they are
     * not lost.
     */
    private List<Profile> unloadedProfiles= new ArrayList<>();


    public ProfilesPanel(JFrame frame, boolean modal) {
        super(frame, modal);
        initComponents();
    }

    public DocumentManager getDocumentManager() {
        return documentManager;
    }

    public void setDocumentManager(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }


    public StorageTypeInfoCollection getStorageTypes() {
        return storageTypes;
    }

    public void setStorageTypes(StorageTypeInfoCollection storageTypes) {
        this.storageTypes = storageTypes;
    }

    /**
     * setProfiles and setStorageTypes must be called first. A profile whose form fails to load is
     * reported and not shown. The next saveProfiles keeps that profile unchanged.
     */
    public void fillProfiles() throws Exception {
        for(int i=0; i<profiles.size(); i++) {
            try {
                Profile profile= profiles.get(i);
                ProfilePanel profileForm= new ProfilePanel();
                profileForm.setProfilesPanel(this);
                profileForm.setDocumentManager(documentManager);
                profileForm.load(profile, storageTypes, this);
                profileForm.setName(profile.getProfileName());

                profilesPanels.add(profileForm);

            }catch(Exception e) {
                unloadedProfiles.add(profiles.get(i));
                ErrorManager.notify(e);
            }
        }
        updateList();

        // Shows and highlights the first form. When no profile loaded, the form area stays empty.
        if(profilesPanels.size()>0) {
            selectItem(profilesPanels.get(0));
            list.setSelectedValue(profilesPanels.get(0), true);
        }
    }


    /**
     * MyListModel fires no change events. updateUI reinstalls the list's UI delegate, and that is
     * what makes the list reread its size and elements after profilesPanels changes.
     */
    public void updateList() throws Exception{
        list.updateUI();
    }

    /**
     * value must be a ProfilePanel or null; null just clears the form area. updateUI makes the
     * emptied or refilled panel lay out and repaint.
     */
    public void selectItem(Object value) {
        actualPanel.removeAll();
        if(value != null) {
            actualPanel.add((ProfilePanel)value, BorderLayout.CENTER);
        }
        actualPanel.updateUI();
    }

    /**
     * With saveFirst, the forms are written back before the summary is built. Otherwise the
     * summary reflects the collection as last saved or as set.
     */
    public ProfileInfoCollection getProfilesInfo(boolean saveFirst) throws Exception {
        if(saveFirst) {
            saveProfiles();
        }
        return profiles.toProfilesInfos();
    }

    /**
     * Replaces the whole collection. Deleted forms disappear, and reordered or added forms take
     * their panel position. Profiles whose form failed to load follow unchanged.
     */
    public void saveProfiles() throws Exception {
        List<Profile> profilesList= new ArrayList<>();
        for(ProfilePanel profilePanel: profilesPanels) {
            profilesList.add(profilePanel.save());
        }
        profilesList.addAll(unloadedProfiles);
        profiles.setProfiles(profilesList);
    }

    public ProfileCollection getProfiles() {
        return profiles;
    }

    public void setProfiles(ProfileCollection profiles) {
        this.profiles = profiles;
    }


    /**
     * Builds the toolbar, the list with Up and Down buttons on the west, the form area in the
     * center and Back and OK at the bottom. The list model is installed last, after the selection
     * listener.
     */
    private void initComponents() {
        list= new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        toolbar = new javax.swing.JToolBar();
        buttonAdd = new javax.swing.JButton();
        buttonDelete = new javax.swing.JButton();
        buttonExport = new javax.swing.JButton();
        buttonImport = new javax.swing.JButton();
        buttonOK = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        actualPanel= new JPanel();
        actualPanel.setLayout(new BorderLayout());


        setTitle("Profiles");
        setResizable(false);

        buttonAdd.setText("Add");
        buttonAdd.addActionListener((ActionEvent evt) -> {
            buttonAddActionPerformed(evt);
        });

        toolbar.add(buttonAdd);

        buttonDelete.setText("Remove");
        buttonDelete.addActionListener((ActionEvent evt) -> {
            buttonDeleteActionPerformed(evt);
        });
        toolbar.add(buttonDelete);

        buttonExport.setText("Export");
        buttonExport.addActionListener((ActionEvent evt) -> {
            buttonExportActionPerformed(evt);
        });

        buttonImport.setText("Import");
        buttonImport.addActionListener((ActionEvent evt) -> {
            buttonImportActionPerformed(evt);
        });

        buttonOK.setText("OK");
        buttonOK.addActionListener((ActionEvent evt) -> {
            buttonOKActionPerformed(evt);
        });

        // Enter anywhere in the dialog clicks OK, so it takes the same save-and-close path.
        KeyBuffer.installKey(this.getRootPane(), KeyEvent.VK_ENTER, 0, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonOK.doClick();
            }
        });

        buttonCancel.setText("Back");
        buttonCancel.addActionListener((ActionEvent evt) -> {
            buttonCancelActionPerformed(evt);
        });
        // Escape clicks Back, which closes without saving.
        KeyBuffer.installKey(this.getRootPane(), KeyEvent.VK_ESCAPE, 0, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                buttonCancel.doClick();
            }
        });
        setLayout(new BorderLayout());

        JPanel jListContainer = new JPanel(new BorderLayout());
        JScrollPane jScrollPane = new JScrollPane(list);
        jScrollPane.setPreferredSize(new Dimension(200, 200));
        jListContainer.add(jScrollPane, BorderLayout.CENTER);

        JPanel upDownButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton upButton = new JButton("Up");
        upDownButtonPanel.add(upButton);
        upButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // indexOf gives -1 when nothing is selected, and the i > 0 test rejects that along
                // with the top entry. For example, the entry at 3 swaps with 2 and stays selected.
                int i = profilesPanels.indexOf(list.getSelectedValue());
                if (i > 0) {
                    Collections.swap(profilesPanels, i, i - 1);
                    list.setSelectedValue(profilesPanels.get(i - 1), true);
                    try {
                        updateList();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        JButton downButton = new JButton("Down");
        downButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i = profilesPanels.indexOf(list.getSelectedValue());
                // Mirror of Up: no selection gives -1, and the last entry cannot move. With 5
                // entries only indices 0 to 3 pass.
                if (i >= 0 && i < profilesPanels.size() - 1) {
                    Collections.swap(profilesPanels, i, i + 1);
                    list.setSelectedValue(profilesPanels.get(i + 1), true);
                    try {
                        updateList();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        upDownButtonPanel.add(downButton);


        jListContainer.add(upDownButtonPanel, BorderLayout.SOUTH);

        add(toolbar, BorderLayout.NORTH);
        add(jListContainer, BorderLayout.WEST);
        add(actualPanel, BorderLayout.CENTER);
        buttonCancel.setHorizontalAlignment(SwingConstants.RIGHT);
        buttonOK.setHorizontalAlignment(SwingConstants.RIGHT);

        JPanel okCancelButtonPanel = new JPanel();
        okCancelButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okCancelButtonPanel.add(buttonCancel);
        okCancelButtonPanel.add(buttonOK);

        add(okCancelButtonPanel, BorderLayout.SOUTH);
        this.setSize(800, 600);

        list.addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection gesture swaps the form in, which avoids
                // repeated removeAll and add calls while the user drags.
                if (!e.getValueIsAdjusting()) {
                    selectItem(list.getSelectedValue());
                }
            }
        });

        list.setModel(new MyListModel(this));
    }

    /**
     * Closes without calling saveProfiles, so edits made in the forms never reach the profiles
     * collection.
     */
    private void buttonCancelActionPerformed(ActionEvent evt){
        this.dispose();
    }

    /**
     * A save failure is reported, but the dialog still closes. The collection stays as it was,
     * because setProfiles runs only after every form saved.
     */
    private void buttonOKActionPerformed(ActionEvent evt){

        try {
            saveProfiles();
        }catch (Exception ex) {
            ErrorManager.notify(ex);
        }
        this.dispose();
    }

    private void buttonImportActionPerformed(ActionEvent evt) {
    }

    private void buttonExportActionPerformed(ActionEvent evt){
        try {
            JFileChooser fileChooser= new JFileChooser();
            fileChooser.showSaveDialog(this);
            fileChooser.getSelectedFile();
            fileChooser.setVisible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The confirmation names the selected form by its string form. If the user does not confirm,
     * the list is unchanged.
     */
    private void buttonDeleteActionPerformed(ActionEvent evt){
        SimpleWarningAlert alert= new SimpleWarningAlert(true);
        alert.setText("<html><div style=\"text-align: center;\">Delete profile '" + list.getSelectedValue() + "'?</div></html>");
        alert.setVisible(true);

        if(!alert.isOk()) {
            return;
        }

        // Removes the selected form. With nothing selected, remove(null) matches no entry.
        profilesPanels.remove(list.getSelectedValue());
        // The old selection index may now be past the end; clearing it also empties the form area.
        list.clearSelection();
        // Reselects the first form. When the last form was just removed, get(0) throws, and the
        // empty catch leaves the form area empty with nothing selected.
        try {
            updateList();
            selectItem(profilesPanels.get(0));
            list.setSelectedValue(profilesPanels.get(0), true);
        }catch(Exception e) {

        }
    }

    /**
     * Does nothing when no storage types exist. Otherwise the new profile uses the first storage
     * type and a fresh configuration object from it, and its form is appended, shown and selected.
     */
    private void buttonAddActionPerformed(ActionEvent evt) {
        try {
            if (storageTypes.size() > 0) {
                StorageTypeInfo fistTypeInfo = storageTypes.get(0);
                Object defaultConfigurationObject = fistTypeInfo.getStorage().createConfigurationObject();

                Profile defaultProfile = new Profile();
                defaultProfile.setProfileName("New profile");
                defaultProfile.setCommanderPlugStorage(fistTypeInfo.getStorage());
                defaultProfile.setModuleConfiguration(defaultConfigurationObject);

                ProfilePanel profileForm = new ProfilePanel();
                profileForm.setProfilesPanel(this);
                profileForm.setDocumentManager(documentManager);
                profileForm.load(defaultProfile, storageTypes, this);
                profileForm.setName("New profile");

                profilesPanels.add(profileForm);
                updateList();
                selectItem(profileForm);
                list.setSelectedValue(profileForm, true);

            }
        } catch (Exception ex) {
            ErrorManager.notify(ex);
        }
    }




    private javax.swing.JButton buttonAdd;
    private javax.swing.JButton buttonDelete;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonExport;
    private javax.swing.JButton buttonImport;
    private javax.swing.JButton buttonOK;
    private javax.swing.JToolBar toolbar;

    public List<ProfilePanel> getProfilesPanels() {
        return profilesPanels;
    }

    /**
     * Forms call this through ProfilePanelHandler when a profile name changes; the refresh makes
     * the list redraw its entries.
     */
    @Override
    public void nameChanged() {
        try {
            updateList();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A view over the panel's profilesPanels. Size and elements are read on each call, so the list
     * shows whatever profilesPanels holds when it repaints.
     */
    class MyListModel implements ListModel {

        ProfilesPanel panel;


        public MyListModel(ProfilesPanel panel) {

            this.panel = panel;
        }

        @Override
        public int getSize() {
            return panel.getProfilesPanels().size();
        }

        /**
         * Not part of ListModel; returns the getUuid value of the form at the given position.
         */
        public String getId(int index) {
            return panel.getProfilesPanels().get(index).getUuid();
        }

        @Override
        public Object getElementAt(int index) {
            return panel.getProfilesPanels().get(index);
        }

        // Listeners are not tracked; the list is refreshed through updateList().
        @Override
        public void addListDataListener(ListDataListener l) {

        }

        @Override
        public void removeListDataListener(ListDataListener l) {

        }
    }

}
