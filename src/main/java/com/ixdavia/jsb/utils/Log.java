/*
 * Wraps android.util.Log so that each level writes only while MyConfig.SHOW_TOAST_AND_LOGS is
 * true, which it is not by default. Each level has an overload taking a String tag and one taking
 * an Object.
 */
package com.ixdavia.jsb.utils;

public class Log {
    /**
     * Tags the entry with the object's runtime class name, so passing this from an activity logs
     * under its fully qualified class name; a null object logs with an empty tag.
     */
    public static void i(Object o, String log) {
    	// The flag is read on every call and is not final, so setting it at runtime switches
    	// logging on or off.
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		if(o != null){ 
    			android.util.Log.i(o.getClass().getName(), log);
    		} else {
    			android.util.Log.i("", log);
    		}
    	}
    }
    public static void i(String tag, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		android.util.Log.i(tag, log);
    	}
    }
    public static void v(Object o, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		if(o != null){ 
    			android.util.Log.v(o.getClass().getName(), log);
    		} else {
    			android.util.Log.v("", log);
    		}
    	}
    }
    public static void v(String tag, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		android.util.Log.v(tag, log);
    	}
    }
    public static void e(Object o, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		if(o != null){ 
    			android.util.Log.e(o.getClass().getName(), log);
    		} else {
    			android.util.Log.e("", log);
    		}
    	}
    }
    public static void e(String tag, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		android.util.Log.e(tag, log);
    	}
    }
    public static void w(Object o, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		if(o != null){ 
    			android.util.Log.w(o.getClass().getName(), log);
    		} else {
    			android.util.Log.w("", log);
    		}
    	}
    }
    public static void w(String tag, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		android.util.Log.w(tag, log);
    	}
    }
    public static void d(Object o, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		if(o != null){ 
    			android.util.Log.d(o.getClass().getName(), log);
    		} else {
    			android.util.Log.d("", log);
    		}
    	}
    }
    public static void d(String tag, String log) {
    	if (MyConfig.SHOW_TOAST_AND_LOGS) {
    		android.util.Log.d(tag, log);
    	}
    }
}
