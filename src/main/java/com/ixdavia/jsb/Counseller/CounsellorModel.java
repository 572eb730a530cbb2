/*
 * Singleton model that talks to the counselling backend over HTTP and reports each outcome to
 * listeners as a SimpleEvent dispatched through its EventDispatcher base. It has three requests: a
 * Volley GET for the counselor profile, an AsyncHttpClient multipart POST for an image upload, and
 * a Volley POST for the certification form. Responses are parsed with Gson or JSONObject and
 * mapped to the event-type constants below. Call getInstance with a Context before any request,
 * because both Volley requests pass the static context to MyVolley.init.
 */
package com.ixdavia.jsb.Counseller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CounselorBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CounsellorModel extends EventDispatcher {

	/**
	 * Event types that listeners match on. REFRESH_COUNSELLOR carries a CounselorBean,
	 * ON_SUBMIT_SRESPONSE carries a UserBean and ON_UPLOADHEAD_SRESPONSE carries the image URL
	 * string; both error events carry no data.
	 */
	public static final String REFRESH_COUNSELLOR = "refresh_counsellor";
	public static final String ON_SUBMIT_SRESPONSE = "on_submit_sresponse";
	public static final String ON_SUBMIT_ERESPONSE = "on_submit_eresponse";
	public static final String ON_UPLOADHEAD_SRESPONSE = "on_uploadhead_response";
	public static final String ON_UPLOADHEAD_ERESPONSE = "on_uploadhead_response_fail";
	private static CounsellorModel sInstance;
	private String TAG = "CompanyModel";
	private static Context mCtx;
	 private static final String BOUNDARY = "7cd4a6d158c";
	 private static final String MP_BOUNDARY = "--" + BOUNDARY;
	 private static String partName = "image";
	
	
	/**
	 * Creates the single instance on the first call. Every call replaces the static context with
	 * the one passed in, so later requests use the most recently supplied context.
	 */
	public static CounsellorModel getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new CounsellorModel();
		}
		mCtx = ctx;

		return sInstance;
	}
    //咨询师个人信息
	public void getCounselorInfo() {
		MyVolley.init(mCtx);

		StringBuffer url = new StringBuffer();
		// The token is appended straight after "?", so it forms the whole query string; for
		// example, user id 42 and token "t=abc" give ".../details/counselor/42?t=abc".
		url.append("https://api.counsel-app.example/api/").append("details/counselor/")
				.append(UserInfoUtils.getUserId()).append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v(TAG, url.toString());

		// 0 = GET
		NetworkUtils.getDataFromNet(url.toString(),
				0, null,
				getCounselorInfoSucess(), Error, false, null, "counselor");

	}
	/**
	 * Builds a new listener for each request. A non-null body is mapped by Gson to a CounselorBean
	 * and dispatched as REFRESH_COUNSELLOR; a null body or a parse exception is only logged, so
	 * listeners get no event in those cases.
	 */
	private Response.Listener<String> getCounselorInfoSucess() {
		return new Response.Listener<String>() {

			public synchronized void onResponse(String response) {

				if (response != null) {

					Log.v(TAG, "getCounselorInfoSucess     " + response);
					try {
						Gson gson = new Gson();

						CounselorBean userBean = gson.fromJson(response,
								CounselorBean.class);
						if (userBean != null) {
							Log.v(TAG, "userInfo----     " + userBean.toString());
							SimpleEvent event = new SimpleEvent(REFRESH_COUNSELLOR);
							event.setData(userBean);
							dispatchEvent(event);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	/**
	 * Error listener for the profile GET; it only logs and dispatches no event, so callers cannot
	 * observe this failure.
	 */
	private Response.ErrorListener Error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "checkTelephone     onErrorResponse = "
					+ error.getMessage());

		}
	};
	/**
	 * Sends the bytes as a multipart part named "file" with the filename "blog.png", with the
	 * token as the query string. The outcome arrives in the callbacks below as
	 * ON_UPLOADHEAD_SRESPONSE or ON_UPLOADHEAD_ERESPONSE.
	 */
	public void uploadFile(byte[] b) {
		
		RequestParams params = new RequestParams();
        params.put(
                "file",
                new ByteArrayInputStream(b),
                "blog.png");
        StringBuffer url = new StringBuffer();
		url.append("https://api.counsel-app.example/api/").append("login/upload")
		.append("?")
		.append(UserInfoUtils.getUserToken());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url.toString(),
		        params,
		        new AsyncHttpResponseHandler() {
		            @Override
		            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		            	
		            	Log.e(TAG, "onSuccess: "+statusCode);
		            	try {
		                    String response = new String(responseBody,"UTF-8");
		                    Log.e(TAG, "onSuccess: "+response);
		                    JSONObject responseDate = new JSONObject(response);
		                    if(responseDate!=null){
		                    	// optString returns an empty string when the key is absent, so a
		                    	// missing or empty "imagesUrl" takes the failure branch.
		                    	String imagesUrl = responseDate.optString("imagesUrl");
		                    	if(!TextUtils.isEmpty(imagesUrl)){
		                    		SimpleEvent itemData = new SimpleEvent(CounsellorModel.ON_UPLOADHEAD_SRESPONSE);
		    						itemData.setData(imagesUrl);
		    						dispatchEvent(itemData);
		                    	} else {
		                    		dispatchEvent(new SimpleEvent(CounsellorModel.ON_UPLOADHEAD_ERESPONSE));
		                    	}
		                    }
		                    
		                    
		                } catch (UnsupportedEncodingException e) {
		                    // An encoding failure is only logged and dispatches no event, unlike
		                    // the JSON failure below.
		                    e.printStackTrace();
		                } catch (JSONException e) {
		                	e.printStackTrace();
		                	dispatchEvent(new SimpleEvent(CounsellorModel.ON_UPLOADHEAD_ERESPONSE));
		                }
		            }
		            
		            @Override
		            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		            	Log.e(TAG, "onFailure: "+statusCode+"errorMsg:"+error.getMessage());
		            	// Runs when the request fails, so listeners always get the upload error
		            	// event on that path.
		            	dispatchEvent(new SimpleEvent(CounsellorModel.ON_UPLOADHEAD_ERESPONSE));
		            }
		        });
		
	}
	/**************************************************************
	 * 提交咨询师认证信息
	 **************************************************************/
	public void userInfo(HashMap<String, Object> params) {
		// The params map becomes the POST body through NetworkUtils, with "register-user" as the
		// request tag. The full map is logged on the next lines.
		MyVolley.init(mCtx);

		StringBuffer url = new StringBuffer();
		url.append("https://api.counsel-app.example/api/").append("login/register-counsellor").append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v(TAG, url.toString());
		Log.e(TAG, params.toString());

		// 1 = POST
		NetworkUtils.getDataFromNet(url.toString(), 1, params,
				submitSucess(), submitError, false, null, "register-user");

	}

	/**
	 * Every path through this listener dispatches exactly one event: success with the parsed
	 * UserBean, or ON_SUBMIT_ERESPONSE for a null body, a null bean (which Gson returns for empty
	 * input) or any parse exception.
	 */
	private Response.Listener<String> submitSucess() {
		return new Response.Listener<String>() {

			public synchronized void onResponse(String response) {

				if (response != null) {
					Log.v(TAG, "userInfo     " + response);

					try {
						Gson gson = new Gson();

						UserBean userBean = gson.fromJson(response,
								UserBean.class);
						if (userBean != null) {
							SimpleEvent itemData = new SimpleEvent(ON_SUBMIT_SRESPONSE);
							itemData.setData(userBean);
							dispatchEvent(itemData);
						} else {
							dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
						}
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
					}
				} else {
					dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
				}
			}
		};
	}
	/**
	 * Unlike the profile error listener, this one also dispatches ON_SUBMIT_ERESPONSE, so a
	 * network-level failure reaches listeners the same way as a bad response.
	 */
	private Response.ErrorListener submitError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "checkTelephone     onErrorResponse = "
					+ error.getMessage());
			dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
		}
	};
	

}
