/*
 * Wraps a native video player that does its work in JNI methods. The Java side loads the
 * libraries, forwards each public call to its native counterpart, and then notifies an optional
 * listener. Class loading runs loadQcNativeLib and then native_init, before any constructor runs.
 * The constructor calls native_setup and records success from the handle field. start, render and
 * setPlayImageIsFilled call their listeners synchronously on the caller's thread after the native
 * work returns, and screenCapture copies size and format fields into arrays the caller supplies.
 */
package com.cylenor.sdk;

import android.os.Build;
import android.util.Log;
import android.view.Surface;

public class QCPlayer {

	public interface OnSyncListener {
		void onSync();
	}

	public interface OnRenderedListener {
		void onRendered();
	}

	public interface OnViewModeChangedListener {
		void onViewModeChanged(int viewMode);
	}

	private final static String TAG = "QCPlayer";
	/**
	 * No Java method here assigns this field, so it stays 0 unless native_setup sets it; the
	 * constructor treats 0 as failed setup.
	 */
	private int mPlayerHandle = 0;
	public int screenCaptureW = 0;
	public int screenCaptureH = 0;
	public int screenCaptureColorFormat = 0;
	public String remoteIp = "";
	public boolean isNeedReStartPlayer = false;
	private boolean mInitialized = false;
	private OnSyncListener mOnSyncListener = null;
	private OnRenderedListener mOnRenderedListener = null;
	private OnViewModeChangedListener mOnViewModeChangedListener = null;
	static {
		loadQcNativeLib();
		native_init();
	}

	public static void loadQcNativeLib() {

		System.loadLibrary("stlport_shared");
		System.loadLibrary("Voice");
		System.loadLibrary("avutil-54");
		System.loadLibrary("avcodec-56");

		// Picks one capture library by API level: 23 and up, 21 to 22, 19 to 20, exactly 18, or
		// older; for example API 22 loads qc_capture_pre_5_0.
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

	public QCPlayer() {
		native_setup();
		// initCheck reports this flag, and the later setup method does not update it.
		mInitialized = (mPlayerHandle != 0);
	}

	public boolean initCheck() {
		return mInitialized;
	}

	public void stop() {
		native_stop();
	}

	public void setSurface(Surface surface) {
		native_setSurface(surface);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void setOnSyncListener(OnSyncListener l) {
		mOnSyncListener = l;
	}

	public void setOnRenderedListener(OnRenderedListener l) {
		mOnRenderedListener = l;
	}

	public void setOnViewModeChangedListener(OnViewModeChangedListener l) {
		mOnViewModeChangedListener = l;
	}

	public void setup() {
		native_setup();
	}

	public void start() {
		native_start();
		if (mOnSyncListener != null) {
			mOnSyncListener.onSync();
		}
	}

	public void release() {
		native_release();
	}

	public void render() {
		native_render();
		if (mOnRenderedListener != null) {
			mOnRenderedListener.onRendered();
		}
	}

	/**
	 * Each array needs at least one element. Only index 0 is written, from the public fields as
	 * they stand after native_screenCapture returns.
	 */
	public byte[] screenCapture(int[] witdth, int[] height, int[] colorFormat) {
		byte[] yuvData = native_screenCapture();
		witdth[0] = this.screenCaptureW;
		height[0] = this.screenCaptureH;
		colorFormat[0] = this.screenCaptureColorFormat;
		return yuvData;
	}

	public void setPlayImageIsFilled(int isFilled) {
		if (mOnViewModeChangedListener != null) {
			mOnViewModeChangedListener.onViewModeChanged(isFilled);
		}
	}

	private static final native void native_init();

	private native void native_setup();

	private native void native_setSurface(Surface surface);

	private native void native_start();

	private native void native_stop();

	private native void native_release();

	private native void native_render();

	private native byte[] native_screenCapture();

}
