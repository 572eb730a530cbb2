/*
 * Fetches the current user's best coupon and account balance over HTTP and turns each reply into a
 * success or failure event for registered listeners. Each request builds its URL, appends the user
 * token and hands a success listener and an error listener to NetworkUtils. The success listener
 * parses the body with Gson. Coupon success events carry a CouponBean.RowsBean and balance success
 * events carry a BuyBean. Every failure event is dispatched without data.
 */
package com.ixdavia.jsb.Consult.ConsultStart;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.CouponBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 开始咨询Model
 */

public class ConsultStartModel extends EventDispatcher {
	private Context mCtx;
	public static final String TAG = "ConsultStartModel";
	/**
	 * Event types dispatched by this model. Listeners compare them by string equality.
	 */
	public static final String CONSULT_START_MODEL_DATA_SUCCESSED = "consult_start_model_data_successed";
	public static final String CONSULT_START_MODEL_DATA_FAILED = "consult_start_model_data_failed";
	public static final String CONSULT_START_MODEL_COUPON_DATA_SUCCESSED ="consult_start_model_coupon_data_successed";
	public static final String  CONSULT_START_MODEL_COUPON_DATA_FAILED ="consult_start_model_coupon_data_failed";

	public ConsultStartModel(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * 获取优惠卷
	 *
	 * @param userId 用户id
	 */
	public void getMaxCoupon(int userId) {
		// The URL is logged before the token is appended, so the logged text omits the token.
		StringBuffer url = new StringBuffer();
		url.append("https://api.consult-service.example/api/").
				append("user/" + userId + "/").
				append("maxcoupon").
				append("?userId=" + userId).
				append("&" + MyConfig.FIRST_NEWS);
		Log.v(TAG, url.toString());
		// The coupon URL already has a query string, so the token is joined with &. getMoney uses
		// ? because its URL has no query.
		url.append(UserInfoUtils.getUserToken("&"));
		NetworkUtils.getDataFromNet(url.toString(), 0, null, getCouponSuccess(), getCouponerrorListener, false, null, "getMaxCoupon");
	}

	/**
	 * 获取优惠卷回调
	 */
	private Response.Listener<String> getCouponSuccess() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.v(TAG, s);
				// A null or empty body goes straight to the failure event.
				if (!TextUtils.isEmpty(s)){
					try {
						// Parsing as a JSONObject makes an array or non-JSON text throw, and the
						// catch turns that into the failure event.
						JSONObject jsonObject = new JSONObject(s);
						// Any occurrence of the text code anywhere in the body, as a key or inside
						// a value, sends the failure event instead of parsing. For example,
						// {"code":1} fails here, while an object without that word is mapped to
						// RowsBean.
						boolean flag = jsonObject.toString().contains("code");
						if(!flag){
							Gson gson = new Gson();
							CouponBean.RowsBean rowsBean = gson.fromJson(s, CouponBean.RowsBean.class);
							// A null result from Gson also counts as failure, so the success event
							// always carries a non-null bean.
							if(rowsBean != null){
								SimpleEvent simpleEvent = new SimpleEvent(CONSULT_START_MODEL_COUPON_DATA_SUCCESSED);
								simpleEvent.setData(rowsBean);
								dispatchEvent(simpleEvent);
							}else{
								dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_COUPON_DATA_FAILED));
							}
						}else{
							dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_COUPON_DATA_FAILED));
						}
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_COUPON_DATA_FAILED));
					}
				}else{
					dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_COUPON_DATA_FAILED));
				}
			}
		};
	}


	/**
	 * Errors reported by Volley end in the same coupon failure event as an unusable body.
	 */
	private Response.ErrorListener getCouponerrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
			dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_COUPON_DATA_FAILED));
		}
	};

	/**
	 * 获取当前剩余金额
	 */
	public void getMoney() {
		StringBuffer url = new StringBuffer();
		url.
				append("https://api.consult-service.example/api/").
				append("balance/").
				append("balance");
		Log.v(TAG, url.toString());
		url.append(UserInfoUtils.getUserToken("?"));
		NetworkUtils.getDataFromNet(url.toString(), 0, null, getMoneySuccess(), getMoneyerrorListener, false, null, "buyNotice");
	}

	/**
	 * 金额回调
	 */
	private Response.Listener<String> getMoneySuccess() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				Log.v(TAG, s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Gson gson = new Gson();
						// Balance replies get no code check. Any non-empty body that Gson maps to
						// a non-null BuyBean yields the success event, and a parse exception
						// yields the failure event.
						BuyBean buyBean = gson.fromJson(s, BuyBean.class);
						if (buyBean != null) {
							SimpleEvent simpleEvent = new SimpleEvent(CONSULT_START_MODEL_DATA_SUCCESSED);
							simpleEvent.setData(buyBean);
							dispatchEvent(simpleEvent);
						} else {
							dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_DATA_FAILED));
						}
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_DATA_FAILED));
					}
				} else {
					dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_DATA_FAILED));
				}
			}
		};
	}

	private Response.ErrorListener getMoneyerrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
			dispatchEvent(new SimpleEvent(CONSULT_START_MODEL_DATA_FAILED));
		}
	};


	/**
	 * Only clears the context and leaves listeners untouched, so callers remove their own
	 * listeners before calling this.
	 */
	public void onDestroy() {
		mCtx = null;
	}
}
