/*
 * A modal login dialog that lists storage profiles in a combo box and lets the user connect or
 * disconnect the chosen one. fillDialog must run first: it stores the ProfileCollection, fills the
 * combo and selects the first profile. Each selection loads that profile's configuration panel
 * into the details area. The status button then saves the edited configuration into the profile
 * and connects, or disconnects. One button label, icon and panel-enabled state is kept in step
 * with the selected profile's connection through enableAll and disableAll.
 */
package com.sysazo.commander.commanderwindow;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.model.CommanderPlugStorage;
import com.sysazo.commander.model.CommanderPlugStorageConfiguration;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.utils.swing.CenteredDialog;
import com.sysazo.commander.utils.swing.JImageCombo;
import com.sysazo.commander.utils.swing.JImageComboItem;
import com.sysazo.commander.utils.swing.KeyBuffer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LoginForm extends CenteredDialog
{

   /**
    * Index of the profile whose panel is shown, or -1 before any selection; lets selectItem ignore
    * a reselect of the same entry.
    */
   private int lastSelectedItem = -1;
   private ProfileCollection profiles;
   /**
    * Selected profile and its configuration panel, both null until selectItem runs; buttonClick
    * and save work on this pair.
    */
   private Profile actualProfile;
   private CommanderPlugStorageConfiguration actualConfigurationPanel;
   /**
    * Loaded once per dialog from classpath resources; the connected icon goes on the status button
    * while the selected profile is connected.
    */
   private Icon connectedIcon =
         new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/connect_established.png"));
   private Icon disconnectedIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/connect_no.png"));
   private DocumentManager documentManager;

   private JButton buttonOK;
   private JButton buttonStatus;
   private JComboBox comboProfiles;
   private JPanel panelDetails;

   /**
    * The components are built here, but the combo stays empty until fillDialog is called.
    */
   public LoginForm(Frame parent, boolean modal)
   {
      super(parent, modal);
      initComponents();
   }

   public DocumentManager getDocumentManager()
   {
      return documentManager;
   }

   /**
    * Passed to Profile.connect when the user connects, so it must be set before the status button
    * is used.
    */
   public void setDocumentManager(DocumentManager documentManager)
   {
      this.documentManager = documentManager;
   }

   public void fillDialog(ProfileCollection profiles)
   {
      this.profiles = profiles;
      for (int i = 0; i < profiles.size(); i++)
      {
         Profile profile = profiles.get(i);
         CommanderPlugStorage storage = profile.getCommanderPlugStorage();
         // The item key is the profile's index as text and the label joins profile and storage
         // names, e.g. index 2 gives key "2" and a label like "Work - FTP".
         JImageComboItem item = new JImageComboItem(String.valueOf(i), profile.getProfileName() + " - " + storage.getStorageName(), storage.getStorageIcon());
         comboProfiles.addItem(item);
      }
      // With an empty collection nothing is selected, and actualProfile and
      // actualConfigurationPanel stay null, so the status button does nothing.
      if (profiles.size() > 0)
      {
         selectItem(0);
      }
      // The listener is attached only after the items are added and the first one selected, so
      // filling the combo does not trigger selectItem for each added item.
      comboProfiles.addActionListener(e -> {
         JImageCombo cb = (JImageCombo) e.getSource();
         selectItem(cb.getSelectedIndex());
      });

   }

   /**
    * Toggles the selected profile's connection; does nothing when no profile is selected. A failed
    * disconnect goes to ErrorManager and the panel stays disabled. A failed connect goes to
    * ErrorManager and the panel stays enabled.
    */
   private void buttonClick()
   {
      if (actualProfile == null)
      {
         return;
      }
      if (actualProfile.isConnected())
      {
         try
         {
            actualProfile.disconnect();
            enableAll();

         }
         catch (Exception ex)
         {
            ErrorManager.notify(ex);
         }
      }
      else
      {
         try
         {
            // The panel's current values are written into the profile before connecting, so the
            // connection uses what the user just edited.
            save();
            actualProfile.connect(documentManager);
            disableAll();

         }
         catch (Exception e)
         {
            ErrorManager.notify(e);
         }
      }

   }

   /**
    * Copies the shown panel's values into the selected profile's module configuration; needs a
    * selected profile.
    */
   public void save()
   {
      actualProfile.setModuleConfiguration(actualConfigurationPanel.save());
   }

   /**
    * Builds a fresh configuration panel for the chosen profile, passing it the profile list from
    * toProfilesInfos, loads the stored configuration into it, sets the button and enabled state
    * from the connection, then swaps it into the details area.
    */
   private void selectItem(int index)
   {
      if (lastSelectedItem == index)
      {
         return;
      }
      lastSelectedItem = index;
      actualProfile = profiles.get(index);
      actualConfigurationPanel = actualProfile.getCommanderPlugStorage().getConfigurationPanel(profiles.toProfilesInfos());
      actualConfigurationPanel.load(actualProfile.getModuleConfiguration());
      if (actualProfile.isConnected())
      {
         disableAll();
      }
      else
      {
         enableAll();
      }
      // The GroupLayout set in initComponents is replaced by BorderLayout so the single
      // configuration panel fills the details area.
      panelDetails.removeAll();
      panelDetails.setLayout(new BorderLayout());
      panelDetails.add(actualConfigurationPanel, BorderLayout.CENTER);
      // Contents change while the dialog may already be visible, so the layout must be redone and
      // the area redrawn.
      panelDetails.revalidate();
      panelDetails.repaint();

   }

   /**
    * Used when the selected profile is not connected: the button offers "Connect" and the
    * configuration can be edited.
    */
   private void enableAll()
   {
      buttonStatus.setText("Connect");
      buttonStatus.setIcon(disconnectedIcon);
      actualConfigurationPanel.enableAll();
   }

   /**
    * Used when the selected profile is connected: the button offers "Disconnect" and editing is
    * blocked.
    */
   private void disableAll()
   {
      buttonStatus.setText("Disconnect");
      buttonStatus.setIcon(connectedIcon);
      actualConfigurationPanel.disableAll();

   }

   private void initComponents()
   {

      comboProfiles = new JImageCombo();
      panelDetails = new JPanel();
      buttonOK = new JButton();
      buttonStatus = new JButton();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Login");
      setResizable(false);
      // Escape disposes the dialog, the same as OK.
      KeyBuffer.installKey(getRootPane(), KeyEvent.VK_ESCAPE, 0, new AbstractAction()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            dispose();
         }
      });
      panelDetails.setBorder(BorderFactory
            .createTitledBorder(BorderFactory
                  .createTitledBorder(null, "Profile detail", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.PLAIN, 11),
                        new Color(102, 102, 102))));

      // The 389 by 156 sizes only reserve space for the empty details area until selectItem puts a
      // panel in it.
      org.jdesktop.layout.GroupLayout panelDetailsLayout = new org.jdesktop.layout.GroupLayout(panelDetails);
      panelDetails.setLayout(panelDetailsLayout);
      panelDetailsLayout.setHorizontalGroup(panelDetailsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 389, Short.MAX_VALUE));
      panelDetailsLayout.setVerticalGroup(panelDetailsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 156, Short.MAX_VALUE));

      buttonOK.setText("OK");
      buttonOK.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            buttonOKActionPerformed(evt);
         }
      });

      // Until a profile is selected the status button shows the disconnected icon and a blank
      // label.
      buttonStatus.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles/connect_no.png")));
      buttonStatus.setText(" ");
      buttonStatus.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
      buttonStatus.setContentAreaFilled(false);
      buttonStatus.setHorizontalTextPosition(SwingConstants.CENTER);
      buttonStatus.setVerticalTextPosition(SwingConstants.BOTTOM);
      buttonStatus.addActionListener(new java.awt.event.ActionListener()
      {
         @Override
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            buttonStatusActionPerformed(evt);
         }
      });

      // Everything sits in one column: combo, status button 75 pixels high, details area, then OK
      // on the right.
      org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout
            .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING,
                 layout
                       .createSequentialGroup()
                       .addContainerGap()
                       .add(layout
                                  .createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                  .add(org.jdesktop.layout.GroupLayout.LEADING, buttonStatus, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 413,
                                       Short.MAX_VALUE)
                                  .add(buttonOK)
                                  .add(org.jdesktop.layout.GroupLayout.LEADING,
                                       panelDetails, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                  .add(org.jdesktop.layout.GroupLayout.LEADING, comboProfiles, 0, 413, Short.MAX_VALUE))
                       .addContainerGap()));
      layout.setVerticalGroup(layout
                                .createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(layout
                                           .createSequentialGroup()
                                           .addContainerGap()
                                           .add(comboProfiles, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                           .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                           .add(buttonStatus, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                           .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                           .add(panelDetails, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
                                                org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                           .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                           .add(buttonOK)
                                           .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres a 433 by 354 dialog on the screen; a 1920 by 1080 screen gives x = (1920 - 433) /
      // 2 = 743 and y = (1080 - 354) / 2 = 363.
      setBounds((screenSize.width - 433) / 2, (screenSize.height - 354) / 2, 433, 354);
   }

   private void buttonStatusActionPerformed(java.awt.event.ActionEvent evt)
   {
      buttonClick();
   }

   /**
    * OK only closes the dialog; it does not save or connect, so any connection already made stays
    * as it is.
    */
   private void buttonOKActionPerformed(java.awt.event.ActionEvent evt)
   {
      dispose();
   }

   /**
    * Opens the dialog on the event thread with a blank parent frame and no profiles, so the combo
    * is empty and the status button does nothing.
    */
   public static void main(String args[])
   {

      java.awt.EventQueue.invokeLater(new Runnable()
      {
         @Override
         public void run()
         {
            new LoginForm(new JFrame(), true).setVisible(true);
         }
      });
   }
}
