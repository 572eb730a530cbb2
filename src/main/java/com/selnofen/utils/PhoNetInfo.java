package com.selnofen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Facts about the phone, the app and the network, as the SDK reports them
 */
public class PhoNetInfo {

	private static final String PREFS = "galmevel_phonetinfo";

	private static boolean sRoadwifi = false;

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** the app's key, the manifest meta-data GALMEVEL_APPKEY */
	public static String getAppKey(Context context) {
		return getMetaData(context, "GALMEVEL_APPKEY");
	}

	/** the market (channel) the app was published to, the manifest meta-data GALMEVEL_MARKETID */
	public static String getMarketId(Context context) {
		return getMetaData(context, "GALMEVEL_MARKETID");
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(name) != null) {
				return String.valueOf(ai.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	/** a random id made once for this install */
	public static synchronized String getUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei != null ? imei : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			return mac != null ? mac : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** "wifi", "mobile", "roadwifi" (set by the app) or "none" */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return sRoadwifi ? "roadwifi" : "wifi";
		}
		return "mobile";
	}

	public static String getApn(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		if (info == null || info.getExtraInfo() == null) {
			return "";
		}
		return info.getExtraInfo();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static String getLocalLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	/** the map as JSON text, {"k":"v",...} */
	public static String convertMapToString(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		return new JSONObject(map).toString();
	}

	/** whether the wifi the phone is on is a road (vehicle) wifi */
	public static void setRoadwifiState(boolean state) {
		sRoadwifi = state;
	}
}
