/*
 * Finds a file-type icon for an extension by asking the platform for the icon of a placeholder
 * file. It caches each answer so every extension is looked up once.
 */
package com.sysazo.commander.commanderwindow.document;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

public class ExtensionIconFinder
{
   private String pathToTempDirectory;
   private HashMap<String, Icon> map;
   private Icon defaultFileIcon;

   public ExtensionIconFinder(String pathToTempDirectory)
   {
      this.pathToTempDirectory = pathToTempDirectory;
      map = new HashMap<>();
      defaultFileIcon = new ImageIcon(getClass().getResource("/com/sysazo/commander/commanderwindow/document/file.png"));

   }

   public Icon getIconForExtension(String extension)
   {
      try
      {
         if (map.containsKey(extension))
         {
            return map.get(extension);
         }
         else
         {
            // A placeholder file with this extension lets the system report its icon
            File file = new File(pathToTempDirectory + "/findIcon." + extension);
            // An existing file is reused; deleteOnExit removes the placeholder when the JVM exits.
            if (!file.exists())
            {
               file.createNewFile();
            }
            file.deleteOnExit();
            Icon icon = FileSystemView.getFileSystemView().getSystemIcon(file);

            if (icon != null)
            {
               map.put(extension, icon);
               return icon;
            }
            else
            {
               // The default icon is cached too, so an extension without a system icon is not
               // retried.
               map.put(extension, defaultFileIcon);
               return defaultFileIcon;
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Reached only after an exception; nothing is cached then, so the same extension is tried
      // again next call.
      return defaultFileIcon;

   }
}
