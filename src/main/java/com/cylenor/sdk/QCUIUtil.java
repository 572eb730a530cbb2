/*
 * Static Android helpers used around calls: display rotation and orientation rounding, SIM and
 * network checks, a network settings dialog, volume and speaker routing, screen wake and keyguard
 * control, the Wi-Fi sleep policy, running-service lookup, thread shutdown and caller-name lookup.
 * Each helper gets the system service it needs from the Context and works on its own. The wake
 * helpers are the exception and work as a set: getWakeLock and getKeyguardLock create the objects,
 * wakeupScreen acquires them, and reenableKeyguard releases the same objects.
 */
package com.cylenor.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.util.Iterator;
import java.util.List;

public class QCUIUtil {

	private static final String TAG = "QCUIUtil";
	public final int QC_AUDIO_FREQ = 8000;

	/** Whether we are in tablet UI. */
	private static boolean sIsTabletUI;
	private static int sCurrentVolume = 0;

	/**
	 * Converts the Surface rotation constant to degrees; any unrecognised value yields 0.
	 */
	public static int getDisplayRotation(Activity activity) {

		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		return 0;
	}

	/**
	 * Initialize the util class.
	 */
	public static void initialize(Context context) {
		sIsTabletUI = false;
	}

	public static boolean isTabletUI() {
		return sIsTabletUI;
	}

	/**
	 * 根据方向传感器orientation和之前方向orientationHistory，推测新的屏幕当前方向 阈值设置为50度
	 * 
	 * @param orientation
	 *            方向传感器的值, 范围0-359
	 * @param orientationHistory
	 *            之前的方向，默认情况下为OrientationEventListener.ORIENTATION_UNKNOWN，即
	 *            -1
	 * @return 屏幕方向orientation0，范围为0，90，180，270
	 */
	public static int roundOrientation(int orientation, int orientationHistory) {
		// The result moves to a new multiple of 90 only when the reading is at least 50 degrees
		// from the previous result, measured the short way round the circle. With history 90, a
		// reading of 130 is 40 away and returns 90, while 150 is 60 away and rounds to 180. With
		// history 0, a reading of 350 is 10 away through the wraparound and keeps 0.
		boolean changeOrientation = false;
		if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {// 第一次
			changeOrientation = true;
		} else {
			int dist = Math.abs(orientation - orientationHistory);// 和上次朝向相差的角度
			dist = Math.min(dist, 360 - dist);
			changeOrientation = (dist >= 50);
		}

		if (changeOrientation) {
			// Adding 45 before integer division rounds to the nearest multiple of 90, and modulo
			// 360 maps readings of 315 to 359 back to 0; for example 320 gives 365/90*90 = 360,
			// which becomes 0.
			return ((orientation + 45) / 90 * 90) % 360;
		}
		return orientationHistory;
	}

