/*
 * Callbacks FilePanel makes to its owner after timed text updates and focus gains.
 */
package com.sysazo.commander.customEditor;

interface ParentListener {
    void filePanelTextChange();
    void filePanelGainedFocus(FilePanel filePanel);
}
