package com.selnofen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @(#) values kept in the SDK's SharedPreferences, read and written by their
 *      type name ("String", "Integer", "Boolean", "Long", "Float")
 * 
 */
public class ShareUtils {

	private static final String FILE_NAME = "galmevel_share";

	public static Object getParam(Context context, String type, String key,
			Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		if (!sp.contains(key)) {
			return defaultObject;
		}
		if ("Integer".equals(type)) {
			return sp.getInt(key, 0);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, false);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, 0L);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, 0F);
		}
		return sp.getString(key, null);
	}

	public static void setParam(Context context, String type, String key,
			Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				FILE_NAME, Context.MODE_PRIVATE).edit();
		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) object);
		} else {
			editor.putString(key, (String) object);
		}
		editor.commit();
	}
}
