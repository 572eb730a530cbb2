/*
 * Wraps phone verification as events. SMS codes go through SMSSDK, and a phone-number check goes
 * through an HTTP POST. Results arrive asynchronously in the SDK's EventHandler or in Volley
 * listeners, and each is turned into a SimpleEvent that listeners match by the public constants.
 * registerEventHandler must run before getVerificationCode or submitVerificationCode, or their
 * results never reach this class.
 */
package com.ixdavia.jsb.Register;

import android.content.Context;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterModel extends EventDispatcher {
	private final String TAG = "RegisterModel";
	private static Context mCtx;
	public static final String ON_VERCODE_SUCESS = "on_VerificationCode_Sucess";
	public static final String ON_VERCODE_ERROR = "on_VerificationCode_error";
	public static final String ON_SUB_VERCODE_SUCESS = "on_Submit_VerificationCode_Sucess";
	public static final String ON_CHECKPHONES = "on_checkphone_sucess";
	public static final String ON_CHECKPHONEE = "on_checkphone_error";
	private static RegisterModel sInstance = null;
	EventHandler eh;
	private Response.ErrorListener Error;

	/**
	 * Creates the instance only once, but every call replaces the static context, so
	 * checkTelephone uses whichever context was passed last.
	 */
	public static RegisterModel getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new RegisterModel();
		}
		mCtx = ctx;
		return sInstance;
	}

	public RegisterModel() {

		// 创建EventHandler对象
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				// Completed events other than getting or submitting a code dispatch nothing.
				if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
					// 提交验证码成功
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						dispatchEvent(new SimpleEvent(ON_SUB_VERCODE_SUCESS));
					} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						// 获取验证码成功
						dispatchEvent(new SimpleEvent(ON_VERCODE_SUCESS));
					}
				} else {

					((Throwable) data).printStackTrace();
					// Failures of both getting and submitting a code end here as ON_VERCODE_ERROR.
					// The JSON "detail" field of the message becomes the event data; a generic
					// retry text is used instead when that field is empty or the message cannot be
					// parsed.
					try {
						((Throwable) data).printStackTrace();
						Throwable throwable = (Throwable) data;
						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");//错误描述
						if (!TextUtils.isEmpty(des)) {
							SimpleEvent se = new SimpleEvent(ON_VERCODE_ERROR);
							se.setData(des);
							dispatchEvent(se);
						} else {
							SimpleEvent se = new SimpleEvent(ON_VERCODE_ERROR);
							se.setData("获取验证码失败，请重试");
							dispatchEvent(se);
						}
					} catch (Exception e) {
						SMSLog.getInstance().w(e);
						SimpleEvent se = new SimpleEvent(ON_VERCODE_ERROR);
						se.setData("获取验证码失败，请重试");
						dispatchEvent(se);
					}
				}
			}

		};

		// One listener serves every checkTelephone request; any network or server error dispatches
		// ON_CHECKPHONEE without data.
		Error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

				Log.e(TAG, "checkTelephone     onErrorResponse = " + volleyError.getMessage());
				dispatchEvent(new SimpleEvent(ON_CHECKPHONEE));
			}
		};
	}

	public void registerEventHandler() {
		// 注册一个事件回调，用于处理SMSSDK接口请求的结果
		SMSSDK.registerEventHandler(eh);
	}

	/**
	 * Once unregistered, eh no longer receives the result of the country-list request made next.
	 */
	public void unregisterEventHandler() {
		SMSSDK.unregisterEventHandler(eh);
		// 获取短信国家列表
		SMSSDK.getSupportedCountries();
	}

	/**
	 * Country code is fixed at 86; the outcome arrives later through eh.afterEvent.
	 */
	public void getVerificationCode(String tele) {
		SMSSDK.getVerificationCode("86", tele);
	}

	public void submitVerificationCode(String tele, String code) {
		SMSSDK.submitVerificationCode("86", tele, code);
	}

	public void checkTelephone(String tel) {

		// Relies on mCtx having been set by an earlier getInstance call.
		MyVolley.init(mCtx);
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.taxhelper.example/api/").append("login/check-telephone");
		Log.v(TAG, sb.toString());
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		mMap.put("proTelephone", tel);

		// 1 = POST
		NetworkUtils.getDataFromNet(sb.toString(), 1, mMap, registerSucess(), Error, false, null, "check-telephone");

	}

	/**
	 * Builds a new listener per request; every path through onResponse dispatches exactly one
	 * event.
	 */
	private Response.Listener<String> registerSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String jsonObject) {
				if (jsonObject != null) {
					Log.v(TAG, "checkTelephone     " + jsonObject);


					//解析json，发送响应事件
					try {
						if (!TextUtils.isEmpty(jsonObject)) {
							JSONObject jb = new JSONObject(jsonObject);
							// The check looks for the text isset anywhere in the JSON, and
							// optBoolean yields false when that key is absent or not boolean. For
							// example, {"isset":true} dispatches ON_CHECKPHONES with true, while
							// {"code":0} dispatches ON_CHECKPHONEE.
							if (jb != null && jb.toString().contains("isset")) {
								Boolean isset = jb.optBoolean("isset");
								SimpleEvent se = new SimpleEvent(ON_CHECKPHONES);
								se.setData(isset);
								dispatchEvent(se);
							} else {
								dispatchEvent(new SimpleEvent(ON_CHECKPHONEE));
							}
						} else {
							dispatchEvent(new SimpleEvent(ON_CHECKPHONEE));
						}


					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(ON_CHECKPHONEE));
					}
				} else dispatchEvent(new SimpleEvent(ON_CHECKPHONEE));
			}
		};
	}
}
