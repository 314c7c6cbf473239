/*
 * Callback that ProfilePanel runs after each edit of the name field, once the profile already
 * holds the new text.
 */
package com.sysazo.commander.commanderwindow.profiles;

public interface ProfilePanelHandler
{
    void nameChanged();        
}
