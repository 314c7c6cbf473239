/*
 * Prints each message's text to standard output; its type is ignored.
 */
package com.sysazo.config.api;

public class SystemOutMessageHandler implements MessageHandler {
    @Override
    public void message(String message, String type) {
        System.out.println(message);
    }
}
