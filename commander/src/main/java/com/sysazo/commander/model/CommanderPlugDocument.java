package com.sysazo.commander.model;

import java.util.List;

import javax.swing.Icon;

/**
 * Callbacks go to the handler given in setHandler. A DocumentManager can serve as that handler
 * because it extends CommanderPlugDocumentHandler.
 */
public interface CommanderPlugDocument {

    public String getTitle();

    public String getTitlePrefix();

    public String getTitleSuffix();

    /**
     * Path as a list of segments rather than one joined string.
     */
    public List<String> getPath();

    /**
     * Saves document as it should happen automaticaly. In case document is
     * *.pas, then it should save it into *-s.pas without compilation, in case
     * document is other, then it should save as configured. *-s settings should
     * be used here.
     *
     * @throws java.lang.Exception
     */
    public void save() throws Exception;

    /**
     * Returns handler for this document.
     *
     * @return
     */
    public CommanderPlugDocumentHandler getHandler();

    /**
     * Sets handler which should handle all callbacks from this document to its
     * parent.
     * @param handler
     */
    public void setHandler(CommanderPlugDocumentHandler handler);

    /**
     * should be called by document manager to resize document when it has to be
     * smaller (in period <100-0>)
     */
    public void resize(int size);

    /**
     * Called before closing.
     *
     * @return true, when can be closed.
     */
    public boolean closing();

    public Icon getIcon();

    /**
     * Was file changed after last save?
     *
     * @return
     */
    public boolean isItChanged();

    /**
     * In case we have documen which can be compiled, compile it (like in *.pas
     * case)
     *
     * @throws java.lang.Exception
     */
    public void compile() throws Exception;
}
