/*
 * Holds the API base address, the app token, the logging switch and several shared strings that
 * start as null.
 */
package com.ixdavia.jsb.utils;

import com.selnofen.utils.PhoNetInfo;

public class MyConfig {
	/**
	 * 正式
	 */
	public static final String HTTP_HEAD =  "http://api.service.example/api/";
	public static String APP_TOKEN = "YOUR_APP_TOKEN";
	public static boolean SHOW_TOAST_AND_LOGS = false;
	// 请求首页时需要的参数
	public static final String FIRST_NEWS = "appKey=" + APP_TOKEN + "&os=android&osVer=" + PhoNetInfo.getOsVersion();
	public static String SHARE_LAW = null;
	public static String SHARE_POLICY = null;
	public static String SHARE_COURSE = null;
	public static String SHARE_SETTING = null;
	public static String NEWS = null;
	public static String EXPLAIN = null;
	public static String ICON = null;

}
