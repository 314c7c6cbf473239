package com.sysazo.commander.model;

import java.util.ArrayList;

/**
 * All profiles, handed to a storage's configuration panel.
 */
public class ProfileInfoCollection {
  private ArrayList<ProfileInfo> objects = new ArrayList<ProfileInfo>();

  public void add(ProfileInfo item) {
    objects.add(item);
  }

  public ProfileInfo get(int index) {
    return objects.get(index);
  }

  public int size() {
    return objects.size();
  }
}
