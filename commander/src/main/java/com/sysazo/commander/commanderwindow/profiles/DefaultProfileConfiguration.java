package com.sysazo.commander.commanderwindow.profiles;

import java.io.Serializable;

/**
 * Configuration object of a profile whose storage logs in with a user name, such as a ReleaseHub
 * profile. It is serialized with its Profile.
 */
public class DefaultProfileConfiguration implements Serializable
{
    private String user;

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }
}
