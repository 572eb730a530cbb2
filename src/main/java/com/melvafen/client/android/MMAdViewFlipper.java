package com.melvafen.client.android;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The flipper that turns an ad placeholder's two images
 */
public class MMAdViewFlipper extends ViewFlipper {

	public MMAdViewFlipper(Context context) {
		super(context);
	}
}
