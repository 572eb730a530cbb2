/*
 * Holds the payment server's reply to an order request: the status code, order details from
 * data.order, the order code from data, and the signing fields from data.sign. Every field except
 * code is a string, and a field stays null when the reply lacks the part it comes from.
 */
package com.ixdavia.jsb.Recharge;

import com.ixdavia.jsb.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单数据实体结构
 */
public class PayResponse {

	public int code;
	public String 
	count,//订单数
	status,//订单状态 
	how_many,//订单产品数量  
	prov_code,//省码 
	pay_type,//支付类型：例如：支付宝 
	paid,//是否支付 
	inner_id,//内部id 
	price,//订单价格 
	unit_price,//产品单价 
	create_time,//订单创建时间
	user,//支付用户
	pay_time,//开始支付时间 
	submit_time,//提交订单时间 
	expire_time,//过期时间 
	pk,//外部id 
	valid,//是否有效 
	tro_code,//交易码
	id,//订单号 
	target,
	order_code,//订单号 
	sign_string,//签名字符串 
	timestamp,//签名时间 
	nonce_str,//签名随机字符串 
	sign,//签名
	mch_id,//微信商户号 
	packageValue,//扩展字符串 
	prepay_id,//预支付id
    appid;//appid 
	
	/**
	 * A null string gives null; text that is not a JSON object throws JSONException to the caller.
	 */
	public static PayResponse parse(String jsonString) throws JSONException {
		PayResponse response = null;
		if (jsonString != null) {
			JSONObject jObjUser = new JSONObject(jsonString);
			response = parse(jObjUser);
		}
		return response;
	}

