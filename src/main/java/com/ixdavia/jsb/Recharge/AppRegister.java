/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast: a WeChat API
 * object is created from the receiving context and the app ID is registered with it.
 */
package com.ixdavia.jsb.Recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册app
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// ///////////////////////////////
		// ///////////////微信支付///////////
		// ///////////////////////////////
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		final String APP_ID = "YOUR_WX_APP_ID";
		msgApi.registerApp(APP_ID);
	}
}
