package com.sysazo.config.api;

import java.io.Serializable;

/**
 * One engine console message. The engine writes it as id, type and value joined by
 * ENGINE_CONSOLE_FIELD_SEPARATOR and ended by ENGINE_CONSOLE_MESSAGES_SEPARATOR; ConsoleReader
 * reads it back field by field.
 */
public class Message implements Serializable {

    private String id;
    private String type;
    private String value;

    public Message(String id, String type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Gives the fields as the console line holds them, e.g. "7-#@#-INFO-#@#-Engine started".
     */
    @Override
    public String toString() {
        return id + WorldsBindingConstants.ENGINE_CONSOLE_FIELD_SEPARATOR + type
                + WorldsBindingConstants.ENGINE_CONSOLE_FIELD_SEPARATOR + value;
    }
}
