/*
 * Holds one lazily created instance and a static context that each getInstance call replaces. It
 * declares four event-type constants for listeners to match on, and it has no methods that
 * dispatch them.
 */
package com.ixdavia.jsb.RoleSelection;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class RoleSelectionModel extends EventDispatcher {
	private static Context mCtx;
	public static final String ON_LOGIN_SRESPONSE = "on_login_sresponse";
	public static final String ON_LOGIN_ERESPONSE = "on_login_eresponse";
	public static final String ON_SHOUQUAN_SRESPONSE = "on_shouquan_sresponse";
	public static final String ON_SHOUQUAN_ERESPONSE = "on_shouquan_eresponse";
	private static RoleSelectionModel sInstance = null;
	public static RoleSelectionModel getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new RoleSelectionModel();
		}
		mCtx = ctx;
		return sInstance;
	}
}
