package com.sysazo.commander.customEditor;

/**
 * Persists the edited text of a DiffNode. It gets the whole text of the panel.
 */
@FunctionalInterface
public interface SaveHandler {
    void save(String text);
}
