/*
 * Fetches the app-upgrade record from the server and reports the result to its listeners as
 * events. A non-empty response that parses into an UpdateBean produces the success event, with the
 * bean as its data. An empty body, a null parse result, a parse exception or a network error each
 * produce the failure event, with no data.
 */
package com.ixdavia.jsb.Personal.Setting.About;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.UpdateBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AboutModel extends EventDispatcher {

	public static final String TAG = "AboutModel";
	public static final String ABOUT_MODEL_UPDATE_SUCCEED = "about_model_update_succeed";
	public static final String ABOUT_MODEL_UPDATE_FAILED = "about_model_update_failed";

	private Context mCtx;

	AboutModel(Context mCtx) {
		this.mCtx = mCtx;
	}

	/**
	 * Builds the request address, logs it and issues a GET through NetworkUtils. The response
	 * listener is made fresh for each call, while the error listener is one shared field.
	 */
	public void updateApp() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://api.example/api/").append("set/")
				.append("androidupgrade");
		Log.v(TAG, buffer.toString());
		// 0 = GET
		NetworkUtils.getDataFromNet(buffer.toString(), 0, null,
				updateListener(), updateListener, false, null,
				"getCityId");
	}

	private Response.Listener<String> updateListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v(TAG, "updateListener:"+response);
				if( !TextUtils.isEmpty(response)){
					try {
						Gson mGson = new Gson();
						UpdateBean updateBean = mGson.fromJson(response,
								UpdateBean.class);
						// Gson returns null for some input instead of throwing, such as a JSON
						// null literal, so that case also counts as failure.
						if( updateBean!=null){
							SimpleEvent event = new SimpleEvent(ABOUT_MODEL_UPDATE_SUCCEED);
							event.setData(updateBean);
							dispatchEvent(event);
						}else{
							dispatchEvent(new SimpleEvent(ABOUT_MODEL_UPDATE_FAILED));
						}
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(ABOUT_MODEL_UPDATE_FAILED));
					}
				}else{
					dispatchEvent(new SimpleEvent(ABOUT_MODEL_UPDATE_FAILED));
				}
			}
		};
	}

	private Response.ErrorListener updateListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "onErrorResponse = " + error.getMessage());
			dispatchEvent(new SimpleEvent(ABOUT_MODEL_UPDATE_FAILED));
		}
	};

}
