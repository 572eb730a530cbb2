package com.ixdavia.jsb.Recharge;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;

/**
 * 支付接口连接类
 */
class PayInterface {

	private static final String TAG = "PayInterface";
	// 支付类型
	private static final String KEY_PAY_TYPE = "pay_type";
	// 签名
	private static final String KEY_SIGN = "sign";
	// 金额 元
	private static final String PAY_PRICE = "price";
	// 订单号
	private static final String KEY_ORDER_CODE = "order_code";
	private static final String TARGET = "target";
	// 发票(充值页面支付时设置): invoice 1 需要发票, 发票抬头, 地址ID
	static int invoice;
	static String invoiceTo = "", addressId = "";
	// 支付方式(选择支付类型时设置): 1 微信, 2 支付宝
	static int payType = 2;
	/**
	 * 1、获取支付订单信息号
	 * 
	 * @param sessionid
	 * @param paytype
	 * @param price
	 * @param successListener
	 * @param errorListener
	 */
	public static void getMemberOrder(String sessionid,String paytype,String price,
			Response.Listener<PayResponse> successListener,
			Response.ErrorListener errorListener) {
		// 接口地址
		StringBuffer url = new StringBuffer(
				"http://imsweb.example:8888/api/").append("normalPay");
		Log.e(TAG, "getOrder() url=" + url);
		// 头信息
		HashMap<String, Object> jsonmap = new HashMap<>();
		jsonmap.put(KEY_PAY_TYPE, paytype);
		jsonmap.put(PAY_PRICE, price);
		jsonmap.put(TARGET, 0);
		jsonmap.put("cookie", "sessionid="+sessionid);
		


		Log.i(TAG, "getOrder() url=" + jsonmap.toString());
		
		// 填写相应的头信息
		NetworkUtils.getDataFromNetForUser(url.toString(), Request.Method.POST, jsonmap, successListener,
				errorListener, false, new ParserPayRespons(),
				"get_member_order");
	}
	/**
	 * 
	 * @param turn_type 充值充值卡类型
	 * @param payResponse	主要的订单号和促销ID
	 * @param successListener
	 * @param errorListener
	 */
	public static void rechageSucess(int turn_type,PayResponse payResponse,
			Response.Listener<String> successListener,
			Response.ErrorListener errorListener) {
		/*
		 * userId, accountType(充值类型 1现金 2羽币 3 无权益商品), rpId(促销/商品ID),
		 * payType 1:微信 2:支付宝,
		 * invoice 0:不需要发票
				1:需要发票
		 * invoiceTo 发票抬头, addressId 地址ID, orderCode 订单ID
		 */
		 StringBuffer buffer = new StringBuffer();
		 buffer.append("http://api.example/api/").append("recharge/recharge");
		 Log.v(TAG, buffer.toString());
		 HashMap<String, Object> map = new HashMap<>();
		 map.put("userId",UserInfoUtils.getUserId());
		 map.put("accountType",turn_type);
		 map.put("rpId",payResponse.id);
		 map.put("payType",payType);
		 map.put("invoice",invoice);
		 map.put("invoiceTo",invoiceTo);
		 map.put("addressId",addressId);
		 map.put("orderCode",payResponse.order_code);
		 Log.v(TAG, map.toString());
		 
		NetworkUtils.getDataFromNetForUser(buffer.toString(), Request.Method.POST, map, successListener,
				errorListener, false,	null,
				"get_member_order");
	}
}
