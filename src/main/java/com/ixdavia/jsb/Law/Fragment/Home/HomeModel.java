/*
 * Fetches the first page of up to ten entries for one regulation, newest first, and reports the
 * outcome as events instead of return values. getdata builds the request URL and hands it to
 * NetworkUtils together with the two listeners below. The success listener parses the body with
 * Gson and dispatches HOME_DATA_SUCCEED carrying the row list. An empty body, a parse problem or a
 * Volley error dispatches HOME_DATA_FAILED with no data instead. Callers should register for these
 * event names on this dispatcher before calling getdata.
 */
package com.ixdavia.jsb.Law.Fragment.Home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class HomeModel extends EventDispatcher{

	public static final String TAG = "HomeModel";
	private Context mCtx;
	public static final String HOME_DATA_FAILED = "home_data_failed";
	public static final String HOME_DATA_SUCCEED = "home_data_succees";
	
	HomeModel(Context ctx){
		mCtx = ctx;
	}
	
	/**
	 * Paging and sort order are fixed and only id varies: for id "7" the URL ends in
	 * &orderBy[createdAt]=desc&regulationId=7 followed by whatever getUserToken("&") returns. The
	 * id is concatenated as is, so a null id becomes the text regulationId=null.
	 */
	public void getdata(String id) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.taxhelper.example/api/").append("regulation/").append("regulation?")
				.append("page=1").append("&pageSize=10")
				.append("&orderBy[createdAt]=desc").append("&regulationId="+id).append(UserInfoUtils.getUserToken("&"));
		Log.v(TAG, "itemId: "+ id);
		NetworkUtils.getDataFromNet(sb.toString(), 0,null,
				getInformationListener(), errorListener ,false, null, "LawModel");
	}

	/**
	 * Builds a new listener on every call, so each request gets its own instance, while the error
	 * listener below is one shared field.
	 */
	private Response.Listener<String> getInformationListener(){
		return  new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.v(TAG, response);
				if (null != response) {
					try {
						
						if (!TextUtils.isEmpty(response)) {
							Log.v(TAG, "getInformationListener     " + response);
							
							Gson gson = new Gson();
							// The whole body is mapped onto LawBean.DataBean, so the top-level
							// JSON object must hold the rows field directly.
							LawBean.DataBean lawBean = gson.fromJson(response,LawBean.DataBean.class);
							Log.v(TAG, "LawBean:    "+ lawBean.toString());
							if (null != lawBean) {
								List<LawBean.DataBean.RowsBean> rows = lawBean.getRows();
								// An empty list still counts as success; only a missing rows field
								// fails.
								if(rows != null ){
									SimpleEvent itemData = new SimpleEvent(HOME_DATA_SUCCEED);
									itemData.setData(rows);
									dispatchEvent(itemData);
								}else{
									dispatchEvent(new SimpleEvent(HOME_DATA_FAILED));
								}
							} else {
								dispatchEvent(new SimpleEvent(HOME_DATA_FAILED));
							}
						} else {
							dispatchEvent(new SimpleEvent(HOME_DATA_FAILED));
						}
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(HOME_DATA_FAILED));
					}
				} else {
					dispatchEvent(new SimpleEvent(HOME_DATA_FAILED));
				}
			}
		};
	}
	
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "onErrorResponse = " + error.getMessage());
			dispatchEvent(new SimpleEvent(HOME_DATA_FAILED));			
		}
	};
	
}
