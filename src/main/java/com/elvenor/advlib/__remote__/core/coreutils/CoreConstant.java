/*
 * Mutable public statics with no accessor or locking; code reads and assigns these fields
 * directly.
 */
package com.elvenor.advlib.__remote__.core.coreutils;

/**
 * Plain stand-in for the install and device ids that the host app sets: empty until it does.
 */
public class CoreConstant {
    public static String QUKANTKID = "";
    public static String DEVIMEI = "";
    public static String QKDTUID = "";
}
