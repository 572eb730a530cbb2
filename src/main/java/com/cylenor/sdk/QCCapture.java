/*
 * Feeds camera preview frames into a native capture pipeline and tags each frame with an
 * orientation code taken from the device rotation. Loading the class loads the native libraries,
 * choosing the capture library by Android SDK level, and then runs native_init. The constructor
 * creates the native instance and starts an orientation listener that keeps mRotation current.
 * setWithCamera registers preview buffers and a callback that sends each frame's code and data to
 * native code and then returns the buffer to the camera. The static *_methord and notify methods
 * take the instance as an argument. The api* methods let a caller push frames itself while
 * isSdkRun, guarded by isSdkRunLock, is set.
 */
package com.cylenor.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Timer;
import java.util.TimerTask;

public class QCCapture implements IQCCapture{
	private static final String TAG            = "QCCapture-Java";
	/**
	 * QCSetup reads this after native_setup to set mInitialized; no Java code here assigns it.
	 */
	private int mNativeHandle;
	private boolean mUseJavaPreivewCallback    = true;
	private int mPreviewFramesRecevied         = 0;
	private long mPreviewTimeStamp             = 0;
	/**
	 * Target buffer for rotated frames; addCameraCallbackBuffer never hands it to the camera.
	 */
	private byte[] newdata                           =null;
	private OrientationEventListener mOrientationListener;
	private Activity activity                  = null;
	private int degree = 0;
	private int last_degree=-90;
	private boolean mbFront = true;
	/**
	 * It stays -1 until the listener or timer sets it, and with -1 the frame switches send no
	 * orientation code.
	 */
	private int mRotation=-1;
	Timer timer = null;
	TimerTask timertask = null;
	private Object isSdkRunLock = new Object();
	private boolean isSdkRun = false;

	private boolean mPause=false;
	private int mRecvFrameNum = 0;

	private Camera.Size mPreviewSize;
	private Surface mSurface                   = null;
	private boolean mInitialized               = false;
	private Camera mCamera                     = null;
	/**
	 * Cancels any earlier task and timer, then reads the display rotation every 1500 ms to set
	 * degree. In portrait, a front camera gets 270 at ROTATION_0 or ROTATION_90 and 90 otherwise,
	 * a back camera gets the reverse, and any other orientation gets 0.
	 */
	private void SetCheckRoation(){
		if(timertask != null){
			timertask.cancel();
		}
		if(timer != null){
			timer.cancel();
		}
		timertask = new TimerTask() {			
			@Override
			public void run() {
				mRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				if (activity.getResources().getConfiguration().orientation
						== Configuration.ORIENTATION_PORTRAIT) {
					if(mbFront)
						if(mRotation ==Surface.ROTATION_0 || mRotation == Surface.ROTATION_90)
						{
							degree = 270;
						}else 
						{
							degree = 90;
						}
					else if(mRotation ==Surface.ROTATION_0 || mRotation == Surface.ROTATION_90)
					{
						degree = 90;
					}else
					{
						degree = 270;
					}
				} else {
					degree = 0;
				}
				Log.d(TAG, "mbFront="+mbFront+" rotation="+mRotation+" degree="+degree);
			}
		};
		// The daemon timer thread does not keep the process alive.
		timer = new Timer(true);
		timer.schedule(timertask, 0, 1500);
	}
	/**
	 * 监听手机屏幕旋转方向
	 */
	private final void startOrientationChangeListener() {
		mOrientationListener = new OrientationEventListener(activity) {
			@Override
			public void onOrientationChanged(int rotation) {
				if (rotation == ORIENTATION_UNKNOWN) return;
				// Only readings within 10 degrees of a quadrant change mRotation; 85 gives
				// ROTATION_270, 265 gives ROTATION_90, and 45 keeps the previous value. Sensor
				// degrees map to the opposite display rotation.
				if(rotation < 10 || rotation > 350)
				{
					mRotation = Surface.ROTATION_0;
				}else if(rotation > 80 && rotation < 100)
				{
					mRotation = Surface.ROTATION_270;
				}
				else if(rotation > 170 && rotation < 190)
				{
					mRotation = Surface.ROTATION_180;
				}
				else if(rotation > 260 && rotation < 280)
				{
					mRotation = Surface.ROTATION_90;
				}
			}
		};
		mOrientationListener.enable();
	}

