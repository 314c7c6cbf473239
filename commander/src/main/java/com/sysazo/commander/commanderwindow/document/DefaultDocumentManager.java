/*
 * Keeps track of open documents and ties them to the tabbed app layout. It also reports save and
 * save-all availability to a DocumentManagerHandler, and opens files and URLs outside the
 * application. Documents enter through openDocument, which records them, adds a tab and registers
 * this manager as their handler. Changes from documents or tabs then reach updateSaveStates.
 * setLayout and setHandler must both be called before any save, close or change notification,
 * since those paths use the layout and the handler without checks. Opening files consults
 * registered extension handlers before the system desktop. Temporary copies are delegated to the
 * OperationManager.
 */
package com.sysazo.commander.commanderwindow.document;

import com.sysazo.commander.commanderwindow.JNodeCommanderAppLayout;
import com.sysazo.commander.commanderwindow.JNodeCommanderAppLayoutHandler;
import com.sysazo.commander.commanderwindow.MainApp;
import com.sysazo.commander.commanderwindow.error.ErrorManager;
import com.sysazo.commander.commanderwindow.operation.OperationManager;
import com.sysazo.commander.commanderwindow.settings.CommanderSettings;
import com.sysazo.commander.model.CommanderPlugDocument;
import com.sysazo.commander.model.CommanderPlugDocumentCollection;
import com.sysazo.commander.model.CommanderPlugStorageModelCollection;
import com.sysazo.commander.model.DocumentManager;
import com.sysazo.commander.model.DocumentManagerHandler;
import com.sysazo.commander.model.FileExtensionHandler;
import com.sysazo.commander.model.FlavouredItem;
import com.sysazo.commander.utils.FileUtils;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class DefaultDocumentManager implements DocumentManager, JNodeCommanderAppLayoutHandler
{
   private OperationManager operationManager;
   private ExtensionIconFinder extensionIconFinder;
   private JNodeCommanderAppLayout appLayout;
   private DocumentManagerHandler handler;
   private Frame parent;
   private MainApp parentNodeCommander;
   private Map<String, FileExtensionHandler> fileExtensionHandlers;
   private CommanderSettings commanderSettings;

   /**
    * Documents this manager opened; entries are removed only through documentClosing.
    */
   private CommanderPlugDocumentCollection collection = new CommanderPlugDocumentCollection();

   public DefaultDocumentManager()
   {
      // Icons are found from placeholder files in the JVM temp directory.
      extensionIconFinder = new ExtensionIconFinder(getTempDirectory());
      fileExtensionHandlers = new HashMap<>();

   }

   @Override
   public CommanderPlugStorageModelCollection getActualStorageModels()
   {
      return parentNodeCommander.getStorageModels();
   }

   @Override
   public DocumentManagerHandler getHandler()
   {
      return handler;
   }

   @Override
   public void setHandler(DocumentManagerHandler handler)
   {
      this.handler = handler;
   }

   @Override
   public void saveActual() throws Exception
   {
      CommanderPlugDocument document = appLayout.getActualDocument();
      if (document != null)
         document.save();

      updateSaveStates();
   }

   /**
    * Same flow as saveActual, but compiles the active document; compile may or may not save, so
    * the save states are refreshed afterwards.
    */
   public void compileActual() throws Exception
   {
      CommanderPlugDocument document = appLayout.getActualDocument();
      if (document != null)
         document.compile();

      updateSaveStates();
   }

   private boolean getSaveState()
   {
      CommanderPlugDocument document = appLayout.getActualDocument();
      if (document != null)
         return document.isItChanged();
      return false;
   }

   /**
    * True as soon as any layout document reports a change; with no documents open, or none
    * changed, the result is false.
    */
   private boolean getSaveAllState()
   {
      CommanderPlugDocumentCollection documents = appLayout.getAllDocuments();
      if (documents.size() > 0)
      {
         for (int i = 0; i < documents.size(); i++)
         {
            if (documents.get(i).isItChanged())
               return true;
         }
         return false;
      }
      return false;

   }

   /**
    * The handler receives two flags, e.g. an unchanged active tab with another changed tab gives
    * changeState(false, true); titles are refreshed too, so they can show the changed state.
    */
   private void updateSaveStates()
   {
      handler.changeState(getSaveState(), getSaveAllState());
      appLayout.updateTitles();
   }


   @Override
   public void somethingInTabsChanged()
   {
      updateSaveStates();
   }

   @Override
   public void documentChanged(CommanderPlugDocument commanderPlugDocument)
   {
      updateSaveStates();
   }

   /**
    * Returns false only when the user cancels. A result other than 0, 1 or 2 falls through to the
    * unconditional removal below and returns true. An exception from document.save() propagates
    * with the document still in collection.
    */
   @Override
   public boolean documentClosing(CommanderPlugDocument document) throws Exception
   {
      if (document.isItChanged())
      {
         SaveDocumentQuestionDialog dialog =
               new SaveDocumentQuestionDialog(parent, true, "Document " + document.getTitle() + " was changed. Do you want to save it?");
         // The dialog is modal, so setVisible blocks until the user answers and getResult can be
         // read right after.
         dialog.centerParent();
         dialog.setVisible(true);
         // 0 = cancel, 1 = close without saving, 2 = save and close
         switch (dialog.getResult())
         {
            case 0:
               return false;
            case 1:
               collection.remove(document);

               return true;
            case 2:
               document.save();
               collection.remove(document);
               return true;
         }
      }
      collection.remove(document);
      return true;
   }

   public void closeActiveDocument() throws Exception
   {
      CommanderPlugDocument actualDocument = appLayout.getActualDocument();
      if (actualDocument != null)
      {
         closeTabWithDocument(actualDocument);
      }
   }

   /**
    * Closes every open document as its tab's close button does: a changed document asks first, and
    * one the user keeps stays open. Runs backwards because documentClosing removes from collection.
    */
   public void closeAll() throws Exception
   {
      // Only the user's choice decides whether a changed document stays open, so indexes below the
      // current one still point to the remaining documents.
      for (int i = collection.size() - 1; i >= 0; i--)
      {
         closeTabWithDocument(collection.get(i));
      }
   }

   @Override
   public void saveAll() throws Exception
   {
      // Every document is saved, changed or not; if one save throws, later documents are not saved
      // and the states are not refreshed.
      CommanderPlugDocumentCollection documents = appLayout.getAllDocuments();
      for (int i = 0; i < documents.size(); i++)
      {
         documents.get(i).save();
      }
      updateSaveStates();

   }

   @Override
   public String getTempDirectory()
   {
      return System.getProperty("java.io.tmpdir");
   }

   /**
    * The extension is lowercased before lookup, so handlers must be registered under lowercase
    * keys. Every failure here is shown through ErrorManager.
    */
   @Override
   public void openInSystem(File file) throws Exception
   {

      try
      {
         String extension = FileUtils.getExtension(file.getName()).toLowerCase();
         // Fall back to the platform's default application when no handler is registered for the
         // extension.
         if (fileExtensionHandlers.containsKey(extension))
            fileExtensionHandlers.get(extension).openFile(file);
         else
            Desktop.getDesktop().open(file);
      }
      catch (Exception ex)
      {
         ErrorManager.notify(ex);
      }
   }

   @Override
   public void openURLInSystem(String url) throws Exception
   {
      try
      {
         // Any failure, including a malformed URL, is only printed and is not rethrown to the
         // caller.
         Desktop.getDesktop().browse(new URI(url));
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   @Override
   public void copyToTempAndOpenInSystem(FlavouredItem flavouredItem) throws Exception
   {
      operationManager.doCopyToTempAndOpen(flavouredItem);
   }

   @Override
   public File copyToTemp(FlavouredItem flavouredItem) throws Exception
   {
      return operationManager.doCopyToTemp(flavouredItem);
   }

   /**
    * Registering as the layout's handler makes tab changes come back through
    * somethingInTabsChanged.
    */
   public void setLayout(JNodeCommanderAppLayout appLayout)
   {

      appLayout.setHandler(this);
      this.appLayout = appLayout;
   }

   @Override
   public void openDocument(CommanderPlugDocument commanderPlugDocument) throws Exception
   {
      collection.add(commanderPlugDocument);
      appLayout.addTab(commanderPlugDocument);
      // With this manager as the document's handler, edits reach documentChanged and refresh the
      // save buttons.
      commanderPlugDocument.setHandler(this);

   }

   @Override
   public void closeTabWithDocument(CommanderPlugDocument commanderPlugDocument) throws Exception
   {
      // The document is told and its own tab removed only when documentClosing agrees.
      if (documentClosing(commanderPlugDocument))
      {
         commanderPlugDocument.closing();
         // Each document is expected to be the Swing component shown as its own tab, already
         // inside a parent container.
         Component tab = (Component) commanderPlugDocument;
         tab.getParent().remove(tab);
      }
   }

   @Override
   public CommanderPlugDocumentCollection getDocuments()
   {
      return collection;
   }

   public OperationManager getOperationManager()
   {
      return operationManager;
   }

   public void setOperationManager(OperationManager operationManager)
   {
      this.operationManager = operationManager;
   }

   public ExtensionIconFinder getExtensionIconFinder()
   {
      return extensionIconFinder;
   }

   public void setExtensionIconFinder(ExtensionIconFinder extensionIconFinder)
   {
      this.extensionIconFinder = extensionIconFinder;
   }

   @Override
   public Icon getIconForExtension(String extension)
   {
      // The extension is used as given here, not lowercased; a registered handler's icon wins over
      // the system icon.
      if (fileExtensionHandlers.containsKey(extension))
         return fileExtensionHandlers.get(extension).getIcon();

      return extensionIconFinder.getIconForExtension(extension);
   }

   @Override
   public Frame getParent()
   {
      return parent;
   }

   @Override
   public void setParent(Frame parent)
   {
      this.parent = parent;
   }

   public MainApp getParentNodeCommander()
   {
      return parentNodeCommander;
   }

   public void setParentNodeCommander(MainApp parentNodeCommander)
   {
      this.parentNodeCommander = parentNodeCommander;
   }

   @Override
   public void addFileExtensionHandler(FileExtensionHandler fileExtensionHandler)
   {
      // A handler for an extension that is already registered replaces the earlier one.
      if (fileExtensionHandlers.containsKey(fileExtensionHandler.getExtension()))
         fileExtensionHandlers.remove(fileExtensionHandler.getExtension());
      fileExtensionHandlers.put(fileExtensionHandler.getExtension(), fileExtensionHandler);
   }

   @Override
   public void clearFileExtensionHandlers()
   {
      fileExtensionHandlers.clear();
   }

   @Override
   public CommanderSettings getCommanderSettings()
   {
      return commanderSettings;
   }

   public void setCommanderSettings(CommanderSettings commanderSettings)
   {
      this.commanderSettings = commanderSettings;
   }
}
