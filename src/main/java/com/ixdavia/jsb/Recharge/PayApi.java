/*
 * Static entry points for the payment server, each passing its arguments unchanged to
 * PayInterface: getMemberOrder requests an order for a pay type and price, and rechageSucess
 * reports a finished recharge. setAppver reads the app version into a static field.
 */
package com.ixdavia.jsb.Recharge;

import android.content.Context;

import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;

/**
 * 支付接口入口
 */
public class PayApi {
	/**
	 * Null until setAppver runs.
	 */
	private static String appver = null;
	

	/**
	 * 设置版本号
	 * @param mContext
	 */
	public static void setAppver(Context mContext) {
		
		appver = PhoNetInfo.getAppVersion(mContext);

	}
	
	/**
	 * 获取支付订单信息
	 * @param successListener
	 * @param errorListener
	 */
	public static void getMemberOrder(String sessionid,String paytype,String price,
			Response.Listener<PayResponse> successListener,
			Response.ErrorListener errorListener) {
		PayInterface.getMemberOrder(sessionid,paytype,price,successListener, errorListener);
	}
	public static void rechageSucess(int turn_type,PayResponse payResponse,
			Response.Listener<String> successListener,
			Response.ErrorListener errorListener) {
		PayInterface.rechageSucess(turn_type,payResponse,successListener, errorListener);
	}
}
