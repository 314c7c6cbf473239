/*
 * Holds two Flavour references as a mutable pair that is read and replaced through getters and
 * setters; the constructor stores both as given without any check, so either may be null.
 */
package com.sysazo.commander.commanderwindow.operation;

import com.sysazo.commander.model.Flavour;

/**
 * Util (value) class for representing pair of flavours.
 */
public class PairOfFlavours {

    private Flavour flavour1;
    private Flavour flavour2;

    public PairOfFlavours(Flavour flavour1, Flavour flavour2) {
        this.flavour1 = flavour1;
        this.flavour2 = flavour2;
    }

    public Flavour getFlavour1() {
        return flavour1;
    }

    public void setFlavour1(Flavour flavour1) {
        this.flavour1 = flavour1;
    }

    public Flavour getFlavour2() {
        return flavour2;
    }

    public void setFlavour2(Flavour flavour2) {
        this.flavour2 = flavour2;
    }
}
