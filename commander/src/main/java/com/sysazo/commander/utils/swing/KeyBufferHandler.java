/*
 * Receives the accumulated text after each key a KeyBuffer records.
 */
package com.sysazo.commander.utils.swing;

public interface KeyBufferHandler {
    public void keyBufferTextEvent(String modifiedText);
}
