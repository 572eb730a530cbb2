package com.cylenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 本地摄像头: shows the local camera's preview on the surface and sends its frames into the call
 * through the capture module
 */
public class LocalVideoModule implements SurfaceHolder.Callback {
	static final String TAG = LocalVideoModule.class.getSimpleName();
	private Context mContext;
	private boolean mIsFront;
	private Camera mCamera = null;
	private IQCCapture mCapture = null;

	public LocalVideoModule(Context context, boolean isFront) {
		mContext = context;
		mIsFront = isFront;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated");
		mCamera = openCamera();
		if (mCamera == null) {
			Log.e(TAG, "no camera");
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay: " + e);
		}
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		mCapture = new QCCapture((Activity) mContext);
		mCapture.apiSetVideSize(size.width, size.height);
		mCapture.apiStart();
		mCamera.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				mCapture.apiSendVideoData(mIsFront, data);
			}
		});
		mCamera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i(TAG, "surfaceChanged");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed");
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		if (mCapture != null) {
			mCapture.apiStop();
			mCapture = null;
		}
	}

	/** the front or back camera as asked, else the first one */
	private Camera openCamera() {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == mIsFront) {
				return Camera.open(i);
			}
		}
		return count > 0 ? Camera.open(0) : null;
	}
}
