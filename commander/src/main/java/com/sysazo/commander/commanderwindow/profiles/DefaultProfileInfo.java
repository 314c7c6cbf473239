/*
 * Plain mutable ProfileInfo that holds a profile name, a module configuration and a storage model.
 * ProfileCollection.toProfilesInfos fills one for each Profile by copying references. A later
 * connect or disconnect of that Profile replaces the Profile's own model field, but the model held
 * here stays as it was when copied.
 */
package com.sysazo.commander.commanderwindow.profiles;

import com.sysazo.commander.model.CommanderPlugStorageModel;
import com.sysazo.commander.model.ProfileInfo;

public class DefaultProfileInfo implements ProfileInfo
{
    private String name;
    private CommanderPlugStorageModel commanderPlugStorageModel;

    private Object moduleConfiguration;

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Object getModuleConfiguration()
    {
        return moduleConfiguration;
    }

    @Override
    public CommanderPlugStorageModel getCommanderPlugStorageModel()
    {
        return commanderPlugStorageModel;
    }

    @Override
    public void setCommanderPlugStorageModel(
        CommanderPlugStorageModel commanderPlugStorageModel)
    {
        this.commanderPlugStorageModel = commanderPlugStorageModel;
    }

    @Override
    public void setModuleConfiguration(Object moduleConfiguration)
    {
        this.moduleConfiguration = moduleConfiguration;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }
}
