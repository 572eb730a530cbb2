/*
 * A singleton front end to a native calling service. The private constructor creates the native
 * handle, passing itself so native code can call back, and then starts the service. Native events
 * arrive in the static message_callback, which decodes the body as GBK text, hands it to the
 * current IQCSDKCallBack and also broadcasts it as an Intent through the stored Context. The call,
 * answer, hangup, login and registration methods check or convert their strings to bytes and pass
 * a fixed command number to the matching native method. createInstance or getInstance must run
 * before use, and destroy tears down the handle and clears the singleton.
 */
package com.cylenor.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.Build;
import android.util.Log;

public class QCSDK {

	private static final String TAG = "QCSDK";
	public static final int MAX_NAME_SIZE = 32;
	public static final int MAX_HEAD_PIC_SIZE = 128;
	// extData全部是int
	public static final int EXT_DATA_SIZE = 25;
	public static final int ANSWER_EXT_DATA_SIZE = 10;
	public static final String PASSWORD = "810000";

	/**
	 * Set right after construction and used by message_callback for its broadcasts; destroy sets
	 * it to null.
	 */
	public Context context;
	static {
		System.loadLibrary("avutil-54");
		System.loadLibrary("avcodec-56");
		System.loadLibrary("tvpProtocol_pro");
		System.loadLibrary("tvpService_pro");
	}

	private static QCSDK instance = null;
	/**
	 * The constructor reads these size and format values, so they only take effect if
	 * createInstance sets them before an instance is built.
	 */
	private static int width = 320;
	private static int height = 240;
	private static int imageF = ImageFormat.NV21;

	/**
	 * 保存之前的回调接口
	 */
	private IQCSDKCallBack previuousIQCSDKCallBack;
	/**
	 * 回调接口
	 */
	private IQCSDKCallBack iQCSDKCallBack;
	private String msgHeadPicPath;
	private int[] msgExtData;
	private boolean msgIsAudioCall = false;
	private String msgName;
	private int[] msgAnswerData;

	private native int createHandle(QCSDK self, int sampleRate, int videoW, int videoH, int imageFormat);

	private native void destoryHandle(int mode);

	private native void registerEmailAndPhone(int type, byte[] contact, byte[] contact2);

	private native void applyLoginAccount(int type, byte[] name, byte[] password, byte[] contact, byte[] contact2);

	private QCSDK() {
		createHandle(this, 16000, width, height, imageF);
		runService();
	}

	public static void loadQcNativeLib() {

		System.loadLibrary("stlport_shared");
		System.loadLibrary("Voice");
		System.loadLibrary("avutil-54");
		System.loadLibrary("avcodec-56");

		if (Build.VERSION.SDK_INT >= 23) {
			Log.d(TAG, "qc_capture_pre_6_0");
			System.loadLibrary("qc_capture_pre_6_0");
		} else if (Build.VERSION.SDK_INT >= 21) {
			Log.d(TAG, "qc_capture_pre_5_0");
			System.loadLibrary("qc_capture_pre_5_0");
		} else if (Build.VERSION.SDK_INT >= 19) {
			Log.d(TAG, "qc_capture_pre_4_4");
			System.loadLibrary("qc_capture_pre_4_4");
		} else if (Build.VERSION.SDK_INT == 18) {
			Log.d(TAG, "qc_capture_pre_4_3");
			System.loadLibrary("qc_capture_pre_4_3");
		} else {
			Log.d(TAG, "qc_capture_pre");
			System.loadLibrary("qc_capture_pre");
		}

	}

	/**
	 * If body is null or cannot be decoded, the exception is swallowed and listeners receive an
	 * empty string. Delivery happens twice on the calling thread: first to the callback if one is
	 * set, then as a broadcast with action com.qc.tvphone and extras type and body.
	 */
	private static void message_callback(int msgType, byte[] body, QCSDK handle) {

		if (handle != null) {
			String bodyString = "";
			try {
				bodyString = new String(body, "GBK");
				Log.i("call_back", msgType + "_" + bodyString);
			} catch (Exception ex) {
			}

			// 回调模式
			if (handle.iQCSDKCallBack != null) {
				handle.iQCSDKCallBack.CallBack(msgType, bodyString);
			} else {
				Log.e(TAG, "请先调用 QCSDK的setiQCSDKCallBack函数 或监听 NetCmdUtil.BROADCAST 广播");
			}

			// 广播模式
			Intent intent = new Intent();
			intent.setAction("com.qc.tvphone");
			intent.putExtra("type", msgType);
			intent.putExtra("body", bodyString);
			handle.context.sendBroadcast(intent);
		}
	}

	public static void message_notify_create_encoder(QCSDK this1) {

	}

	public static void message_notify_adjust_encoder(int newRate, int bitrateLevel, QCSDK this1) {

	}

	private native void powerCall(int type, byte[] sParam, boolean isAccept, String name, String headPicPath, int[] extData);

	private native void powerAnswer(int type, byte[] sParam, int[] extData);

	private native void hangup(int type, byte[] sParam);

	private native void giveupCall(int type, byte[] sParam);

	private native void startupCall(int type, byte[] sParam);

	private native void verifyCode(int type, byte[] sParam);

	private native void runService();

	private void notify_adjust_encoder(int newRate, int bitrateLevel) {
	}

