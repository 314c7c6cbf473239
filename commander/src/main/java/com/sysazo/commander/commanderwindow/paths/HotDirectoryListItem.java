/*
 * A serializable record for one hotlist entry, holding an icon, a display path and a path as a
 * list of ids. PathsNode stores each item as one byte array in preferences.
 */
package com.sysazo.commander.commanderwindow.paths;

import java.io.Serializable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class HotDirectoryListItem implements Serializable {

  private ImageIcon icon;
  private String humanPath;
  private List<String> idPath;

  public ImageIcon getIcon() {
    return icon;
  }

  public void setIcon(ImageIcon icon) {
    this.icon = icon;
  }
  /**
   * This is a plain cast, so null stays null and an Icon of any other class throws
   * ClassCastException.
   */
  public static ImageIcon toImageIcon(Icon icon){
    return (ImageIcon) icon;
  }
  public String getHumanPath() {
    return humanPath;
  }

  public void setHumanPath(String humanPath) {
    this.humanPath = humanPath;
  }

  public List<String> getIdPath() {
    return idPath;
  }

  public void setIdPath(List<String> idPath) {
    this.idPath = idPath;
  }
  
}
