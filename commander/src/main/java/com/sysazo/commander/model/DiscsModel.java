package com.sysazo.commander.model;

import javax.swing.Icon;

/**
 * All discs which can be currently managed
 *
 */
public interface DiscsModel {

    /**
     * Every index taken by the other methods ranges from 0 to getDiscsSize() - 1.
     */
    public int getDiscsSize();

    public String getDiscName(int index);

    public String getDiscId(int index);

    public String getDiscDescription(int index);

    public Icon getDiscIcon(int index);

    public Object getDisc(int index);

    /**
     * Returns initial disc from list of all discs.
     *
     * @return
     */
    public int getInitialDisc();

}
