/*
 * Names the two operating system families, Windows and Unix.
 */
package com.sysazo.config.api.system;

public enum OperatingSystemType {
    Windows,
    Unix
}
