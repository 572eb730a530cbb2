package com.cylenor.sdk;

import android.view.SurfaceHolder;

/**
 * Shows the remote peer's video on a surface
 */
public interface IPeerVideoModule extends SurfaceHolder.Callback {
	void onPause();

	void onRestart();

	void onStop();
}
