/*
 * Prints the stack trace, then passes the exception to ErrorManager for display.
 */
package com.sysazo.commander.commanderwindow.error;

import com.sysazo.commander.model.ErrorNotifier;

public class DefaultErrorNotifier implements ErrorNotifier{

    @Override
    public void notify(Exception e) {
        e.printStackTrace();
        ErrorManager.notify(e);
    }

}
