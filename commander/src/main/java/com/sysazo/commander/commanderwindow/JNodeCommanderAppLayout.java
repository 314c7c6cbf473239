/*
 * Holds the main split pane, with MainApp on the left and a closable tabbed pane of documents on
 * the right, and serves as that tabbed pane's handler. Tabs are titled from each document's
 * prefix, title and suffix. A document without its own title gets the shortest trailing part of
 * its path that no other open tab matches. Tab changes and close requests go to an optional
 * JNodeCommanderAppLayoutHandler, and updateTitles recomputes every title and bolds the selected
 * tab.
 */
package com.sysazo.commander.commanderwindow;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.CommanderPlugDocument;
import com.sysazo.commander.model.CommanderPlugDocumentCollection;
import com.sysazo.commander.utils.swing.CloseableTabbedPane;
import com.sysazo.commander.utils.swing.CloseableTabbedPane.TabCloseButton;
import com.sysazo.commander.utils.swing.CloseableTabbedPaneHandler;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JSplitPane;

public class JNodeCommanderAppLayout implements CloseableTabbedPaneHandler {
    private CloseableTabbedPane tabbedPane = new CloseableTabbedPane();
    private JSplitPane split;
    /**
     * May be null, in which case tabbedPanelChanged does nothing.
     */
    private JNodeCommanderAppLayoutHandler handler;

