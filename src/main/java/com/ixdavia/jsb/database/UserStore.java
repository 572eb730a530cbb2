/*
 * Stores account credentials, third-party login data, a first-login flag, a favorites version and
 * the previous account identifier as key/value pairs in one private SharedPreferences file. Every
 * method opens the file named by the static fileName, so after userStoreName changes it, all later
 * reads and writes use the new file. Writers commit synchronously. Readers fall back to defaults:
 * "" for strings, "-1" for the third-party type, true for first login and 0 for the favorites
 * version. fetch and fetchThirdPartyInfo return null when their key field is empty, which is the
 * state clear leaves behind.
 */
package com.ixdavia.jsb.database;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

public class UserStore {
	/**
	 * Shared by every method in the process; a change made through userStoreName redirects all
	 * callers at once.
	 */
	private static String fileName = "userstore";
	public static boolean SHOW_LOGS = false;
	
	/**
	 * 用于页面单独设置保存数据
	 * @param name
	 */
	public static void userStoreName(String name) {
		// Only later calls are affected; values already written stay in the file used before and
		// are not copied over.
		fileName = name;
	}
	
	/**
	 * Each value must be read back with the same key and type it was written with, so renaming a
	 * key leaves earlier saved data unreachable.
	 */
	private static final String KEY_UUID = "uuid";
	private static final String KEY_SECRET = "secret";
	private static final String KEY_NAME_STYLE = "name_style";
	private static final String KEY_UNIQUE = "unique";
    private static final String KEY_BASE_INFO = "baseinfo";
    private static final String KEY_WEIBO_TYPE = "weibo_type";
	private static final String KEY_IS_FIRST_LOGIN = "isFirstLogin";
	private static final String KEY_FAV_VERSION = "fav_version";
	private static final String KEY_PUSH_ID = "push_id";
	private static final String KEY_PRE_UNIQUE = "pre_unique";
	
	/**
	 * 用户登录信息本地存储
	 * @param context
	 * @param unique
	 * @param secret
	 * @param name_style
	 * @param uuid
	 * @param push_id
	 */
	public static void store(Context context, String unique, String secret, String name_style,String uuid,String push_id){
		
		SharedPreferences settings = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		
		editor.putString(KEY_UNIQUE, unique);
		editor.putString(KEY_SECRET, secret);
		editor.putString(KEY_NAME_STYLE, name_style);
		editor.putString(KEY_UUID, uuid);
		editor.putString(KEY_PUSH_ID,push_id);
		// All five values are written together by this one commit, which blocks until they are
		// saved.
		editor.commit();
		 
	}
	
	/**
	 * 第三方登陆信息存储
	 * @param context
	 * @param info{weibo_type,info}
	 */
	public static void setThirdPartyInfo(Context context,String weiboType,String info){
		SharedPreferences settings = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		
		editor.putString(KEY_WEIBO_TYPE, weiboType);
		editor.putString(KEY_BASE_INFO, info);
		editor.commit();
	}
	
	/**
	 * 获取第三方登陆信息
	 * @param context
	 * @return {weibo_type,info}
	 */
	public static String[] fetchThirdPartyInfo(Context context){
		SharedPreferences settings = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		
		// "-1" is also what clear writes, so a cleared store and a never-set store read the same.
		String type = settings.getString(KEY_WEIBO_TYPE, "-1");
		String info = settings.getString(KEY_BASE_INFO, "");
		
		// Presence is judged by info alone. For example, after clear the type is "-1" and info is
		// "", so the result is null.
		if(TextUtils.isEmpty(info)) {
			return null;
		}else {
			String[] infos = { type,info};
			return infos;
		}
	}

	/**
	 * 存储登录状态
     *
	 * @param context
	 */
	public static void storeFirstLoginState(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Only false is ever written here, and nothing in this class writes true back, so
		// getFirstLoginState returns true only until the first call to this method.
		editor.putBoolean(KEY_IS_FIRST_LOGIN, false);
		editor.commit();
	}

	/**
	 * 读取登陆状态
     *
	 * @param context
	 */
	public static boolean getFirstLoginState(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		return settings.getBoolean(KEY_IS_FIRST_LOGIN, true);
	}
	
	/**
	 * 存储收藏数据版本
	 * @param context
	 * @param version
	 */
	public static void saveFavVersion(Context context, int version) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putInt(KEY_FAV_VERSION, version);
		editor.commit();
	}
	
	/**
	 * 读取收藏数据版本
     *
	 * @param context
	 * @return
	 */
	public static int getFavVersion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Activity.MODE_PRIVATE);
		return sp.getInt(KEY_FAV_VERSION, 0);
	}
	
	/**
	 * 存储上一次登录成功的账号uniqe
	 * @param context
	 * @param unique
	 */
	public static void storePreUnique(Context context, String unique) {
		SharedPreferences settings = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(KEY_PRE_UNIQUE, unique);
		editor.commit();
	}
	
	/**
	 * 读取上一次登录成功的账号uniqe
     *
	 * @param context
	 * @return
	 */
	public static String getPreUnique(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				fileName, Activity.MODE_PRIVATE);
		return settings.getString(KEY_PRE_UNIQUE, "");
	}

	/**
	 * 读取登录账号信息
	 * 
	 * @param context
	 */
	public static String[] fetch(Context context) {
		SharedPreferences settings = context.getSharedPreferences(fileName,
				Activity.MODE_PRIVATE);
		String unique = settings.getString(KEY_UNIQUE, "");
		String secret = settings.getString(KEY_SECRET, "");
		String style = settings.getString(KEY_NAME_STYLE, "");
		String uuid = settings.getString(KEY_UUID, "");
		String push_id = settings.getString(KEY_PUSH_ID, "");

		// Only unique decides the result. After clear, uuid and push_id are still stored, yet null
		// is returned because unique is "".
		if (TextUtils.isEmpty(unique)) {
			return null;
		}

		// The order matches store's parameters, and callers index into this array by that order.
		String[] infos = { unique, secret, style,uuid,push_id };

		return infos;
	}

	/**
	 * 清除用户相关信息
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		SharedPreferences settings = context.getSharedPreferences(fileName,
				Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Only unique, secret and the third-party pair are reset. name_style, uuid, push_id,
		// pre_unique, the first-login flag and the favorites version survive.
		editor.putString(KEY_UNIQUE, "");
		editor.putString(KEY_SECRET, "");
		editor.putString(KEY_WEIBO_TYPE,"-1");
		editor.putString(KEY_BASE_INFO,"");
		editor.commit();
	}
	
	/**
	 * 修改密码
     *
	 * @param context
	 * @param secret
	 */
	public static void updatePwd(Context context,String secret){
		
		SharedPreferences settings = context.getSharedPreferences(
				UserStore.fileName, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Only the secret changes; fetch still returns null if unique is empty.
		editor.putString(KEY_SECRET, secret);
		editor.commit();
	}
}
