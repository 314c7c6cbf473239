/*
 * Shows one side panel of the commander: a disc combo, a toolbar, a path line with a search box,
 * and a JCommanderList table for the current directory. setStorageModels wraps the storages in a
 * DiscInfoCollection that becomes the combo's model, then calls init, which opens the storage's
 * initial disc. After that, choosing a disc in the combo runs comboDiscsSelect and switchToDisc.
 * actualDisc (an index into discs) and actualModel (that disc's model) are the state most methods
 * read. Paths are a profile name followed by the model's id path, saved in CommanderSettings under
 * lastPathKey, while key, popup, focus, selection and cross-side requests go to the
 * JCommanderSideHandler.
 */
package com.sysazo.commander.commanderwindow.side;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.paths.HotDirectoryListItem;
import com.sysazo.commander.commanderwindow.search.SearchDialog;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.commanderwindow.table.JCommanderList;
import com.sysazo.commander.commanderwindow.table.JCommanderListHandler;
import com.sysazo.commander.model.ActionModel;
import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.CommanderPlugStorageModelCollection;
import com.sysazo.commander.model.CommanderPlugStorageModelListener;
import com.sysazo.commander.model.plugin.PluginCollection;
import com.sysazo.commander.utils.swing.DiscsCombo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * Panel, vracajici prislusne listy s informacemi.
 * 
 */