    public JNodeCommanderAppLayout(MainApp commander) {
        tabbedPane.setHandler(this);
        split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, commander, tabbedPane);
        split.setOneTouchExpandable(true);
    }
    
    /**
     * Divider position in pixels from the left edge of the split pane.
     */
    public void setSplitLocation(int size) {
        split.setDividerLocation(size);
    }
    
    public JSplitPane getRootComponent() {
        return split;
    }
    
    public void removeTab() {
        tabbedPane.remove(tabbedPane.getSelectedIndex());
    }
    
    /**
     * A null index excludes no tab, so the new title is compared with every tab already open. The
     * document must also be a Component, because of the cast.
     */
    public void addTab(CommanderPlugDocument commanderPlugDocument) {
        String title = assembleTitle(null, commanderPlugDocument);
        tabbedPane.addTab(title, commanderPlugDocument.getIcon(), (Component)commanderPlugDocument);
    }
    
    /**
     * The first loop retitles each document tab and passes its component index, so that tab is
     * left out of its own comparison. The second loop bolds the selected tab and makes every other
     * tab plain.
     */
    public void updateTitles() {
        for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
            Component component = tabbedPane.getComponent(i);
            if (component instanceof CommanderPlugDocument) {
                int tabIndexForComponent = tabbedPane.indexOfComponent(component);
                if (tabIndexForComponent != -1) {
                    Component tabComponent = tabbedPane.getTabComponentAt(tabIndexForComponent);
                    if (tabComponent instanceof TabCloseButton) {
                        String title = assembleTitle(i, (CommanderPlugDocument) component);
                        ((TabCloseButton) tabComponent).setTitle(title);
                    }
                }
            }
        }
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            Component tabComponent = tabbedPane.getTabComponentAt(i);
            if (tabComponent instanceof TabCloseButton) {
                if (i == tabbedPane.getSelectedIndex()) {
                    ((TabCloseButton)tabComponent).setBoldFont();
                }else {
                    ((TabCloseButton)tabComponent).setPlainFont();
                }
            }
        }
    }

    /**
     * Builds the tab title; without an explicit title, uses the shortest path
     * suffix that distinguishes the document from the other open tabs.
     */
    private String assembleTitle(Integer index, CommanderPlugDocument document) {
        // A null prefix or suffix is treated as empty.
        String prefix = document.getTitlePrefix();
        if (prefix == null) {
            prefix = "";
        }
        String suffix = document.getTitleSuffix();
        if (suffix == null) {
            suffix = "";
        }
        String title = document.getTitle();
        if (title == null) {
            // The path is reversed so that index 0 is the last element, e.g. [a, b, x.txt] becomes
            // [x.txt, b, a].
            List<String> path = new ArrayList<>(document.getPath());
            // An empty path yields Unknown with no prefix or suffix.
            if (path.isEmpty()) {
                return "Unknown";
            }
            Collections.reverse(path);
            List<List<String>> reversedTabsPaths = getReversedTabTitlePaths(index);
            int i;
            // At each depth i, every other tab whose reversed path is too short or differs at i is
            // dropped, and the loop stops once none is left. Example: [x.txt, b, a] against
            // another tab [x.txt, b, c] keeps that tab at depths 0 and 1, drops it at depth 2, and
            // stops with i = 2.
            for (i = 0; i < path.size(); i++) {
                String pathItem = path.get(i);
                Iterator<List<String>> iterator = reversedTabsPaths.iterator();
                while (iterator.hasNext()) {
                    List<String> tabPath = iterator.next();
                    if (tabPath.size() < (i + 1)) {
                        iterator.remove();
                        continue;
                    }
                    String tabPathItem = tabPath.get(i);
                    if (!pathItem.equals(tabPathItem)) {
                        iterator.remove();
                    }
                }
                if (reversedTabsPaths.isEmpty()) {
                    break;
                }
            }
            // With no rival left, the first i+1 elements are put back in order and joined with the
            // platform separator, giving a/b/x.txt in the example. If rivals remain after the
            // whole path, as with an identical path, only the last element is used.
            if (reversedTabsPaths.isEmpty()) {
                List<String> titleParts = path.subList(0, i+1);
                Collections.reverse(titleParts);
                title = String.join(File.separator, titleParts);
            } else {
                title = path.get(0);
            }
        }
        return String.format("%s%s%s", prefix, title, suffix);
    }

    /**
     * Collects each other document tab's comparison key: a one-element list holding its explicit
     * title, or else its reversed path. Only components whose tab component is a TabCloseButton
     * count, and excludedIndex is matched against the component index.
     */
    private List<List<String>> getReversedTabTitlePaths(Integer excludedIndex) {
        List<List<String>> ret = new ArrayList<>();
        for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
            Component component = tabbedPane.getComponent(i);
            if (excludedIndex!= null && excludedIndex == i) {
                continue;
            }
            if (component instanceof CommanderPlugDocument) {
                int tabIndexForComponent = tabbedPane.indexOfComponent(component);
                if (tabIndexForComponent != -1) {
                    Component tabComponent = tabbedPane.getTabComponentAt(tabIndexForComponent);
                    if (tabComponent instanceof TabCloseButton) {
                        CommanderPlugDocument document = (CommanderPlugDocument) component;
                        if (document.getTitle() != null) {
                            List<String> titlePath = new ArrayList<>();
                            titlePath.add(document.getTitle());
                            ret.add(titlePath);
                        } else {
                            List<String> path = new ArrayList<>(document.getPath());
                            Collections.reverse(path);
                            ret.add(path);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Forwards each tab change to the handler when one is set.
     */
    @Override
    public void tabbedPanelChanged() {
        if (handler == null) {
            return;
        }
        handler.somethingInTabsChanged();
    }

    /**
     * Gathers every document component in the pane's component order.
     */
    public CommanderPlugDocumentCollection getAllDocuments() {
        CommanderPlugDocumentCollection collection = new CommanderPlugDocumentCollection();
        for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
            Component component = tabbedPane.getComponent(i);
            if (component instanceof CommanderPlugDocument) {
                collection.add((CommanderPlugDocument)component);
            }
        }
        return collection;
    }

    /**
     * Returns null when no tab is selected.
     */
    public CommanderPlugDocument getActualDocument() {
        return (CommanderPlugDocument)tabbedPane.getSelectedComponent();
    }

    /**
     * The handler can veto the close by returning false. Only after it agrees is closing() called
     * on the document, and a garbage collection is then requested. Any exception, including one
     * from the handler, goes to ErrorManager and the method returns false.
     */
    @Override
    public boolean closeTab(int i) {
        try {
            CommanderPlugDocument document = ((CommanderPlugDocument)tabbedPane.getComponentAt(i));
            if (!handler.documentClosing(document)) {
                return false;
            }
            document.closing();
            System.gc();
            return true;
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
        return false;
    }

    public JNodeCommanderAppLayoutHandler getHandler() {
        return handler;
    }

    public void setHandler(JNodeCommanderAppLayoutHandler handler) {
        this.handler = handler;
    }
    
}