	public static void makePhonecall(final String callMsg, Context context) {
		// Uses the direct call action with the message as the number, so the call is placed rather
		// than shown in a dialer.
		Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callMsg));
		context.startActivity(localIntent);
	}

	public static boolean isSimSerialNumberAvailible(Context context) {
		String bisMobile = hasSimSerialNumber(context);
		// Any non-null serial counts as available.
		return null != bisMobile;
	}

	public static String hasSimSerialNumber(Context context) {
		TelephonyManager telephonyManage = null;
		String bisMobile = null;
		telephonyManage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telephonyManage) {
			bisMobile = telephonyManage.getSimSerialNumber();
		}
		return bisMobile;
	}

	public static boolean isNetworkAvailible(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();

		boolean bisConnFlag = false;
		// A null active network returns false without further checks.
		if (null != network) {
			bisConnFlag = conManager.getActiveNetworkInfo().isAvailable();
		}
		return bisConnFlag;
	}

	public static void setNetworkMethod(final Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?").setPositiveButton("设置", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = null;

				// API levels above 10 open the wireless settings screen by action; older levels
				// name the settings component explicitly.
				if (android.os.Build.VERSION.SDK_INT > 10) {

					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);// android
																			// 3.0+
				} else {

					intent = new Intent();

					ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");

					intent.setComponent(comp);
					intent.setAction("android.intent.action.VIEW");
				}
				context.startActivity(intent);
			}
		}).setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	public int getRGBColor(int Red, int Green, int Blue) {

		return Color.rgb(Red, Green, Blue);

	}

	public static void setMaxStreamVolume(int streamType, Context ctx) {
		try {
			AudioManager audiomanage = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audiomanage.getStreamMaxVolume(streamType);
			// FLAG_PLAY_SOUND plays a feedback tone at the new level; any exception is swallowed.
			audiomanage.setStreamVolume(streamType, maxVolume, AudioManager.FLAG_PLAY_SOUND);
		} catch (Exception e) {

		}
	}

	/**
	 * Routes audio output to or away from the loudspeaker.
	 */
	public static int SetPlayoutSpeaker(Context ctx, boolean loudspeakerOn) {
		// Returns -1 only when no AudioManager is available, and otherwise 0 whether or not
		// routing changed.
		int retVal = 0;
		AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager == null)
		{
			if (ctx != null)
				mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		}
		if (mAudioManager == null) {
			Log.d(TAG, "Could not change audio routing - no audio manager");
			retVal = -1;
		} else {
			// Parses the API level from the string field SDK.
			int apiLevel = Integer.parseInt(android.os.Build.VERSION.SDK);

			Log.d(TAG, "isSpeakerphoneOn=" + mAudioManager.isSpeakerphoneOn() + ",isWiredHeadsetOn=" + mAudioManager.isWiredHeadsetOn() + ",isBluetoothA2dpOn="
					+ mAudioManager.isBluetoothA2dpOn() + ",isBluetoothScoOn=" + mAudioManager.isBluetoothScoOn());

			// API 3 and 4 switch routing by audio mode alone: normal mode for the speaker, in-call
			// mode otherwise.
			if ((3 == apiLevel) || (4 == apiLevel)) {
				if (loudspeakerOn) {
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
				} else {
					mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				}
			} else if ((android.os.Build.BRAND.equals("Samsung") || android.os.Build.BRAND.equals("samsung"))
					&& ((5 == apiLevel) || (6 == apiLevel) || (7 == apiLevel))) {
				// On Samsung at API 5 to 7, mode and speakerphone change in opposite orders:
				// in-call mode is entered before the speaker is enabled, and normal mode is
				// restored after it is disabled.
				if (loudspeakerOn) {
					mAudioManager.setMode(AudioManager.MODE_IN_CALL);
					mAudioManager.setSpeakerphoneOn(loudspeakerOn);
				} else {
					mAudioManager.setSpeakerphoneOn(loudspeakerOn);
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
				}
			} else {
				// All other devices only toggle the speakerphone and leave the mode as it is.
				mAudioManager.setSpeakerphoneOn(loudspeakerOn);
			}
		}

		return retVal;
	}

	/**
	 * 截屏（未实现，始终返回 null）
	 * 
	 * @return Bitmap
	 */
	public Bitmap screenshot() {
		Bitmap screenshot = null;
		return screenshot;
	}

	public static boolean isScreenLocked(Context c) {
		KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}

	/**
	 * 释放设备电源锁
	 */
	public static void reenableKeyguard(Context c, PowerManager.WakeLock wakeLock, KeyguardLock kl) {
		// Takes the objects passed to wakeupScreen, and each may be null. Releasing a wake lock
		// that is not held throws, so call this only after wakeupScreen has acquired it.
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (kl != null) {
			kl.reenableKeyguard();
		}
	}

	/*
	 * 点亮屏 和 锁屏
	 */
	/**
	 * 点亮屏幕
	 */
	public static PowerManager.WakeLock getWakeLock(Context c) {
		// The lock is created but not acquired. ACQUIRE_CAUSES_WAKEUP makes a later acquire turn
		// the screen on, and SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright while the lock is
		// held.
		PowerManager.WakeLock wl = ((PowerManager) c.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Gank");
		return wl;
	}

	/**
	 * 点亮屏—1
	 */
	public static KeyguardLock getKeyguardLock(Context c) {
		// Creating this lock has no effect until disableKeyguard is called on it.
		KeyguardLock keyguardLock = ((KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("unLock");
		return keyguardLock;
	}

	/**
	 * 点亮屏—2
	 */
	public static void wakeupScreen(Context c, PowerManager.WakeLock wakeLock, KeyguardLock kl) {
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		if (kl != null) {
			kl.disableKeyguard();
		}
	}

	/**
	 * Reads the Wi-Fi sleep policy, using the default when it is unset, and writes the never-sleep
	 * policy only if the value differs. The printed value is the one read before any change.
	 */
	public static void WifiNeverDormancy(Context mContext) {

		final ContentResolver resolver = mContext.getContentResolver();
		// 获得当前wifi状态
		int value = Settings.System.getInt(resolver, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
		// 如果wifi状态不是一直wake，则设置为WIFI_SLEEP_POLICY_NEVER
		if (Settings.System.WIFI_SLEEP_POLICY_NEVER != value) {
			Settings.System.putInt(resolver, Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
		System.out.println("wifi value:" + value);

	}

	/**
	 * 判断服务是否开启
	 * 
	 */
	public static boolean ServiceStarted(Context context, String className) {
		// Scans up to 1000 running services and compares full class names exactly. A
		// SecurityException is printed and treated as not running.
		boolean isStarted = false;
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int intGetTastCounter = 1000;
			List<RunningServiceInfo> mRunningService = mActivityManager.getRunningServices(intGetTastCounter);
			Iterator<RunningServiceInfo> amService = mRunningService.iterator();
			while (amService.hasNext()) {
				RunningServiceInfo mService = amService.next();
				System.out.println("----------------------Service: " + mService.service.getClassName());
				if (mService.service.getClassName().compareTo(className) == 0) {
					isStarted = true;
					break;
				}
			}

		} catch (SecurityException Ex) {
			Ex.printStackTrace();
		}
		return isStarted;
	}

	public static void waitThreadToExit(Thread thd, String thdNmae) {
		// Interrupts the thread every 10 milliseconds until it is no longer alive. If the waiting
		// thread is itself interrupted during the sleep, it stops waiting early. A null thread
		// skips to the return below.
		while (thd != null) {
			if (thd.isAlive() == false) {
				break;
			}
			thd.interrupt();
			Log.w("java-debug", "wait " + thdNmae + " to exit ...");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		if (thd == null) {
			return;
		}
		try {
			// A final join bounded to 5 milliseconds; the thread may still be alive afterwards if
			// the loop ended early.
			thd.join(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static String getMethodName() {
		// Takes the frame at fixed index 3, so the reported name depends on how many runtime
		// frames sit above the direct caller. Calling it through another helper shifts the result.
		final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		final StackTraceElement e = stackTraceElements[3];
		final String methodName = e.getMethodName();
		return methodName;
	}

}
