/*
 * Declares getter and setter pairs for a profile's name, its module configuration object and its
 * CommanderPlugStorageModel.
 */
package com.sysazo.commander.model;

public interface ProfileInfo {
  public String getName();

  public void setName(String name);

  public Object getModuleConfiguration();

  public void setModuleConfiguration(Object moduleConfiguration);

  public CommanderPlugStorageModel getCommanderPlugStorageModel();

  public void setCommanderPlugStorageModel(CommanderPlugStorageModel commanderPlugStorageModel);
}