	/**
	 * A null object gives null; otherwise a response is always created, and when there is no
	 * "data" object only code is set.
	 */
	public static PayResponse parse(JSONObject jsonObj) throws JSONException {
		PayResponse response = null;
		if (jsonObj != null) {
			Log.i("ParserPayRespons", "---PayResponse---" + jsonObj.toString());
			response = new PayResponse();
			// The reply must contain a "status" object, or optJSONObject returns null and optInt
			// throws NullPointerException, which is not a JSONException; a status without a
			// numeric code yields 0.
			response.code= jsonObj.optJSONObject("status").optInt("code");
			Log.i("ParserPayRespons", "---PayResponse---" + response.code);
			if(jsonObj.optJSONObject("data") != null){

				JSONObject js = jsonObj.optJSONObject("data");
				Log.i("ParserPayRespons", "---PayResponse---" +js.toString());
				if(js.optJSONObject("order") != null){
					JSONObject orderjs = js.optJSONObject("order");
					// Each contains test looks for the key as a substring of the whole object's
					// JSON text, keys and values alike, so a field is set whenever the name
					// appears anywhere; when the key itself is missing, optString then stores an
					// empty string instead of leaving null.
					if(orderjs.toString().contains("count")){
						response.count = orderjs.optString("count");
					}
					if(orderjs.toString().contains("status")){
						response.status = orderjs.optString("status");
					}
					if(orderjs.toString().contains("how_many")){
						response.how_many = orderjs.optString("how_many");
					}
					if(orderjs.toString().contains("prov_code")){
						response.prov_code = orderjs.optString("prov_code");
					}
					if(orderjs.toString().contains("pay_type")){
						response.pay_type = orderjs.optString("pay_type");
					}
					if(orderjs.toString().contains("paid")){
						response.paid = orderjs.optString("paid");
					}
					if(orderjs.toString().contains("inner_id")){
						response.inner_id = orderjs.optString("inner_id");
					}
					if(orderjs.toString().contains("price")){
						response.price = orderjs.optString("price");
					}
					if(orderjs.toString().contains("unit_price")){
						response.unit_price = orderjs.optString("unit_price");
					}
					if(orderjs.toString().contains("create_time")){
						response.create_time = orderjs.optString("create_time");
					}
					if(orderjs.toString().contains("user")){
						response.user = orderjs.optString("user");
					}
					if(orderjs.toString().contains("pay_time")){
						response.pay_time = orderjs.optString("pay_time");
					}
					if(orderjs.toString().contains("submit_time")){
						response.submit_time = orderjs.optString("submit_time");
					}
					if(orderjs.toString().contains("expire_time")){
						response.expire_time = orderjs.optString("expire_time");
					}
					if(orderjs.toString().contains("pk")){
						response.pk = orderjs.optString("pk");
					}
					if(orderjs.toString().contains("valid")){
						response.valid = orderjs.optString("valid");
					}
					if(orderjs.toString().contains("tro_code")){
						response.tro_code = orderjs.optString("tro_code");
					}
					// For example, order {"inner_id":"7"} contains "id" inside "inner_id", so id
					// becomes "" rather than null; in the same way "price" matches "unit_price".
					if(orderjs.toString().contains("id")){
						response.id = orderjs.optString("id");
					}
					if(orderjs.toString().contains("target")){
						response.target = orderjs.optString("target");
					}
				}
				// Read from data, not from the order object; optString gives "" when it is absent.
				response.order_code = js.optString("order_code");
				if(js.optJSONObject("sign") != null){
					JSONObject json = js.optJSONObject("sign");
					Log.i("ParserPayRespons", "---PayResponse----sign--" +json.toString());
					// Defaults to the full JSON text of the sign object, and is replaced below
					// only when that text contains "sign_string".
					response.sign_string=json.toString();
					if(json.toString().contains("timestamp")){
						response.timestamp = json.optString("timestamp");
					}
					if(json.toString().contains("nonce_str")){
						response.nonce_str = json.optString("nonce_str");
					}
					// True whenever "sign_string" appears as well, since that name contains
					// "sign".
					if(json.toString().contains("sign")){
						response.sign = json.optString("sign");
					}
					if(json.toString().contains("mch_id")){
						response.mch_id = json.optString("mch_id");
					}
					// The JSON key is "package", stored as packageValue because package is a Java
					// keyword.
					if(json.toString().contains("package")){
						response.packageValue = json.optString("package");
					}
					if(json.toString().contains("prepay_id")){
						response.prepay_id = json.optString("prepay_id");
					}
					if(json.toString().contains("appid")){
						response.appid = json.optString("appid");
					}
					if(json.toString().contains("sign_string")){
						response.sign_string = json.optString("sign_string");
					}
				}
			}
		}
		return response;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, signing values included, each wrapped in single
		// quotes, the int code too.
		return "PayResponse{" +
				"code='" + code + '\'' +
				", count='" + count + '\'' +
				", status='" + status + '\'' +
				", how_many='" + how_many + '\'' +
				", prov_code='" + prov_code + '\'' +
				", pay_type='" + pay_type + '\'' +
				", paid='" + paid + '\'' +
				", inner_id='" + inner_id + '\'' +
				", price='" + price + '\'' +
				", unit_price='" + unit_price + '\'' +
				", create_time='" + create_time + '\'' +
				", user='" + user + '\'' +
				", pay_time='" + pay_time + '\'' +
				", submit_time='" + submit_time + '\'' +
				", expire_time='" + expire_time + '\'' +
				", pk='" + pk + '\'' +
				", valid='" + valid + '\'' +
				", tro_code='" + tro_code + '\'' +
				", id='" + id + '\'' +
				", target='" + target + '\'' +
				", order_code='" + order_code + '\'' +
				", sign_string='" + sign_string + '\'' +
				", timestamp='" + timestamp + '\'' +
				", nonce_str='" + nonce_str + '\'' +
				", sign='" + sign + '\'' +
				", mch_id='" + mch_id + '\'' +
				", packageValue='" + packageValue + '\'' +
				", prepay_id='" + prepay_id + '\'' +
				", appid='" + appid + '\'' +
				'}';
	}
}