public class JCommanderSide extends javax.swing.JPanel implements JCommanderListHandler,
	CommanderPlugStorageModelListener
{
    
    /**
     * Model of the disc on screen; init and switchToDisc replace it, and the navigation, search
     * and drag methods read it.
     */
    private CommanderPlugModel actualModel;

    /**
     * Receives forwarded events; keyPressed, switchToDisc and the open methods call it without a
     * null check, so it must be set before the side is used.
     */
    private JCommanderSideHandler handler;

    /**
     * Combo model built by setStorageModels; it is null until then, which comboDiscsSelect and
     * storagesChanged check for.
     */
    private DiscInfoCollection	 discs;
    /**
     * Index into discs of the disc on screen; getPath and switchToDisc read the DiscInfo at this
     * index.
     */
    private int	                 actualDisc;
    private JCommanderList	     commanderList;
    private PluginCollection	 pluginCollection;
    /**
     * Key under which updatePath saves the path in commanderSettings and setLastPath restores it.
     */
    private String	             lastPathKey;
    private CommanderSettings	 commanderSettings;
    /**
     * A button rather than a label, so that clicking it can report the model's context-label
     * error; it is created in initComponents.
     */
    private javax.swing.JButton	 contextLabel;
    /**
     * Flashes contextLabel while the model has a context-label error; setPathToLabel starts and
     * stops it.
     */
    private Timer	             blinkTimer;
    /**
     * Top panel colour, taken before any focus change so that makeFocusLost can undo the tint from
     * focusGained.
     */
    private Color	             originalTopBackground;
    
    /** Creates new form JCommanderSide */
    public JCommanderSide()
    {
	// Must run first, because it creates the components and blinkTimer used below and by
	// setPathToLabel.
	initComponents();
	
	originalTopBackground = panelTop.getBackground();
	commanderList = new JCommanderList();
	scrollPane.getViewport().setView(commanderList);
	
	// These sizes replace the smaller ones that initComponents gave the combo.
	comboDisks.setPreferredSize(new java.awt.Dimension(250, 18));
	comboDisks.setMaximumSize(new java.awt.Dimension(250, 18));
	comboDisks.setMinimumSize(new java.awt.Dimension(250, 18));
	
	// Automatic column resizing is off, so columnResized alone decides how the last column fills
	// the viewport.
	commanderList.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
	// Each resize of the scroll pane recomputes the width of the last column.
	scrollPane.addComponentListener(new java.awt.event.ComponentAdapter()
	{
	    
	    @Override
	    public void componentResized(java.awt.event.ComponentEvent e)
	    {
		columnResized();
	    }
	});

	comboDisks.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
	lblPath.setFont(new Font("Arial Unicode MS", Font.PLAIN, 9));
	txtSearch.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));

	// The list reports keys, popups, focus and selection back through this object, so it is
	// registered before initTable.
	getCommanderList().setHandler(this);
	getCommanderList().initTable();
    }

    public CommanderPlugModel getActualModel()
    {
        return actualModel;
    }

    /**
     * The target is the current path plus one child id: [p, a, b] with child c gives [p, a, b, c].
     * The handler opens it in the other side.
     */
    public void openInOpositeWindow(String path) throws Exception
    {
	List<String> actualPath = getPath();
	actualPath.add(path);
	handler.openInOpositeWindow(actualPath, this);
    }

    public void openInOppositeWindow(List<String> path) throws Exception 
    {
	handler.openInOpositeWindow(path, this);
    }

    /**
     * The oposite flag passes through unchanged; the handler decides which side opens the path.
     */
    public void openPath(List<String> path, boolean oposite) throws Exception
    {
	handler.openPath(path, oposite, this);
    }

    public void reconnect() throws Exception
    {
	handler.reconnect();
	
    }

    /**
     * Opens the storage's initial disc while the combo fires no listener, then attaches a single
     * listener; setStorageModels calls it, and storagesChanged calls it again.
     */
    public void init() throws Exception
    {
	
	// Every listener is removed, including the empty generated one, so that setSelectedIndex below
	// does not run switchToDisc mid-setup and repeated calls do not stack listeners.
	ActionListener[] listeners = comboDisks.getActionListeners();
	for (int i = 0; i < listeners.length; i++)
	{
	    comboDisks.removeActionListener(listeners[i]);
	}

	// Element 0 is read only to reach the storage that names the initial disc. This assumes the
	// collection holds at least one disc and that the initial index lies within it. The disc is
	// then opened with the model of the disc at that index.
	DiscInfo info = discs.getElementAt(0);
	actualModel = info.getModel();
	int initIndex = actualModel.getParentModelStorage().getInitialDisc();
	info = discs.getElementAt(initIndex);
	actualModel = info.getModel();
	// No listener is attached at this point, so this only moves the combo's selection.
	comboDisks.setSelectedIndex(initIndex);
	Object disc = actualModel.getParentModelStorage().getDisc(info.getDiscIndex());
	actualDisc = initIndex;
	// The model is switched here directly rather than through switchToDisc, so no path is saved
	// and the handler gets no selection change.
	actualModel.switchToDisc(disc, pluginCollection);
	setPathToLabel();
	
	getCommanderList().setHandler(this);
	getCommanderList().setCommanderSideModel(actualModel);
	// The list receives the new model before its table is rebuilt.
	getCommanderList().reinitTable();
	// From here on, each combo selection runs comboDiscsSelect, and its failures go to
	// ErrorManager instead of leaving the event.
	comboDisks.addActionListener(new ActionListener()
	{
	    
	    public void actionPerformed(ActionEvent evt)
	    {
		try
		{
		    comboDiscsSelect();
		}
		catch (Exception ex)
		{
		    ErrorManager.notify(ex);
		}
	    }
	});
    }

    /**
     * Gives the last column whatever the other columns leave of the viewport. For example, a
     * 400-pixel viewport with columns of 100 and 80 sets the last column's preferred width to 220.
     * If the other columns are wider than the viewport, the value is zero or negative.
     */
    public void columnResized()
    {
	int newWidth = scrollPane.getViewport().getWidth();
	for(int i=0;i<commanderList.getColumnCount();i++)
	{
	    if(i!=commanderList.getColumnCount()-1)
	    {
		newWidth -= commanderList.getColumnModel().getColumn(i).getWidth();
	    }
	}
	commanderList.getColumnModel().getColumn(commanderList.getColumnCount()-1).setPreferredWidth(newWidth);
    }

    /**
     * Ignores events that arrive before discs exists or while nothing is selected (index -1);
     * otherwise it records the index and switches discs.
     */
    private void comboDiscsSelect() throws Exception
    {
	int selectedIndex = comboDisks.getSelectedIndex();
	if (discs == null)
	{
	    return;
	}
	if (selectedIndex < 0)
	{
	    return;
	}
	actualDisc = selectedIndex;
	switchToDisc();
    }

    public void showPopup(final Component component, final Point point, final int onIndex)
    {
	if (handler != null)
	{	    
	    handler.showPopup(component, point, onIndex);
	}
    }

    public void selectionChanged()
    {
	if (handler != null)
	{
	    handler.selectionChanged();
	}
    }

    /**
     * When the table has focus, its live selection is used; otherwise the list's getLastSelections
     * supplies the rows, so callers still get rows while another component holds focus.
     */
    public int[] getSelections()
    {
	int[] selection = null;
	if (commanderList.hasFocus())
	{
	    selection = commanderList.getSelectedRows();
	}
	else
	{
	    selection = getCommanderList().getLastSelections();
	}
	return selection;
    }

    public JCommanderList getCommanderList()
    {
	return commanderList;
    }

    public void keyPressed(java.awt.event.KeyEvent evt)
    {
	handler.keyPressed(evt);
    }

    /**
     * Re-runs switchToDisc for the current index, which reopens the disc through its model.
     */
    public void home() throws Exception
    {
	switchToDisc();
    }

    /**
     * True if any hot-list entry's id path equals the given path element by element; addCurrentDir
     * uses it to avoid duplicate entries.
     */
    private boolean isInside(List<HotDirectoryListItem> itemList, List<String> actual)
    {
	for (HotDirectoryListItem item : itemList)
	{
	    if (compareTwoLists(actual, item.getIdPath()))
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * Lists of different size differ at once; otherwise each pair of ids is compared with equals,
     * so they match by value.
     */
    private boolean compareTwoLists(List<String> first, List<String> second)
    {
	if (first.size() != second.size())
	{
	    return false;
	}
	for (int i = 0; i < first.size(); i++)
	{
	    if (!first.get(i).equals(second.get(i)))
	    {
		return false;
	    }
	    ;
	}
	return true;
    }

    /**
     * Adds the current path only if no hot-list entry already has that id path, then writes the
     * whole list back with setHotlist so the settings hold it.
     */
    private void addCurrentDir() throws Exception
    {
	List<String> path = getPath();
	List<HotDirectoryListItem> itemList = commanderSettings.getHotlist();
	if (!isInside(itemList, path))
	{
	    HotDirectoryListItem newItem = new HotDirectoryListItem();
	    newItem.setHumanPath(actualModel.getActualPathForHuman());
	    newItem.setIdPath(path);
	    newItem.setIcon(HotDirectoryListItem.toImageIcon(actualModel.getActualRootIcon()));
	    itemList.add(newItem);
	    commanderSettings.setHotlist(itemList);
	}
    }

    /**
     * Entries hold a list made by getPath in addCurrentDir, and setPath reads that list back.
     */
    private void goToHotDirectory(HotDirectoryListItem item) throws Exception
    {
	setPath(item.getIdPath());
    }

    /**
     * Errors are reported rather than thrown because the reload button and dragInTable call this
     * and have no caller to pass them to.
     */
    public void reload()
    {
	try
	{
	    actualModel.reload();
	    commanderList.updateUI();
	    setPathToLabel();
	}
	catch (Exception e)
	{
	    ErrorManager.notify(e);
	}
    }

    /**
     * Marks this side as active. It tells the handler, tints the top panel translucent white
     * (alpha 40 of 255) and makes contextLabel bold orange; makeFocusLost undoes each change.
     */
    public void focusGained(JCommanderList me)
    {
        handler.focusGained(this);
        panelTop.setBackground(new Color(255, 255, 255, 40));
        Font font = contextLabel.getFont();
        contextLabel.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
        contextLabel.setForeground(Color.ORANGE);
    }

    /**
     * Masking with & ~Font.BOLD clears only the bold bit, so an italic style stays.
     */
    public void makeFocusLost()
    {
        panelTop.setBackground(originalTopBackground);
        
        Font font = contextLabel.getFont();
        contextLabel.setFont(font.deriveFont(font.getStyle() & ~Font.BOLD));
        contextLabel.setForeground(Color.GRAY);
        
        commanderList.makeFocusLost();
    }

    /**
     * The focus request waits until events already queued on the event thread have run, such as
     * the combo selection that led to switchToDisc.
     */
    public void makeFocusGain()
    {
	// zpozdeny grabFocus()
	SwingUtilities.invokeLater(new Runnable()
	{
	    
	    public void run()
	    {
		commanderList.grabFocus();
	    }
	});
    }

    /**
     * Scrolls the row index that the model returns to the top of the view and selects it; a
     * negative index means no match and changes nothing. Example: index 5 with 16-pixel rows gives
     * r.y 80, so the view starts at y 80.
     */
    public void moveToItemStartWith(String text)
    {
	int index = actualModel.getIndexOfItemStartWith(text);
	if (index >= 0)
	{
	    Rectangle r = commanderList.getCellRect(index, 1, true);
	    scrollPane.getViewport().setViewPosition(new Point(0, r.y));
	    commanderList.setSelectionInterval(index, index);
	}
    }

    /**
     * Stores the current path under lastPathKey; setPath and switchToDisc call it after each path
     * change.
     */
    public void updatePath() throws Exception
    {
	commanderSettings.setPath(lastPathKey, getPath());
    }

    /**
     * Whatever the settings hold for lastPathKey goes to setPath. A null result keeps the disc but
     * still refreshes the label and saves the current path again.
     */
    public void setLastPath() throws Exception
    {
	setPath(commanderSettings.getPath(lastPathKey));
    }

    public void goToDefault() throws Exception
    {
	// Unlike home, which reopens the current disc, this returns to the disc init opens. Setting the
	// index fires the combo's action listener, which runs switchToDisc.
	DiscInfo info = discs.getElementAt(0);
	comboDisks.setSelectedIndex(info.getModel().getParentModelStorage().getInitialDisc());
    }

    /**
     * Returns a new list holding the disc's profile name followed by the model's id path: profile
     * p with ids [d, a] gives [p, d, a]. setPath reads element 1 as the disc id.
     */
    public List<String> getPath() throws Exception
    {
	List<String> arrayList = new ArrayList<String>();
	DiscInfo info = discs.getElementAt(actualDisc);
	arrayList.add(info.getProfileName());
	String[] ids = actualModel.getActualIdsPath();
	arrayList.addAll(Arrays.asList(ids));
	return arrayList;
    }

    /**
     * Nastavi plugin + cestu
     * 
     * @param arrayList
     */
    public void setPath(List<String> arrayList) throws Exception
    {
	try
	{
	    if (arrayList != null)
	    {
		// The loop does not stop at a match, so if several discs share a profile and disc id, the
		// last one is applied.
		for (int i = 0; i < discs.getSize(); i++)
		{
		    DiscInfo info = discs.getElementAt(i);
		    if (info.getProfileName().equals(arrayList.get(0))
			    && info.getDiscId().equals(arrayList.get(1)))
		    {
			actualDisc = i;
			// This fires the combo listener attached by init, which runs switchToDisc, so
			// actualModel is the chosen disc's model when the path is set below.
			comboDisks.setSelectedIndex(i);
			String[] path = new String[arrayList.size() - 2];
			for (int j = 0; j < arrayList.size() - 2; j++)
			{
			    path[j] = arrayList.get(j + 2);
			}
			actualModel.setActualIdsPath(path);
		    }
		}
	    }
	}
	catch (Exception e)
	{

	}
	// Runs even when the lookup threw, for instance on a list shorter than two elements, so the
	// label and saved path follow the current model.
	setPathToLabel();
	updatePath();
    }

    /**
     * The DiscInfo at actualDisc supplies the new actualModel, which is switched to the storage's
     * disc object. getDisc runs outside the try, so its exceptions reach the caller; failures
     * inside the try are reported, and the refresh steps after it still run.
     */
    private void switchToDisc() throws Exception
    {
	DiscInfo info = discs.getElementAt(actualDisc);
	actualModel = info.getModel();
	Object disc = actualModel.getParentModelStorage().getDisc(info.getDiscIndex());
	try
	{
	    actualModel.switchToDisc(disc, pluginCollection);
	    getCommanderList().setCommanderSideModel(actualModel);
	    getCommanderList().refreshUI();
	}
	catch (Exception ex)
	{
	    // The exception is matched by its simple class name, so any class named
	    // XmlFileChangedException gets the custom-message report with a null message.
	    if (ex.getClass().getSimpleName().equals("XmlFileChangedException"))
		ErrorManager.notifyWithCustomMsg(ex, null);
	    else
		ErrorManager.notify(ex);
	}
	setPathToLabel();
	updatePath();
	commanderList.updateUI();
	// The handler hears of the change after the list is redrawn, and focus then returns to the
	// table.
	handler.selectionChanged();
	makeFocusGain();
    }

    /**
     * Shows the model's human-readable path and its context label. A non-null context-label error
     * gives the button a red border and a hand cursor and starts the blink. Otherwise the border
     * and cursor go, the text turns orange, and the blink stops.
     */
    private void setPathToLabel() throws Exception
    {
	lblPath.setText(actualModel.getActualPathForHuman());
	
	contextLabel.setText(actualModel.getContextLabel());
	if (actualModel.getContextLabelError() != null)
	{
	    contextLabel.setBorderPainted(true);
	    contextLabel.setForeground(Color.RED);
	    contextLabel.setBorder(new LineBorder(Color.RED, 2));
	    contextLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
	    
	    blinkTimer.start();
	} else {
	    contextLabel.setBorderPainted(false);
	    contextLabel.setCursor(null);
	    contextLabel.setForeground(Color.ORANGE);
	    
	    blinkTimer.stop();
	}
	this.updateUI();
    }

    /**
     * Refreshes the label, saved path and handler selection after moving inside the list; nothing
     * happens until a model has been opened.
     */
    public void goInto()
    {
	try
	{
	    if (actualModel != null)
	    {
		setPathToLabel();
		updatePath();
		handler.selectionChanged();
	    }
	}
	catch (Exception e)
	{
	    ErrorManager.notify(e);
	}
    }

    /**
     * Only the first reorder action counts: its checkReorder decides whether the selection may
     * move to index. With no reorder action, nothing can be dragged within the table.
     */
    public boolean canBeDraggedInTable(int index) throws Exception
    {
	int size = actualModel.getNumberOfActions();
	for (int i = 0; i < size; i++)
	{
	    // typ akce 4 = preusporadani (drag and drop)
	    if (actualModel.getActionType(i) == ActionModel.ACTION_TYPE_REORDER)
	    {
		return actualModel.checkReorder(i, getSelections(), index);
	    }
	}
	return false;
    }

    /**
     * The loop has no break, so every reorder action the model offers is applied to the selection
     * and the target index. After that, the target row is selected and the list reloaded.
     */
    public void dragInTable(int index) throws Exception
    {
	int size = actualModel.getNumberOfActions();
	for (int i = 0; i < size; i++)
	{
	    if (actualModel.getActionType(i) == ActionModel.ACTION_TYPE_REORDER)
	    {
		actualModel.reorder(i, getSelections(), index);
		// If selecting the target row fails, that is ignored so that reload still runs.
		try
		{
		    commanderList.setSelectionInterval(index, index);
		}
		catch (Exception e)
		{
		}
		reload();
	    }
	}
    }

    /**
     * The handler decides and carries out drags between sides; dragBetweenSides passes this side
     * to it as the source.
     */
    public boolean canBeDraggedBetweenSides() throws Exception
    {
	return handler.canBeDraggedBetweenSides();
    }

    public void dragBetweenSides(int index)
    {
	handler.dragBetweenSides(index, this);
    }

    /**
     * Runs the search dialog on the current model with the text from the search box, then redraws
     * the list and label from the model after it returns.
     */
    public void search() throws Exception
    {
	SearchDialog searchDialog = new SearchDialog(getAncesor(), true);
	searchDialog.run(actualModel, txtSearch.getText());
	commanderList.updateUI();
	setPathToLabel();
    }

    /**
     * Casts the window ancestor to JFrame. The result is null when the panel is in no window, and
     * the cast throws ClassCastException when the window is another type, such as a JDialog.
     */
    public JFrame getAncesor()
    {
	return (JFrame) SwingUtilities.getWindowAncestor(this);
    }

    public JCommanderSideHandler getHandler()
    {
	return handler;
    }

    public void setHandler(JCommanderSideHandler handler)
    {
	this.handler = handler;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        pathPanel = new javax.swing.JPanel();
        lblPath = new javax.swing.JLabel();
        panelTop = new javax.swing.JPanel();
        toolbar = new javax.swing.JToolBar();
        buttonRoot = new javax.swing.JButton();
        reloadButton = new javax.swing.JButton();
        buttonHotDir = new javax.swing.JButton();
        comboDisks = new DiscsCombo();
        txtSearch = new javax.swing.JTextField();
        buttonSearch = new javax.swing.JButton();
        scrollPane = new javax.swing.JScrollPane();

        setPreferredSize(new java.awt.Dimension(439, 587));

        pathPanel.setBackground(new java.awt.Color(230, 230, 232));

        lblPath.setText("");
        lblPath.setForeground(java.awt.Color.BLACK);

        org.jdesktop.layout.GroupLayout pathPanelLayout = new org.jdesktop.layout.GroupLayout(pathPanel);
        pathPanel.setLayout(pathPanelLayout);
        // lblPath takes any extra width, while the search field stays at 120 pixels.
        pathPanelLayout.setHorizontalGroup(
            pathPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pathPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblPath, 0, 417, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(buttonSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pathPanelLayout.setVerticalGroup(
            pathPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, lblPath, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
            .add(txtSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(buttonSearch, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        );

        panelTop.setPreferredSize(new java.awt.Dimension(439, 33));

        toolbar.setFloatable(false);
        toolbar.setOpaque(false);
        toolbar.setPreferredSize(new java.awt.Dimension(92, 20));

        buttonRoot.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/home.png"))); // NOI18N
        buttonRoot.setBorderPainted(false);
        buttonRoot.setFocusPainted(false);
        buttonRoot.setMaximumSize(new java.awt.Dimension(24, 24));
        buttonRoot.setMinimumSize(new java.awt.Dimension(24, 24));
        buttonRoot.setPreferredSize(new java.awt.Dimension(24, 24));
        buttonRoot.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        buttonRoot.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRootActionPerformed(evt);
            }
        });

        toolbar.add(buttonRoot);

        reloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/reload.png"))); // NOI18N
        reloadButton.setBorderPainted(false);
        reloadButton.setFocusPainted(false);
        reloadButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        reloadButton.setMaximumSize(new java.awt.Dimension(20, 20));
        reloadButton.setMinimumSize(new java.awt.Dimension(24, 24));
        reloadButton.setPreferredSize(new java.awt.Dimension(24, 24));
        reloadButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reload();
            }
        });

        toolbar.add(reloadButton);

        buttonHotDir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/hotdir.png"))); // NOI18N
        buttonHotDir.setToolTipText("Hot directories");
        buttonHotDir.setBorderPainted(false);
        buttonHotDir.setFocusPainted(false);
        buttonHotDir.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        buttonHotDir.setMaximumSize(new java.awt.Dimension(24, 24));
        buttonHotDir.setMinimumSize(new java.awt.Dimension(24, 24));
        buttonHotDir.setPreferredSize(new java.awt.Dimension(24, 24));
        buttonHotDir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonHotDirActionPerformed(evt);
            }
        });

        toolbar.add(buttonHotDir);

        // contextLabel is built here by hand. A click reports the model's context-label error
        // through ErrorManager, and any exception while doing so is dropped.
        contextLabel = new javax.swing.JButton();
        contextLabel.setMargin(new java.awt.Insets(8, 10, 8, 10));
        contextLabel.setForeground(java.awt.Color.ORANGE);
        contextLabel.setFocusPainted(false);
        contextLabel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                try
                {
                    if(actualModel.getContextLabelError() != null)
                        ErrorManager.notify(actualModel.getContextLabelError());
                }
                catch(Exception ex)
                {
                }
            }
        });
        
        // Every 500 ms the flag switches the text between red and black, for as long as
        // setPathToLabel keeps the timer running.
        blinkTimer = new Timer(500, new java.awt.event.ActionListener()
        {
            private boolean on = false;
            
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                contextLabel.setForeground(on ? Color.RED : Color.BLACK);
                on = !on;
                contextLabel.updateUI();
            }
        });
        
        toolbar.add(contextLabel);

        comboDisks.setMaximumRowCount(16);
        // Placeholder entry until setStorageModels installs the disc collection as the model.
        comboDisks.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "[-C-]" }));
        comboDisks.setDoubleBuffered(true);
        comboDisks.setFocusable(false);
        comboDisks.setMaximumSize(new java.awt.Dimension(50, 18));
        comboDisks.setMinimumSize(new java.awt.Dimension(43, 15));
        comboDisks.setOpaque(false);
        comboDisks.setPreferredSize(new java.awt.Dimension(40, 15));
        // This generated listener does nothing, and init removes it along with the others.
        comboDisks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                comboDisksActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout panelTopLayout = new org.jdesktop.layout.GroupLayout(panelTop);
        panelTop.setLayout(panelTopLayout);
        panelTopLayout.setHorizontalGroup(
            panelTopLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelTopLayout.createSequentialGroup()
                .add(2, 2, 2)
                .add(comboDisks, 0, 265, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(toolbar, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
        );
        panelTopLayout.setVerticalGroup(
            panelTopLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, panelTopLayout.createSequentialGroup()
                .add(panelTopLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, comboDisks, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                    .add(toolbar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(5, 5, 5))
        );

        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSearchKeyTyped(evt);
            }
        });

        buttonSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/search.png"))); // NOI18N
        buttonSearch.setBorderPainted(false);
        buttonSearch.setContentAreaFilled(false);
        buttonSearch.setFocusPainted(false);
        buttonSearch.setMaximumSize(new java.awt.Dimension(24, 24));
        buttonSearch.setMinimumSize(new java.awt.Dimension(24, 24));
        buttonSearch.setPreferredSize(new java.awt.Dimension(24, 24));
        buttonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSearchActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(panelTop, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 439, Short.MAX_VALUE)
                    .add(pathPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(0, 0, 0))
        );
        // The top bar is fixed at 21 pixels and the path line keeps its preferred height, so the
        // scroll pane takes the remaining height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(2, 2, 2)
                .add(panelTop, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(pathPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, 0)
                .add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

  /**
   * Reopens the current disc; errors are reported rather than thrown out of the event.
   */
  private void buttonRootActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonRootActionPerformed
  {//GEN-HEADEREND:event_buttonRootActionPerformed
        try
        {
            home();
        }
        catch (Exception ex)
        {
            ErrorManager.notify(ex);
        }
    }//GEN-LAST:event_buttonRootActionPerformed

  /**
   * Shows the hot list under the button, each entry going to its directory, and below it an entry
   * that adds the current directory to the list.
   */
  private void buttonHotDirActionPerformed(java.awt.event.ActionEvent evt)
  {
      try
      {
          JPopupMenu menu = new JPopupMenu();
          // The loop variable is final, so each menu listener keeps its own entry.
          for (final HotDirectoryListItem item : commanderSettings.getHotlist())
          {
              JMenuItem menuItem = new JMenuItem(item.getHumanPath(), item.getIcon());
              menuItem.addActionListener(new java.awt.event.ActionListener() {
                  public void actionPerformed(java.awt.event.ActionEvent evt) {
                      try
                      {
                          goToHotDirectory(item);
                      }
                      catch (Exception ex)
                      {
                          ErrorManager.notify(ex);
                      }
                  }
              });
              menu.add(menuItem);
          }
          menu.addSeparator();
          JMenuItem addItem = new JMenuItem("Add current directory");
          addItem.addActionListener(new java.awt.event.ActionListener() {
              public void actionPerformed(java.awt.event.ActionEvent evt) {
                  try
                  {
                      addCurrentDir();
                  }
                  catch (Exception ex)
                  {
                      ErrorManager.notify(ex);
                  }
              }
          });
          menu.add(addItem);
          // The menu opens just below the button, at its left edge.
          menu.show(buttonHotDir, 0, buttonHotDir.getHeight());
      }
      catch (Exception ex)
      {
          ErrorManager.notify(ex);
      }
  }

  private void comboDisksActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_comboDisksActionPerformed
  {//GEN-HEADEREND:event_comboDisksActionPerformed
    }//GEN-LAST:event_comboDisksActionPerformed

  private void buttonSearchActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_buttonSearchActionPerformed
  {//GEN-HEADEREND:event_buttonSearchActionPerformed
      try
        {
            search();
        }
        catch (Exception ex)
        {
            ErrorManager.notify(ex);
        }
    }//GEN-LAST:event_buttonSearchActionPerformed

  private void txtSearchKeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtSearchKeyTyped
  {//GEN-HEADEREND:event_txtSearchKeyTyped
    }//GEN-LAST:event_txtSearchKeyTyped

  private void txtSearchKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtSearchKeyPressed
  {//GEN-HEADEREND:event_txtSearchKeyPressed
      // Enter in the search box starts the same search as the search button.
      if(evt.getKeyCode() == KeyEvent.VK_ENTER)
      {
          try
          {
              search();
          }
          catch (Exception ex)
          {
              ErrorManager.notify(ex);
          }
      }
    }//GEN-LAST:event_txtSearchKeyPressed

    public PluginCollection getPluginCollection()
    {
	return pluginCollection;
    }

    public void setPluginCollection(PluginCollection pluginCollection)
    {
	this.pluginCollection = pluginCollection;
    }

    public String getLastPathKey()
    {
	return lastPathKey;
    }

    public void setLastPathKey(String lastPathKey)
    {
	this.lastPathKey = lastPathKey;
    }

    /**
     * The text is set directly, and the next setPathToLabel replaces it with the model's context
     * label.
     */
    public void setContextLabelText(String text)
    {
	contextLabel.setText(text);
    }

    public void setCommanderSettings(CommanderSettings commanderSettings)
    {
	this.commanderSettings = commanderSettings;
    }

    /**
     * The order matters: the collection becomes the combo model, init opens the initial disc, and
     * only then does this side listen for storage changes. Changes to these storages therefore
     * cannot reach storagesChanged before the first init.
     */
    public void setStorageModels(CommanderPlugStorageModelCollection storageModels) throws Exception
    {
	discs = new DiscInfoCollection(storageModels, getCommanderList());
	
	comboDisks.setModel(discs);
	
	init();

	storageModels.addStorageListener(this);
    }

    /**
     * Reinitialises only when the disc collection has no selected item; while a selection remains,
     * nothing changes. Failures are printed to the error stream rather than reported through
     * ErrorManager.
     */
    public void storagesChanged() {
	if(discs == null) {
	    return;
	}
	if(discs.getSelectedItem() == null) {
	    try {
		init();
	    }
	    catch(Exception e) {
		e.printStackTrace();
	    }
	}
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonHotDir;
    private javax.swing.JButton buttonRoot;
    private javax.swing.JButton buttonSearch;
    private javax.swing.JComboBox comboDisks;
    private javax.swing.JButton reloadButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JLabel lblPath;
    private javax.swing.JPanel panelTop;
    private javax.swing.JPanel pathPanel;
    private javax.swing.JToolBar toolbar;
    private javax.swing.JTextField txtSearch;
    // End of variables declaration//GEN-END:variables
    
}