	static {
		try {
			Thread.sleep(50);
		}catch (InterruptedException e) {
			e.printStackTrace();
		}
		// native_init is itself native, so the libraries must be loaded before it runs.
		loadQcNativeLib();
		native_init();
		System.loadLibrary("qc_libyuv");
		Log.d("qcdev", "qc_libyuv");
	}
	public static void loadQcNativeLib() {
		// The shared libraries load first, then one capture library chosen by SDK level: 23 and up
		// uses the 6_0 build, 21 to 22 the 5_0 build, 19 to 20 the 4_4 build, 18 the 4_3 build,
		// and anything lower the plain build.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("Voice");
		System.loadLibrary("avutil-54");
		System.loadLibrary("avcodec-56");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG, "qc_capture_pre_6_0");
            System.loadLibrary("qc_capture_pre_6_0");
        }
        else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d(TAG, "qc_capture_pre_5_0");
            System.loadLibrary("qc_capture_pre_5_0");
        }
		else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "qc_capture_pre_4_4");
			System.loadLibrary("qc_capture_pre_4_4");
		}
		else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Log.d(TAG, "qc_capture_pre_4_3");
			System.loadLibrary("qc_capture_pre_4_3");
		}
		else {
            Log.d(TAG, "qc_capture_pre");
			System.loadLibrary("qc_capture_pre");
		}
	}

    public QCCapture(Activity act) {
        // The listener is built on the activity, so it starts only after activity is assigned.
        QCSetup();
		activity = act;
		startOrientationChangeListener();
	}

    private void QCSetup()
    {
        native_setup();
		mInitialized = (mNativeHandle != 0);
    }

	public boolean initCheck() {
		return mInitialized;
	}

	public void pauseCapture(){
		mPause = true;
	}

	public void restartCapture(){
		mPause = false;
	}

    protected void finalize() throws Throwable{
		super.finalize();
    }

	private void addCameraCallbackBuffer(byte[] callbackBuffer) {
		// Ignores a null camera or buffer, and never queues newdata so it cannot be overwritten by
		// the camera.
		if(mCamera != null && callbackBuffer != null && callbackBuffer != newdata) {
			mCamera.addCallbackBuffer(callbackBuffer);
		}
	}

	public void setWithCamera(android.hardware.Camera camera, boolean bFront) {
		mbFront = bFront;
		last_degree=-90;
		if(mUseJavaPreivewCallback == true) {

			mCamera = camera;

			if (mCamera != null) {
				Camera.Parameters p = mCamera.getParameters();
				Camera.Size size = p.getPreviewSize();

				mPreviewSize = size;
				Log.d(TAG, "PreviewSize width=" + size.width + ",height" + size.height);
				native_setPicSize(size.width, size.height);

				// Each buffer holds width*height*3/2 bytes, one 12-bit-per-pixel YUV 4:2:0 frame;
				// at 640x480 that is 460800 bytes, times 32 buffers.
				for (int i = 0; i < 32; ++i) {
					mCamera.addCallbackBuffer(
							new byte[(size.width * size.height * 3) / 2]);
				}

				// At 640x480 this is 115200 bytes; any other size gets a full frame.
				if (size.width==640 && size.height==480) {
					newdata = new byte[(size.width * size.height * 3) / 8];
				} else {
					newdata = new byte[(size.width * size.height * 3) / 2];
				}
				mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        if (mUseJavaPreivewCallback == true) {
                            if (mPause == true) {
                                // While paused, the frame goes straight back to the camera so the
                                // buffer pool does not run dry.
                                camera.addCallbackBuffer(data);
                            } else {
                                mRecvFrameNum++;

                                // The first frame only records the time; after that, once more
                                // than 1000 ms pass, the frame count is logged as fps and reset.
                                if (mPreviewTimeStamp == 0) {
                                    long m = mPreviewTimeStamp;
                                    mPreviewTimeStamp = System.currentTimeMillis();
                                } else {
                                    long now = System.currentTimeMillis();
                                    if (now - mPreviewTimeStamp > 1000) {
                                        Log.d(TAG, "fps : " + mRecvFrameNum);
                                        mPreviewTimeStamp = now;
                                        mRecvFrameNum = 0;
                                    }
                                }

                                // With degree forced to 0, the rotation branches below are skipped
                                // and each raw frame is appended as it is.
                                degree = 0;

                                if (degree != 0) {
                                    native_rotation(data, newdata, mPreviewSize.width, mPreviewSize.height, degree);
                                }

                                // Codes: ROTATION_0 sends 3 for a front camera and 1 for a back
                                // camera, ROTATION_180 sends the reverse, ROTATION_90 sends 0, and
                                // ROTATION_270 sends 2. The frame is still appended when no case
                                // matches.
                                switch (mRotation) {
                                    case Surface.ROTATION_0:
                                        native_imageIsFilled(mbFront ? 3 : 1);
                                        break;
                                    case Surface.ROTATION_90:
                                        native_imageIsFilled(0);
                                        break;
                                    case Surface.ROTATION_270:
                                        native_imageIsFilled(2);
                                        break;
                                    case Surface.ROTATION_180:
                                        native_imageIsFilled(mbFront ? 1 : 3);
                                        break;
                                    default:
                                        break;
                                }

                                if (degree != 0) {
                                    native_append_raw_buffer(newdata);
                                    // Each frame's buffer is queued back to the camera after it is
                                    // appended, so the 32 buffers keep circulating.
                                    camera.addCallbackBuffer(data);
                                } else {
                                    native_append_raw_buffer(data);
                                    camera.addCallbackBuffer(data);
                                }
                            }
                        }
                    }
                });

			}
		} else {
			byte[] aaa = null;
			aaa[0] = 126;
		}
	}

	public void setSurface(Surface surface, SurfaceHolder surfaceholder) {
		mSurface = surface;

		// The preview display is attached only if setWithCamera has already supplied a camera, and
		// any exception it throws is ignored.
		if (mUseJavaPreivewCallback == true) {
			if (mCamera != null) {
				try {
					mCamera.setPreviewDisplay(surfaceholder);
				} catch (Exception ex) {
				}
			}
		}
	}

	public void start(boolean useRemoterCamera) {
		native_start(mUseJavaPreivewCallback, useRemoterCamera,false);
	}

	public void release(boolean istemporaryStop) {
		// Besides releasing the native side, it cancels the rotation timer, which apiStop does
		// not.
		native_release(istemporaryStop);
		if(timertask != null){
			timertask.cancel();
			timertask = null;
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		Log.d(TAG,"release");
	}	

	public static void startPreview_notify_methord(QCCapture qccapture) {
		// A null instance is ignored, and releaseAndAddBuffer_methord also logs it.
		if(qccapture != null)
			qccapture.startPreview();
	}
	public static void releaseAndAddBuffer_methord(byte[] buffer, QCCapture qccapture) {
		if(qccapture != null)
			qccapture.addCameraCallbackBuffer(buffer);
		else
			Log.e(TAG, "releaseAndAddBuffer_methord fail");
	}
	public static void closePreview_notify_methord(QCCapture qccapture) {
		if(qccapture != null)
			qccapture.stopPreview();
	}
	public static void ready_notify_callback(QCCapture qccapture)
	{
		Log.d("QCCaptureNotify","ready_notify_callback");
	}

	public void startPreview() {
		if(mCamera != null)
			mCamera.startPreview();
		Log.d(TAG,"startPreview-done");
	}
	/**
	 * Also releases the camera and clears mCamera, so startPreview does nothing until
	 * setWithCamera supplies a new camera. A failed release is swallowed and leaves mCamera set.
	 */
	public void stopPreview() {
		if(mCamera != null) {
			Log.d(TAG,"stopPreview");
			try {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.setPreviewDisplay(null);
			}catch(Exception e){
				e.printStackTrace();
			}
			try {
				mCamera.release();
				mCamera = null;
			}catch(Exception e){

			}
			Log.d(TAG,"stopPreview-done");
		}
	}

	public void switchAv(int bWireAudio, int bWireVideo) {
		native_switch_av(bWireAudio, bWireVideo);
	}

	private static final native void native_init();
    private native void native_setup();
    private native void native_append_raw_buffer(byte[] nddata);
    private native void native_setPicSize(int width, int height);
    private native void native_imageIsFilled(int needmirror);
    private native void native_start(boolean javaPreviewCallback, boolean useRemoterCamera,boolean usegemfield);
    private native void native_release(boolean istemporaryStop);
	private native void native_switch_av(int bWireAudio, int bWireVideo);
    private native void native_rotation(byte[] nddata,byte[] dstdata, int width, int height, int mode);

	@Override
	public void apiStart() {
		Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
		// isSdkRun makes start run at most once until apiStop; false means the local camera path.
		synchronized (isSdkRunLock) {
			if (isSdkRun) {
				Log.i(TAG, "sdk has been running ...........");
				return;
			}
			start(false);
			isSdkRun = true;
		}
	}

	@Override
	public void apiSetVideSize(int w, int h) {
		Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
		native_setPicSize(w, h);
	}

	@Override
	public void apiSendVideoData(Boolean isFrontCamera, byte[] data) {
		// The lock keeps frames from reaching native code before apiStart or after apiStop has
		// released it.
		synchronized (isSdkRunLock) {
			int i = 3;
			if (!isSdkRun) {
				Log.i(TAG, "sdk not run status");
				return;
			}
			// The camera facing is stored for later frames too. The codes match the preview
			// callback: a back camera at ROTATION_180 gives 3, and an unknown rotation sends no
			// code but still appends the data.
			mbFront = isFrontCamera;
			switch (mRotation) {
				case Surface.ROTATION_0:
					if (!mbFront)
						i = 1;
					native_imageIsFilled(i);
					break;
				case Surface.ROTATION_90:
					native_imageIsFilled(0);
					break;
				case Surface.ROTATION_270:
					native_imageIsFilled(2);
					break;
				case Surface.ROTATION_180:
					if (mbFront)
						i = 1;
					else
						i = 3;
					native_imageIsFilled(i);
					break;
				default:
					i = 3;
					break;
			}
			native_append_raw_buffer(data);
		}
	}

	@Override
	public void apiStop() {
		Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
		synchronized (isSdkRunLock) {
			if (!isSdkRun) {
				Log.i(TAG, "sdk not run status");
				return;
			}
			// Passes false for istemporaryStop and, unlike release, leaves any rotation timer
			// running.
			native_release(false);
			isSdkRun = false;
		}
	}

}
