package com.selnofen.volley.toolbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 
 * @(#) volley NetworkImageView whose corners can be rounded
 * 
 */
public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

	private float mRadiusX;

	private float mRadiusY;

	private final Path mClipPath = new Path();

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundRadius(float radiusX, float radiusY) {
		mRadiusX = radiusX;
		mRadiusY = radiusY;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRadiusX > 0 || mRadiusY > 0) {
			mClipPath.reset();
			mClipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
					mRadiusX, mRadiusY, Path.Direction.CW);
			canvas.clipPath(mClipPath);
		}
		super.onDraw(canvas);
	}
}