	/**
	 * Stores the parameters even when an instance already exists. In that case the existing
	 * instance is kept, so the new sizes only apply to an instance built after destroy.
	 */
	public static void createInstance(Context context, int width1, int height1, int imageFormate) {
		width = width1;
		height = height1;
		imageF = imageFormate;
		if (instance == null) {
			instance = new QCSDK();
			instance.context = context;
		}
	}

	/**
	 * Builds the instance with the current static size and format, which are 320 by 240 NV21
	 * unless createInstance changed them. Once an instance exists, the context argument is
	 * ignored.
	 */
	public static QCSDK getInstance(Context context) {
		if (instance == null) {
			instance = new QCSDK();
			instance.context = context;
		}
		return instance;
	}

	/**
	 * All three limits are checked, so every violation is logged. Names must have fewer than 32
	 * characters, picture paths fewer than 128, and extData at most 25 entries. For example, a
	 * 32-character name returns false and nothing is sent. A null string, array or isAccept throws
	 * NullPointerException.
	 */
	public boolean call(String callString, Boolean isAccept, String peerName, String peerHeadPicPath, int[] extData) {
		boolean result = true;
		Log.e("qcs:", "拨打:_call:" + callString + " peerName=" + peerName + " peerHeadPicPath=" + peerHeadPicPath);
		if (peerName.length() >= MAX_NAME_SIZE) {
			result = false;
			Log.e("qcs:", "peerName: " + peerName + " is too long!!!");
		}
		if (peerHeadPicPath.length() >= MAX_HEAD_PIC_SIZE) {
			result = false;
			Log.e("qcs:", "peerHeadPicPath: " + peerHeadPicPath + " is too long!!!");
		}
		if (extData.length > EXT_DATA_SIZE) {
			result = false;
			Log.e("qcs:", "extData: " + extData.length + " is too long!!!");
		}
		if (result) {
			powerCall(38, callString.getBytes(), isAccept, peerName, peerHeadPicPath, extData);
		}

		return result;
	}

	/**
	 * Accepts at most 10 extData entries; a longer array returns false without calling native
	 * code.
	 */
	public boolean answer(String callString, int[] extData) {
		boolean result = true;
		Log.e("qcs:", "接听：_call:" + callString);
		if (extData.length > ANSWER_EXT_DATA_SIZE) {
			result = false;
			Log.e("qcs:", "extData: " + extData.length + " is too long!!!");
		} else {
			powerAnswer(39, callString.getBytes(), extData);
		}

		return result;
	}

	public void tryFastLogOn() {
		startupCall(34, null);
	}

	public void switchNet() {
		startupCall(21, null);
	}

	public void hangup(String callString) {
		hangup(9, callString.getBytes());
	}

	public void giveupCall(String callString) {
		giveupCall(8, callString.getBytes());
	}

	public void rejectCall(String callString) {// 14
		giveupCall(14, callString.getBytes());
	}

	public void login(String ip, String peer_ref) {
		// Uses type -1, sends ip and peer_ref in the name and password slots, and passes no
		// contact data.
		applyLoginAccount(-1, ip.getBytes(), peer_ref.getBytes(), null, null);
	}

	/**
	 * No Java method in this class assigns the msg fields, so these getters return their defaults
	 * of null and false unless native code sets them.
	 */
	public boolean isAudioCall() {
		return msgIsAudioCall;
	}

	public String getPeerName() {
		return msgName;
	}

	public String getHeadPicPath() {
		return msgHeadPicPath;
	}

	public int[] getExtData() {
		return msgExtData;
	}

	public int[] getAnswerExtData() {
		return msgAnswerData;
	}

	/**
	 * 手机注册
	 */
	public void register(String name, String password, String phone, String email) {
		applyLoginAccount(1, name.getBytes(), password.getBytes(), phone.getBytes(), email.getBytes());
	}

	/**
	 * The native handle is released while the instance is still reachable. The static instance is
	 * then cleared, so the next getInstance builds a new one. A second call throws
	 * NullPointerException because instance is already null.
	 */
	public void destroy() {
		destoryHandle(0);
		instance.context = null;
		instance = null;
		previuousIQCSDKCallBack = null;
		iQCSDKCallBack = null;
	}

	/**
	 * 获取回调接口
	 */
	public IQCSDKCallBack getiQCSDKCallBack() {
		return iQCSDKCallBack;
	}

	/**
	 * 设置回调接口
	 */
	public void setiQCSDKCallBack(IQCSDKCallBack iQCSDKCallBack) {
		// A null argument is ignored, so the callback cannot be cleared this way. Otherwise the
		// old callback is kept as the single saved level.
		if (iQCSDKCallBack != null) {
			this.previuousIQCSDKCallBack = this.iQCSDKCallBack;
			this.iQCSDKCallBack = iQCSDKCallBack;
			Log.v(TAG, "previuousIQCSDKCallBack   :  " + previuousIQCSDKCallBack);
			Log.v(TAG, "this.iQCSDKCallBack       :  " + this.iQCSDKCallBack);
		}
	}

	/**
	 * Restores the saved callback only when it differs by equals. The saved one is not cleared, so
	 * setting A and then B and calling this leaves A current and A still saved.
	 */
	public void setPreviousCallBack() {
		if (previuousIQCSDKCallBack != null) {
			if (!previuousIQCSDKCallBack.equals(iQCSDKCallBack)) {
				iQCSDKCallBack = previuousIQCSDKCallBack;
			}
		}
	}
}
