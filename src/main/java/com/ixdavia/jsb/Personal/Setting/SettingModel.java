/*
 * Sends a logout request carrying the stored token, then notifies listeners with a LOGOUT event
 * when the request ends, whether it succeeds or fails. getInstance returns one shared instance and
 * stores the context that loginOut uses to initialise the network layer, so getInstance must be
 * called first.
 */
package com.ixdavia.jsb.Personal.Setting;

import android.content.Context;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class SettingModel extends EventDispatcher {
	
	private static final String TAG = "SettingModel";
	private static SettingModel sInstance;
	/**
	 * This is static and overwritten on every getInstance call, so loginOut uses whichever context
	 * was passed most recently.
	 */
	private static Context mCtx;
	public static final String LOGOUT = "logout";
    public static SettingModel getInstance(Context ctx){
		if(sInstance == null){
			sInstance = new SettingModel();
		}
		mCtx = ctx;
		return sInstance;
	}
    
    public void loginOut(){
		MyVolley.init(mCtx);
		StringBuffer buffer = new StringBuffer();
		buffer.append("https://api.example/api/").append("login/login-out");
		Log.v(TAG, buffer.toString());
		HashMap<String, Object> par = new HashMap<>();
		par.put("token", UserInfoUtils.getToken());
		// 1 = POST
		NetworkUtils.getDataFromNet(buffer.toString(),
				1, par, loginSucess(), Error, false, null,
				"login-out");
    }
    
	private Response.Listener<String> loginSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				// Listeners get the same LOGOUT event here as on error, so the event alone does
				// not show whether the server accepted the request.
				dispatchEvent(new SimpleEvent(SettingModel.LOGOUT));
			}
		};
	}
	
	private Response.ErrorListener Error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "checkTelephone     onErrorResponse = "
					+ error.getMessage());
			dispatchEvent(new SimpleEvent(SettingModel.LOGOUT));
		}
	};

}
