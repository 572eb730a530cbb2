/*
 * Starts a purchase: one shared instance wraps a RechargeManager, and every startPay call points
 * that manager at the caller's context. payCoupon sets a trade type from the pay type, asks the
 * server for an order, and hands an order with code 0 to the manager's pay method. A failed
 * request or a nonzero code calls the listener's order-error method and shows a toast. payOver
 * later passes the turn type to the manager and calls its payout.
 */
package com.ixdavia.jsb.Recharge;

import android.content.Context;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.utils.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 活动入口类
 */
public class GalmevelRecharge {

	/**
	 * Built on the first startPay call and reused by every later one.
	 */
	private static GalmevelRecharge mInstance = null;
	private RechargeManager mRechargeManager;

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String EXTRA_TRADETYPE_ALIPAY = "alipay";// 支付宝
	public static String EXTRA_TRADETYPE_UPMP = "upmp";// 银联
	public static String EXTRA_TRADETYPE_SMS = "upay";// 话费
	public static String EXTRA_TRADETYPE_CARD = "pay19";// 充值卡
	public static String EXTRA_AMOUNT = "amount";
	public static String EXTRS_TRADETYPE = "trade_type";
	public static String EXTRA_CARDTYPE = "card_type";

	private GalmevelRecharge(Context activity) {
		mRechargeManager = RechargeManager.obtain(activity);
		mRechargeManager.setContext(activity);
	}

	public static GalmevelRecharge startPay(Context activity) {
		if (mInstance == null) {
			mInstance = new GalmevelRecharge(activity);

		}
		// Runs on every call, so the manager works with the latest caller's context even though
		// the instance was built with an earlier one.
		mInstance.mRechargeManager.setContext(activity);
		return mInstance;
	}

	/**
	 * 设置监听接口
	 * 
	 * @param onRechargeListener
	 */
	public void setOnListener(OnRechargeListener onRechargeListener) {
		mRechargeManager.setOnRechargeListener(onRechargeListener);

	}

	/**
	 * 以下是支付的流程
	 * 
	 */
	public void payCoupon(String paytype, String price) {
		//paytype：alipay 支付宝支付，wxpay3 微信支付
		if (paytype.equals("alipay")) {
			// A pay type other than "alipay" or "wxpay3" leaves the trade type unchanged, but the
			// order is still requested.
			mRechargeManager.setTradeType(1);
		} else if(paytype.equals("wxpay3")){
			mRechargeManager.setTradeType(4);
		}
		PayApi.getMemberOrder(UserInfoUtils.getImSession(), paytype, price,
		new Response.Listener<PayResponse>() {
			@Override
			public void onResponse(PayResponse response) {

				if (response != null) {
					Log.i("GalmevelRecharge", "----vip is respons ----" + response.toString());
					// The code comes from the reply's status object, and only 0 goes on to
					// payment.
					if (response.code == 0) {
						setOrderInfo(response);
					} else {
						mRechargeManager.getListener().onRechargeGetDdError();
						mRechargeManager.showToast("获取订单信息失败，请重试！");
					}
				} else {
					mRechargeManager.getListener().onRechargeGetDdError();
					mRechargeManager.showToast("获取订单信息失败，请重试！");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mRechargeManager.getListener().onRechargeGetDdError();
				Log.i("GalmevelRecharge", "----vip is respons ----"+error.getMessage());
				mRechargeManager.showToast("获取订单信息失败，请重试！");
			}
		});
	}

	private void setOrderInfo(PayResponse orderInfo) {

		if (mRechargeManager != null) {
			mRechargeManager.pay(orderInfo);
		}
	}
	public void payOver(int turn_type){
		mRechargeManager.setTurnType(turn_type);
		mRechargeManager.payout();
	}
	
	public PayResponse getPayResponse() {
		return mRechargeManager.getPayResponse();
	}

}
