package com.ixdavia.jsb.Recharge;

/**
 * 充值接口
 */
public interface OnRechargeListener {
	//支付宝支付失败
	void onAlipayError();
	//微信支付失败
	void onWXError();
	//支付充值成功
	void onRechargeSucess();
	//充值失败
	void onRechargeError();
	//获取订单失败
	void onRechargeGetDdError();
}
