/*
 * Builds and refreshes the commander window's operation toolbar and its Operations menu from the
 * two panels' models, and turns clicks, menu picks and key presses into calls on an
 * OperationBarHandler. Callers pass the focused and non-focused models and their selections to
 * updateButtons. It works out which built-in operations (copy, move, link, delete) apply, clears
 * and re-adds the fixed controls, then appends controls for each model-defined action that
 * applies. Most controls end in doOperation, which forwards the mode, the source and destination
 * action indices and an optional variation key to the handler; compare buttons call the model's
 * compare instead. The key map and show flags are rebuilt on each updateButtons and read by doKey
 * and canBeCopied.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.customEditor.DiffEditor;
import com.sysazo.commander.customEditor.DiffNode;
import com.sysazo.commander.model.ActionModel;
import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.FileFlavour;
import com.sysazo.commander.model.Flavour;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.model.FlavouredItemCollection;
import com.sysazo.commander.model.OperationModel;
import com.sysazo.commander.model.adapter.AdapterAction;
import com.sysazo.commander.model.adapter.CompareAction;
import com.sysazo.commander.utils.StreamUtils;
import com.sysazo.commander.utils.swing.ButtonPanel;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class OperationBar extends ButtonPanel {
    private JButton buttonCopy;
    private JButton buttonMove;
    private JButton buttonLink;
    private JButton buttonNew;
    private JButton buttonDelete;
    private JButton buttonDeleteDisabled;
    private JMenuItem menuItemCopy;
    private JMenuItem menuItemDelete;
    private JMenuItem menuItemDeleteDisabled;
    private JMenuItem menuItemMove;
    private JMenuItem menuItemLink;
    private JMenuItem menuItemNew;
    private JButton test = new JButton();
    private JMenu menuOperations;
    private OperationBarHandler handler;
    /**
     * Results of the last updateButtons; showCopy is what canBeCopied reports, and updateControls
     * reads link visibility from showLink rather than from a parameter.
     */
    private boolean showCopy;
    private boolean showDelete;
    private boolean showMove;
    private boolean showLink;
    /**
     * Maps a key code taken from a model action to the executer for that action, for doKey to look
     * up. The map is replaced wholesale in updateActions, so keys registered for an earlier
     * selection stop working.
     */
    private Map<Integer, OperationExecuter> keyExecuters = new HashMap<>();

    /**
     * Creates the operation bar; its menu items are also placed into menuOperations.
     */
    public OperationBar(JMenu menuOperations) {
        // The fixed buttons and menu items are built once here; each refresh only removes and
        // re-adds them in updateControls.
        this.menuOperations = menuOperations;

        buttonCopy = new javax.swing.JButton();
		buttonMove = new javax.swing.JButton();
		buttonNew = new javax.swing.JButton();
		buttonDelete = new javax.swing.JButton();
		buttonDeleteDisabled = new javax.swing.JButton();
		buttonLink = new javax.swing.JButton();

		menuItemCopy = new javax.swing.JMenuItem();
		menuItemDelete = new javax.swing.JMenuItem();
		menuItemDeleteDisabled = new javax.swing.JMenuItem();
		menuItemMove = new javax.swing.JMenuItem();
		menuItemLink = new javax.swing.JMenuItem();
		menuItemNew = new javax.swing.JMenuItem();

		buttonCopy.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/copy.png")));
		buttonCopy.setText("F5 Copy");
                buttonCopy.setFont(new Font("Arial",Font.PLAIN,11));
		buttonCopy.setMargin(new Insets(2, 4, 2, 4));
		buttonCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            // Copy passes SIMPLE_COPY_ACTION_ID for both action indices, meaning no specific action
                            // on either side. The other built-in operations pass 0.
                            doOperation(OperationWorker.OPERATION_MODE_COPY,OperationModel.SIMPLE_COPY_ACTION_ID,OperationModel.SIMPLE_COPY_ACTION_ID);
			}
		});

		buttonMove.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/copy.png")));
		buttonMove.setText("F6 Move");
                buttonMove.setFont(new Font("Arial",Font.PLAIN,11));
		buttonMove.setMargin(new Insets(2, 4, 2, 4));
		buttonMove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(OperationWorker.OPERATION_MODE_MOVE,0,0);
			}
		});

		buttonLink.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/link.png")));
		buttonLink.setText("F9 Link");
                buttonLink.setFont(new Font("Arial",Font.PLAIN,11));
		buttonLink.setMargin(new Insets(2, 4, 2, 4));
		buttonLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(OperationWorker.OPERATION_MODE_LINK,0,0);
			}
		});

		buttonDelete.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/delete.png")));
		buttonDelete.setText("F8 Delete");
                buttonDelete.setFont(new Font("Arial",Font.PLAIN,11));
		buttonDelete.setMargin(new Insets(2, 4, 2, 4));
		buttonDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(OperationWorker.OPERATION_MODE_DELETE,0,0);
			}
		});

		// Shown instead of the normal delete button when the selection may not be deleted but the
		// model asks for a disabled delete; it gets no action listener.
		buttonDeleteDisabled.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/delete.png")));
		buttonDeleteDisabled.setText("F8 Delete");
                buttonDeleteDisabled.setFont(new Font("Arial",Font.PLAIN,11));
		buttonDeleteDisabled.setMargin(new Insets(2, 4, 2, 4));
		buttonDeleteDisabled.setEnabled(false);

		// The menu accelerators provide the F5, F6, F8 and F9 shortcuts that the button labels
		// name; the buttons themselves carry no key binding.
		menuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		menuItemCopy.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/copy.png")));
		menuItemCopy.setText("Copy");
                menuItemCopy.setFont(new Font("Arial",Font.PLAIN,11));
		menuItemCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Goes through doCopy, so the menu item and the public copy entry point send the
				// same indices as the copy button.
				doCopy();
			}
		});

		menuItemMove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
		menuItemMove.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/copy.png")));
		menuItemMove.setText("Move");
                menuItemMove.setFont(new Font("Arial",Font.PLAIN,11));
		menuItemMove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(OperationWorker.OPERATION_MODE_MOVE,0,0);
			}
		});

		menuItemLink.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		menuItemLink.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/copy.png")));
		menuItemLink.setText("Link");
                menuItemLink.setFont(new Font("Arial",Font.PLAIN,11));
		menuItemLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(OperationWorker.OPERATION_MODE_LINK,0,0);
			}
		});

		menuItemDelete.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		menuItemDelete.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/delete.png")));
		menuItemDelete.setText("Delete");
                menuItemDelete.setFont(new Font("Arial",Font.PLAIN,11));
		menuItemDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(OperationWorker.OPERATION_MODE_DELETE,0,0);
			}
		});

		menuItemDeleteDisabled.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		menuItemDeleteDisabled.setIcon(new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/icons/delete.png")));
		menuItemDeleteDisabled.setText("Delete");
                menuItemDeleteDisabled.setFont(new Font("Arial",Font.PLAIN,11));
		menuItemDeleteDisabled.setEnabled(false);
    }

    /**
     * Public entry point for a plain copy, with SIMPLE_COPY_ACTION_ID on both sides; like every
     * operation here, it does nothing until a handler is set.
     */
    public void doCopy() {
        doOperation(OperationWorker.OPERATION_MODE_COPY,OperationModel.SIMPLE_COPY_ACTION_ID,OperationModel.SIMPLE_COPY_ACTION_ID);
    }

    /**
     * Shorthand for operations without a variation, which passes null as the variation.
     */
    private void doOperation(int type, int actionSource, int actionDestination) {
        doOperation(type, actionSource, actionDestination, null);
    }

    private void doOperation(int type, int actionSource, int actionDestination, String variation) {
        // With no handler set, the request is dropped silently.
        if (handler!=null)
            handler.doOperation(type,actionSource,actionDestination,variation);
    }

    /**
     * Recomputes which operations the current selections allow and rebuilds the bar and the menu.
     * selection indexes items of focused, and nonFocusedSelection indexes items of nonFocused.
     * Exceptions from the model checks propagate to the caller.
     */
    public void updateButtons(CommanderPlugModel focused, int[] selection, CommanderPlugModel nonFocused, int nonFocusedSelection[])  throws Exception{
        // The plain copy, without an action on either side.
        showCopy = checkAction(focused,selection,nonFocused,OperationModel.SIMPLE_COPY_ACTION_ID,OperationModel.SIMPLE_COPY_ACTION_ID);
        // Delete and its disabled variant are computed separately; when both hold, updateControls
        // shows only the enabled one.
        showDelete = checkDelete(focused, selection);
        showMove = checkMove(focused, selection, nonFocused);
        showLink = checkLink(focused, selection, nonFocused);
        boolean showDisableDelete = checkDeleteShowDisabled(focused, selection);

        // Must run before updateActions, because it removes all buttons and menu items and would
        // otherwise wipe the action controls added afterwards.
        updateControls(showCopy,showDelete,showMove,showDisableDelete);

        updateActions(focused, selection, nonFocused, nonFocusedSelection);

        // Both the bar and the menu are refreshed so that newly added components appear.
        updateUI();
        menuOperations.updateUI();


    }

    /**
     * Reports the copy flag from the last updateButtons, which is false before the first call.
     */
    public boolean canBeCopied() {
        return showCopy;
    }

    /**
     * Appends one control for each model action that applies to the current selections, first the
     * actions of the destination panel and then those of the source panel.
     */
    private void updateActions(CommanderPlugModel focused, int[] selection, CommanderPlugModel nonFocused, int nonFocusedSelection[]) throws Exception {
        keyExecuters = new HashMap<Integer, OperationExecuter>();
        // Destination-panel actions. An import is a copy into that action.
        for (int actionNumber = 0; actionNumber < nonFocused.getNumberOfActions(); actionNumber++) {
            switch (nonFocused.getActionType(actionNumber)) {
                case ActionModel.ACTION_TYPE_IMPORT:
                    // For example, an import at action index 2 is checked and later sent as (COPY,
                    // SIMPLE_COPY_ACTION_ID, 2): a plain copy from the focused side into action 2
                    // of the destination.
                    if (checkAction(focused, selection, nonFocused, OperationModel.SIMPLE_COPY_ACTION_ID, actionNumber)) {
                        addButtonAndMenuItemForAction(nonFocused, actionNumber, OperationModel.SIMPLE_COPY_ACTION_ID, actionNumber, OperationWorker.OPERATION_MODE_COPY);
                    }
                    break;
                case ActionModel.ACTION_TYPE_MOVE:
                    if (checkMove(focused, selection, nonFocused)) {
                        // Move and link actions reuse the built-in move and link checks and send 0
                        // and 0 as indices, so here the action index only supplies the label,
                        // icon, key and variations.
                        addButtonAndMenuItemForAction(nonFocused, actionNumber, 0, 0, OperationWorker.OPERATION_MODE_MOVE);
                    }
                    break;
                case ActionModel.ACTION_TYPE_LINK:
                    if (checkLink(focused, selection, nonFocused)) {
                        addButtonAndMenuItemForAction(nonFocused, actionNumber, 0, 0, OperationWorker.OPERATION_MODE_LINK);
                    }
                    break;
                case ActionModel.ACTION_TYPE_COMPARE:
                    // A compare action needs exactly one suitable item on each side; checkCompare
                    // returns null otherwise, and then no button is added.
                    PairOfFlavours pairOfFlavours = checkCompare(focused,selection,nonFocused,nonFocusedSelection,actionNumber);
                    if(pairOfFlavours!=null)
                        addCompareButton(nonFocused,actionNumber, pairOfFlavours);
                    break;

            }
        }

        // Source-panel actions. New gets F7, and an export is a copy out of that action.
        for (int i=0; i < focused.getNumberOfActions(); i++) {
            switch (focused.getActionType(i)) {
                case ActionModel.ACTION_TYPE_NEW:
                    // New and run depend only on the focused model and its own check, not on the
                    // selection; a new action at index 3 is sent as (NEW, 3, 0).
                    if (focused.checkNew(i)) {
                        addButtonAndMenuItemForAction(focused, i, i, 0, OperationWorker.OPERATION_MODE_NEW);
                    }
                    break;
                case ActionModel.ACTION_TYPE_EXPORT:
                    // An export at index 1 is checked and sent as (COPY, 1,
                    // SIMPLE_COPY_ACTION_ID).
                    if (checkAction(focused,selection,nonFocused,i,OperationModel.SIMPLE_COPY_ACTION_ID)) {
                        addButtonAndMenuItemForAction(focused, i, i, OperationModel.SIMPLE_COPY_ACTION_ID, OperationWorker.OPERATION_MODE_COPY);
                    }
                    break;
                case ActionModel.ACTION_TYPE_RUN:
                    if (focused.checkRun(i)) {
                        addButtonAndMenuItemForAction(focused, i, i, 0, OperationWorker.OPERATION_MODE_RUN);
                    }
                    break;
            }
        }
    }

    /**
     * Picks the flavour to compare from each side. flavour1 comes from the non-focused panel's own
     * selection and is checked as the non-focused flavour. flavour2 comes from the focused
     * selection and is checked as the focused one. Both checks use the non-focused model's action
     * at actionIndex.
     */
    private PairOfFlavours checkCompare(CommanderPlugModel focused, int[] selection, CommanderPlugModel nonFocused, int[] nonFocusedSelection, int actionIndex) throws Exception {
        Flavour flavour1 = findFlavour(nonFocused,nonFocused,nonFocusedSelection,OperationModel.SIMPLE_COPY_ACTION_ID,actionIndex,false);
        Flavour flavour2 = findFlavour(nonFocused,focused,selection,OperationModel.SIMPLE_COPY_ACTION_ID,actionIndex,true);
        if(flavour1!=null&&flavour2!=null)
            return new PairOfFlavours(flavour1,flavour2);
        else
            return null;
    }

    /**
     * Returns the first flavour of the single selected item that the compare action accepts for
     * the given side. It returns null when the action at compareFunctionIndex is not a
     * CompareAction, when the selection yields no item or more than one, or when no flavour
     * passes. The action is always looked up on nonFocused, while the items come from model.
     */
    private Flavour findFlavour(CommanderPlugModel nonFocused, CommanderPlugModel model, int[] selection, int action, int compareFunctionIndex, boolean focused) throws Exception {
        AdapterAction aAction = nonFocused.getAction(compareFunctionIndex);
        if(!(aAction instanceof CompareAction))
            return null;
        CompareAction compareAction = (CompareAction)aAction;
        FlavouredItemCollection flavouredItems = model.getFlavouredItemsForCopy(selection, action);
        if (flavouredItems == null||flavouredItems.size()!=1)
            return null;
        FlavouredItem fItem = flavouredItems.get(0);
        for (int j=0; j<fItem.getNumberOfFlavours(); j++) {
            Flavour flavour = fItem.getFlavour(j);
            boolean res;
            if (focused) res = compareAction.checkFocusedFlavour(flavour);
            else res = compareAction.checkNonFocusedFlavour(flavour);
            if (res) return flavour;
        }
        return null;
    }

    /**
     * Runs the executer that the last updateActions registered for keyCode; keys that are not
     * registered are ignored.
     */
    public void doKey(int keyCode) {
        if(keyExecuters.containsKey(keyCode))
            keyExecuters.get(keyCode).execute();
    }

    /**
     * indexAction selects the label, icon, tooltip, key and variations from model, while
     * indexActionSource and indexActionDestination are the values the handler receives.
     */
    private void addButtonAndMenuItemForAction(CommanderPlugModel model, final int indexAction, final int indexActionSource, final int indexActionDestination, final int typeAction) {
        JButton buttonAction  = new javax.swing.JButton();
        Icon actionIcon = model.getActionIcon(indexAction);
        String actionName = model.getActionName(indexAction);
        String actionDescription = model.getActionDescription(indexAction);
        Map<String,String> variations = model.getActionVariations(indexAction);
         buttonAction.setIcon(actionIcon);
        buttonAction.setText(actionName);
        buttonAction.setToolTipText(actionDescription);
        buttonAction.setFont(new Font("Arial",Font.PLAIN,11));
	buttonAction.setMargin(new Insets(2, 4, 2, 4));

        buttonAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                            doOperation(typeAction,indexActionSource,indexActionDestination,null);
			}
		});

        int keyCode = model.getActionKey(indexAction);
        // A key code of -1 means the action has no key. If two actions share a code, the later put
        // replaces the earlier one.
        if(keyCode!=-1)
            keyExecuters.put(keyCode,new OperationExecuter() {

            public void execute() {
                doOperation(typeAction,indexActionSource,indexActionDestination,null);
            }
        });

        // The flag passed is true only when the action has no variations.
        addButton(buttonAction, variations==null||variations.isEmpty());
        if(variations!=null&&!variations.isEmpty()) {
            // Two separate submenus are built because a Swing component can belong to only one
            // parent; the popup copy keeps the default font.
            menuOperations.add(createActionSubMenu(actionIcon,actionName,variations,typeAction,indexActionSource,indexActionDestination,true));
            addPopupItem(createActionSubMenu(actionIcon,actionName,variations,typeAction,indexActionSource,indexActionDestination,false));
        } else {
            JMenuItem menuItemAction = new JMenuItem();
            // The F7 and F6 accelerators go only to new and move items, and only when
            // there are no variations.
            if(typeAction==OperationWorker.OPERATION_MODE_NEW)
                menuItemAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
            if(typeAction==OperationWorker.OPERATION_MODE_MOVE)
                menuItemAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
            menuItemAction.setIcon(actionIcon);
            menuItemAction.setText(actionName);
            menuItemAction.setFont(new Font("Arial",Font.PLAIN,11));
            menuItemAction.setToolTipText(actionDescription);
            menuItemAction.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    doOperation(typeAction,indexActionSource,indexActionDestination);
                }
            });

            menuOperations.add(menuItemAction);
        }

    }

    /**
     * Builds a submenu named after the action, with one item per variation in the map's iteration
     * order. Each item shows the variation's value and sends its key as the variation. It is
     * returned as a JMenuItem, which JMenu extends.
     */
    private JMenuItem createActionSubMenu(Icon actionIcon, String actionName, Map<String,String> variations, final int typeAction, final int indexActionSource, final int indexActionDestination, boolean setFont) {
        Font font = new Font("Arial",Font.PLAIN,11);
        JMenu subMenu = new JMenu(actionName);
        subMenu.setIcon(actionIcon);
        if(setFont) subMenu.setFont(font);
        for(Map.Entry<String, String> variationEntry: variations.entrySet()) {
            JMenuItem menuItem = new JMenuItem();
            menuItem.setText(variationEntry.getValue());
            if(setFont) menuItem.setFont(font);
            menuItem.addActionListener(evt -> doOperation(typeAction,indexActionSource,indexActionDestination,variationEntry.getKey()));
            subMenu.add(menuItem);
        }
        return subMenu;
    }

    /**
     * Compare buttons get no menu item and no key binding. The flavour pair is fixed when the
     * button is built, so it reflects the selections as of the last updateButtons.
     */
    private void addCompareButton(final CommanderPlugModel model, final int indexAction, final PairOfFlavours pairOfFlavours) {
        JButton buttonAction  = new javax.swing.JButton();
        buttonAction.setIcon(model.getActionIcon(indexAction));
        buttonAction.setText(model.getActionName(indexAction));
        buttonAction.setToolTipText(model.getActionDescription(indexAction));
        buttonAction.setFont(new Font("Arial",Font.PLAIN,11));
	buttonAction.setMargin(new Insets(2, 4, 2, 4));

        buttonAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
                                    // Exceptions from the model are caught here and reported
                                    // through ErrorManager, so they do not escape the Swing
                                    // listener.
                                    try {
                                        doCompare(model, pairOfFlavours, indexAction);
                                    } catch (Exception e) {
                                        ErrorManager.notify(e);
                                    }
			}
		});
	addButton(buttonAction);
    }

    private void doCompare(CommanderPlugModel model, PairOfFlavours pairOfFlavours, int action) throws Exception {
        model.compare(pairOfFlavours.getFlavour1(),pairOfFlavours.getFlavour2(),action);
    }

    /**
     * Loads both files fully into memory as bytes and opens them in a DiffEditor whose save
     * handlers do nothing. On any failure it prints the stack trace and shows an error dialog over
     * this bar's root window.
     */
    private void compare(FileFlavour first, FileFlavour second) {
            try {
                DiffNode diffNode1 = new DiffNode(StreamUtils.loadInputStreamToBytes(first.openInputStream()),false);
                diffNode1.registerSaveHandler(data -> {
                    // saving is not supported
                });
                DiffNode diffNode2 = new DiffNode(StreamUtils.loadInputStreamToBytes(second.openInputStream()),false);
                diffNode2.registerSaveHandler(data -> {
                    // saving is not supported
                });
                DiffEditor diffEditor = new DiffEditor(diffNode1, diffNode2);
                diffEditor.setVisible(true);
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(this),"Exception: "+e.getMessage(), "Error comparing files", JOptionPane.ERROR_MESSAGE);
            }
    }

    /**
     * Clears every button and menu item, including action controls added earlier, then re-adds the
     * fixed ones in this order: copy, move, link, then either delete or disabled delete.
     */
    private void updateControls(boolean showCopy, boolean showDelete, boolean showMove, boolean showDisabledDelete) {
        removeAllButtons();
        menuOperations.removeAll();

        if(showCopy) {
            addButton(buttonCopy);
            menuOperations.add(menuItemCopy);
        }

        if(showMove) {
            addButton(buttonMove);
            menuOperations.add(menuItemMove);
        }

        if(showLink) {
            addButton(buttonLink);
            menuOperations.add(menuItemLink);
        }

        if(showDelete) {
            addButton(buttonDelete);
            menuOperations.add(menuItemDelete);
        } else if(showDisabledDelete) {
            addButton(buttonDeleteDisabled);
            menuOperations.add(menuItemDeleteDisabled);
        }

        menuOperations.updateUI();
    }

    /**
     * Move needs a non-empty selection in which the focused model offers every item for move and
     * the non-focused model accepts each one. Both models must also return the same parent storage
     * object, compared by reference.
     */
    private boolean checkMove(CommanderPlugModel focused, int[] selection, CommanderPlugModel nonFocused ) throws Exception {
        if(selection.length==0) return false;
        for(int i: selection) {
            if (focused.getItemForMove(i) == null) return false;
            if(!nonFocused.checkMove(focused.getItemForMove(i))) return false;
        }
        if (focused.getParentModelStorage() == nonFocused.getParentModelStorage()) return true;
        else return false;
    }

    /**
     * Applies the same rules as checkMove, using the link item and the link check instead.
     */
    private boolean checkLink(CommanderPlugModel focused, int[] selection, CommanderPlugModel nonFocused ) throws Exception {
        if(selection.length==0) return false;
        for(int i: selection) {
            if (focused.getItemForLink(i) == null) return false;
            if(!nonFocused.checkLink(focused.getItemForLink(i))) return false;
        }
        if (focused.getParentModelStorage() == nonFocused.getParentModelStorage()) return true;
        else return false;
    }

    /**
     * An empty selection passes because the loop never runs; any item without a delete object
     * fails the check.
     */
    private boolean checkDelete(CommanderPlugModel focused, int[] selection ) throws Exception {
        for(int i: selection) 
            if (focused.getItemForDelete(i) == null) return false;
        return true;
    }

    /**
     * As with checkDelete, an empty selection returns true; otherwise every selected item must ask
     * for a disabled delete.
     */
    private boolean checkDeleteShowDisabled(CommanderPlugModel focused, int[] selection) throws Exception {
        for(int i: selection)
            if(!focused.showDisabledDelete(i)) return false;
        return true;
    }

    /**
     * Asks the focused model for the items to copy under focusedAction and requires a non-empty
     * collection in which the non-focused model accepts every item for nonFocusedAction; a null or
     * empty collection gives false.
     */
    private boolean checkAction( CommanderPlugModel focused, int[] selection, CommanderPlugModel nonFocused, int focusedAction, int nonFocusedAction ) throws Exception {
        FlavouredItemCollection fItems = focused.getFlavouredItemsForCopy(selection, focusedAction );
        if(fItems == null) return false;
        if(fItems.size()==0) return false;
        for(int i=0;i<fItems.size();i++) {
            FlavouredItem fItem = fItems.get(i);
            if (!nonFocused.checkItemForCopy(fItem, nonFocusedAction)) return false;
        }
        return true;
    }

    public OperationBarHandler getHandler() {
        return handler;
    }

    /**
     * May be null, in which case operations are dropped.
     */
    public void setHandler(OperationBarHandler handler) {
        this.handler = handler;
    }

    private void initComponents() {

}

}
