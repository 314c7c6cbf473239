/*
 * Builds and runs the main panel of a two-pane file commander: two JCommanderSide panes in the
 * centre, an operation bar at the bottom, toolbar plugins and profile menus on the frame's bars.
 * The constructor wires a document manager, an operation manager and a file-system storage, then
 * calls startIt, the single (re)initialisation path that reloads modules, storage types, plugins
 * and profiles and hands the result to both panes. The rightSideFocused flag, set in focusGained,
 * decides which pane is the source and which the destination for every operation and for the
 * operation bar's button state. Key presses arrive in keyPressed and are turned into copy, move,
 * delete, link, new-item or type-to-find actions. The static mainApp field holds the last
 * constructed instance for getInstance and getInstanceAncesor.
 */
package com.sysazo.commander.commanderwindow;

import com.sysazo.commander.commanderwindow.document.DefaultDocumentManager;
import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.filesystem.FileSystemAdapter;
import com.sysazo.commander.commanderwindow.modules.BuildInPluginsManager;
import com.sysazo.commander.commanderwindow.modules.ModuleInfoCollection;
import com.sysazo.commander.commanderwindow.modules.ModulesManager;
import com.sysazo.commander.commanderwindow.modules.ModulesPanel;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfo;
import com.sysazo.commander.commanderwindow.modules.StorageTypeInfoCollection;
import com.sysazo.commander.commanderwindow.modules.ToolbarPlugin;
import com.sysazo.commander.commanderwindow.operation.OperationBar;
import com.sysazo.commander.commanderwindow.operation.OperationBarHandler;
import com.sysazo.commander.commanderwindow.operation.OperationManager;
import com.sysazo.commander.commanderwindow.operation.OperationManagerHandler;
import com.sysazo.commander.commanderwindow.operation.OperationWorker;
import com.sysazo.commander.commanderwindow.plugin.OpenInSystemPlugin;
import com.sysazo.commander.commanderwindow.plugin.zip.BrowseZipFilePlugin;
import com.sysazo.commander.commanderwindow.profiles.Profile;
import com.sysazo.commander.commanderwindow.profiles.ProfileCollection;
import com.sysazo.commander.commanderwindow.profiles.ProfileListener;
import com.sysazo.commander.commanderwindow.profiles.ProfilesPanel;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.commanderwindow.settings.SettingsInfo;
import com.sysazo.commander.commanderwindow.settings.SettingsInfoElementHandler;
import com.sysazo.commander.commanderwindow.side.JCommanderSide;
import com.sysazo.commander.commanderwindow.side.JCommanderSideHandler;
import com.sysazo.commander.model.ActionModel;
import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.CommanderPlugStorageModelCollection;
import com.sysazo.commander.model.DocumentManagerHandler;
import com.sysazo.commander.model.FileExtensionHandlerCollection;
import com.sysazo.commander.model.OperationModel;
import com.sysazo.commander.model.adapter.AdapterStorage;
import com.sysazo.commander.model.plugin.PluginCollection;
import com.sysazo.commander.utils.forms.SimpleDialogWithForm;
import com.sysazo.commander.utils.swing.KeyBuffer;
import com.sysazo.commander.utils.swing.KeyBufferHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.InvalidPreferencesFormatException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The implementation of the Commander application.
 *
 */
public class MainApp extends JPanel implements JCommanderSideHandler, OperationManagerHandler, DocumentManagerHandler, KeyBufferHandler, OperationBarHandler, ProfileListener {
	/**
	 * Used only to record profiles that fail to autoconnect; those failures are logged rather than
	 * shown to the user.
	 */
	private static final Logger log = Logger.getLogger(MainApp.class.getName());

	/**
	 * True once the right pane has gained focus; it starts false, so the left pane is the source
	 * of operations until the right one is focused.
	 */
	private boolean rightSideFocused = false;
	/**
	 * Rebuilt on every startIt from the loaded profiles plus the file-system storage; the same
	 * collection is given to both panes.
	 */
	private CommanderPlugStorageModelCollection storageModels;
	private StorageTypeInfoCollection storageTypesCollection;
	private CommanderSettings commanderSettings;
	private ProfileCollection profiles;
	private ModuleInfoCollection modules;	
	private OperationManager operationManager;
	private DefaultDocumentManager documentManager;
	/**
	 * Created and connected once in the constructor and reused as the only static storage model
	 * across every restart.
	 */
	private AdapterStorage fileSystemStorageModel;
	private ErrorManager errorManager;
	/**
	 * Set from outside via setHandler; receives F3 display switching and save-state changes, so it
	 * must be set before those are triggered.
	 */
	private JNodeCommanderHandler handler;
	private KeyBuffer keyBuffer;

