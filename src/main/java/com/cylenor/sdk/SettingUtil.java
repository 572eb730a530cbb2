/*
 * Holds two compile-time feature switches, both set to true.
 */
package com.cylenor.sdk;

/**
 * 设置类
 * 
 */

public class SettingUtil {

    public static final boolean DISABLE_BLUETOOTH_SUPPORT = true;
    public static final boolean SET_CAMERA_PRVIEW_SIZE = true;

}
