/*
 * Main window of the application: it builds a toolbar and a File menu, then creates MainApp from
 * that menu bar and toolbar and wraps it in a JNodeCommanderAppLayout split pane whose root fills
 * the center panel. Menu items and toolbar buttons call small private action methods that forward
 * to MainApp, and most of these methods catch exceptions and pass them to ErrorManager. MainApp
 * gets this frame as its JNodeCommanderHandler, and its document manager gets the layout. main
 * builds the frame on the event dispatch thread and shows it.
 */
package com.sysazo.commander.commanderwindow;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.modules.BuildInPluginsManager;
import com.sysazo.commander.utils.swing.MemoryPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public class JNodeCommanderApp extends javax.swing.JFrame implements JNodeCommanderHandler {

    public JNodeCommanderApp() throws Exception {
        System.setSecurityManager(null);
        // A failed look-and-feel setup is only printed to stderr, and startup continues with
        // whatever look and feel is active.
        try {
            com.jgoodies.looks.plastic.PlasticLookAndFeel.setPlasticTheme(new com.jgoodies.looks.plastic.theme.DarkStar());
            UIManager.setLookAndFeel(new com.jgoodies.looks.plastic.PlasticLookAndFeel());
        } catch (Exception e) {
            System.err.println("Can't set look & feel: " + e);
        }
        // The icon name is resolved relative to this class's package.
        URL imgURL = getClass().getResource("icon128.png");
        Image icon = Toolkit.getDefaultToolkit().getImage(imgURL);
        if (icon != null) {
            setIconImage(icon);
        }
        BuildInPluginsManager.init();
        // Tooltips stay up for 10000 ms (10 seconds). The setting is on the shared ToolTipManager,
        // so it applies to every component in the JVM.
        ToolTipManager.sharedInstance().setDismissDelay(10000);
        // Must run before MainApp is built, because menuBar and toolBar are null until
        // initComponents creates them.
        initComponents();
        // MainApp receives the menu bar and toolbar built above. The layout then places MainApp on
        // the left of its split pane, and the split pane goes into layoutPanel.
        commander = new MainApp(menuBar, toolBar);
        layout = new JNodeCommanderAppLayout(commander);
        
        layoutPanel.add(layout.getRootComponent(), BorderLayout.CENTER);
        
        // The layout is handed to MainApp's document manager, and this frame becomes MainApp's
        // handler for changeState and switchDisplaySides callbacks.
        commander.getDocumentManager().setLayout(layout);
        commander.setHandler(this);
        
        // The normal bounds cover the whole screen from the origin, and setMaximized then switches
        // to the maximized state within the screen insets.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(screenSize);
        setLocation(0, 0);
        setMaximized(true);
        // The 800-pixel divider is set in a later event-queue task. When the frame is built
        // through main, that task runs after setVisible(true), so the frame is already shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                layout.setSplitLocation(800);
            }
        });
    }
    
    /**
     * When maximized, the window fills the display mode size minus the screen insets, placed after
     * the left and top insets. For example, a 1920x1080 display with a 40-pixel bottom inset gives
     * 1920x1040 at the origin. Un-maximizing sets NORMAL, which clears every state bit.
     */
    public void setMaximized(boolean maximized) {
        if (maximized) {
            DisplayMode mode = getGraphicsConfiguration().getDevice().getDisplayMode();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
            setMaximizedBounds(new Rectangle(insets.left, insets.top, mode.getWidth() - insets.right - insets.left, mode.getHeight() - insets.top - insets.bottom));
            // OR-ing keeps any other state bits, such as iconified, that are already set.
            setExtendedState(getExtendedState() | Frame.MAXIMIZED_BOTH);
        } else {
            setExtendedState(Frame.NORMAL);
        }
    }
    
    /**
     * Handler callback that sets whether Save and Save All can be used. Both items start disabled
     * in initComponents.
     */
    @Override
    public void changeState(boolean saveEnabled, boolean saveAllEnabled) {
        menuItemSave.setEnabled(saveEnabled);
        menuItemSaveAll.setEnabled(saveAllEnabled);
    }
    
    /**
     * Goes through sides(), so a switch requested from outside also resets the divider and
     * refreshes the UI, just as the menu item and toolbar button do.
     */
    @Override
    public void switchDisplaySides() {
        sides();
    }

    /**
     * Like the other actions, failures here and in importSettings reach ErrorManager.
     */
    private void exportSettings() {
        try {
            commander.exportSettings();
        }catch (Exception e){
            ErrorManager.notify(e);
        }
    }
    
    private void importSettings() {
        try {
            commander.importSettings();
        }catch (Exception e){
            ErrorManager.notify(e);
        }
    }
    
    private void modules() {
        try {
            commander.openModules();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
    
    private void profiles() {
        try {
            commander.openProfiles();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
    
    private void settings() {
        try {
            commander.openSettings();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
    
    private void connect() {
        try {
            commander.openLoginDialog();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
    
    private void save() {
        try {
            commander.save();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
    
    private void compile() {
        try {
            commander.compile();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }
    
    private void saveAll() {
        try {
            commander.saveAll();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }

    private void copy() {
        commander.copy();
    }

    private void move() {
        commander.move();
    }
    
    private void link() {
        commander.link();
    }

    private void delete() {
        commander.delete();
    }
    
    /**
     * Unlike the wrapped actions, nothing is caught here, so an unchecked exception from
     * reloadModules propagates out of the menu listener.
     */
    private void reloadModules() {
        commander.reloadModules();
    }
    
    /**
     * Toggles MainApp between one and two columns, then places the divider for the new mode: 800
     * pixels when isTwoSides() is true, 550 otherwise. Finally it asks MainApp to refresh. The
     * switch must come first, because isTwoSides() has to report the new mode.
     */
    private void sides() {
        commander.switchDisplaySides();
        layout.setSplitLocation(commander.isTwoSides() ? 800 : 550);
        commander.updateUI();
    }
    
    /**
     * Builds the toolbar, the File menu and the main layout panel.
     */
    private void initComponents() {

        // A non-floatable toolbar cannot be dragged out of its place at the top of the frame.
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        buttonSides = new JButton();
        toolbarButtonProfiles = new JButton();
        buttonSides.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/sides24.png"))); // NOI18N
        buttonSides.setToolTipText("One or two column");
        buttonSides.setAlignmentX(0.5F);
        buttonSides.setBorder(null);
        buttonSides.setBorderPainted(false);
        buttonSides.setFocusPainted(false);
        buttonSides.setFocusable(false);
        buttonSides.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonSides.setMargin(new Insets(8, 14, 8, 14));
        buttonSides.setMaximumSize(new Dimension(28, 25));
        buttonSides.setMinimumSize(new Dimension(28, 25));
        buttonSides.setPreferredSize(new Dimension(25, 25));
        buttonSides.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Both this toolbar button and the F3 menu item end in sides().
        buttonSides.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.buttonSidesActionPerformed(evt);
            }
        });
        toolBar.add(buttonSides);

        toolbarButtonProfiles.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles24.png"))); // NOI18N
        toolbarButtonProfiles.setToolTipText("Profiles");
        toolbarButtonProfiles.setBorderPainted(false);
        toolbarButtonProfiles.setFocusable(false);
        toolbarButtonProfiles.setMargin(new Insets(8, 14, 8, 14));
        toolbarButtonProfiles.setMaximumSize(new Dimension(28, 25));
        toolbarButtonProfiles.setMinimumSize(new Dimension(28, 25));
        toolbarButtonProfiles.setPreferredSize(new Dimension(25, 25));
        toolbarButtonProfiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.toolbarButtonProfilesActionPerformed(evt);
            }
        });
        toolBar.add(toolbarButtonProfiles);
        toolBar.add(new MemoryPanel());

        // Left empty here. The constructor adds the split pane to its center once the layout
        // exists.
        layoutPanel = new JPanel(new BorderLayout());
        
        // Every menu item is created first. Each one is then configured and added to the File menu
        // in the order below, with the separators splitting it into three groups.
        menuBar = new JMenuBar();
        menuFile = new JMenu();
        menuItemProfiles = new JMenuItem();
        menuItemSettings = new JMenuItem();
        menuItemConnect = new JMenuItem();
        menuItemModules = new JMenuItem();
        menuReload = new JMenuItem();
        menuItemCompile = new JMenuItem();
        fileSeparator = new JSeparator();
        menuItemSave = new JMenuItem();
        menuItemSaveAll = new JMenuItem();
        settingsSeparator = new JSeparator();
        menuItemSides = new JMenuItem();
        importSettings = new JMenuItem();
        exportSettings = new JMenuItem();

        // Closing the window exits the JVM.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Lightbeam HIE Configurator Studio");

        menuFile.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuFile.setText("File");
        menuFile.setToolTipText("File");

        // Platform menu shortcut modifier (Control on most systems, Command on macOS). Every
        // accelerator below uses it except F3.
        final int MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        menuItemProfiles.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, MASK));
        menuItemProfiles.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/profiles.png"))); // NOI18N
        menuItemProfiles.setText("Profiles"); // NOI18N
        menuItemProfiles.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemProfiles.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.menuItemProfilesActionPerformed(evt);
            }
        });
        menuFile.add(menuItemProfiles);

        menuItemConnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, MASK));
        menuItemConnect.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/network.png"))); // NOI18N
        menuItemConnect.setText("Connect"); // NOI18N
        menuItemConnect.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.menuItemConnectActionPerformed(evt);
            }
        });
        menuFile.add(menuItemConnect);

        menuItemModules.setText("Modules"); // NOI18N
        menuItemModules.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemModules.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.menuItemModulesActionPerformed(evt);
            }
        });
        menuFile.add(menuItemModules);

        menuReload.setText("Reload modules"); // NOI18N
        menuReload.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.menuReloadActionPerformed(evt);
            }
        });
        menuFile.add(menuReload);

        menuFile.add(fileSeparator);

        // Save and Save All start disabled and are turned on later through changeState.
        menuItemSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, MASK));
        menuItemSave.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/save.png"))); // NOI18N
        menuItemSave.setText("Save"); // NOI18N
        menuItemSave.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemSave.setEnabled(false);
        menuItemSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.menuItemSaveActionPerformed(evt);
            }
        });
        menuFile.add(menuItemSave);

        // Save All uses the same S key as Save, with Shift added to the menu modifier.
        menuItemSaveAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, MASK | KeyEvent.SHIFT_MASK));
        menuItemSaveAll.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/saveAll.png"))); // NOI18N
        menuItemSaveAll.setText("Save All"); // NOI18N
        menuItemSaveAll.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemSaveAll.setEnabled(false);
        menuItemSaveAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JNodeCommanderApp.this.menuItemSaveAllActionPerformed(evt);
            }
        });
        menuFile.add(menuItemSaveAll);

        // Compile has no accelerator, and neither do Modules, Reload modules or Settings.
        menuItemCompile.setText("Compile"); // NOI18N
        menuItemCompile.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemCompile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                compile();
            }
        });
        menuFile.add(menuItemCompile);

        menuFile.add(settingsSeparator);

        importSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, MASK)); // NOI18N
        importSettings.setText("Import settings"); // NOI18N
        importSettings.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        importSettings.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                importSettings();
            }
        });
        menuFile.add(importSettings);

        exportSettings.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, MASK)); // NOI18N
        exportSettings.setText("Export settings"); // NOI18N
        exportSettings.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        exportSettings.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exportSettings();
            }
        });
        menuFile.add(exportSettings);

        // F3 with no modifier toggles the columns, the same as the toolbar button.
        menuItemSides.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
        menuItemSides.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/sides.png"))); // NOI18N
        menuItemSides.setText("One or two columns"); // NOI18N
        menuItemSides.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemSides.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                menuItemSidesActionPerformed(evt);
            }
        });
        menuFile.add(menuItemSides);
        // Settings is configured and added last, after the column toggle, even though its item was
        // created earlier.
        menuItemSettings.setText("Settings");
        menuItemSettings.setFont(new Font("Arial", Font.PLAIN, 11)); // NOI18N
        menuItemSettings.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                settings();
            }
        });

        menuFile.add(menuItemSettings);

        menuBar.add(menuFile);

        setJMenuBar(menuBar);

        // The toolbar sits at the top, and layoutPanel fills the rest of the frame.
        this.setLayout(new BorderLayout());
        this.add(toolBar, BorderLayout.PAGE_START);
        this.add(layoutPanel, BorderLayout.CENTER);
    }

    private void menuReloadActionPerformed(ActionEvent evt) {
        reloadModules();
    }

    private void menuItemSaveAllActionPerformed(ActionEvent evt) {
        saveAll();
    }

    private void menuItemSaveActionPerformed(ActionEvent evt) {
        save();
    }

    private void toolbarButtonSaveAllActionPerformed(ActionEvent evt) {
        saveAll();
    }

    private void toolbarButtonSaveActionPerformed(ActionEvent evt) {
        save();
    }

    private void toolbarButtonConnectActionPerformed(ActionEvent evt) {
        connect();
    }

    private void toolbarButtonProfilesActionPerformed(ActionEvent evt) {
        profiles();
    }

    private void toolbarButtonModulesActionPerformed(ActionEvent evt) {
        modules();
    }

    private void menuItemConnectActionPerformed(ActionEvent evt) {
        try {
            commander.openLoginDialog();
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
    }

    private void menuItemProfilesActionPerformed(ActionEvent evt) {
        profiles();
    }

    private void menuItemModulesActionPerformed(ActionEvent evt) {
        modules();
    }

    private void buttonSidesActionPerformed(ActionEvent evt) {
        sides();
    }

    private void menuItemSidesActionPerformed(ActionEvent evt) {
        sides();
    }

    /**
     * Builds and shows the frame on the event dispatch thread. If the constructor throws, the
     * exception is only printed and setVisible is never reached, so no frame appears.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(() -> {
            try {
                new JNodeCommanderApp().setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    
    /**
     * MainApp is both the target of the action methods and the left component of the split pane.
     */
    private MainApp commander;
    /**
     * Owns the split pane and the document tabs. It is created right after MainApp and shared with
     * MainApp's document manager.
     */
    private com.sysazo.commander.commanderwindow.JNodeCommanderAppLayout layout;
    private JToolBar toolBar;
    private JButton buttonSides;
    private JButton toolbarButtonProfiles;
    private JSeparator fileSeparator;
    private JMenuItem menuItemSides;
    private JSeparator settingsSeparator;
    private JPanel layoutPanel;
    private JMenuBar menuBar;
    private JMenu menuFile;
    private JMenuItem menuItemConnect;
    private JMenuItem exportSettings;
    private JMenuItem importSettings;
    private JMenuItem menuItemProfiles;
    private JMenuItem menuItemSettings;
    private JMenuItem menuItemSave;
    private JMenuItem menuItemSaveAll;
    private JMenuItem menuReload;
    private JMenuItem menuItemModules;
    private JMenuItem menuItemCompile;
}
