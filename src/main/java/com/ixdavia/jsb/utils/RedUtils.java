/*
 * Stores and reads one int under the key "reded" in the private "red" preferences file.
 */
package com.ixdavia.jsb.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RedUtils {

    /**
     * Cached from the first context passed in and reused afterwards, so later context arguments
     * are ignored.
     */
    private static SharedPreferences sp;

    public static void putInt(Context context, int value) {
        if (sp == null)
            sp = context.getSharedPreferences("red", Context.MODE_PRIVATE);
        sp.edit().putInt("reded", value).commit();
    }

    /**
     * The value argument is returned when nothing has been stored, including after remove.
     */
    public static int getInt(Context context, int value) {
        if (sp == null)
            sp = context.getSharedPreferences("red", Context.MODE_PRIVATE);
        return sp.getInt("reded", value);
    }

    public static void remove(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences("red", Context.MODE_PRIVATE);
        sp.edit().remove("reded").commit();
    }
}
