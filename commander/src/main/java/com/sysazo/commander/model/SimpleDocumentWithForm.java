/*
 * Abstract base for a CommanderPlugDocument panel whose form is a FormPanel built from an
 * arbitrary form object. The three-argument constructor builds and adds that panel. With the
 * no-argument constructor, a later init call does the same work, passing this as the
 * FormElementHandler. dataChanged marks the document as changed and notifies the document handler
 * if one is set. save, compile and resize do nothing here.
 */
package com.sysazo.commander.model;

import com.sysazo.commander.utils.forms.DynamicComboItem;
import com.sysazo.commander.utils.forms.FormElementHandler;
import com.sysazo.commander.utils.forms.FormPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class SimpleDocumentWithForm extends JPanel implements CommanderPlugDocument, FormElementHandler {

  private String title;
  private CommanderPlugDocumentHandler handler;
  protected boolean changed;

  /**
   * Leaves the panel empty and the title null until init is called.
   */
  public SimpleDocumentWithForm() {
  }

  public SimpleDocumentWithForm(String title, Object formObject, int firstColumnSize) throws Exception {
    init(title, formObject, firstColumnSize);
  }

  /**
   * Each call adds another FormPanel to this panel instead of replacing a panel added earlier.
   */
  public void init(String title, Object formObject, int firstColumnSize) throws Exception {
    this.title = title;
    FormPanel formPanel = new FormPanel(formObject, firstColumnSize, this);
    add(formPanel);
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

  public void dataChanged() {
    changed = true;
    // The changed flag is set even when no handler has been attached.
    if (handler != null) {
      handler.documentChanged(this);
    }
  }

  public List<DynamicComboItem> getComboValues(String id) throws Exception {
    return null;
  }

  public void save() throws Exception {
  }

  public void compile() {
  }
}
