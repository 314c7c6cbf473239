/*
 * Immutable holder of one deployment's four values. The constructor stores them as given and there
 * are no setters. The list passed in is kept by reference, and getDirs returns that same list, so
 * caller and holder share it.
 */
package com.sysazo.config.api;

import com.sysazo.config.api.hub.ConfigDir;

import java.io.Serializable;
import java.util.List;

/**
 * What WorldBindingUtils.deployDeploymentToFolder writes: the profile.xml and config.xml texts,
 * the release name and the config dirs.
 */
public class Deployment implements Serializable {

    private String profile;
    private String config;
    private String releaseName;
    private List<ConfigDir> dirs;

    public Deployment(String profile, String config, String releaseName, List<ConfigDir> dirs) {
        this.profile = profile;
        this.config = config;
        this.releaseName = releaseName;
        this.dirs = dirs;
    }

    public String getProfile() {
        return profile;
    }

    public String getConfig() {
        return config;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public List<ConfigDir> getDirs() {
        return dirs;
    }
}
