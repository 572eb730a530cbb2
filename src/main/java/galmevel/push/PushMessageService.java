/*
 * Android service that owns one PushMessageManager. onCreate builds it from package and device
 * info, gives it the WebView user agent and a listener, and starts polling. onStartCommand then
 * applies the user id, interval, app key and icon that the static start helpers pass as intent
 * extras. Each delivered push becomes a notification whose intent carries the channel fields, and
 * it also sends an analytics event. Binding exposes a stub that stops or restarts polling and sets
 * the user id. onDestroy stops polling and closes analytics.
 */
package galmevel.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.selnofen.analytics.v3.PushAnalyticsTracker;
import com.selnofen.utils.PhoNetInfo;
import com.selnofen.utils.UserUtils;

import galmevel.types.AppInfo;
import galmevel.types.DeviceInfo;

import java.util.HashMap;

public class PushMessageService extends Service {
	private static final String TAG = "PushMessageService";
	private static final boolean DEBUG = false;
	/**
	 * Every push is posted under this one id, so a newer notification replaces the older one.
	 */
	public static final int NOTIFICATION_ID = 6666;
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_REQUEST_INTERVAL = "request_interval";
	public static final String EXTRA_APP_KEY = "app_key";
	public static final String EXTRA_NOTIFICATION_ICON_RESOURCE_ID = "icon_resource_id";
	private PushMessageManager mPushMessageManager;
	private String mNotificationTitle;
	/**
	 * -1 disables notifications. Only a start call that supplies an icon enables them.
	 */
	private int mNotificationIconResourceId = -1;

	PushMessageManager.OnNewMessageListener mOnNewMessageListener = new PushMessageManager.OnNewMessageListener() {
		public void onNewMessage(PushMessageManager.PushMessage message) {
			// Pushes that arrive before an icon id is set are discarded.
			if(mNotificationIconResourceId >= 0)//Send notification
			{
				NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification note = new Notification(mNotificationIconResourceId, "",
						System.currentTimeMillis());
				// The action is prefixed with the package name, so only an activity whose intent
				// filter declares that exact action can receive it.
				Intent i= new Intent(getPackageName() + ".galmevel.intent.action.PUSH");
				Channel channel = message.mChannel;
				i.putExtra("channel_url", channel.channelUrl.url);
				i.putExtra("channel_type", channel.playType);
				i.putExtra("channel_name", channel.videoName);
				i.putExtra("channel_id", channel.videoId);
				i.putExtra("endTime", message.mEndTime);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// The request code is always 0 and FLAG_UPDATE_CURRENT is set, so the same
				// PendingIntent is reused and its extras are replaced by those of the newest push.
				PendingIntent pi = PendingIntent.getActivity(PushMessageService.this,0,i,PendingIntent.FLAG_UPDATE_CURRENT);

				String title = channel.videoName;
				if(title == null) {
					// Falls back to the application label that onCreate reads.
					title = mNotificationTitle;
				}
				note.setLatestEventInfo(PushMessageService.this, title, message.mMessage, pi);
				note.flags = Notification.FLAG_AUTO_CANCEL;
				note.tickerText = message.mMessage;
				HashMap<String, String> params = new HashMap<String,String>();
				params.put("Dname", channel.videoName);
				PushAnalyticsTracker.sendEvent("pushengine_getmessage", params);
				mgr.notify(NOTIFICATION_ID, note);
			}
		}
	};


	public static final void start(Context context) {
		start(context, -1);
	}

	public static final void stop(Context context){

		Intent i = new Intent(context, PushMessageService.class);
		context.stopService(i);
	}

	/** 
	 * 启动服务<br/>
	 * start(context, userId, -1, null, -1);
	 * 
	 * @param context
	 * @param userId 用户ID，如果没有填-1
	 * @return 
	 */
	public static final boolean start(Context context, int userId) {
		return start(context, userId, -1, null, -1);
	}

