package com.melvafen.client.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MMApp {

	public static void init(Context context) {
		applicationContext = context;
		handler = new Handler();
	}

	public static String getAPIVersion() {
		return "MMBridgeAndroidAPI / 1.2";
	}

	static Context applicationContext;

	static Context getAppContext() {
		return applicationContext;
	}

	static Handler handler;

	static Handler getHandler() {
		return handler;
	}

	public MMApp(String deliveryServerIP, Context context,
			String contextUniqueID, String placeHolderName,
			FrameLayout.LayoutParams placeHolderSettings) {
		this(deliveryServerIP, context);
		createPage(contextUniqueID, placeHolderName, placeHolderSettings);
	}

	public MMPage createPage(String contextUniqueID) {
		showMessage("CreatePage called");
		MMPage page = getPage(contextUniqueID);
		if (page == null) {
			page = new MMPage(contextUniqueID);
			this.addPage(page);
		} else
			page.removeAllPlaceHolders();
		page.setParentApp(this);
		return page;
	}

	public MMPage createPage(String contextUniqueID, String placeHolderName,
			ViewGroup.LayoutParams placeHolderSettings) {
		showMessage("CreatePage with placeholder called");
		MMPage page = createPage(contextUniqueID);
		page.createPlaceHolder(placeHolderName, placeHolderSettings);
		return page;
	}

	public int getPagesCount() {
		showMessage("GetPagesCount called");
		return pages.size();
	}

	public MMPage getPage(String contexUniqueID) {
		showMessage("GetPage called");
		for (MMPage page : pages) {
			if (page.getContextUniqueId().equals(contexUniqueID))
				return page;
		}
		return null;
	}

	public void removePage(String contexUniqueID) {
		showMessage("RemovePage called");
		MMPage page = getPage(contexUniqueID);
		if (page != null) {
			for (int i = 0; i < page.getPlaceHolderCount(); i++) {
				page.getPlaceHolder(0).removeAdFromLayout();
			}
			page.setParentApp(null);
			pages.remove(page);
		}
	}

	public void addPage(MMPage page) {
		showMessage("AddPage called");
		page.setParentApp(this);
		if (!pages.contains(page))
			pages.add(page);
	}

	public void showFirstPageAd(Activity activity, ViewGroup layout) {
		showMessage("ShowFirstPageAd called");
		if (getPagesCount() != 0) {
			pages.get(0).showFirstPlaceHolderAd(activity, layout);
		}
	}

	private String deliveryServerIP;

	public String getDeliveryServerIp() {
		showMessage("GetDeliveryServerIp called");
		return deliveryServerIP;
	}

	private boolean isTestMode = false;

	public boolean isTestMode() {
		return isTestMode;
	}

	public void setTestMode(boolean mode) {
		showMessage("SetTestMode " + Boolean.toString(mode) + " called");
		isTestMode = mode;
	}

	private boolean isDebugMode = false;

	public boolean isDebugMode() {
		return isDebugMode;
	}

	public void setDebugMode(boolean mode) {
		showMessage("SetDebug " + Boolean.toString(mode) + " called");
		isDebugMode = mode;
	}

	private int httpTimeout = 10000;

	public int getHttpTimeout() {
		return httpTimeout;
	}

	public void setHttpTimeout(int msTimeout) {
		showMessage("SetHttpTimeout " + Integer.toString(msTimeout)
				+ " called");
		httpTimeout = msTimeout;
		if (httpTimeout < 3000) {
			httpTimeout = 3000;
		}
	}

	static final String LANDSCAPE = "landscape";
	static final String PORTRAIT = "portrait";

	private static String msisdn = null;
	private static String imei = null;
	private static String phoneNumber = null;
	private String geo = null;
	private String wifi = null;
	private static String carrierId = null;
	private static String deviceUserAgent = null;
	private static String deviceBrandModel = null;
	private static String deviceOsVersion = null;
	private static String deviceScreenResolution = null;
	private static String cell = null;

	private static Object userAgentLock = new Object();

	public String getDeviceUserAgent() {

		showMessage("GetDeviceUserAgent called");
		synchronized (userAgentLock) {
			try {
				if (deviceUserAgent != null)
					return deviceUserAgent;

				// The WebView has to be created on the handler's thread
				final MMApp app = this;
				this.getHandler().post(new Runnable() {
					public void run() {
						app.determinateDeviceUserAgent();
					}
				});
			} catch (Exception e) {
				showError("Device User Agent determination error:", e);
			} finally {
				if (deviceUserAgent == null) {
					deviceUserAgent = "";
				}
			}
		}
		return deviceUserAgent;
	}

	private void determinateDeviceUserAgent() {
		WebView wv = new WebView(applicationContext);
		deviceUserAgent = wv.getSettings().getUserAgentString();
	}

	public String getDeviceBrandModel() {

		showMessage("GetDeviceBrandModel called");
		try {
			if (deviceBrandModel != null)
				return deviceBrandModel;

			deviceBrandModel = (new StringBuilder(String.valueOf(Build.MANUFACTURER
					.toUpperCase()))).append(".")
					.append(Build.MODEL.toUpperCase()).toString();
		} catch (Exception e) {
			showError("Device Brand & Model determination error:", e);
		} finally {
			if (deviceBrandModel == null) {
				deviceBrandModel = "";
			}
		}

		return deviceBrandModel;
	}

	public String getDeviceOsVersion() {

		showMessage("GetDeviceOsVersion called");
		try {
			if (deviceOsVersion != null)
				return deviceOsVersion;

			String version = Build.VERSION.RELEASE;
			deviceOsVersion = (new StringBuilder("Android.")).append(version)
					.toString();
		} catch (Exception e) {
			showError("Device os & Version determination error:", e);
		} finally {
			if (deviceOsVersion == null) {
				deviceOsVersion = "";
			}
		}
		return deviceOsVersion;
	}

	@SuppressWarnings("deprecation")
	public String getDeviceScreenResolution() {

		showMessage("GetDeviceScreenResolution called");
		try {
			if (deviceScreenResolution != null)
				return deviceScreenResolution;

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) this.getAppContext()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			final String DEVICE_ORIENTATION = this.getDeviceOrientation();

			// Resolution is always reported in portrait terms
			if (LANDSCAPE.equals(DEVICE_ORIENTATION)) {
				width = metrics.heightPixels;
				height = metrics.widthPixels;
			}

			deviceScreenResolution = (new StringBuilder(String.valueOf(width)))
					.append("x").append(height).toString();
		} catch (Exception e) {
			showError("Device Screen Resolution determination error:", e);
		} finally {
			if (deviceScreenResolution == null) {
				deviceScreenResolution = "";
			}
		}
		return deviceScreenResolution;
	}

	@SuppressWarnings("deprecation")
	public String getDeviceOrientation() {

		showMessage("GetDeviceOrientation called");
		String deviceOrientation = null;
		try {

			WindowManager wm = (WindowManager) this.getAppContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int orientation = display.getOrientation();
			if (orientation == Surface.ROTATION_0
					|| orientation == Surface.ROTATION_180)
				deviceOrientation = PORTRAIT;
			else
				deviceOrientation = LANDSCAPE;
		} catch (Exception e) {
			showError("Device Orientation determination error:", e);
		} finally {
			if (deviceOrientation == null) {
				deviceOrientation = "";
			}
		}
		return deviceOrientation;
	}

	public String getCarrierId() {

		showMessage("GetCarrierId called");
		try {
			if (carrierId != null)
				return carrierId;

			TelephonyManager tManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			carrierId = tManager.getSimOperator();
		} catch (Exception e) {
			showError("Carrier id determination error:", e);
		} finally {
			if (carrierId == null) {
				carrierId = "";
			}
		}

		return carrierId;
	}

	public String getGeo() {
		showMessage("GetGeo called");
		if (geo != null)
			return geo;

		// Fall back to the last known GPS fix
		if (lastGeo == null) {
			try {
				LocationManager lm = (LocationManager) applicationContext
						.getSystemService(Context.LOCATION_SERVICE);
				Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				lastGeo = (new StringBuilder(String.valueOf(Double
						.toString(loc.getLatitude())))).append(",")
						.append(Double.toString(loc.getLongitude())).toString();
			} catch (Exception e) {
				this.showError("Last location :", e);
				lastGeo = "";
			}
		}

		return lastGeo;
	}

	private String lastGeo = null;
	private String lastWifi = null;

	public String getWifi() {
		showMessage("GetWifi called");
		if (wifi != null)
			return wifi;
		
		// Fall back to the last known network fix
		if (lastWifi == null) {
			try {
				LocationManager lm = (LocationManager) applicationContext
						.getSystemService(Context.LOCATION_SERVICE);
				Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

				lastWifi = (new StringBuilder(String.valueOf(Double
						.toString(loc.getLatitude())))).append(",")
						.append(Double.toString(loc.getLongitude())).toString();
			} catch (Exception e) {
				this.showError("Last location :", e);
				lastWifi = "";
			}
		}

		return lastWifi;
	}
	
	public String getCell() {
		showMessage("GetCell called");
		try {
			if (cell != null)
				return cell;

			TelephonyManager tManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			GsmCellLocation location = (GsmCellLocation)tManager.getCellLocation();
			cell = Integer.toString(location.getCid());
		} catch (Exception e) {
			showError("Carrier name determination error:", e);
		} finally {
			if (cell == null) {
				cell = "";
			}
		}

		return cell;
	}

	// Reads the device serial number through the hidden SystemProperties class
	public String getMSISDN() {
		showMessage("GetMSISDN called");
		try {
			if (msisdn != null)
				return msisdn;

			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", new Class[] { String.class });
			msisdn = (String) get.invoke(c, new Object[] { "ro.serialno" });
		} catch (Exception e) {
			showError("MSISDN determination error:", e);
		} finally {
			if (msisdn == null) {
				msisdn = "";
			}
		}

		return msisdn;
	}

	public String getIMEI() {
		showMessage("GetIMEI called");
		try {
			if (imei != null)
				return imei;

			TelephonyManager tManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tManager.getDeviceId();
		} catch (Exception e) {
			showError("IMEI determination error:", e);
		} finally {
			if (imei == null) {
				imei = "";
			}
		}

		return imei;
	}

	public String getPhoneNumber() {
		showMessage("GetPhoneNumber called");
		try {
			if (phoneNumber != null)
				return phoneNumber;

			TelephonyManager tManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = tManager.getLine1Number();
		} catch (Exception e) {
			showError("Phone number determination error:", e);
		} finally {
			if (phoneNumber == null) {
				phoneNumber = "";
			}
		}

		return phoneNumber;
	}

	private String userGeneratedId = null;

	public String getUserGeneratedId() {
		return userGeneratedId == null ? "" : userGeneratedId;
	}

	public void setUserGeneratedId(String userGeneratedId) {
		this.userGeneratedId = userGeneratedId;
	}

	private MMAd defaultAd = null;

	public void setDefaultAd(String creativeUrl, String interactionUrl) {
		this.defaultAd = new MMAd(null);
		this.defaultAd
				.setCreativeURL(creativeUrl == null ? "" : creativeUrl);
		this.defaultAd.setInteractionUrl(interactionUrl == null ? ""
				: interactionUrl);
		this.defaultAd.setActionName("click");
		this.defaultAd.setDefault(true);
	}

	public void setDefaultAd(int creativeId, String interactionUrl) {
		this.defaultAd = new MMAd(null);
		this.defaultAd.setCreativeId(creativeId);
		this.defaultAd.setInteractionUrl(interactionUrl == null ? ""
				: interactionUrl);
		this.defaultAd.setActionName("click");
		this.defaultAd.setDefault(true);
	}

	MMAd getDefaultAd() {
		return defaultAd;
	}

	private Intent intent;

	public Intent setInteractionApp(String applicationFullName, Bundle bundle) {

		if (applicationContext == null) {
			this.intent = null;
		} else {
			this.intent = applicationContext.getPackageManager()
					.getLaunchIntentForPackage(applicationFullName);

			if (this.intent != null) {
				this.intent.addCategory(Intent.CATEGORY_LAUNCHER);
				this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				if (bundle != null) {
					this.intent.putExtras(bundle);
				}
			} else {
				this.showError("setInteractionApp error: None application");
			}
		}

		return this.intent;
	}

	public Intent setInteractionApp(String applicationFullName,
			String runActivityFullName, Bundle bundle) {

		if (applicationContext == null) {
			this.intent = null;
		} else {
			this.intent = new Intent(Intent.ACTION_RUN);
			this.intent.setComponent(new ComponentName(applicationFullName,
					runActivityFullName));

			List<ResolveInfo> list = applicationContext.getPackageManager()
					.queryIntentActivities(this.intent, 0);
			if (list.size() > 0) {
				this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.intent.addCategory(Intent.CATEGORY_LAUNCHER);

				if (bundle != null) {
					this.intent.putExtras(bundle);
				}
			} else {
				this.intent = null;
				this.showError("setInteractionApp errro: None application");
			}
		}

		return this.intent;
	}

	public void setInteractionApp(Intent intent) {
		this.intent = intent;
	}

	Intent getIntent() {
		return this.intent;

	}

	// Parameters set by the application, per delivery server
	private static HashMap<String, HashMap<String, String>> dynamicParams = new HashMap<String, HashMap<String, String>>();

	public void setParameter(String parameterName, String parameterValue) {
		if (dynamicParams.containsKey(deliveryServerIP))
			dynamicParams.get(deliveryServerIP).put(parameterName,
					parameterValue);
	}

	public HashMap<String, String> getParameters() {
		if (!dynamicParams.containsKey(deliveryServerIP))
			return null;
		else
			return dynamicParams.get(deliveryServerIP);
	}

	// Parameters supplied by the delivery server, per delivery server
	private static HashMap<String, HashMap<String, String>> serverParams = new HashMap<String, HashMap<String, String>>();

	private void setServerParameter(String parameterName, String parameterValue) {
		if (serverParams.containsKey(deliveryServerIP))
			serverParams.get(deliveryServerIP).put(parameterName,
					parameterValue);
	}

	HashMap<String, String> getServerParameters() {
		if (!serverParams.containsKey(deliveryServerIP))
			return null;
		else
			return serverParams.get(deliveryServerIP);
	}

	public void sendContentTrackingRequest() {
		showMessage("sendContentTrackingRequest called");
		if (pages.size() > 0)
			pages.get(0).sendContentTrackingRequest();
	}

	void locationUpdated(MMLocationManager mmLocationManger) {
		showMessage("Location update" + mmLocationManger.getType() + " called");
		String location = "";
		if (mmLocationManger.isLocationDeterminated()) {
			location = (new StringBuilder(String.valueOf(Double
					.toString(mmLocationManger.getLatitude())))).append(",")
					.append(Double.toString(mmLocationManger.getLongitude()))
					.toString();
		}
		if ("geo".equals(mmLocationManger.getType()))
		{
			if (geo == null) 
				geo = location;
		}
		else {
			if (wifi == null) 
				wifi = location;
		}
		
		mmLocationManger.stopDeterminingLocationBySystem();
		if (locationManagerGeo == mmLocationManger)
			locationManagerGeo = null;
		else
			locationManagerWifi = null;
	}

	MMLocationManager locationManagerGeo = null;
	MMLocationManager locationManagerWifi = null;

	String createUrl(String service) {
		return createUrl(service, "XmlChannel");
	}
	
	String createUrl(String service, String channel) {
		showMessage("CreateUrl called");
		String requesturl = (new StringBuilder("http://"))
				.append(this.getDeliveryServerIp())
				.append("/")
				.append(channel)
				.append("/")
				.append(service)
				.append("?")
				.append("".equals(this.getMSISDN()) ? "" : "&msisdn="
						+ URLEncoder.encode(this.getMSISDN()))
				.append("".equals(this.getIMEI()) ? "" : "&imei="
						+ URLEncoder.encode(this.getIMEI()))
				.append("".equals(this.getPhoneNumber()) ? "" : "&phoneNumber="
						+ URLEncoder.encode(this.getPhoneNumber()))
				.append("".equals(this.getCarrierId()) ? "" : "&carrierId="
						+ URLEncoder.encode(this.getCarrierId()))
				.append("".equals(this.getDeviceUserAgent()) ? ""
						: "&deviceUserAgent="
								+ URLEncoder.encode(this.getDeviceUserAgent()))
				.append("".equals(this.getDeviceBrandModel()) ? ""
						: "&deviceBrandModel="
								+ URLEncoder.encode(this.getDeviceBrandModel()))
				.append("".equals(this.getDeviceOsVersion()) ? ""
						: "&deviceOsVersion="
								+ URLEncoder.encode(this.getDeviceOsVersion()))
				.append("".equals(this.getDeviceScreenResolution()) ? ""
						: "&deviceScreenResolution="
								+ URLEncoder.encode(this
										.getDeviceScreenResolution()))
				.append("".equals(this.getDeviceOrientation()) ? ""
						: "&deviceOrientation="
								+ URLEncoder.encode(this.getDeviceOrientation()))
				.append(
						"".equals(this.getGeo()) ? "" : "&geo="
						+ URLEncoder.encode(this.getGeo())
				).append(
						"".equals(this.getWifi()) ? "" : "&wifi="
						+ URLEncoder.encode(this.getWifi())
				).append(
						"".equals(this.getCell()) ? "" : "&cell="
						+ URLEncoder.encode(this.getCell())
				)
				
				.append("&isTest=")
				.append(URLEncoder.encode(Boolean.toString(this.isTestMode())))
				.append("".equals(this.getUserGeneratedId()) ? ""
						: "&userGeneratedId="
								+ URLEncoder.encode(this.getUserGeneratedId())).toString();

		HashMap<String, String> params = this.getParameters();
		if (params != null) {
			for (String p : params.keySet()) {
				requesturl = (new StringBuilder(String.valueOf(requesturl)))
						.append("&").append(URLEncoder.encode(p)).append("=")
						.append(URLEncoder.encode(params.get(p))).toString();
			}
		}
		params = this.getServerParameters();
		if (params != null) {
			for (String p : params.keySet()) {
				requesturl = (new StringBuilder(String.valueOf(requesturl)))
						.append("&").append(URLEncoder.encode(p)).append("=")
						.append(URLEncoder.encode(params.get(p))).toString();
			}
		}
		return requesturl;
	}

	private ArrayList<MMPage> pages;

	public MMApp(String deliveryServerIP) {
		Log.d("com.melvafen.client.android", "Version"
				+ MMApp.getAPIVersion());
		this.deliveryServerIP = deliveryServerIP;
		pages = new ArrayList<MMPage>();
		if (!dynamicParams.containsKey(deliveryServerIP))
			dynamicParams.put(deliveryServerIP, new HashMap<String, String>());

		if (!serverParams.containsKey(deliveryServerIP)) {
			serverParams.put(deliveryServerIP, new HashMap<String, String>());
			new Thread() {
				public void run() {
					getDynamicParams();
				}
			}.start();
		}

		this.locationManagerGeo = new MMLocationManager(this,
				this.applicationContext, "geo");
		this.locationManagerGeo.startDeterminingLocationBySystem();

		this.locationManagerWifi = new MMLocationManager(this,
				this.applicationContext, "network");
		this.locationManagerWifi.startDeterminingLocationBySystem();

		// Give up on location updates after one minute
		new java.util.Timer().schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				if (locationManagerGeo != null)
					locationManagerGeo.stopDeterminingLocationBySystem();
				
				if (locationManagerWifi != null)
					locationManagerWifi.stopDeterminingLocationBySystem();
				
				this.cancel();
			}
		}, 60 * 1000, 1000);

		this.getDeviceUserAgent();
		this.getDeviceScreenResolution();
	}

	public MMApp(String deliveryServerIP, Context context) {
		this.showMessage("SDK Version: " + MMApp.getAPIVersion());
		MMApp.init(context);
		this.deliveryServerIP = deliveryServerIP;
		pages = new ArrayList<MMPage>();
		if (!dynamicParams.containsKey(deliveryServerIP))
			dynamicParams.put(deliveryServerIP, new HashMap<String, String>());

		if (!serverParams.containsKey(deliveryServerIP)) {
			serverParams.put(deliveryServerIP, new HashMap<String, String>());
			new Thread() {
				public void run() {
					getDynamicParams();
				}
			}.start();
		}

		this.locationManagerGeo = new MMLocationManager(this,
				MMApp.applicationContext, "geo");
		this.locationManagerGeo.startDeterminingLocationBySystem();

		this.locationManagerWifi = new MMLocationManager(this,
				MMApp.applicationContext, "network");
		this.locationManagerWifi.startDeterminingLocationBySystem();

		// Give up on location updates after one minute
		new java.util.Timer().schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				if (locationManagerGeo != null)
					locationManagerGeo.stopDeterminingLocationBySystem();
				
				if (locationManagerWifi != null)
					locationManagerWifi.stopDeterminingLocationBySystem();
				
				this.cancel();
			}
		}, 60 * 1000, 1000);
		
		this.getDeviceUserAgent();
		this.getDeviceScreenResolution();
	}

	// Loads "name=value" lines from the delivery server; values containing
	// a URL are resolved by fetching that URL
	private void getDynamicParams() {
		showMessage("GetDynamicParams called");
		try {
			String requesturl = "http://" + this.getDeliveryServerIp()
					+ "/XmlChannel/dynamic_parameters.txt";
			showMessage("requestUrl=" + requesturl);
			HttpGet httpget = new HttpGet(requesturl);
			httpget.addHeader("mmbridge_api_version", MMApp.getAPIVersion());

			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpResponse res = httpclient.execute(httpget);
			HttpEntity entityRes = res.getEntity();
			InputStream is = entityRes.getContent();
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			String x = r.readLine();
			String result = "";
			while (x != null) {
				result += x;
				result += "\n";
				x = r.readLine();
			}
			r.close();
			is.close();
			showMessage("XmlChannel/dynamic_parameters.txt result: "
					+ result);
			for (String par : result.split("\\n")) {
				String parName = par.substring(0, par.indexOf("=")).trim();
				String parValue = par.substring(par.indexOf("=") + 1,
						par.length());

				if (!"".equals(this.getMSISDN()))
					parValue = parValue.replace("${msisdn}", this.getMSISDN());
				if (!"".equals(this.getIMEI()))
					parValue = parValue.replace("${imei}", this.getIMEI());
				if (!"".equals(this.getPhoneNumber()))
					parValue = parValue.replace("${phoneNumber}",
							this.getPhoneNumber());
				if (!"".equals(this.getGeo()))
					parValue = parValue.replace("${geo}", this.getGeo());
				if (!"".equals(this.getCarrierId()))
					parValue = parValue.replace("${carrierId}",
							this.getCarrierId());
				if (!"".equals(this.getDeviceUserAgent()))
					parValue = parValue.replace("${deviceUserAgent}",
							this.getDeviceUserAgent());
				if (!"".equals(this.getDeviceBrandModel()))
					parValue = parValue.replace("${deviceBrandModel}",
							this.getDeviceBrandModel());
				if (!"".equals(this.getWifi()))
					parValue = parValue.replace("${wifi}", this.getWifi());
				if (!"".equals(this.getCell()))
					parValue = parValue.replace("${cell}", this.getCell());
				if (!"".equals(this.getMSISDN()))
					parValue = parValue.replace("${isTest}",
							URLEncoder.encode(Boolean.toString(this.isTestMode())));

				if (parValue.contains("http://")
						|| parValue.contains("https://")) {
					this.showMessage(parName + " = " + parValue);
					requesturl = parValue;
					try {
						httpget = new HttpGet(requesturl);
						try {
							httpget.addHeader("mmbridge_api_version",
									MMApp.getAPIVersion());

							httpclient = new DefaultHttpClient();
							res = httpclient.execute(httpget);
							entityRes = res.getEntity();
							is = entityRes.getContent();
							r = new BufferedReader(new InputStreamReader(is));
							x = r.readLine();
							result = "";
							while (x != null) {
								result += x;
								result += "\n";
								x = r.readLine();
							}
							r.close();
							is.close();

							parValue = result;
							showMessage(parName + " = " + parValue);
							if (parValue != null && parValue.trim().length() > 0) {
								if (!this.checkParameter(parName, parValue))
									this.setServerParameter(parName, parValue);
							}

						} catch (Exception e) {
							this.showError(
									"XmlChannel/dynamic_parameters.txt Error:", e);
						}
					} catch (Exception e) {
						this.showError("XmlChannel/dynamic_parameters.txt Error:", e);
					}
				} else {
					if (!this.checkParameter(parName, parValue))
						this.setServerParameter(parName, parValue);
				}
			}
		} catch (Exception e) {
			this.showError("XmlChannel/dynamic_parameters.txt Error:", e);
		}
	}

	// Applies a known parameter or overwrites an existing one; returns false
	// when the name is not known yet
	boolean checkParameter(String name, String value) {
		if ("msisdn".equals(name))
			msisdn = value;
		else if ("imei".equals(name))
			imei = value;
		else if ("phoneNumber".equals(name))
			phoneNumber = value;
		else if ("geo".equals(name))
			geo = value;
		else if ("carrierId".equals(name))
			carrierId = value;
		else if ("deviceUserAgent".equals(name))
			deviceUserAgent = value;
		else if ("deviceBrandModel".equals(name))
			deviceBrandModel = value;
		else if ("wifi".equals(name))
			wifi = value;
		else if ("cell".equals(name))
			cell = value;
		else if ("isTest".equals(name))
			this.isTestMode = Boolean.parseBoolean(value);
		else {
			HashMap<String, String> params = this.getParameters();
			if (params != null) {
				for (String p : params.keySet()) {
					if (p.equals(name)) {
						params.put(p, value);
						return true;
					}
				}
			}
			params = this.getServerParameters();
			if (params != null) {
				for (String p : params.keySet()) {
					if (p.equals(name)) {
						params.put(p, value);
						return true;
					}
				}
			}
			return false;
		}

		return true;
	}

	private void showMessage(String message) {
		try {
			if (this.isDebugMode)
				Log.d("MMApp", message);

		} catch (Exception e) {

		}
	}

	private void showError(String text, Exception exception) {
		try {
			showError((new StringBuilder(String.valueOf(text))).append("\n")
					.append(exception.getMessage() == null ? exception
							.toString() : exception.getMessage()).toString());
		} catch (Exception e) {

		}
	}

	private void showError(String message) {
		try {
			Log.e("MMApp", message);
		} catch (Exception e) {

		}
	}
}
