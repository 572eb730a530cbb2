/*
 * Static helpers over two private SharedPreferences files: "barrage_switch_view" holds int switch
 * states, and "scanning" holds both the first-scan boolean flags and the chosen SD card path
 * strings. Each setter opens an editor, writes one key and commits; each getter returns a fixed
 * default when the key is missing.
 */
package com.ixdavia.jsb.downloadcenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置SharedPreferences的保存方法
 *
 */
public class DownloadShareUtils {

    /**
     * The same file stores booleans and strings, so callers must keep their keys apart: reading a
     * key with the wrong type throws ClassCastException.
     */
    private static final SharedPreferences getFirstSharePreference(Context context) {
        SharedPreferences sPreferences = context.getSharedPreferences("scanning", Context.MODE_PRIVATE);
        return sPreferences;
    }

    private static final SharedPreferences getBarrageSharePreference(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences("barrage_switch_view", Context.MODE_PRIVATE);
        return mPreferences;
    }

    /**
     * 设置弹幕是否打开的状态
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setBarrageValue(Context context, String key, int value) {
        SharedPreferences mPreferences = getBarrageSharePreference(context);
        SharedPreferences.Editor cEditor = mPreferences.edit();
        cEditor.putInt(key, value);
        // commit writes to disk at once on the calling thread; its boolean result is ignored, so a
        // failed write goes unnoticed.
        cEditor.commit();
    }

    /**
     * 获取弹幕是否打开的状态
     *
     * @param context
     * @param key
     */
    public static int getBarrageValue(Context context, String key) {
        SharedPreferences mPreferences = getBarrageSharePreference(context);
        // Returns 2 when the key has never been set.
        return mPreferences.getInt(key, 2);
    }

    /**
     * 设置第一次扫描的值
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setFirstScannValue(Context context, String key, boolean value) {
        SharedPreferences mPreferences = getFirstSharePreference(context);
        SharedPreferences.Editor cEditor = mPreferences.edit();
        cEditor.putBoolean(key, value);
        cEditor.commit();
    }

    /**
     * 获取第一次扫描的值
     *
     * @param context
     * @param key
     */
    public static boolean getFirstScannValue(Context context, String key) {
        SharedPreferences mPreferences = getFirstSharePreference(context);
        // A key that was never written reads as false.
        return mPreferences.getBoolean(key, false);
    }

    /**
     * 设置选择的SD卡路径
     *
     * @param context
     * @param key
     * @param value
     */
    public static void setSdcardPathValue(Context context, String key, String value) {
        SharedPreferences mPreferences = getFirstSharePreference(context);
        SharedPreferences.Editor cEditor = mPreferences.edit();
        cEditor.putString(key, value);
        cEditor.commit();
    }

    /**
     * 获取选择的SD卡路径
     *
     * @param context
     * @param key
     */
    public static String getSdcardPathScannValue(Context context, String key) {
        SharedPreferences mPreferences = getFirstSharePreference(context);
        // Returns an empty string when no path has been stored under the key.
        return mPreferences.getString(key, "");
    }

}
