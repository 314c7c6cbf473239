package com.sysazo.commander.model;

import java.util.ArrayList;

/**
 * The extension handlers a storage contributes. DocumentManager.openInSystem lower-cases the
 * extension before looking it up, so handlers should give lower-case extensions.
 */
public class FileExtensionHandlerCollection {
  private ArrayList<FileExtensionHandler> objects = new ArrayList<FileExtensionHandler>();

  public void add(FileExtensionHandler item) {
    objects.add(item);
  }

  public FileExtensionHandler get(int index) {
    return objects.get(index);
  }

  public int size() {
    return objects.size();
  }
}
