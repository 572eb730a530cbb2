/*
 * Keeps push-related settings in the private SharedPreferences file named by NAME, except the push
 * tag, which lives in its own file "pushgttag". Boolean settings are stored as the strings "ok" or
 * "not" and read back with a case-insensitive match on "ok", so a missing or unknown value counts
 * as false; isPushOpen is the one exception and defaults to true. Every call opens the preferences
 * again and writes with commit(), so each write reaches storage before the method returns. The
 * end-time helpers store whole seconds, except storeGTEndtime, which stores milliseconds; every
 * getter falls back to 0 or "" when nothing was stored.
 */
package com.selnofen.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PushUtils {

	/**
	 * Preference file shared by every accessor here except setPushTag and getPushTag.
	 */
	public static final String NAME = "qhpush";// 名称

	/**
	 * Holds "ok" or "not"; hasBind treats anything other than "ok" (any case) as unbound.
	 */
	public static final String BIND_FLAG = "bdpush_bind_flag";// 绑定
	// not：未绑定
	// ；ok：已绑定

	public static final String PUSH_USERID = "push_userid";// userid
	public static final String PUSH_NOTIFICATION = "push_notification";// 通知
	public static final String PUSH_CUSTOMDATA = "push_customdata";// 通知
	public static final String PUSH_TITLE_ = "push_title";// 通知
	/**
	 * Uses the same "ok"/"not" encoding as BIND_FLAG but is read with a default of "ok".
	 */
	public static final String PUSH_OPEN = "push_open";

	public static final String MESSAGE_CUSTOMDATA = "message_customdata";
	/**
	 * Key for storeEndtime and getEndtime, whose value is a count of seconds.
	 */
	public static final String ENDING_TIME = "ending_time";

	/**
	 * A missing key reads as "", so a fresh install reports unbound; "OK" or "Ok" also count as
	 * bound because of equalsIgnoreCase.
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String flag = share.getString(BIND_FLAG, "");
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * False is written as the string "not" instead of removing the key, and hasBind reads that as
	 * unbound.
	 */
	public static void setBind(Context context, boolean value) {
		String flag = "not";
		if (value) {
			flag = "ok";
		}
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(BIND_FLAG, flag);
		// commit() blocks the calling thread until the write finishes, so a hasBind call made
		// afterwards sees the new value.
		editor.commit();
	}

	/**
	 * The default here is "ok", not "", so push counts as open until setPushOpen(context, false)
	 * stores "not".
	 */
	public static boolean isPushOpen(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String flag = share.getString(PUSH_OPEN, "ok");
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setPushOpen(Context context, boolean value) {
		String flag = "not";
		if (value) {
			flag = "ok";
		}
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(PUSH_OPEN, flag);
		editor.commit();
	}

	/**
	 * Android's putString with a null value removes the key, and getPushUserId then returns "".
	 */
	public static void storePushUserId(Context context, String userid) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(PUSH_USERID, userid);
		editor.commit();
	}

	public static String getPushUserId(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String userid = share.getString(PUSH_USERID, "");
		return userid;
	}

	/**
	 * Unlike isPushOpen, a missing key means false here.
	 */
	public static boolean isPushNotification(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String flag = share.getString(PUSH_NOTIFICATION, "");
		if ("ok".equalsIgnoreCase(flag)) {
			return true;
		} else {
			return false;
		}
	}

	public static void setPushNotification(Context context, boolean value) {
		String flag = "not";
		if (value) {
			flag = "ok";
		}
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(PUSH_NOTIFICATION, flag);
		editor.commit();
	}

	public static void setPushCustomData(Context context, String customdata) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(PUSH_CUSTOMDATA, customdata);
		editor.commit();
	}

	public static String getPushCustomData(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String custom_data = share.getString(PUSH_CUSTOMDATA, "");
		return custom_data;
	}

	/**
	 * The parameter is named customdata, but the value is stored under PUSH_TITLE_ ("push_title")
	 * and read back by getPushTitle.
	 */
	public static void setPushTitle(Context context, String customdata) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(PUSH_TITLE_, customdata);
		editor.commit();
	}

	public static String getPushTitle(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String custom_data = share.getString(PUSH_TITLE_, "");
		return custom_data;
	}

	/**
	 * Integer division drops the milliseconds: a clock value of 12345678 ms is stored as 12345.
	 */
	public static void storeEndtime(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong(ENDING_TIME, System.currentTimeMillis() / 1000);
		editor.commit();
	}

	public static long getEndtime(Context context) {
		SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Returns 0 when storeEndtime has never run, so callers can tell "never stored" apart from
		// any real value in seconds.
		long time = share.getLong(ENDING_TIME, 0);
		return time;
	}
	
	public static void storePublicEndtime(Context context) {
        SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // The key is a literal that appears only in this method and getPublicEndtime, so both must
        // change together.
        editor.putLong("PublicEndtime", System.currentTimeMillis() / 1000);
        editor.commit();
    }

    public static long getPublicEndtime(Context context) {
        SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        long time = share.getLong("PublicEndtime", 0);
        return time;
    }
	
	
	public static void storeXDEndtime(Context context) {
        SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        // Stored in seconds, the same unit as storeEndtime and storePublicEndtime.
        editor.putLong("XDEndtime", System.currentTimeMillis()/ 1000);
        editor.commit();
    }

    public static long getXDEndtime(Context context) {
        SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        long time = share.getLong("XDEndtime", 0);
        return time;
    }
    
    
  //存储个推用户推送消息的时间
    public static void storeGTEndtime(Context context) {
        // Stores raw milliseconds, unlike the other end-time helpers, so comparing it with them
        // needs a factor of 1000.
        SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("GT_END_TIME", System.currentTimeMillis());
        editor.commit();
    }

    public static long getGTEndtime(Context context) {
        SharedPreferences share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // The value is in milliseconds and is 0 if nothing was stored.
        long time = share.getLong("GT_END_TIME", 0);
        return time;
    }
	
	//存储个推的标签
	
	public static void setPushTag(Context context, String tag) {
        // Uses a separate preference file, so the tag is kept apart from every key in NAME.
        SharedPreferences share = context.getSharedPreferences("pushgttag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("tag", tag);
        editor.commit();
    }

    public static String getPushTag(Context context) {
        SharedPreferences share = context.getSharedPreferences("pushgttag", Context.MODE_PRIVATE);
        // Returns "" when no tag has been stored.
        String tag = share.getString("tag", "");
        return tag;
    }
}
