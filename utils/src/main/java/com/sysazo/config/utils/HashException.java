package com.sysazo.config.utils;

/**
 * A hash could not be computed, e.g. because the file could not be read.
 */
public class HashException extends Exception {

    public HashException(String message, Throwable cause) {
        super(message, cause);
    }
}
