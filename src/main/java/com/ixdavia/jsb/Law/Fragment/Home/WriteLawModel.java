/*
 * Submits one user's explanation text for a regulation and reports only whether the call came
 * back, through WRITE_LAW_DATA_SUCCEED or WRITE_LAW_DATA_FAILED events, neither of which carries
 * data. commitLaw assembles the target URL and a parameter map, then passes both to NetworkUtils
 * with this class's listeners. Register for the event names before calling commitLaw.
 */
package com.ixdavia.jsb.Law.Fragment.Home;

import android.content.Context;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class WriteLawModel extends EventDispatcher{

	public static final String TAG = "WriteLawModel";
	private Context mCtx;
	public static final String WRITE_LAW_DATA_FAILED = "write_law_data_failed";
	public static final String WRITE_LAW_DATA_SUCCEED = "write_law_data_succeed";
	
	WriteLawModel(Context ctx){
		mCtx = ctx;
	}
	
	/**
	 * Token entries go into the map first, followed by content, userId and rId under fixed key
	 * names. The two ints are boxed to Integer in the Object map.
	 */
	public void commitLaw(String content,int userId,int rId) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.taxhelper.example/api/").append("regulation/").append("add-explain");
		HashMap<String, Object> params = new HashMap<String, Object>();
		UserInfoUtils.addParamsToken(params);
		params.put("content",content);
		params.put("userId", userId);
		params.put("rId", rId);
		Log.v(TAG, "content:" +  content);
		Log.v(TAG, "userId:" +  userId);
		Log.v(TAG, "rId:" +   rId);
		Log.v(TAG, sb.toString());
		NetworkUtils.getDataFromNet(sb.toString(), 1,params,
				getInformationListener(), errorListener ,false, null, "WriteLawModel");
	}

	private Response.Listener<String> getInformationListener(){
		return  new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v(TAG, response);
				// The body is never inspected, so any non-null response, even an empty string,
				// counts as success.
				if (null != response) {
					try {
						dispatchEvent(new SimpleEvent(WRITE_LAW_DATA_SUCCEED));
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(WRITE_LAW_DATA_FAILED));
					}
				} else {
					dispatchEvent(new SimpleEvent(WRITE_LAW_DATA_FAILED));
				}
			}
		};
	}
	
	/**
	 * One instance is shared by every commitLaw call. It logs the error message, which may print
	 * as null, then dispatches the failure event.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "onErrorResponse = " + error.getMessage());
			dispatchEvent(new SimpleEvent(WRITE_LAW_DATA_FAILED));			
		}
	};
	
	/**
	 * Clears the Context reference only; the listeners never read mCtx, so a request finishing
	 * afterward still dispatches its event.
	 */
	public void onDestroy(){
		mCtx = null;
	}
}
