/*
 * Fetches two pieces of account data for a buy-notice screen and submits a purchase, reporting
 * every outcome to subscribers as events rather than return values. Each public method builds a
 * request address, passes it with a success listener and an error listener to
 * NetworkUtils.getDataFromNet, and returns at once, so results only arrive later in the callbacks.
 * Each request has its own pair of event names: getItemMoney ends in an ACCOUNT_ITEM event,
 * getMoney in an ACCOUNT_TYPE event, and buyNotice in a DATA event. The two read requests attach
 * the parsed bean to their success event, while the purchase success carries no data.
 */
package com.ixdavia.jsb.Notice.BuyNotice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.NeedBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Subscribers tell outcomes apart only by the string event type, so each constant below must keep
 * a distinct value.
 */
public class BuyNoticeModel extends EventDispatcher{
		//事件类型，标志数据发生变化
		public static final String BUY_NOTICE_MODEL_DATA_SUCCESSED = "buy_notice_model_data_successed";
		
		/**
		 * Fired by buyNotice on a network error, an empty body, an unparsable body, or a body that
		 * contains the text "code".
		 */
		public static final String BUY_NOTICE_MODEL_DATA_FAILED = "buy_notice_model_data_failed";
		
		public static final String BUY_NOTICE_MODEL_ACCOUNT_ITEM_SUCCESSED = "buy_notice_model_account_item_successed";
				
		public static final String BUY_NOTICE_MODEL_ACCOUNT_ITEM_DATA_FAILED = "buy_notice_model_account_item_failed";
		
		public static final String BUY_NOTICE_MODEL_ACCOUNT_TYPE_SUCCESSED = "buy_notice_model_account_type_successed";
				
		public static final String BUY_NOTICE_MODEL_ACCOUNT_TYPE_DATA_FAILED = "buy_notice_model_account_type_data_failed";
		
		public static final String TAG = "BuyNoticeModel";

		private Context mCtx;

		BuyNoticeModel(Context context){
			mCtx = context;
		}
		
