/*
 * Kinds of configuration items. getHumanName maps each kind to a display label, and getOrder maps
 * it to an integer rank that differs from declaration order. Both methods switch over the
 * constants and fall back to a default for any constant without a case.
 */
package com.sysazo.config.api.hub;

public enum ConfigItemRecordType {

    CONFIGURATOR_FOLDER,
    CONFIGURATOR_USERS_FOLDER,
    DEPLOYMENT,
    CLASS_SNIPPET,
    GENERIC_SNIPPET,
    MODULE,
    MODULE_INSTANCE,
    PROPERTY,
    ARCHITECTURE,
    DIR,
    SCENARIO,
    RELEASE,
    RELEASE_NODE,
    USER,
    GROUP,
    CONFIGURATOR_FOLDER_RIGHT,
    FILE_IN_DIR,
    FOLDER_IN_DIR,
    RELEASEHUB_USERS_FOLDER,
    RELEASE_HUB_FOLDER_RIGHT,
    RELEASEHUB_FOLDER,
    STANDALONE_FILE,
    DOCUMENT,
    MULTI_SCENARIO;

    /**
     * Several folder-like kinds share the label "Folder"; MODULE_INSTANCE has no case and gets the
     * empty default label.
     */
    public String getHumanName(){
        switch (this){
            case CONFIGURATOR_FOLDER:
                return "Folder";
            case CONFIGURATOR_USERS_FOLDER:
                return "Folder";
            case DEPLOYMENT:
                return "Deployment";
            case CLASS_SNIPPET:
                return "Class snippet";
            case GENERIC_SNIPPET:
                return "Generic snippet";
            case MODULE:
                return "Module";
            case PROPERTY:
                return "Property";
            case ARCHITECTURE:
                return "Architecture";
            case DIR:
                return "Dir";
            case SCENARIO:
                return "Scenario";
            case RELEASE:
                return "Release";
            case RELEASE_NODE:
                return "Release Node";
            case USER:
                return "User";
            case GROUP:
                return "Group";
            case CONFIGURATOR_FOLDER_RIGHT:
                return "Folder";
            case FILE_IN_DIR:
                return "File";
            case FOLDER_IN_DIR:
                return "Folder";
            case RELEASEHUB_USERS_FOLDER:
                return "Folder";
            case RELEASE_HUB_FOLDER_RIGHT:
                return "Folder";
            case RELEASEHUB_FOLDER:
                return "Folder";
            case STANDALONE_FILE:
                return "Standalone File";
            case DOCUMENT:
                return "Document";
            case MULTI_SCENARIO:
                return "Multi Scenario";
            // Reached by MODULE_INSTANCE, the only constant without a case here.
            default:
                return "";
        }
    }

    /**
     * SCENARIO and MULTI_SCENARIO share rank 3, ahead of ARCHITECTURE at 4 and MODULE at 5, and
     * DOCUMENT at 20 comes before STANDALONE_FILE at 21. MODULE_INSTANCE falls to the default 0
     * and so ties with CONFIGURATOR_FOLDER.
     */
    public int getOrder(){
        switch (this){
            case CONFIGURATOR_FOLDER:
                return 0;
            case CONFIGURATOR_USERS_FOLDER:
                return 1;
            case DEPLOYMENT:
                return 2;
            case CLASS_SNIPPET:
                return 6;
            case GENERIC_SNIPPET:
                return 7;
            case MODULE:
                return 5;
            case PROPERTY:
                return 8;
            case ARCHITECTURE:
                return 4;
            case DIR:
                return 9;
            case SCENARIO:
            // Shared rank, so a comparison by getOrder alone cannot tell these two apart.
            case MULTI_SCENARIO:
                return 3;
            case RELEASE:
                return 10;
            case RELEASE_NODE:
                return 11;
            case USER:
                return 12;
            case GROUP:
                return 13;
            case CONFIGURATOR_FOLDER_RIGHT:
                return 14;
            case FILE_IN_DIR:
                return 15;
            case FOLDER_IN_DIR:
                return 16;
            case RELEASEHUB_USERS_FOLDER:
                return 17;
            case RELEASE_HUB_FOLDER_RIGHT:
                return 18;
            case RELEASEHUB_FOLDER:
                return 19;
            case STANDALONE_FILE:
                return 21;
            case DOCUMENT:
                return 20;
            default:
                return 0;
        }
    }

}
