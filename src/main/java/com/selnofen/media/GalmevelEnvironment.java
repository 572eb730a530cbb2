/*
 * Keeps one process-wide instance, built by setUp from a Context and SDKConf, plus static slots
 * where player code stores views, listeners and playback flags. setUp builds the instance once,
 * starts analytics, URL and push services, and registers two broadcast receivers a single time. It
 * then calls restart, which counts one more use and creates the network and file managers on
 * demand. release undoes one use and frees those managers when the count reaches zero. Static
 * getters forward to the instance and return null, "" or 0 when none exists, so setUp must come
 * first; tearDown unregisters the receivers, releases and drops the instance.
 */
package com.selnofen.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout.LayoutParams;

import com.selnofen.analytics.v3.AnalyticsTracker;
import com.selnofen.utils.GalmevelFileManager;
import com.selnofen.utils.PhoNetInfo;
import com.selnofen.utils.URLUtils;
import com.selnofen.utils.UserUtils;
import com.selnofen.utils.Utils;

import galmevel.Media.VideoEngine;
import galmevel.net.NetworkManager;
import galmevel.push.PushMessageService;
import galmevel.resource.DResources;
import galmevel.types.AppInfo;
import galmevel.types.DeviceInfo;
import galmevel.types.SDKConf;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class GalmevelEnvironment {

	private static final String TAG = GalmevelEnvironment.class.getSimpleName();

	private static final boolean SHOW_LOGS = false;

	/**
	 * Sole instance; it is assigned only inside setUp and tearDown under sInstanceLock, while the
	 * static getters read it without taking that lock.
	 */
	private static GalmevelEnvironment mInstance = null;
	private static final Object sInstanceLock = new Object();

	// 视频是否处于seek状态
	private static boolean mVideoSeeking = false;

	// 播放器内核
	private static VideoEngine mVideoEngine = null;

	// 当前播放的标题
	private static String mCurPlayTitle;

	/**
	 * Cached WebView user agent, filled on first request by getUserAgentInternal and reset to null
	 * by release so the next request rebuilds it.
	 */
	private String userAgent;

	/**
	 * These view and layout fields are static, so they outlive the instance; release clears them
	 * by passing nulls to the setters.
	 */
	private static ViewGroup mVideoCtrlView;
	private static ViewGroup mVideoLoadingView;
	private static ViewGroup mVideoPedingView;
	private static int mExitBtnId;
	private static int mZoomId;
	private static int mVideoCtrlMenuId;
	private static boolean mHasCodeStreamLayout;
	private static LayoutParams mVideoCtrlParams = null;
	private static LayoutParams mVideoPendingParams = null;
	private static LayoutParams mVideoLoadingViewParams = null;
	
	public static final String sCacheFileDirInSDCard = "/GalmevelTV/";

	private Context mContext;

	private AppInfo mAppInfo;

	private DeviceInfo mDeviceInfo;

	private SDKConf mSDKConf;

	private NetworkManager mNetworkManager;
	private GalmevelFileManager mGalmevelFileManager;

	private int mPlayCount = 0;
	private JSONObject mAllUrlObj = null;

	/**
	 * Static and never cleared by release or tearDown, so a registered listener stays in place
	 * across setUp and tearDown cycles.
	 */
	private static OnAccessTokenExpiredListener mAccessTokenExpiredListener = null;
	/**
	 * Runs from setUp after mInstance is assigned, so the getUserAgent call here reaches this
	 * instance and builds the WebView user agent; a missing Context throws before any service is
	 * opened.
	 */
	public void onCreate() {
		if (null == mContext)
			throw new NullPointerException();
		AnalyticsTracker.open(mContext);
		AnalyticsTracker.sendAppStart(mContext);
		URLUtils.init(mContext);
		getUserAgent();
	}

	/**
	 * setAccessTokens stores the caller's map itself, so later changes the caller makes to that
	 * map are seen by getAccessTokens.
	 */
	private HashMap<String, String> mAccessTokens = null;

	/**
	 * Number of restart calls not yet matched by release; the network and file managers are freed
	 * only when it drops back to zero.
	 */
	private int mActivityInstanceCount = 0;

	private GalmevelEnvironment(Context context) {
		mContext = context;
	}

	/**
	 * Creates a WebView only on the first call and caches its user agent string; returns ""
	 * without building anything when the Context is gone.
	 */
	private String getUserAgentInternal() {
		if (mContext == null) {
			return "";
		} else {
			if (null == userAgent) {
				userAgent = new WebView(mContext).getSettings().getUserAgentString();
				return userAgent;
			} else {
				return userAgent;
			}
		}
	}

	public static String getUserAgent() {
		return (mInstance != null) ? mInstance.getUserAgentInternal() : "";
	}

	public static void setVideoSeeking(boolean isSeeking) {
		mVideoSeeking = isSeeking;
	}

	public static boolean getVideoSeeking() {
		return mVideoSeeking;
	}

	/**
	 * Keeps a strong reference to the weak reference's target; a null reference leaves the
	 * previous engine in place, while a cleared reference stores null.
	 */
	static void setVideoEngine(WeakReference<VideoEngine> videoEngineRef) {
		if (null != videoEngineRef)
			mVideoEngine = videoEngineRef.get();
	}

	/**
	 * Builds AppInfo lazily on first access; release sets it to null, so the next call reads the
	 * package data again.
	 */
	private AppInfo getAppInfoInternal() {
		if (mAppInfo == null)
			initAppInfo();
		return mAppInfo;
	}

	public static AppInfo getAppInfo() {
		return (mInstance != null) ? mInstance.getAppInfoInternal() : null;
	}
	
	/**
	 * Falls back to a default SDKConf only when none is held, for example after release has
	 * cleared the one passed to setUp.
	 */
	private SDKConf getSDKConfInternal() {
		if (mSDKConf == null)
			mSDKConf = new SDKConf();
		return mSDKConf;
	}

	public static SDKConf getSDKConf() {
		return (mInstance != null) ? mInstance.getSDKConfInternal() : null;
	}

	private DeviceInfo getDeviceInfoInternal() {
		if (mDeviceInfo == null)
			initDeviceInfo();
		return mDeviceInfo;
	}

	public static DeviceInfo getDeviceInfo() {
		return (mInstance != null) ? mInstance.getDeviceInfoInternal() : null;
	}

	/**
	 * Null until checkAllChannelUrl has fetched the URLs; release clears it again.
	 */
	public static JSONObject getAllUrlObj() {
		return (mInstance != null) ? mInstance.mAllUrlObj : null;
	}

	public static void setAccessTokens(HashMap<String, String> accessTokens) {
		if (mInstance != null)
			mInstance.mAccessTokens = accessTokens;
	}

	public static HashMap<String, String> getAccessTokens() {
		return (mInstance == null) ? null : mInstance.mAccessTokens;
	}
	
	public static interface OnAllChannelListDownloadListener {
	}
	
	public static void setOnAccessTokenExpiredListener(OnAccessTokenExpiredListener l) {
		mAccessTokenExpiredListener = l;
	}
	
	public static OnAccessTokenExpiredListener getOnAccessTokenExpiredListener() {
		return mAccessTokenExpiredListener;
	}
	
	public interface OnAccessTokenExpiredListener {
		public void OnAccessTokenExpired();
	}

	public static NetworkManager getNetworkManager() {
		return (mInstance != null) ? mInstance.mNetworkManager : null;
	}

	public static GalmevelFileManager getGalmevelFileManager() {
		return (mInstance != null) ? mInstance.mGalmevelFileManager : null;
	}

	/**
	 * Synchronized with release so the use count and manager creation cannot interleave.
	 * NetworkManager.init runs on every call, but the file manager is created once and keeps the
	 * network manager that existed at that moment.
	 */
	private synchronized void restart() {
		if (mContext == null)
			throw new NullPointerException();
		mActivityInstanceCount++;
		if (mNetworkManager == null) {
			mNetworkManager = new NetworkManager();
		}
		if (mNetworkManager != null) {
			mNetworkManager.init();
		}

		if (mGalmevelFileManager == null) {
			mGalmevelFileManager = new GalmevelFileManager(mContext);
			mGalmevelFileManager.setNetworkManager(mNetworkManager);
		}
	}

	/**
	 * Fetches at most once while a result is cached: it needs an instance, a working network and a
	 * null mAllUrlObj; getAppInfo here may build AppInfo lazily.
	 */
	public static void checkAllChannelUrl() {
		if (mInstance != null && Utils.checkNetWork(mInstance.mContext) && mInstance.mAllUrlObj == null) {
			mInstance.mAllUrlObj = UserUtils.getUrls(GalmevelEnvironment.getAppInfo(), GalmevelEnvironment.getNetworkManager());
		}
	}

	/**
	 * Each call clears the URL cache, the playing flag, the static views and the lazily built info
	 * objects, but the managers go only when the count hits zero. Example: two setUp calls give a
	 * count of 2; the first release keeps the managers and the second frees them.
	 */
	public synchronized void release() {
		mActivityInstanceCount--;
		mAllUrlObj = null;
		if (mAppInfo != null){
			mAppInfo.isPlaying = false;
			mAppInfo.thirdPartyAppSet = null;
		}
		URLUtils.resetUrlString();

		if (mActivityInstanceCount == 0) {
			if (mNetworkManager != null) {
				mNetworkManager.release();
				mNetworkManager = null;
			}

			if (null != mGalmevelFileManager) {
				mGalmevelFileManager.release();
				mGalmevelFileManager = null;
			}
		}
		setVideoLoadingView(null, null);
		setVideoCtrlView(null,null, 0);
		setVideoPendingView(null, null);
		userAgent = null;
		mAppInfo = null;
		mDeviceInfo = null;
		mSDKConf = null;
	}

	/**
	 * Returns the current value and then increments it, so successive calls give 0, 1, 2; with no
	 * instance it returns 0 and counts nothing.
	 */
	public static int getPlayCount() {
		if (mInstance != null) {
			int playCount = mInstance.mPlayCount;
			mInstance.mPlayCount++;
			return playCount;
		}
		return 0;
	}

	/**
	 * Fills AppInfo from PackageManager. A NullPointerException, such as one from reading mSDKConf
	 * when it is null, is caught and printed, and the fields set up to that point remain.
	 */
	private void initAppInfo() {
		if (mContext == null) {
			throw new NullPointerException();
		} else {
			if (null == mAppInfo) {
				mAppInfo = new AppInfo();
			}
		}

		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			mAppInfo.appVersion = pinfo.versionName;
			mAppInfo.appVersionCode = pinfo.versionCode;
			mAppInfo.appName = mContext.getPackageName();
			mAppInfo.path_appdir = mContext.getFilesDir().getParent();

			try {
				// Second lookup with flags 0, used for the visible label and version name; its
				// failure is handled separately so the fields already set above stay.
				PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
				String appname = pi.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
				mAppInfo.mLabel_AppName = appname;
				String title = String.format(DResources.getString(79), mAppInfo.mLabel_AppName);
				mAppInfo.mVersionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			mAppInfo.cmsDeviceType = mSDKConf.mCMSDeviceType;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		

	}

	/**
	 * Reads the default display's metrics, sizes and build fields into DeviceInfo, creating it
	 * first when absent.
	 */
	private void initDeviceInfo() {
		if (mContext == null) {
			throw new NullPointerException();
		}

		if (null == mDeviceInfo)
			mDeviceInfo = new DeviceInfo();
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		int screenHeight = metric.heightPixels;
		float density = metric.density;
		int densityDpi = metric.densityDpi;
		// Height comes first: a 480-wide, 800-high screen gives "800x480".
		mDeviceInfo.deviceResolution = screenHeight + "x" + screenWidth;
		// Threshold is 153600 pixels; 480 by 800 gives 384000 and so level "3", while 240 by 320
		// gives 76800 and level "2".
		if(screenWidth * screenHeight >= (320 * 480))
			mDeviceInfo.deviceResLevel = "3";
		else
			mDeviceInfo.deviceResLevel = "2";
		mDeviceInfo.width = screenWidth;
		mDeviceInfo.height = screenHeight;
		mDeviceInfo.deviceManufacturer = android.os.Build.MANUFACTURER;
		mDeviceInfo.deviceOSVersion = android.os.Build.VERSION.RELEASE;
		mDeviceInfo.deviceModel = android.os.Build.MODEL;
		mDeviceInfo.uuId = PhoNetInfo.getUUID(mContext);
		mDeviceInfo.deviceNO = UserUtils.getDeviceId(mContext);
	}

	public static Context getContext() {
		return mInstance != null ? mInstance.mContext : null;
	}

	/**
	 * Only the first call uses context and conf; later calls skip to the receiver check and
	 * restart, so each later call still adds one use to the count.
	 */
	public static void setUp(Context context, SDKConf conf) {
		synchronized (sInstanceLock) {
			if (mInstance == null) {
				mInstance = new GalmevelEnvironment(context);
				mInstance.mSDKConf = conf;
				// The UUID and the push icon, which is taken from the app's launcher icon, are
				// written into the caller's conf object, because the instance holds that same
				// object.
				conf.mUUID = PhoNetInfo.getUUID(context);
				mInstance.mSDKConf = conf;
				mInstance.onCreate();
				mInstance.mSDKConf.mPushNotificationIconResourceId = context.getApplicationInfo().icon;
				PushMessageService.start(context, mInstance.mSDKConf.mAppToken, mInstance.mSDKConf.mPushNotificationIconResourceId);
			}

			// The flag prevents a second registration of the same receivers on repeated setUp
			// calls.
			if (!mInstance.isRegisterReceiver) {
				mInstance.mContext.registerReceiver(mInstance.mVideoReceiver, new IntentFilter("galmevel.Media.VideoEngine"));
				mInstance.mContext.registerReceiver(mInstance.mAudioReceiver, new IntentFilter("galmevel.Media.AudioEngine"));
				mInstance.isRegisterReceiver = true;
			}

			mInstance.restart();
		}
	}

	/**
	 * Sends the exit event before closing analytics, unregisters only if registered, calls release
	 * once, then nulls the Context and instance so every getter returns its empty value.
	 */
	public static void tearDown() {
		synchronized (sInstanceLock) {
			if (mInstance != null) {
				AnalyticsTracker.sendAppExit(getContext());
				AnalyticsTracker.close();
				if (mInstance.isRegisterReceiver) {
					mInstance.mContext.unregisterReceiver(mInstance.mVideoReceiver);
					mInstance.mContext.unregisterReceiver(mInstance.mAudioReceiver);
					mInstance.isRegisterReceiver = false;
				}
				mInstance.release();
				mInstance.mContext = null;
				mInstance = null;
			}
		}
	}

	private boolean isRegisterReceiver = false;
	/**
	 * Any broadcast with the video engine action clears AppInfo.isPlaying, creating AppInfo first
	 * if it was not built yet.
	 */
	BroadcastReceiver mVideoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (GalmevelEnvironment.getAppInfo() != null){
				GalmevelEnvironment.getAppInfo().isPlaying = false;
			}
		}
	};

	/**
	 * Only action_type 5 clears isPlaying; a missing extra reads as 0 and falls to the default
	 * branch, which does nothing.
	 */
	BroadcastReceiver mAudioReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int actionType = intent.getIntExtra("action_type", 0);
			switch (actionType) {
			case 5:
				GalmevelEnvironment.getAppInfo().isPlaying = false;
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Base overload, which the other two delegate to; release calls it with nulls and 0, leaving
	 * the zoom id and the code stream flag unchanged.
	 */
	public static void setVideoCtrlView(ViewGroup vView, LayoutParams viewParams, int exitBtnId) {
		mVideoCtrlView = vView;
		mVideoCtrlParams = viewParams;
		mExitBtnId = exitBtnId;
	}
	public static void setVideoCtrlView(ViewGroup vView, LayoutParams viewParams, int exitBtnId, int zoomBtnId, boolean hascodeStreamLayout) {
		mHasCodeStreamLayout = hascodeStreamLayout;
		mZoomId = zoomBtnId;
		setVideoCtrlView(vView, viewParams, exitBtnId);
	}
	/**
	 * Same as the five-argument form with the code stream layout flag set to false.
	 */
	public static void setVideoCtrlView(ViewGroup vView, LayoutParams viewParams, int exitBtnId, int zoomBtnId) {
		setVideoCtrlView(vView, viewParams, exitBtnId, zoomBtnId, false);
	}

	public static int getZoomId(){
		return mZoomId;
	}
	
	public static boolean hasCodeStreamLayout(){
		return mHasCodeStreamLayout;
	}
	
	public static ViewGroup getVideoCtrlView() {
		return mVideoCtrlView;
	}

	public static int getVideoExitBtnId() {
		return mExitBtnId;
	}

	public static LayoutParams getVideoCtrlParams() {
		return mVideoCtrlParams;
	}

	public static void setVideoCtrlMenuId(int menuId) {
		mVideoCtrlMenuId = menuId;
	}

	public static int getVideoCtrlMenuId() {
		return mVideoCtrlMenuId;
	}

	public static void setVideoPendingView(ViewGroup vView, LayoutParams viewParams) {
		mVideoPedingView = vView;
		mVideoPendingParams = viewParams;
	}

	static ViewGroup getVideoPendingView() {
		return mVideoPedingView;
	}

	static LayoutParams getVideoPendingParams() {
		return mVideoPendingParams;
	}
	public static String getCurPlayTitle() {
		return mCurPlayTitle;
	}

	public static void setCurPlayTitle(String name) {
		mCurPlayTitle = name;
	}

	public static void setVideoLoadingView(ViewGroup vView, LayoutParams viewParams) {
		mVideoLoadingView = vView;
		mVideoLoadingViewParams = viewParams;
	}

	static ViewGroup getVideoLoadingView() {
		return mVideoLoadingView;
	}

	static LayoutParams getVideoLoadingViewParams() {
		return mVideoLoadingViewParams;
	}
	
	/**
	 * Returns false when no switch listener is registered, otherwise whatever the listener
	 * returns.
	 */
	public static boolean onSwitchDinifition(int denifition){
		boolean canPlay = false;
		if (null != mSwichDenifitonListener){
			canPlay = mSwichDenifitonListener.onSwichDenifiton(denifition);
		}
		return canPlay;
	}
	
	/**
	 * Forwards to the channel level listener, and does nothing when none is registered.
	 */
	public static void setDinifition(int denifition){
		if (null != mOnGetChannelLevelListener){
			mOnGetChannelLevelListener.onChannelDenifiton(denifition);
		}
	}

	public static interface OnSwitchDenifitionListener{
		public boolean onSwichDenifiton(int denifition);
	}
	
	public static interface OnGetChannelLevelListener{
		public void onChannelDenifiton(int denifition);
	}
	
	private static OnSwitchDenifitionListener mSwichDenifitonListener;
	private static OnGetChannelLevelListener mOnGetChannelLevelListener;
	/**
	 * 设置切换清晰度的listener
	 * @param listener
	 */
	public static void setSwitchDenifitionListener(OnSwitchDenifitionListener listener){
		mSwichDenifitonListener = listener;
	}
	
	/**
	 * 设置获取当前频道清晰度的listener
	 * @param listener
	 */
	public static void setGetChannelLevelListener(OnGetChannelLevelListener listener){
		mOnGetChannelLevelListener = listener;
	}
	
	/**
	 * Forwards to the menu listener, and the item is dropped when none is registered.
	 */
	public static void menuItemSelected(MenuItem item){
		if (null != mOnMenuItemSelectedListener){
			mOnMenuItemSelectedListener.onMenuItemSelected(item);
		}
	}

	public static interface OnMenuItemSelectedListener{
		public void onMenuItemSelected(MenuItem item);
	}
	
	private static OnMenuItemSelectedListener mOnMenuItemSelectedListener;
	
	public static void setMenuItemSelectedListener(OnMenuItemSelectedListener listener){
		mOnMenuItemSelectedListener = listener;
	}
	
	/**
	 * These are public and not final, so any caller can change the values.
	 */
	public static int SCREEN_ZOOM_IN = 0;
	public static int SCREEN_ZOOM_OUT = 1;
	
	
	public static final String VERSION = "GalmevelPlayerSDK-Version1.1.20";

	public final static String ACTION_PUSH = ".galmevel.intent.action.PUSH";
	public final static String PUSH_INTENT_EXTRAS_CHANNEL_ID = "channel_id";
	public final static String PUSH_INTENT_EXTRAS_CHANNEL_NAME = "channel_name";
	public final static String PUSH_INTENT_EXTRAS_CHANNEL_TYPE = "channel_type";
	public final static String PUSH_INTENT_EXTRAS_CHANNEL_URL = "channel_url";
	public final static String PUSH_INTENT_EXTRAS_END_TIME = "endTime";
	
	private static OnAdClickedListener mOnAdClickedListener;
	
	public static interface OnAdClickedListener {
		public void onAdClicked(String url);
	}
	
	public static void setOnAdClickedListener(OnAdClickedListener l){
		mOnAdClickedListener = l;
	}
	
	public static OnAdClickedListener getOnAdClickedListener(){
		return mOnAdClickedListener;
	}
	
	public static final boolean isTest = false;
	public static final String TESTNO = "GalmevelTV_3.1 TEST12";
}
