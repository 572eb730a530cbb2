package com.ixdavia.jsb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存已读条目的id列表
 */
public class ReadUtils {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("readed", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }
}
