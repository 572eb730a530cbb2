/*
 * Uploads an image as a multipart POST and reports the result to listeners as events. getInstance
 * hands out one shared instance, so listeners must be added to that same instance before
 * uploadFile is called. uploadFile sends the bytes asynchronously and, on an HTTP success, reads
 * "imagesUrl" from the JSON body: a non-empty value is dispatched with ON_UPLOADHEAD_SRESPONSE,
 * while an empty value, a JSON parse error or an HTTP failure dispatches ON_UPLOADHEAD_ERESPONSE.
 */
package com.ixdavia.jsb.Companyzs;

import android.text.TextUtils;

import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyCatesModel extends EventDispatcher {
	private static CompanyCatesModel sInstance;
	private String TAG = "CounsellorCatesModel";
	public static final String ON_SUBMIT_SRESPONSE = "on_submit_sresponse";
	public static final String ON_SUBMIT_ERESPONSE = "on_submit_eresponse";
	public static final String ON_UPLOADHEAD_SRESPONSE = "on_uploadhead_response";
	public static final String ON_UPLOADHEAD_ERESPONSE = "on_uploadhead_response_fail";

	/**
	 * Creates the instance on the first call and returns that same object on later calls, so
	 * listeners added to it receive every later upload event.
	 */
	public static CompanyCatesModel getInstance() {
		if (sInstance == null) {
			sInstance = new CompanyCatesModel();
		}
		return sInstance;
	}


	public void uploadFile(byte[] bytes) {
		RequestParams params = new RequestParams();
		ByteArrayInputStream bio = new ByteArrayInputStream(bytes);

		// The stream goes out as the multipart part "file" with the file name "blog.png", whatever
		// format the bytes are in.
		params.put("file", bio, "blog.png");
		StringBuffer sub = new StringBuffer();
		sub.append("http://api.service.example/api/").append("login/upload");

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(sub.toString(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.e(TAG, "onSuccess: " + statusCode);
				try {
					String respons = new String(responseBody, "UTF-8");
					Log.e(TAG, "onSuccess: " + respons);
					JSONObject json = new JSONObject(respons);
					String imgurl = "";
					if (json != null) {
						// optString returns an empty string when the key is missing, so a missing
						// URL falls into the failure branch below.
						imgurl = json.optString("imagesUrl");
						if (!TextUtils.isEmpty(imgurl)) {
							SimpleEvent itemData = new SimpleEvent(ON_UPLOADHEAD_SRESPONSE);
							itemData.setData(imgurl);
							dispatchEvent(itemData);
						} else {
							dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
				}

			}


			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				// Every HTTP failure, whatever its status code, is reported with the same error
				// event.
				Log.e(TAG, "onFailure: " + statusCode + "errorMsg:" + error.getMessage());
				dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
			}
		});


	}


}