		/**
		 * One instance is shared by every getItemMoney call, while its success listener is created
		 * anew per request.
		 */
		private Response.ErrorListener getItemMoneyerrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "onErrorResponse = " + error.getMessage());
				dispatchEvent(new SimpleEvent(
						BUY_NOTICE_MODEL_ACCOUNT_ITEM_DATA_FAILED));
			}
		};
		
		private Response.ErrorListener getMoneyerrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "onErrorResponse = " + error.getMessage());
				dispatchEvent(new SimpleEvent(
						BUY_NOTICE_MODEL_ACCOUNT_TYPE_DATA_FAILED));
			}
		};
		
		private Response.ErrorListener commiterrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "onErrorResponse = " + error.getMessage());
				dispatchEvent(new SimpleEvent(
						BUY_NOTICE_MODEL_DATA_FAILED));
			}
		};
		
		
		/**
		 * Nothing separates the path from the token text, so whatever UserInfoUtils.getUserToken
		 * returns for "?" becomes the rest of the address.
		 */
		public void getItemMoney(){
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("https://api.service.example/api/")
						.append("bid/")
						.append("price")
						.append(UserInfoUtils.getUserToken("?"));
			Log.v(TAG, stringBuffer.toString());
			NetworkUtils.getDataFromNet(stringBuffer.toString(),
                    0,
                    null,
                    getItemMoneySuccess(),
                    getItemMoneyerrorListener,
                    false,
                    null,
                    "buyNotice");
		}
		
		/**
		 * Any of three routes ends in ACCOUNT_ITEM_DATA_FAILED: an empty body skips parsing, a
		 * body of just null makes Gson return null, and malformed JSON throws and is caught below.
		 */
		private Response.Listener<String> getItemMoneySuccess(){
			return new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.v(TAG, response);
					if(!TextUtils.isEmpty(response)){
						try {
							Gson gson = new Gson();
							NeedBean needBean = gson.fromJson(response, NeedBean.class);
							if(needBean != null){
								SimpleEvent event = new SimpleEvent(BUY_NOTICE_MODEL_ACCOUNT_ITEM_SUCCESSED);
								// The NeedBean rides on the event, so subscribers must read it
								// from the event data to get the price information.
								event.setData(needBean);
								dispatchEvent(event);
							}else{
								dispatchEvent(new SimpleEvent(
										BUY_NOTICE_MODEL_ACCOUNT_ITEM_DATA_FAILED));
							}
						} catch (Exception e) {
							e.printStackTrace();
							dispatchEvent(new SimpleEvent(
									BUY_NOTICE_MODEL_ACCOUNT_ITEM_DATA_FAILED));
						}
					}else{
						dispatchEvent(new SimpleEvent(
								BUY_NOTICE_MODEL_ACCOUNT_ITEM_DATA_FAILED));
					}
				}
			};
		}
		
		public void getMoney(){
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("https://api.service.example/api/")
						.append("balance/")
						.append("balance")
						.append(UserInfoUtils.getUserToken("?"));
			Log.v(TAG, stringBuffer.toString());
			NetworkUtils.getDataFromNet(stringBuffer.toString(),
                    0,
                    null,
                    getMoneySuccess(),
                    getMoneyerrorListener,
                    false,
                    null,
                    "buyNotice");
		}
		
		/**
		 * Follows the same three failure routes as getItemMoneySuccess but parses a BuyBean and
		 * uses the ACCOUNT_TYPE events.
		 */
		private Response.Listener<String> getMoneySuccess(){
			return new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.v(TAG, response);
					if(!TextUtils.isEmpty(response)){
						try {
							Gson gson = new Gson();
							BuyBean buyBean = gson.fromJson(response, BuyBean.class);
							if(buyBean != null){
								SimpleEvent event = new SimpleEvent(BUY_NOTICE_MODEL_ACCOUNT_TYPE_SUCCESSED);
								event.setData(buyBean);
								dispatchEvent(event);
							}else{
								dispatchEvent(new SimpleEvent(
										BUY_NOTICE_MODEL_ACCOUNT_TYPE_DATA_FAILED));
							}
						} catch (Exception e) {
							e.printStackTrace();
							dispatchEvent(new SimpleEvent(
									BUY_NOTICE_MODEL_ACCOUNT_TYPE_DATA_FAILED));
						}
					}else{
						dispatchEvent(new SimpleEvent(
								BUY_NOTICE_MODEL_ACCOUNT_TYPE_DATA_FAILED));
					}
				}
			};
		}
		
		/**
		 * The token helper runs before the puts, so a key it adds that shares a name with one
		 * below is replaced, because HashMap.put overwrites.
		 */
		public void buyNotice(int userId,int bidId,int type){
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("https://api.service.example/api/")
						.append("bid/")
						.append("buyer");
			HashMap<String, Object> params = new HashMap<String, Object>();
			UserInfoUtils.addParamsToken(params);
			params.put("userId", userId);
			params.put("accountType", type);
			params.put("bidId", bidId);
			params.put("appKey", MyConfig.APP_TOKEN);
			params.put("os", "android");
			params.put("osVer", PhoNetInfo.getOsVersion());
			Log.v(TAG, "type"+type+"");
			Log.v(TAG, "userId"+userId+"");
			Log.v(TAG, "bidId"+bidId+"");
			Log.v(TAG, params.toString());
			Log.v(TAG, stringBuffer.toString());
			
			NetworkUtils.getDataFromNet(stringBuffer.toString(),
                   1,
                    params,
                    commitSuccess(),
                    commiterrorListener,
                    false,
                    null,
                    "buyNotice");
		}
		
		/**
		 * Success is judged by the body's text, not by the HTTP status, because a reply that
		 * reaches this listener can still report a failure.
		 */
		private Response.Listener<String> commitSuccess(){
			return new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.v(TAG, response);
					if(!TextUtils.isEmpty(response)){
						try {
							// A body that is not a JSON object, such as an array or plain text,
							// throws here and ends in DATA_FAILED.
							JSONObject jsonObject = new JSONObject(response);
							// The search covers the whole serialized text, keys and string values
							// alike: {"id":5} dispatches DATA_SUCCESSED, while {"code":400}
							// dispatches DATA_FAILED.
							boolean have = jsonObject.toString().contains("code");
							if(!have){
								dispatchEvent(new SimpleEvent(BUY_NOTICE_MODEL_DATA_SUCCESSED));
							}else{
								dispatchEvent(new SimpleEvent(
										BUY_NOTICE_MODEL_DATA_FAILED));
							}
						} catch (Exception e) {
							e.printStackTrace();
							dispatchEvent(new SimpleEvent(
									BUY_NOTICE_MODEL_DATA_FAILED));
						}
					}else{
						dispatchEvent(new SimpleEvent(
								BUY_NOTICE_MODEL_DATA_FAILED));
					}
				}
			};
		}

}
