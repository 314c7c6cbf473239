package com.sysazo.commander.model;

public abstract class DirectoryFlavour implements Flavour {

    /**
     * Equals this class's fully qualified name and is used as the type tag.
     */
    public static final String FLAVOUR_DIRECTORY="com.sysazo.commander.model.DirectoryFlavour";

    public String getType() {
        return FLAVOUR_DIRECTORY;
    }

    /**
     * Returns next element or null when there are no more elements.
     * @return next element or null at the end of export
     */
    public abstract DirectoryFlavourElement getNextElement();

}