	private JMenuBar menuBar;
	private JToolBar toolBar;
	/**
	 * Menus that reinitMenus added for connected profiles, kept so the next rebuild can take them
	 * off the menu bar first.
	 */
	private List<JMenuItem> menuItemsToRemove;
	private JCommanderSide jCommanderSideLeft;
	private JCommanderSide jCommanderSideRight;

	private OperationBar operationBar;
	private JPanel panelButtons;
	private JPanel panelContent;

	private ModulesManager modulesManager;
	/**
	 * One instance shared by both panes; updatePluginCollection clears and refills it in place, so
	 * the panes see new plugins without being handed a new object.
	 */
	private PluginCollection pluginCollection = new PluginCollection();

	private boolean twoSides;

	/**
	 * The MainApp instance
	 */
	public static MainApp mainApp;

	/**
	 * Constructor for Application Builder
	 * @param menuBar	the menu bar of Commander window
	 * @param toolBar	the tool bar of the Commander window
	 * @throws Exception
	 */
	public MainApp(JMenuBar menuBar, JToolBar toolBar) throws Exception {
		// The BorderLayout is set again in initComponents, which also places the content and
		// button panels.
		super(new BorderLayout());
		// Set first so anything reached during construction can already get this instance through
		// getInstance.
		mainApp = this;
		// Settings must exist before the panes and managers below, which all receive this same
		// object.
		commanderSettings = new CommanderSettings();
		this.menuBar = menuBar;
		this.toolBar = toolBar;
		menuItemsToRemove = new ArrayList<JMenuItem>();
		// Must run before doTwoSides and before the operation bar is added, because it creates
		// panelContent and panelButtons.
		initComponents();
		jCommanderSideLeft = new JCommanderSide();
		jCommanderSideRight = new JCommanderSide();

		jCommanderSideLeft.setCommanderSettings(commanderSettings);
		// The two panes get different key strings; setLastPath, called at the end of startIt, uses
		// them with the shared settings object.
		jCommanderSideLeft.setLastPathKey("LastLeft");
		jCommanderSideRight.setCommanderSettings(commanderSettings);
		jCommanderSideRight.setLastPathKey("RightLeft");

		jCommanderSideLeft.setPluginCollection(pluginCollection);
		jCommanderSideRight.setPluginCollection(pluginCollection);

		// The layout is built first and the flag set afterwards so isTwoSides matches what is on
		// screen.
		doTwoSides();
		twoSides = true;

		// The menu is added to the bar before any profile menus, so menus that reinitMenus appends
		// later appear after it; OperationBar receives it to fill.
		JMenu operationMenu = new JMenu("Operation");
		operationMenu.setFont(new Font("Arial", Font.PLAIN, 11));
		menuBar.add(operationMenu);
		operationBar = new OperationBar(operationMenu);
		operationBar.setHandler(this);
		
		panelButtons.add(operationBar,  BorderLayout.CENTER);

		// Collects typed letters and digits and reports the assembled text back through
		// keyBufferTextEvent.
		keyBuffer = new KeyBuffer(1000);
		keyBuffer.setHandler(this);

		// No parent yet; the parent frame is set later on the event queue, once the panel sits in
		// a window.
		errorManager = new ErrorManager(null, this);

		// Wiring order matters: the document and operation managers reference each other and must
		// both be set up before startIt, which begins by closing all documents.
		try {
			fileSystemStorageModel = new AdapterStorage(new FileSystemAdapter());
			fileSystemStorageModel.connect();
			documentManager = new DefaultDocumentManager();
			documentManager.setParentNodeCommander(this);
			documentManager.setHandler(this);
			operationManager = new OperationManager();
			operationManager.setDocumentManager(documentManager);
			documentManager.setOperationManager(operationManager);
			documentManager.setCommanderSettings(commanderSettings);
			installCloseDocumentTabKey();
			operationManager.setHandler(this);
			fileSystemStorageModel.setDocumentManager(documentManager);
			modulesManager = new ModulesManager();
			modulesManager.setCommanderSettings(commanderSettings);
			modulesManager.setFrame((JFrame) SwingUtilities.getWindowAncestor(this));
			// First initialisation passes all=false to the modules manager, whereas reloadModules
			// passes true.
			startIt(false, true);
		} catch (final Exception e) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					errorManager.setParent(getAncesor());
					ErrorManager.notify(e);
				}
			});
		}
	}

	/**
	 * Binds the platform menu-shortcut modifier plus W (Ctrl, or Command on macOS) to closing the
	 * active editor tab; errors go to ErrorManager instead of escaping the key action.
	 */
	private void installCloseDocumentTabKey() {
		int modifierKeys = this.getToolkit().getMenuShortcutKeyMask();
		KeyBuffer.installKey(this, KeyEvent.VK_W, modifierKeys, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					documentManager.closeActiveDocument();
				} catch (Exception ex) {
					ErrorManager.notify(ex);
				}
			}
		});
	}

	/**
	 * Two passes: left-aligned plugins are rendered as met, right-aligned ones are held in an
	 * insertion-ordered set and rendered after a glue that pushes them to the right edge. For
	 * plugins A (left), B (right), C (left) the bar reads A C, glue, B; with no right-aligned
	 * plugin no glue is added.
	 */
	private void renderToolBarPlugins() {
		Set<ToolbarPlugin> plugins = BuildInPluginsManager.getPlugins(ToolbarPlugin.class);
		Set<ToolbarPlugin> rightSidePlugins = new LinkedHashSet<ToolbarPlugin>();
		for( ToolbarPlugin plugin : plugins ) {
			if( ! plugin.alignToRight() ) {
				plugin.render(this, toolBar);
			} else {
				rightSidePlugins.add(plugin);
			}
		}
		if( !rightSidePlugins.isEmpty() ) {
			toolBar.add(Box.createHorizontalGlue());
			for( ToolbarPlugin plugin : rightSidePlugins ) {
				plugin.render(this, toolBar);
			}
		}
	}

	/**
	 * Forwards the change to every toolbar plugin that listens for profiles; an exception from one
	 * plugin is swallowed so the remaining plugins are still notified. startIt registers this
	 * panel with the profiles and also calls this once at its end.
	 */
	@Override
	public void profilesChanged() {
		Set<ToolbarPlugin> plugins = BuildInPluginsManager.getPlugins(ToolbarPlugin.class);
		for( ToolbarPlugin plugin : plugins ) {
			if( plugin instanceof ProfileListener)  {
				try {
					((ProfileListener)plugin).profilesChanged();
				} catch( Exception e) {
					// ignore it
				}
			}
		}
		
	}
	
	/**
	 * Returns if the main window contains two sides
	 * @return true when two sides are displayed in the window (not one)
	 */
	public boolean isTwoSides() {
		return twoSides;
	}

	/**
	 * Make a switch from one side display to the two sides one and vise versa.
	 */
	void switchDisplaySides() {
		// Each branch rebuilds panelContent from scratch, so the panes keep their own state across
		// switches.
		if (twoSides) {
			doOneSide();
			twoSides = false;
		} else {
			doTwoSides();
			twoSides = true;
		}
	}

	/**
	 * A new split pane is made on every call, with the divider 400 pixels from the left, and the
	 * left pane is given focus.
	 */
	private void doTwoSides() {
		panelContent.removeAll();
		JSplitPane jSplitPanel = new JSplitPane();
		jSplitPanel.setLeftComponent(jCommanderSideLeft);
		jSplitPanel.setRightComponent(jCommanderSideRight);
		jSplitPanel.setDividerLocation(400);
		jSplitPanel.setBorder(null);
		panelContent.add(jSplitPanel, BorderLayout.CENTER);
		jCommanderSideLeft.makeFocusGain();
	}

	/**
	 * Only the left pane stays visible; the right pane is told it lost focus and the left one
	 * gains it, so the hidden pane is not left as the focused one.
	 */
	private void doOneSide() {
		panelContent.removeAll();
		panelContent.add(jCommanderSideLeft, BorderLayout.CENTER);
		jCommanderSideRight.makeFocusLost();
		jCommanderSideLeft.makeFocusGain();
	}

	/**
	 * Cancelling the chooser does nothing. On approval the stream is closed by try-with-resources
	 * before startIt restarts everything, so modules and profiles are reloaded from the imported
	 * preferences.
	 */
	public void importSettings() throws Exception, InvalidPreferencesFormatException {
		JFileChooser fileChooser = new JFileChooser();
		int returnVal = fileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String path = fileChooser.getSelectedFile().getAbsolutePath();
			try (FileInputStream fileInputStream = new FileInputStream(path)) {
				commanderSettings.importPreferences(fileInputStream);
			}
			startIt(false, true);
		}
	}

	/**
	 * FileOutputStream replaces any existing file at the chosen path; nothing is restarted because
	 * the running settings do not change.
	 */
	public void exportSettings() throws IOException, BackingStoreException {
		JFileChooser fileChooser = new JFileChooser();
		int returnVal = fileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String path = fileChooser.getSelectedFile().getAbsolutePath();
			try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
				commanderSettings.exportPreferences(fileOutputStream);
			}
		}
	}
	
	/**
	 * Order matters: open documents are closed and old profiles disconnected before they are
	 * replaced, which is skipped on the first call while profiles is still null. Storage types
	 * come next because extension handlers, plugins and profiles are all derived from them, and
	 * storageModels needs the new profiles.
	 */
	private void startIt(boolean all, boolean doUpdate) throws Exception {
		documentManager.closeAll();
		if (profiles != null)
			profiles.disconnectAll();
		modules = commanderSettings.loadModules();
		modulesManager.updateModules(this.modules, all);
		storageTypesCollection = new StorageTypeInfoCollection();
		storageTypesCollection.reinitStorages(this.modules, this.modulesManager);
		updateFileExtensionHandlers();
		updatePluginCollection();
		profiles = commanderSettings.loadProfiles(storageTypesCollection);
		profiles.addProfileListener(this);
		// The file-system storage is always the first and only static model, next to the
		// profile-based ones.
		List<CommanderPlugStorageModel> staticStorageModels = new ArrayList<CommanderPlugStorageModel>();
		staticStorageModels.add(fileSystemStorageModel);
		storageModels = new CommanderPlugStorageModelCollection(profiles, staticStorageModels, commanderSettings.getGitCheckInterval());
		jCommanderSideLeft.setHandler(this);
		jCommanderSideRight.setHandler(this);
		jCommanderSideLeft.setStorageModels(storageModels);
		jCommanderSideRight.setStorageModels(storageModels);

		// Autoconnecting before reinit lets reinitMenus see which profiles are connected and add
		// their menus.
		autoConnects();
		reinit();
		// Deferred to the event queue so the frame exists when the managers are given it as
		// parent.
		EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
						errorManager.setParent(getAncesor());
						documentManager.setParent(getAncesor());
					}
				});
		// Panes are initialised with the new storage models before they are moved to their
		// remembered paths.
		jCommanderSideLeft.init();
		jCommanderSideRight.init();
		jCommanderSideLeft.setLastPath();
		jCommanderSideRight.setLastPath();
		profilesChanged();
		// Refreshes the operation bar for the new models and selections.
		selectionChanged();// To update operation bar
		getLeftSide().makeFocusGain();
	}

	/**
	 * A reconnect request from a pane triggers a full reload with all=true.
	 */
	@Override
	public void reconnect() {
		reloadModules();

	}

	/**
	 * Whichever pane made the request, the path is set on the other one; the list is passed on
	 * unchanged.
	 */
	@Override
	public void openInOpositeWindow(List<String> path, JCommanderSide side) throws Exception {
		if (side == jCommanderSideLeft)
			jCommanderSideRight.setPath(path);
		else
			jCommanderSideLeft.setPath(path);
	}

	/**
	 * The drop position and the pane are ignored; the operation bar copies from the focused pane
	 * to the other one.
	 */
	@Override
	public void dragBetweenSides(int index, JCommanderSide side) {
		operationBar.doCopy();

	}

	@Override
	public boolean canBeDraggedBetweenSides() {
		return operationBar.canBeCopied();
	}

	/**
	 * The caller's list is changed in place: the calling pane's first path element is inserted at
	 * index 0, so a pane at [root, a] turns [x, y] into [root, x, y]. The list must therefore be
	 * mutable.
	 */
	@Override
	public void openPath(List<String> path, boolean oposite, JCommanderSide side) throws Exception {
		path.add(0, side.getPath().get(0));
		if (side == jCommanderSideLeft) {
			if (oposite)
				jCommanderSideRight.setPath(path);
			else
				jCommanderSideLeft.setPath(path);
		} else {
			if (oposite)
				jCommanderSideLeft.setPath(path);
			else
				jCommanderSideRight.setPath(path);
		}
	}

	/**
	 * The document manager's handlers are cleared and refilled in storage-type order; storages
	 * that return null handlers are skipped.
	 */
	private void updateFileExtensionHandlers() {
		documentManager.clearFileExtensionHandlers();
		for (int i = 0; i < storageTypesCollection.size(); i++) {
			StorageTypeInfo info = storageTypesCollection.get(i);
			FileExtensionHandlerCollection handlers = info.getStorage().getFileExtensionHandlers();
			if (handlers != null) {
				for (int j = 0; j < handlers.size(); j++) {
					documentManager.addFileExtensionHandler(handlers.get(j));
				}
			}
		}
	}

	/**
	 * Storage plugins are added in storage-type order and the two built-in plugins, zip browsing
	 * and opening in the system, are appended after them on every rebuild.
	 */
	private void updatePluginCollection() {
		pluginCollection.clear();
		for (int i = 0; i < storageTypesCollection.size(); i++) {
			StorageTypeInfo info = storageTypesCollection.get(i);
			PluginCollection toAdd = info.getStorage().getPlugins();
			if (toAdd != null) {
				pluginCollection.add(toAdd);
			}
		}
		
		pluginCollection.add(new BrowseZipFilePlugin());
		pluginCollection.add(new OpenInSystemPlugin());
	}

	/**
	 * Returns the collection of models of all storages supported by this Commander plug.
	 * @return 	the models of all storages supported by this Commander.
	 */
	public CommanderPlugStorageModelCollection getStorageModels() {
		return storageModels;
	}

	/**
	 * Save the file in the actual opened Editor Tab. The document manager should be of DefaultDocumentManager type.
	 * @throws Exception
	 */
	public void save() throws Exception {
		// Both panes are reloaded only when the save does not throw.
		documentManager.saveActual();
		getRightSide().reload();// Reload in case the new file is added in Commander window 
		getLeftSide().reload();
	}

	/**
	 * Compile the file in the actual opened Editor Tab. The document manager should be of DefaultDocumentManager type.
	 * @throws Exception
	 */
	public void compile() throws Exception {
		documentManager.compileActual();
		getRightSide().reload();// Reload in case the new file is added in Commander window 
		getLeftSide().reload();
	}

	/**
	 * Save all files in the opened Editor Tabs. The document manager should be of DefaultDocumentManager type.
	 * @throws Exception
	 */
	public void saveAll() throws Exception {
		documentManager.saveAll();
		getRightSide().reload();// Reload in case the new file is added in Commander window 
		getLeftSide().reload();
	}

	/**
	 * Returns the document manager
	 * @return the document manager
	 */
	public DefaultDocumentManager getDocumentManager() {
		return documentManager;
	}

	/**
	 * Delegates to the static lookup, so it returns the frame of the instance held in mainApp, the
	 * most recently constructed MainApp.
	 */
	@Override
	public JFrame getAncesor() {
		return getInstanceAncesor();
	}

	/**
	 * Get the instance of the application. There could be only one instance in the application.
	 * @return this instance of the MainApp
	 */
	public static MainApp getInstance() {
		return mainApp;
	}

	/**
	 * getWindowAncestor gives null while the panel is not in a window, and the cast throws
	 * ClassCastException if the window is not a JFrame.
	 */
	public static JFrame getInstanceAncesor() {
		return (JFrame) SwingUtilities.getWindowAncestor(mainApp);
	}

	/**
	 * Connects all profiles marked for autoconnect.
	 */
	public void autoConnectsLater() {
		// A failing profile is logged and the loop moves on to the next one; the outer catch
		// reports errors outside the per-profile calls, such as profiles being null.
		try {
			for (int i = 0; i < profiles.size(); i++) {
				Profile profile = profiles.get(i);
				if (profile.isAutoConnect()) {
					try {
						profile.connect(documentManager);
					} catch (Exception e) {
						log.log(Level.WARNING, "Cannot autoconnect to the '" + profile.getProfileName() + "' profile", e);
					}
				}
			}
		} catch (Exception ex) {
			ErrorManager.notify(ex);
		}

	}

	private void autoConnects() {
		autoConnectsLater();
	}

	/**
	 * Reloads all modules and reinitializes the application.
	 */
	public void reloadModules() {
		// Passes all=true to the modules manager, unlike the initial start and openModules.
		try {
			startIt(true, true);
		} catch (Exception e) {
			ErrorManager.notify(e);
		}
	}

	/**
	 * Storage types and profiles are dropped, disconnecting profiles, before the modal modules
	 * dialog opens. Changes are saved only on OK, but startIt runs either way, because the dropped
	 * objects must be rebuilt even on cancel.
	 */
	public void openModules() throws Exception {
		storageTypesCollection = null;
		if (profiles != null)
			profiles.disconnectAll();
		profiles = null;
		System.gc();
		ModulesPanel modulesPanel = new ModulesPanel((JFrame) SwingUtilities.getWindowAncestor(this), true, modulesManager);
		modulesPanel.centerParent();
		modulesPanel.loadModules(modules);
		modulesPanel.loadTempDir(commanderSettings.getTempDir());
		modulesPanel.setVisible(true);
		if (modulesPanel.isOk()) {
			modules = modulesPanel.saveModules();
			commanderSettings.saveModules(modules);
			commanderSettings.setTempDir(modulesPanel.saveTempDir());
		}
		startIt(false, false);
	}

	/**
	 * The modal dialog edits the live profile collection; profiles are saved whether or not
	 * anything changed, and menus are rebuilt for profiles that are now connected.
	 */
	public void openProfiles() throws Exception {
		ProfilesPanel profilesPanel = new ProfilesPanel((JFrame) SwingUtilities.getWindowAncestor(this), true);
		profilesPanel.setDocumentManager(this.documentManager);
		profilesPanel.setProfiles(this.profiles);
		profilesPanel.setStorageTypes(this.storageTypesCollection);
		profilesPanel.centerParent();
		profilesPanel.fillProfiles();
		profilesPanel.setVisible(true);
		commanderSettings.saveProfiles(profiles);
		reinit();
	}

	/**
	 * Values are copied into a form object and written back only on OK. mkdir creates just the
	 * last element of the temp path.
	 */
	public void openSettings() throws Exception {
		SettingsInfo settingsInfo = new SettingsInfo();
		settingsInfo.setTempDir(commanderSettings.getTempDir());
		settingsInfo.setJavaPath(commanderSettings.getJavaPath());
		settingsInfo.setDateFormat(commanderSettings.getDateFormat());
		settingsInfo.setGitEnabled(commanderSettings.isGitEnabled());
		settingsInfo.setGitPath(commanderSettings.getGitPath());
		settingsInfo.setGitCheckInterval(commanderSettings.getGitCheckInterval());
		SimpleDialogWithForm dialogWithForm = new SimpleDialogWithForm((JFrame) SwingUtilities.getWindowAncestor(this), "Settings", settingsInfo, 150, new SettingsInfoElementHandler());
		dialogWithForm.setVisible(true);
		if (dialogWithForm.isOK()) {
			commanderSettings.setTempDir(settingsInfo.getTempDir());
			commanderSettings.setJavaPath(settingsInfo.getJavaPath());
			commanderSettings.setDateFormat(settingsInfo.getDateFormat());
			commanderSettings.setGitEnabled(settingsInfo.isGitEnabled());
			commanderSettings.setGitPath(settingsInfo.getGitPath());
			commanderSettings.setGitCheckInterval(settingsInfo.getGitCheckInterval());
			File tempFile = new File(commanderSettings.getTempDir());
			if (!tempFile.exists())
				tempFile.mkdir();
		}
	}

	/**
	 * After the modal dialog closes, menus are rebuilt so profiles connected there get their
	 * menus.
	 */
	public void openLoginDialog() throws Exception {
		LoginForm login = new LoginForm((JFrame) SwingUtilities.getWindowAncestor(this), true);
		login.setDocumentManager(this.documentManager);
		login.centerParent();
		login.fillDialog(profiles);
		login.setVisible(true);
		reinit();
	}

	public JCommanderSide getLeftSide() {
		return jCommanderSideLeft;
	}

	public JCommanderSide getRightSide() {
		return jCommanderSideRight;
	}

	/**
	 * Shortcut form with no variation.
	 */
	public void doOperation(int operationMode, int actionSource, int actionDestination) {
		doOperation(operationMode, actionSource, actionDestination, null);
	}

	/* (non-Javadoc)
	 * @see com.sysazo.commander.commanderwindow.operation.OperationManagerHandler#doOperation(int, int, int, java.lang.String)
	 */
	@Override
	public void doOperation(int operationMode, int actionSource, int actionDestination, String variation) {
		// The focused pane is the source and the other pane the destination, so with the right
		// pane focused F5 copies from right to left. New and run act only on the focused pane,
		// with actionSource as the action index; other modes go to the operation manager. Both
		// panes reload only when nothing throws.
		try {
			JCommanderSide source = null;
			JCommanderSide destination = null;
			if (rightSideFocused) {
				source = getRightSide();
				destination = getLeftSide();
			} else {
				source = getLeftSide();
				destination = getRightSide();
			}

			if (operationMode == OperationWorker.OPERATION_MODE_NEW)
				doNew(actionSource);
			else if (operationMode == OperationWorker.OPERATION_MODE_RUN)
				doRun(actionSource, variation);
			else
				operationManager.doOperation(operationMode, source, destination, actionSource, actionDestination);
			source.reload();
			destination.reload();
		} catch (Exception e) {
			ErrorManager.notify(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.sysazo.commander.commanderwindow.side.JCommanderSideHandler#selectionChanged()
	 */
	@Override
	public void selectionChanged() {
		// Uses the same source and destination rule as doOperation, so the operation bar enables
		// its buttons for the operation that would actually run.
		JCommanderSide source = null;
		JCommanderSide destination = null;
		if (rightSideFocused) {
			source = getRightSide();
			destination = getLeftSide();
		} else {
			source = getLeftSide();
			destination = getRightSide();
		}
		try {
			operationBar.updateButtons(source.getActualModel(), source.getSelections(), destination.getActualModel(), destination.getSelections());
			updateUI();
		} catch (Exception ex) {
			ErrorManager.notify(ex);
		}
	}

	public JCommanderSide getFocusedSide() {
		if (rightSideFocused)
			return getRightSide();
		else
			return getLeftSide();
	}

	/**
	 * Reload the actual focused side.
	 */
	public void reload() {
		if (rightSideFocused)
			getRightSide().reload();
		else
			getLeftSide().reload();
	}

	/**
	 * Moves both sides to their default location.
	 */
	public void goToDefault() throws Exception {
		getRightSide().goToDefault();
		getLeftSide().goToDefault();
		updateUI();
	}

	public void home() throws Exception {
		if (rightSideFocused)
			getRightSide().home();
		else
			getLeftSide().home();
	}

	/**
	 * Focus tracking is done entirely in focusGained.
	 */
	@Override
	public void focusLost(JCommanderSide side) {
	}

	/**
	 * Any pane other than the left one counts as the right one. The other pane is told it lost
	 * focus, and the operation bar is refreshed for the new source.
	 */
	@Override
	public void focusGained(JCommanderSide side) {
		if (side == getLeftSide()) {
			rightSideFocused = false;
			getRightSide().makeFocusLost();
		} else {
			getLeftSide().makeFocusLost();
			rightSideFocused = true;
		}
		selectionChanged();// To update operation bar;
	}

	/**
	 * F8 and Delete both delete; F7 looks up a new-item action bound to that key; F3 goes to the
	 * external handler, which must be set. Letters and digits feed type-to-find, and any other key
	 * is passed to the operation bar.
	 */
	@Override
	public void keyPressed(KeyEvent evt) {
		int code = evt.getKeyCode();
		try {
			switch (code) {
			case KeyEvent.VK_TAB:
				this.tabPressed();
				break;
			case KeyEvent.VK_F3:
				handler.switchDisplaySides();
				break;
			case KeyEvent.VK_F5:
				copy();
				break;
			case KeyEvent.VK_F6:
				move();
				break;
			case KeyEvent.VK_F7:
				doNewByKey(KeyEvent.VK_F7);
				break;
			case KeyEvent.VK_F8:
			case KeyEvent.VK_DELETE:
				delete();
				break;
			case KeyEvent.VK_F9:
				link();
				break;
			default:
				 // Move to an item by the typed characters
				if( (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z) || (code >= KeyEvent.VK_0 && code <= KeyEvent.VK_9))
						this.characterPressed(code);
				else 
					operationBar.doKey(code);
				break;
			}
		} catch (Exception e) {
			ErrorManager.notify(e);
		}
	}

	/**
	 * The pane is chosen by component ancestry rather than focus; a component that is not inside
	 * the left pane is treated as belonging to the right one.
	 */
	@Override
	public void showPopup(Component component, Point point, int onIndex) {
		try {
			if (SwingUtilities.isDescendingFrom(component, this.getLeftSide()))
				this.getLeftSide().getActualModel().showPopup(component, point, onIndex);
			else
				this.getRightSide().getActualModel().showPopup(component, point, onIndex);

		} catch (Exception ex) {
			ErrorManager.notify(ex);
		}
	}

	private void characterPressed(int code) {
		keyBuffer.keyPressed(code);
	}

	/**
	 * The text assembled by the key buffer is matched in the left pane when its list has focus,
	 * otherwise in the right pane.
	 */
	@Override
	public void keyBufferTextEvent(String string) {
		if (this.getLeftSide().getCommanderList().hasFocus())
			this.getLeftSide().moveToItemStartWith(string);
		else
			this.getRightSide().moveToItemStartWith(string);
	}

	/**
	 * Focus moves to the right pane whenever the left list lacks focus, including when neither
	 * list has it.
	 */
	private void tabPressed() {
		if (this.getLeftSide().getCommanderList().hasFocus())
			this.getRightSide().makeFocusGain();
		else
			this.getLeftSide().makeFocusGain();
	}

	/**
	 * Reinit the menues in the menu bar for refresh.
	 *
	 */
	public void reinit() throws Exception {
		reinitMenus();
	}

	/**
	 * Menus from the previous rebuild are removed before menus are added for each connected
	 * profile whose storage returns one; profiles must already be loaded.
	 */
	public void reinitMenus() throws Exception {
		for (JMenuItem item : menuItemsToRemove) {
			menuBar.remove(item);
		}
		for (int i = 0; i < profiles.size(); i++) {
			Profile profile = profiles.get(i);
			if (profile.isConnected()) {
				JMenu menu = profile.getCommanderPlugStorageModel().getMenu(profile.getProfileName());
				if (menu != null) {
					menuBar.add(menu);
					menuItemsToRemove.add(menu);
				}
			}
		}
		menuBar.updateUI();
	}

	/**
	 * Copy passes the simple-copy action id as both source and destination action, while move,
	 * link and delete pass 0.
	 */
	public void copy() {
		doOperation(OperationWorker.OPERATION_MODE_COPY, OperationModel.SIMPLE_COPY_ACTION_ID, OperationModel.SIMPLE_COPY_ACTION_ID);
	}

	public void move() {
		doOperation(OperationWorker.OPERATION_MODE_MOVE, 0, 0);
	}

	public void link() {
		doOperation(OperationWorker.OPERATION_MODE_LINK, 0, 0);
	}	

	public void delete() {
		doOperation(OperationWorker.OPERATION_MODE_DELETE, 0, 0);
	}	

	public void reloadBothSides() {
		jCommanderSideLeft.reload();
		jCommanderSideRight.reload();
	}	

	/**
	 * Scans the focused pane's model in action order and runs only the first action that is a
	 * new-item action, is bound to this key and passes checkNew; when none matches, nothing
	 * happens.
	 */
	public void doNewByKey(int actionKey) throws Exception {
		CommanderPlugModel model = getFocusedSide().getActualModel();
		for (int i = 0; i < model.getNumberOfActions(); i++) {
			if ((model.getActionType(i) == ActionModel.ACTION_TYPE_NEW)
					&& (model.getActionKey(i) == actionKey) && model.checkNew(i)) {
				doNew(i);
				return;
			}
		}
	}

	/**
	 * Only the focused pane is reloaded, and errors are reported rather than thrown.
	 */
	public void doNew(int action) {
		try {
			JCommanderSide focusedSide = getFocusedSide();
			focusedSide.getActualModel().doNew((JFrame) SwingUtilities.getWindowAncestor(this), action);
			focusedSide.reload();
		} catch (Exception e) {
			ErrorManager.notify(e);
		}
	}

	/**
	 * The variation string is passed through to the model unchanged.
	 */
	public void doRun(int action, String variation) {
		try {
			JCommanderSide focusedSide = getFocusedSide();
			focusedSide.getActualModel().doRun((JFrame) SwingUtilities.getWindowAncestor(this), action, variation);
			focusedSide.reload();
		} catch (Exception e) {
			ErrorManager.notify(e);
		}
	}

	/**
	 * Toolbar plugins are rendered before the panels are created; the constructor relies on both
	 * panels existing afterwards.
	 */
	private void initComponents() {
		renderToolBarPlugins();

		panelContent = new JPanel(new BorderLayout());
		panelButtons = new JPanel(new BorderLayout());

		this.setLayout(new BorderLayout());
		this.add(panelContent, BorderLayout.CENTER);
		this.add(panelButtons, BorderLayout.PAGE_END);
	}

	public ProfileCollection getProfiles() {
		return profiles;
	}

	/**
	 * Only the field is replaced; the next startIt loads a new collection anyway.
	 */
	public void setProfiles(ProfileCollection profiles) {
		this.profiles = profiles;
	}

	public JNodeCommanderHandler getHandler() {
		return handler;
	}

	public void setHandler(JNodeCommanderHandler handler) {
		this.handler = handler;
	}

	/**
	 * Forwarded to the external handler, which must be set before the document manager reports a
	 * change.
	 */
	@Override
	public void changeState(boolean saveEnabled, boolean saveAllEnabled) {
		handler.changeState(saveEnabled, saveAllEnabled);
	}

	@Override
	public void reloadSides() {
		getLeftSide().reload();
		getRightSide().reload();
	}

	public CommanderSettings getCommanderSettings() {
		return commanderSettings;
	}

	/**
	 * Only this field is replaced; the panes and managers keep the settings object given in the
	 * constructor.
	 */
	public void setCommanderSettings(CommanderSettings commanderSettings) {
		this.commanderSettings = commanderSettings;
	}
}
