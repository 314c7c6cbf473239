/*
 * Runs a model search as a SwingWorker task. The model, handler and search text must all be set
 * through the setters before construct runs, because construct reads the three fields directly.
 * The search text and handler are passed to the model's search, any exception goes to
 * ErrorManager, and the task returns no result value.
 */
package com.sysazo.commander.commanderwindow.search;

import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.model.CommanderPlugModel;
import com.sysazo.commander.model.SearchProgressHandler;
import com.sysazo.commander.utils.swing.SwingWorker;

public class SearchWorker extends SwingWorker {

    private CommanderPlugModel commanderPlugModel;
    private SearchProgressHandler handler;
    private String searchText;

    @Override
    public Object construct() {
        // A null model throws a NullPointerException inside this try, so it is reported through
        // ErrorManager like any other search failure.
        try {
            commanderPlugModel.search(searchText, handler);
        } catch (Exception e) {
            ErrorManager.notify(e);
        }
        return null;
    }

    public CommanderPlugModel getCommanderPlugModel() {
        return commanderPlugModel;
    }

    public void setCommanderPlugModel(CommanderPlugModel commanderPlugModel) {
        this.commanderPlugModel = commanderPlugModel;
    }

    public SearchProgressHandler getHandler() {
        return handler;
    }

    public void setHandler(SearchProgressHandler handler) {
        this.handler = handler;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
