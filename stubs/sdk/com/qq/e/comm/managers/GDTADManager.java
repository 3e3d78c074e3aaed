package com.qq.e.comm.managers;

/**
 * Plain stand-in for the GDT ad SDK: the class whose presence tells that the SDK is integrated.
 */
public class GDTADManager {
}
