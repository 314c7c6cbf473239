package com.sysazo.commander.commanderwindow.modules.download;

import java.util.ArrayList;

/**
 * Fully qualified names of the CommanderPlugStorage classes a module description lists.
 */
public class ClassNameCollection {
    private ArrayList<String> objects = new ArrayList<String>();

    public void add(String className) {
        objects.add(className);
    }

    public String[] toClassNames() {
        return objects.toArray(new String[objects.size()]);
    }
}
