/*
 * Saves, reads and blanks a phone number and password in the "ixdavia" preferences file. readUser
 * returns them in a map keyed by the stored key names "telephone" and "password".
 */
package com.ixdavia.jsb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public class  UserSharedPreStore {
    private static final String PREFERENCES_NAME = "ixdavia";
    private static final String PHONE = "telephone";
    private static final String PWD = "password";

    public static void writeUser(Context context, String validity, String pwd) {

        // Writes nothing unless both values are non-empty, so a blank argument leaves the earlier
        // pair in place.
        if(!TextUtils.isEmpty(validity) && !TextUtils.isEmpty(pwd)) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PHONE, validity);
            editor.putString(PWD, pwd);
            editor.commit();
        }
    }

    public static void writePwd(Context context, String pwd) {

        if(!TextUtils.isEmpty(pwd)) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(PWD, pwd);
            editor.commit();
        }
    }

    public static HashMap<String, String> readUser(Context context) {

        if(context != null) {
            HashMap<String, String> userInfo = new HashMap<String, String>();
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            // The phone key decides the result. It is null when the key is missing or the context
            // is null; otherwise it is a map with both entries, the password defaulting to an
            // empty string.
            if(pref != null&& pref.contains(PHONE)) {
                userInfo.put(PHONE, pref.getString(PHONE, ""));
                userInfo.put(PWD, pref.getString(PWD, ""));
                return userInfo;
            }
        }

        return null;
    }

    public static void clear(Context context) {
        if(context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // Stores empty strings instead of removing the keys, so readUser still returns a map
            // after clear, with both values empty.
            editor.putString(PHONE, "");
            editor.putString(PWD, "");
            editor.commit();
        }
    }

}
