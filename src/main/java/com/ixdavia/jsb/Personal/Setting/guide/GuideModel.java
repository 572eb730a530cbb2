/*
 * Holds the Context given to its constructor and adds nothing else.
 */
package com.ixdavia.jsb.Personal.Setting.guide;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class GuideModel extends EventDispatcher{
	private Context mCtx;

	GuideModel(Context ctx) {
		mCtx = ctx;
	}
}