	/**
	 * 启动服务<br/>
	 * start(context, -1, -1, appKey, notificationIcon);
	 * 
	 * @param appKey 应用的key
	 * @param notificationIcon 通知中显示的小图标
	 */
	public static final boolean start(Context context, String appKey, int notificationIcon) {
		// Only this overload passes an app key. Until a start call supplies one, the manager sends
		// no requests.
		return start(context, -1, -1, appKey, notificationIcon);
	}
	/** 
	 * start(context, userId, interval, null, -1);
	 * 
	 * @param userId 用户ID
	 * @param interval 发送请求的时长
	 */
	public static final boolean start(Context context, int userId, int interval) {
		return start(context, userId, interval, null, -1);
	}
	/** 
	 * 启动服务
	 * @param context
	 * @param userId 用户ID
	 * @param interval 发送请求的时长
	 * @param appKey 应用ID
	 * @param notificationIcon 通知中显示的小图标
	 */
	private static final boolean start(Context context, int userId, int interval, String appKey, int notificationIcon) {
		boolean result = false;
		
		//check connection first
		ConnectivityManager cmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cmanager.getActiveNetworkInfo();
		// With no active network the service is not started and the method returns false. Extras
		// left at -1 or null mean "leave unchanged" in onStartCommand.
		if(ni != null)
		{
			Intent i = new Intent(context, PushMessageService.class);
			i.putExtra(EXTRA_USER_ID, userId);
			i.putExtra(EXTRA_REQUEST_INTERVAL, interval);
			i.putExtra(EXTRA_APP_KEY, appKey);
			i.putExtra(EXTRA_NOTIFICATION_ICON_RESOURCE_ID, notificationIcon);
			context.startService(i);
			result = true;
		}
		
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built once for each service instance. Later start requests only update its settings
		// through onStartCommand.
		mPushMessageManager = new PushMessageManager(PushMessageManager.SERVER, getAppInfo(), getDeviceInfo());
		mPushMessageManager.setOnNewMessageListener(mOnNewMessageListener);
		// A WebView is created only to read the default user-agent string, and onCreate runs on
		// the main thread.
		String ua = new WebView(this).getSettings().getUserAgentString();
		mPushMessageManager.setUserAgent(ua);
		mPushMessageManager.startGettingMessage();
		CharSequence title = getPackageManager().getApplicationLabel(getApplicationInfo());
		if(title != null) {
			mNotificationTitle = title.toString();
		}
		PushAnalyticsTracker.open(this);
	}

	private AppInfo getAppInfo(){
		AppInfo info = new AppInfo();
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 
					PackageManager.GET_CONFIGURATIONS);
			// If the package lookup fails, the AppInfo keeps its default field values.
			info.galmevelUserId = 0;
			info.appVersion = pinfo.versionName;
			info.appName = getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info;
	}

	private DeviceInfo getDeviceInfo(){

		DeviceInfo info = new DeviceInfo();
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager  wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		int screenHeight = metric.heightPixels;  // 屏幕高度（像素）
		float density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

		// Written as height x width, for example 800x480.
		info.deviceResolution = screenHeight + "x" + screenWidth;

		// The threshold is 153600 pixels. A 480x800 screen (384000) gets level 3, and a 240x320
		// screen (76800) gets level 2.
		if ((screenWidth*screenHeight) >= (320*480)){
			info.deviceResLevel = "3";
		}else{
			info.deviceResLevel = "2";
		}

		info.width=screenWidth;
		info.height=screenHeight;
		info.deviceManufacturer  = Build.MANUFACTURER;
		info.deviceOSVersion = Build.VERSION.RELEASE;
		info.deviceModel = Build.MODEL;
		info.deviceNO = UserUtils.getDeviceId(this);
		info.imei = PhoNetInfo.getImei(this);
		if(info.imei == null || info.imei.length() == 0){
			// Keeps the imei path segment of the request URL from being empty.
			info.imei = "NOIMEI";
		}
		info.uuId = PhoNetInfo.getUUID(this);
		return info;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPushMessageManager != null) {
			mPushMessageManager.stopGettingMessage();
		}
		PushAnalyticsTracker.close();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int userId = -1;
		int interval = -1;
		String appKey = null;
		int iconResId = -1;
		if(intent != null) 
		{
			userId = intent.getIntExtra(EXTRA_USER_ID, -1);
			interval = intent.getIntExtra(EXTRA_REQUEST_INTERVAL, -1);
			appKey = intent.getStringExtra(EXTRA_APP_KEY);
			iconResId = intent.getIntExtra(EXTRA_NOTIFICATION_ICON_RESOURCE_ID, -1);
		}
		// -1 keeps the current user id. 0 and higher replace it.
		if(userId >= 0) {
			mPushMessageManager.setUserId(userId);
		}
		// Only positive intervals are applied, so extras cannot set the interval back to 0.
		if(interval > 0) {
			mPushMessageManager.setRequestInterval(interval);
		}
		if(appKey != null)
		{
			mPushMessageManager.setAppToken(appKey);
		}
		// Any value other than -1 is stored, including 0, which also passes the listener's >= 0
		// check.
		if(iconResId != -1)
		{
			mNotificationIconResourceId = iconResId;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * These methods run on binder threads. start after stop launches a new polling thread.
	 */
	IPushEngine.Stub mStub = new IPushEngine.Stub() {

		@Override
		public void stop() throws RemoteException {
			mPushMessageManager.stopGettingMessage();
		}

		@Override
		public void start() throws RemoteException {
			mPushMessageManager.startGettingMessage();
		}

		@Override
		public void setUserId(int userId) throws RemoteException {
			mPushMessageManager.setUserId(userId);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind returns the same stub instance.
		return mStub;
	}

}
