/*
 * Callback run after profiles connect, disconnect or are replaced; it may throw.
 */
package com.sysazo.commander.commanderwindow.profiles;

public interface ProfileListener
{
   
    public void profilesChanged() throws Exception;
}
