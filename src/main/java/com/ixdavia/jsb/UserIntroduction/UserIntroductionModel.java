/*
 * A lazily created single shared instance; each getInstance call replaces the static context with
 * the one passed in, so the context from the most recent call is the one kept.
 */
package com.ixdavia.jsb.UserIntroduction;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class UserIntroductionModel extends EventDispatcher {
	@SuppressWarnings("unused")
	private static final String TAG = "UserIntroductionModel";
	private static UserIntroductionModel sInstance;
	private static Context mCtx;

	public static final String ON_LOGIN_SRESPONSE = "on_login_sresponse";
	public static final String ON_LOGIN_ERESPONSE = "on_login_eresponse";

	public static UserIntroductionModel getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new UserIntroductionModel();
		}
		mCtx = ctx;
		return sInstance;
	}

}
