package com.ixdavia.jsb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存选择的城市：locationcity、locationcityid、keyprovinceid
 */
public class LocationUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }
}
