/*
 * Wraps a PropertyFormPanel, built from a list of FormProperty objects, as a CommanderPlugDocument
 * panel. The constructor registers this panel as the handler of every form element, so edits reach
 * dataChanged. dataChanged sets the changed flag and notifies the document handler when one is
 * set. Most of the other document methods do nothing, or return null, false or an empty path.
 */
package com.sysazo.commander.model;

import com.sysazo.commander.utils.forms.DynamicComboItem;
import com.sysazo.commander.utils.forms.FormElementHandler;
import com.sysazo.commander.utils.forms.FormProperty;
import com.sysazo.commander.utils.forms.PropertyFormPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

public class SimpleDialogWithPropertiesForm extends JPanel implements CommanderPlugDocument, FormElementHandler {
  private String title;
  private CommanderPlugDocumentHandler handler;
  protected boolean changed;


  public SimpleDialogWithPropertiesForm(String title, List<FormProperty> formProperties, int firstColumnSize) throws
      Exception {
    this.title = title;
    PropertyFormPanel formPanel = new PropertyFormPanel(formProperties, firstColumnSize);
    // This must run for each property; an element without this handler would never mark the
    // document as changed.
    for (FormProperty temp : formProperties) {
      temp.getFormElement().setHandler(this);
    }
    add(formPanel);
  }



  public void save() throws Exception {
  }

  public List<DynamicComboItem> getComboValues(String id) throws Exception {
    return null;
  }


  public String getTitle() {
    return title;
  }

  public String getTitlePrefix() {
    return null;
  }

  public String getTitleSuffix() {
    return null;
  }

  public List<String> getPath() {
    return new ArrayList<String>();
  }

  public CommanderPlugDocumentHandler getHandler() {
    return handler;
  }

  public void setHandler(CommanderPlugDocumentHandler handler) {
    this.handler = handler;
  }

  public void resize(int newWidth) {
  }

  public boolean closing() {
    return false;
  }

  public Icon getIcon() {
    return null;
  }


  public boolean isItChanged() {
    return changed;
  }

  /**
   * Nothing in this class clears the changed flag once it is set.
   */
  public void dataChanged() {
    changed = true;
    // The handler stays null until setHandler is called; the flag is still set in that case.
    if (handler != null) {
      handler.documentChanged(this);
    }
  }


  public void compile() {
  }

}
