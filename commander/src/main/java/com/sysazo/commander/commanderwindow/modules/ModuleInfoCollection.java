/*
 * Holds ModuleInfo objects in insertion order; get throws IndexOutOfBoundsException for an index
 * outside 0 to size minus one.
 */
package com.sysazo.commander.commanderwindow.modules;

import java.util.ArrayList;

public class ModuleInfoCollection {
    private ArrayList<ModuleInfo> objects = new ArrayList<ModuleInfo>();

    public void add(ModuleInfo item) {
        objects.add(item);
    }

    public ModuleInfo get(int index) {
        return objects.get(index);
    }

    public void clear() {
        objects.clear();
    }

    public int size() {
        return objects.size();
    }
}
