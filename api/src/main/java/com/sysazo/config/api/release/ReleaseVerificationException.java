package com.sysazo.config.api.release;

/**
 * The jars of a release do not match the list its signed release info jar holds.
 */
public class ReleaseVerificationException extends Exception {

    public ReleaseVerificationException(String message) {
        super(message);
    }
}
