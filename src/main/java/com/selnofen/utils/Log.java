/*
 * Thin wrappers over android.util.Log that print only when SDKConf.SHOW_LOG is true. Each level
 * has two forms: one takes an explicit tag, and the other takes an object and uses its runtime
 * class's full name as the tag, or an empty tag when the object is null.
 */
package com.selnofen.utils;

import galmevel.types.SDKConf;

public class Log {
	/**
	 * The tag comes from the runtime class, so a subclass logs under its own name rather than the
	 * declaring class's.
	 */
	public static void i(Object obj, String log) {
		if (SDKConf.SHOW_LOG) {
			if (obj != null)
				android.util.Log.i(obj.getClass().getName(), log);
			else
				android.util.Log.i("", log);
		}
	}

	/**
	 * The tag is passed through unchanged, null included.
	 */
	public static void i(String tag, String log) {
		if (SDKConf.SHOW_LOG) {
			android.util.Log.i(tag, log);
		}
	}

	public static void v(Object obj, String log) {
		if (SDKConf.SHOW_LOG) {
			if (obj != null)
				android.util.Log.v(obj.getClass().getName(), log);
			else
				android.util.Log.v("", log);
		}
	}

	public static void v(String tag, String log) {
		if (SDKConf.SHOW_LOG) {
			android.util.Log.v(tag, log);
		}
	}

	public static void e(Object obj, String log) {
		if (SDKConf.SHOW_LOG) {
			if (obj != null)
				android.util.Log.e(obj.getClass().getName(), log);
			else
				android.util.Log.e("", log);
		}
	}

	public static void e(String tag, String log) {
		if (SDKConf.SHOW_LOG) {
			android.util.Log.e(tag, log);
		}
	}

	public static void w(Object obj, String log) {
		if (SDKConf.SHOW_LOG) {
			if (obj != null)
				android.util.Log.w(obj.getClass().getName(), log);
			else
				android.util.Log.w("", log);
		}
	}

	public static void w(String tag, String log) {
		if (SDKConf.SHOW_LOG) {
			android.util.Log.w(tag, log);
		}
	}

	public static void d(Object obj, String log) {
		if (SDKConf.SHOW_LOG) {
			if (obj != null)
				android.util.Log.d(obj.getClass().getName(), log);
			else
				android.util.Log.d("", log);
		}
	}

	public static void d(String tag, String log) {
		if (SDKConf.SHOW_LOG) {
			android.util.Log.d(tag, log);
		}
	}
}
