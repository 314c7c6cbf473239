/*
 * Swing panel that edits one Profile through a name field, a storage-type combo, an auto-connect
 * check box, a connect/disconnect button, and a details area holding the configuration panel
 * supplied by the chosen storage. The constructor builds the widgets. setProfilesPanel must then
 * be called before load, because load asks the profiles panel for profile infos. load fills the
 * widgets from the profile and wires the live listeners. Name edits go straight into the profile
 * and are reported to the handler. The other fields reach the profile only through save, which
 * connecting calls first. While the profile is connected, every editor is locked.
 */
package com.sysazo.commander.commanderwindow.profiles;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.model.CommanderPlugStorageConfiguration;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.utils.swing.JImageCombo;
import com.sysazo.commander.utils.swing.JImageComboItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ProfilePanel extends JPanel
{
    private StorageTypeInfoCollection storageTypes;
    private Profile actualProfile;
    private CommanderPlugStorageConfiguration actualConfigurationPanel;
    /**
     * Combo item whose storage the profile currently uses; comboItemChanged compares against it by
     * identity to ignore a reselection.
     */
    private JImageComboItem lastSelectedItem;
    /**
     * Icons for the two connection states, swapped onto the button by enableAll and disableAll.
     */
    private Icon connectedIcon = new ImageIcon(getClass().getResource(
                "/com/sysazo/commander/commanderwindow/profiles/connect_established.png"));
    private Icon disconnectedIcon = new ImageIcon(getClass().getResource(
                "/com/sysazo/commander/commanderwindow/profiles/connect_no.png"));
    private DocumentManager documentManager;
    
    private ProfilesPanel profilesPanel;
    /**
     * Random identifier created for each panel instance, which setUuid can overwrite.
     */
    private String uuid = UUID.randomUUID().toString();
    
    private ProfilePanelHandler handler;
    private JButton buttonStatus;
    private JCheckBox checkAutoConnect;
    private JComboBox comboTypeOfStorage;
    private JLabel lblAutoConnect;
    private JLabel lblProfileName;
    private JLabel lblTypeOfStorage;
    private JPanel panelDetails;
    private JTextField textProfileName;
    
    public ProfilePanel()
    {
        initComponents();
    }

    public DocumentManager getDocumentManager()
    {
        return documentManager;
    }

    public void setDocumentManager(DocumentManager documentManager)
    {
        this.documentManager = documentManager;
    }
    
    /**
     * Preconditions: the profile has a storage set and profilesPanel is set. Each call adds
     * another document listener, combo listener and configuration panel rather than replacing
     * them.
     */
    public void load(Profile profile, StorageTypeInfoCollection storageTypes, final ProfilePanelHandler handler) throws Exception
    {
        this.handler = handler;
        
        this.storageTypes = storageTypes;

        actualProfile = profile;
        
        // fillCombo runs before the combo ActionListener below is registered, so its programmatic
        // selection does not reach comboItemChanged and does not replace the configuration panel
        // loaded next.
        fillCombo(storageTypes, profile.getCommanderPlugStorage().getFullStorageName());
        textProfileName.setText(profile.getProfileName());
        checkAutoConnect.setSelected(profile.isAutoConnect());
        
        // The storage supplies the configuration panel, which receives the current profile infos
        // and is then loaded from the profile's saved module configuration.
        actualConfigurationPanel =  profile.getCommanderPlugStorage().getConfigurationPanel(this.profilesPanel.getProfilesInfo(false));
        actualConfigurationPanel.load(profile.getModuleConfiguration());
        
        panelDetails.add(actualConfigurationPanel, BorderLayout.CENTER);
        
        // Every insert or removal writes the whole field text into the profile at once, without
        // waiting for save, then tells the handler. The name is therefore current even if the user
        // never connects.
        textProfileName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                actualProfile.setProfileName(textProfileName.getText());
                
                handler.nameChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                actualProfile.setProfileName(textProfileName.getText());
                handler.nameChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                actualProfile.setProfileName(textProfileName.getText());
                handler.nameChanged();
            }
        });
        
        // A profile that already has a live model opens locked, with the button offering
        // Disconnect; otherwise it opens editable with Connect.
        if(profile.getCommanderPlugStorageModel() != null)
        {
            disableAll();
        }
        else
        {
            enableAll();
        }
        
        
        // This is the combo listener that does the work; the one added in initComponents is empty.
        comboTypeOfStorage.addActionListener(
                new ActionListener()
                {
            public void actionPerformed(ActionEvent e)
            {
                    JImageCombo cb = (JImageCombo)e.getSource();
                    comboItemChanged((JImageComboItem)cb.getSelectedItem());
            }
        });
    }
    
    public boolean isConnected()
    {
        return actualProfile.isConnected();
    }
    
    /**
     * Unlocks editing and shows Connect. The configuration panel gets both setEnabled and its own
     * enableAll, because Swing's setEnabled on a container does not reach its children.
     */
    private void enableAll()
    {
        this.checkAutoConnect.setEnabled(true);
        this.comboTypeOfStorage.setEnabled(true);
        this.textProfileName.setEnabled(true);
        this.actualConfigurationPanel.setEnabled(true);
        this.buttonStatus.setText("Connect");
        this.buttonStatus.setIcon(disconnectedIcon);
        
        this.actualConfigurationPanel.enableAll();
    }
    
    /**
     * Mirror of enableAll, used while the profile is connected.
     */
    private void disableAll()
    {
        this.checkAutoConnect.setEnabled(false);
        this.comboTypeOfStorage.setEnabled(false);
        this.textProfileName.setEnabled(false);
        this.actualConfigurationPanel.setEnabled(false);
        this.buttonStatus.setText("Disconnect");
        this.buttonStatus.setIcon(connectedIcon);

        this.actualConfigurationPanel.disableAll();
    }
    
    /**
     * Toggles the connection. Connecting first saves the widgets into the profile, so the model is
     * built from the configuration on screen. Widgets change state only after the call succeeds.
     * On an exception the error is reported and the panel keeps its previous state.
     */
    private void buttonClick()
    {
        try
        {
            if(this.actualProfile.isConnected())
            {
                actualProfile.disconnect();
                enableAll();
            }
            else
            {
                this.save();
                actualProfile.connect(this.documentManager);
                disableAll();
            }
        }
        catch(Exception ex)
        {
            ErrorManager.notify(ex);
        }
    }

    /**
     * Swaps the profile's storage to the chosen type. Example: the profile uses type A and the
     * user picks B. The storage whose full name equals B's id is set on the profile, the details
     * area is rebuilt with B's panel, and lastSelectedItem becomes B. Picking B again then returns
     * at once.
     */
    private void comboItemChanged(JImageComboItem item)
    {
        if(lastSelectedItem != null)
        {
            if(lastSelectedItem == item)
            {
                return;
            }
        }
        
        // Item ids are the storages' full names, as set in fillCombo.
        String storageName = item.getId();

        try
        {
            // The loop has no break, so if two storages share a full name the last one wins. If
            // none matches, nothing changes.
            for(int i=0;i<storageTypes.size();i++)
            {
                StorageTypeInfo storageTypeInfo = storageTypes.get(i);
                CommanderPlugStorage storage = storageTypeInfo.getStorage();
                if(storage.getFullStorageName().equals(storageName))
                {
                    actualProfile.setCommanderPlugStorage(storage);

                    // The new panel is not loaded from the profile's module configuration. The old
                    // configuration stays on the profile until save replaces it with this panel's
                    // output.
                    actualConfigurationPanel =  actualProfile.getCommanderPlugStorage().getConfigurationPanel(this.profilesPanel.getProfilesInfo(true));
                    
                    // removeAll clears the previous configuration panel so only one sits in the
                    // centre slot before the area is redrawn.
                    panelDetails.removeAll();
                    panelDetails.add(actualConfigurationPanel, BorderLayout.CENTER);
                    panelDetails.updateUI();
                    
                    lastSelectedItem = item;
                }
            }
        }
        catch(Exception e)
        {
            ErrorManager.notify(e);
        }
    }

    /**
     * Copies the widget values into the profile and returns the same instance. After a type
     * change, the module configuration is whatever the new storage's panel produces.
     */
    public Profile save()
    {
        actualProfile.setProfileName(textProfileName.getText());
        actualProfile.setModuleConfiguration(actualConfigurationPanel.save());
        actualProfile.setAutoConnect(checkAutoConnect.isSelected());
        
        return actualProfile;
    }
    
    /**
     * Adds one item per storage type, using the full storage name as both id and label.
     * lastSelectedItem starts as the first item and moves to the item matching selectedStorageName. If none
     * matches, the combo keeps its first item.
     */
    private void fillCombo(StorageTypeInfoCollection storageTypes, String selectedStorageName)
    {
        for(int i=0;i<storageTypes.size();i++)
        {
            StorageTypeInfo storageTypeInfo = storageTypes.get(i);
            
            CommanderPlugStorage storage = storageTypeInfo.getStorage();
            
            JImageComboItem item = new JImageComboItem(storage.getFullStorageName(),storage.getFullStorageName(), storage.getStorageIcon());
            comboTypeOfStorage.addItem(item);
        }

        // Guards getItemAt(0) on an empty collection, where lastSelectedItem stays null.
        if(storageTypes.size() > 0)
        {
            lastSelectedItem = (JImageComboItem)comboTypeOfStorage.getItemAt(0);
        }
        
        for(int i=0;i<comboTypeOfStorage.getItemCount();i++)
        {
            JImageComboItem item = (JImageComboItem)comboTypeOfStorage.getItemAt(i);
            
            // A null selectedStorageName never equals an id, so the first item stays selected.
            if(item.getId().equals(selectedStorageName)) 
            {
                lastSelectedItem = item;
                comboTypeOfStorage.setSelectedIndex(i);
                break;
            }
        }
    }

    public ProfilesPanel getProfilesPanel()
    {
        return profilesPanel;
    }

    public void setProfilesPanel(ProfilesPanel profilesPanel)
    {
        this.profilesPanel = profilesPanel;
    }

    /**
     * Builds widgets and layout only. The combo handlers attached here do nothing; the working
     * combo listener is added in load.
     */
    private void initComponents() {
        textProfileName = new JTextField();
        lblProfileName = new JLabel();
        panelDetails = new JPanel(new BorderLayout());
        lblTypeOfStorage = new JLabel();
        comboTypeOfStorage = new JImageCombo();
        checkAutoConnect = new JCheckBox();
        lblAutoConnect = new JLabel();
        buttonStatus = new JButton();

        lblProfileName.setText("Profile name:");

        panelDetails.setBorder(BorderFactory.createTitledBorder(null,
                               "Profile detail",
                               TitledBorder.DEFAULT_JUSTIFICATION,
                               TitledBorder.DEFAULT_POSITION,
                               new Font("Tahoma",
                                        Font.PLAIN,
                                        11),
                               new Color(102,
                                         102,
                                         102)));
        lblTypeOfStorage.setText("Module type:");

        comboTypeOfStorage.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    comboTypeOfStorageActionPerformed(evt);
                }
            });
        comboTypeOfStorage.addAncestorListener(new AncestorListener() {
                public void ancestorMoved(AncestorEvent evt) {}

                public void ancestorAdded(AncestorEvent evt) {
                    comboTypeOfStorageAncestorAdded(evt);
                }

                public void ancestorRemoved(AncestorEvent evt) {}
            });


        checkAutoConnect.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        checkAutoConnect.setMargin(new Insets(0, 0, 0, 0));

        lblAutoConnect.setText("Autoconnect after start:");

        // Placeholder icon and blank text until load calls enableAll or disableAll.
        buttonStatus.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/connect_no.png"))); // NOI18N
        buttonStatus.setText(" ");
        buttonStatus.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        buttonStatus.setContentAreaFilled(false);
        buttonStatus.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonStatus.setVerticalTextPosition(SwingConstants.BOTTOM);
        buttonStatus.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    buttonStatusActionPerformed(evt);
                }
            });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: a label column, then an editor column where the combo and name field
        // stretch, then the status button (preferred width 187); the details panel spans the full
        // width below.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(23, 23, 23).add(layout.createParallelGroup(GroupLayout.LEADING).add(lblTypeOfStorage).add(lblProfileName).add(lblAutoConnect)).add(12, 12, 12).add(layout.createParallelGroup(GroupLayout.LEADING).add(checkAutoConnect).add(layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, comboTypeOfStorage, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, textProfileName, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)))).add(22, 22, 22).add(buttonStatus, GroupLayout.DEFAULT_SIZE, 187, Short.MAX_VALUE)).add(layout.createSequentialGroup().addContainerGap().add(panelDetails, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));

        // Vertically: the button sits beside the three label rows at a fixed height of 75, and the
        // details panel takes the remaining height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(20, 20, 20).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblProfileName).add(textProfileName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(lblTypeOfStorage).add(comboTypeOfStorage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).add(7, 7, 7).add(layout.createParallelGroup(GroupLayout.BASELINE).add(lblAutoConnect).add(checkAutoConnect))).add(layout.createSequentialGroup().add(21, 21, 21).add(buttonStatus, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))).add(24, 24, 24).add(panelDetails, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
    }

    private void comboTypeOfStorageActionPerformed(ActionEvent evt) {}

    private void buttonStatusActionPerformed(ActionEvent evt) {
        buttonClick();
    }

    private void comboTypeOfStorageAncestorAdded(AncestorEvent evt) {
        
    }

    /**
     * Identifier of this panel, set to a random UUID at construction.
     */
    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    /**
     * Returns the profile's current name, which each edit in the name field updates. Requires load
     * to have run first.
     */
    @Override
    public String toString()
    {
        return this.actualProfile.getProfileName();
    }
}
