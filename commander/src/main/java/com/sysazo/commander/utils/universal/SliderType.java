/*
 * The two value modes that SliderEditor.setup can choose.
 */
package com.sysazo.commander.utils.universal;

public enum SliderType {
    INTEGER, DOUBLE
}
