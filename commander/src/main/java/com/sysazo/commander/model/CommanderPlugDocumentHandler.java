/*
 * Callback through which a document reports that it has changed.
 */
package com.sysazo.commander.model;

public interface CommanderPlugDocumentHandler {

    public void documentChanged(CommanderPlugDocument document);
}
