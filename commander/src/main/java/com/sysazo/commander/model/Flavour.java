/*
 * One form of an item: type, name, element count and preparation step.
 */
package com.sysazo.commander.model;

public interface Flavour {

    String getType();

    String getName();

    void prepare(PreparingHandler prepareHandler) throws Exception;
    
    boolean hasLongPreparing();

    int getNumberOfElements();
}
