/*
 * Keeps a module description's JarInfo entries in the order added, for indexed access.
 */
package com.sysazo.commander.commanderwindow.modules.download;

import java.util.ArrayList;

public class JarInfoCollection {
    private ArrayList<JarInfo> objects = new ArrayList<JarInfo>();

    public void add(JarInfo item) {
        objects.add(item);
    }

    public JarInfo get(int index) {
        return objects.get(index);
    }

    public int size() {
        return objects.size();
    }

    /**
     * The jar ids in description order, as ModuleInfo keeps them.
     */
    public String[] toJars() {
        // The array always has one slot per entry and is empty when nothing was added.
        String[] jars = new String[objects.size()];
        for (int i = 0; i < jars.length; i++) {
            jars[i] = objects.get(i).getId();
        }
        return jars;
    }
}
