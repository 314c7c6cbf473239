/*
 * Declares the component that opens and saves documents, copies flavoured items to a temp
 * directory, and opens files or URLs through the system. It also holds the parent frame, the
 * settings, the file-extension handlers and the current storage models. Because it extends
 * CommanderPlugDocumentHandler, it can act as the handler that documents report changes to. It
 * reports its own state outward through the DocumentManagerHandler installed with setHandler.
 */
package com.sysazo.commander.model;

import com.sysazo.commander.commanderwindow.settings.CommanderSettings;

import java.awt.Frame;
import java.io.File;

import javax.swing.Icon;

public interface DocumentManager extends CommanderPlugDocumentHandler {

    public DocumentManagerHandler getHandler();

    public void setHandler(DocumentManagerHandler handler);

    public String getTempDirectory();

    public CommanderPlugDocumentCollection getDocuments();

    public void openDocument(CommanderPlugDocument document) throws Exception;

    public void openInSystem(File f) throws Exception;

    public void openURLInSystem(String url) throws Exception;

    public void copyToTempAndOpenInSystem(FlavouredItem flavouredItem) throws Exception;

    public File copyToTemp(FlavouredItem flavouredItem) throws Exception;

    public Icon getIconForExtension(String lowerCase);

    public void saveActual() throws Exception;

    public void saveAll() throws Exception;

    /**
     * Returns parent frame to show relative to it modal dialogs. This is first
     * ancestor in ancestor tree of class java.awt.Frame.
     *
     * @return top ancestor of DocumentManager
     */
    public Frame getParent();

    public void setParent(Frame parent);

    public void addFileExtensionHandler(FileExtensionHandler fileExtensionHandler);

    public void clearFileExtensionHandlers();

    public CommanderPlugStorageModelCollection getActualStorageModels();

    public CommanderSettings getCommanderSettings();
}
