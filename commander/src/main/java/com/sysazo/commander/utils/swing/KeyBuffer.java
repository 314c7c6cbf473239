/*
 * Collects typed characters into a string that grows while keystrokes arrive close together and
 * starts over after a pause, passing the whole current text to the handler on every key. A static
 * helper also binds a key stroke to an action on a component.
 */
package com.sysazo.commander.utils.swing;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class KeyBuffer {
    private StringBuffer buffer = new StringBuffer();
    private int maxDistanceInMillis;
    private long lastPressedKeyTime = 0;
    private KeyBufferHandler handler;

    public KeyBuffer(int maxDistanceInMillis) {
        this.maxDistanceInMillis = maxDistanceInMillis;
    }

    public void keyPressed(int character) {
        long now = System.currentTimeMillis();
        // The gap is measured from the previous key, and lastPressedKeyTime starts at 0, so the
        // first key always starts a new buffer. With a 500 ms limit, keys at 0 and 300 ms give
        // "ab", and a key at 900 ms gives "c".
        if (now - lastPressedKeyTime > maxDistanceInMillis)
            buffer = new StringBuffer();
        lastPressedKeyTime = now;
        buffer.append((char) character);
        handler.keyBufferTextEvent(buffer.toString());
    }

    public KeyBufferHandler getHandler() {
        return handler;
    }

    public void setHandler(KeyBufferHandler handler) {
        this.handler = handler;
    }

    /**
     * Installs new shortcut to component
     */
    public static void installKey(final JComponent component, final int key, final int modifierKeys,
                                  final Action action) {
        final InputMap inputMap = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(key, modifierKeys);
        // The action map key joins the modifier mask, the key code as a char and a suffix, so
        // modifiers 2 with key 83 give "2S_pressed".
        final String actionMapKey = modifierKeys + "" + (char) key + "_pressed";

        inputMap.put(keyStroke, actionMapKey);
        component.getActionMap().put(actionMapKey, action);
    }
}
