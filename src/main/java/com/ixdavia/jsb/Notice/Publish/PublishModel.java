/*
 * Submits a new bid posting and reports only whether the request came back, using the
 * PUBLISH_DATA_SUCCEED and PUBLISH_DATA_FAILED events. getIndexData packs the form fields, the
 * user token, the app key and OS details into a parameter map and hands it to
 * NetworkUtils.getDataFromNet. The server's reply is never inspected: any response fires success,
 * and only the error listener fires failure.
 */
package com.ixdavia.jsb.Notice.Publish;

import android.support.v4.app.FragmentActivity;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class PublishModel extends EventDispatcher{

	//事件类型，标志数据发生变化
	public static final String PUBLISH_DATA_SUCCEED = "publish_data_succeed";
	
	public static final String PUBLISH_DATA_FAILED = "publish_data_failed";
	
	public static final String TAG = "PublishModel";
	
	private FragmentActivity mCtx;

	PublishModel(FragmentActivity context){
		mCtx = context;
	}
	
	/**
	 * 错误回调
	 */
	private Response.ErrorListener errorListener =  new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG,"onErrorResponse = " + error.getMessage());
			dispatchEvent(new SimpleEvent(PUBLISH_DATA_FAILED));
		}
	};
			
	/**
	 * Price and condition go to the server as the caller's strings, unchanged, and since the token
	 * helper fills the map first, later puts with the same key replace its entries.
	 */
	public void getIndexData(int userId,int cityId,int provinceId,String title,
			String contact,String phone,String email,String bidPrice,
			String bidCondition,String bidContent,int expiredTime){
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("https://api.service.example/api/")
					.append("bid");
		HashMap<String, Object> patams = new HashMap<String, Object>();
		UserInfoUtils.addParamsToken(patams);
		patams.put("userId", userId);
		patams.put("cityId", cityId);
		patams.put("provinceId", provinceId);
		patams.put("title", title);
		patams.put("contact", contact);
		patams.put("phone", phone);
		patams.put("email", email);
		patams.put("bidPrice", bidPrice);
		patams.put("bidCondition", bidCondition);
		patams.put("bidContent", bidContent);
		patams.put("expiredTime", expiredTime);
		patams.put("appKey", MyConfig.APP_TOKEN);
		patams.put("os", "android");
		patams.put("osVer", PhoNetInfo.getOsVersion());
		Log.v(TAG, stringBuffer.toString());
		Log.v(TAG, "patams:"+patams.toString());
		NetworkUtils.getDataFromNet(stringBuffer.toString(),
                1,
                patams,
                getInformationListener(),
                errorListener,
                false,
                null,
                "PublishModel");
	}
	
	/**
	 * The body is only logged, so even a reply describing a rejected posting dispatches
	 * PUBLISH_DATA_SUCCEED.
	 */
	private Response.Listener<String> getInformationListener(){
		return new Response.Listener<String>(){
			
			@Override
			public void onResponse(String response) {
				Log.v(TAG, response);
				dispatchEvent(new SimpleEvent(PUBLISH_DATA_SUCCEED));
			}
		};
	}
}
