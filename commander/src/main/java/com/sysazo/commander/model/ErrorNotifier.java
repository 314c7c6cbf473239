package com.sysazo.commander.model;

/**
 * Error notifier is catching exception and showing it to user.
 *
 */
public interface ErrorNotifier {

    /**
     * Callback for notifier that some exception occured in storage. For example
     * could not connect to host.
     *
     * @param e exception
     */
    public void notify(Exception e);
}
