package com.sysazo.commander.commanderwindow.modules.download;

/**
 * A module as its description on the update server lists it: the jars and the storage classes
 * they hold.
 */
public class Module {

    private JarInfoCollection jars = new JarInfoCollection();
    private ClassNameCollection classNames = new ClassNameCollection();

    public JarInfoCollection getJars() {
        return jars;
    }

    public ClassNameCollection getClassNames() {
        return classNames;
    }

    /**
     * True when any listed jar is missing locally or differs from the description. Every jar's
     * file must be set first.
     */
    public boolean needDownload() throws Exception {
        for (int i = 0; i < jars.size(); i++) {
            if (jars.get(i).needDownload()) {
                return true;
            }
        }
        return false;
    }
}
