package com.sysazo.config.api.release;

/**
 * One jar of a release as listed in hieengine_jars.xml.
 */
public class JarInfo {

    private final String hash;

    public JarInfo(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }
}
