package com.sysazo.commander.model;

import java.util.ArrayList;

/**
 * FlavouredItem is file which can be stored in some two and more formats.
 * For example it is auto generated *.pas document which can be saved as .pas
 * or its HTML variant. In this case there are two flavours here.
 *
 */
public class FlavouredItem implements NamedItem {

    /**
     * Raw list that only receives Flavour objects through add, which is why getFlavour can cast.
     */
    private ArrayList objects;
    private String originalName;
    private String newName;
    /**
     * Defaults to 0 and is not range-checked, and clear does not reset it.
     * getSelectedFlavourAsObject throws IndexOutOfBoundsException when it points past the list.
     */
    private int selected;

    /**
     * Defaults to an empty string, not null.
     */
    private String pathInSource = "";

    /**
     * Sets the original name only; newName stays null until setNewName is called.
     */
    public void setName(String fileName) {
        this.originalName = fileName;
    }

    public String getName() {
        return originalName;
    }

    public String getNewName() {
        return this.newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public FlavouredItem() {
        objects = new ArrayList();
    }

    public void add(Flavour item) {
        objects.add(item);
    }

    public Flavour getFlavour(int index) {
        return (Flavour) objects.get(index);
    }

    public Flavour getSelectedFlavourAsObject() {
        return getFlavour(getSelectedFlavour());
    }

    public void clear() {
        objects.clear();
    }

    public int getNumberOfFlavours() {
        return objects.size();
    }

    public int getSelectedFlavour() {
        return selected;
    }

    public void setSelectedFlavour(int selected) {
        this.selected = selected;
    }

    public String getPathInSource() {
        return pathInSource;
    }

    public void setPathInSource(String pathInSource) {
        this.pathInSource = pathInSource;
    }
}
