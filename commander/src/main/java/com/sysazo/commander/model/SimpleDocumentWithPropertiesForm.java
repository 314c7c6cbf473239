/*
 * Wraps a PropertyFormPanel, built from FormProperty objects, as a CommanderPlugDocument panel.
 * The form is built by init, not by the constructor. init registers this object as the handler of
 * every form element, so edits call dataChanged. dataChanged sets the changed flag and notifies
 * the document handler when one is present. Most other document methods return null, false or an
 * empty path, or do nothing.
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

public class SimpleDocumentWithPropertiesForm extends JPanel implements CommanderPlugDocument, FormElementHandler {
  private String title;
  private CommanderPlugDocumentHandler handler;
  protected boolean changed;


  /**
   * Builds nothing. Until init runs, getTitle returns null and the panel has no form.
   */
  public SimpleDocumentWithPropertiesForm() throws Exception {
  }

  public void init(String title, List<FormProperty> formProperties, int firstColumnSize) throws Exception {
    this.title = title;
    PropertyFormPanel formPanel = new PropertyFormPanel(formProperties, firstColumnSize);
    // Without this loop, edits in a form element would never reach dataChanged.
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
   * The flag stays true afterwards, since no method here resets it.
   */
  public void dataChanged() {
    changed = true;
    if (handler != null) {
      handler.documentChanged(this);
    }
  }


  public void compile() {
  }

}
