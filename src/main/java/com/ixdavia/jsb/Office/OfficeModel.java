/*
 * Singleton model that loads and submits office and business data and reports every result only as
 * a SimpleEvent through the inherited dispatcher. refresh builds a UserBean from locally stored
 * values, while the other public methods send HTTP requests whose success and error callbacks
 * parse the JSON reply with Gson or JSONObject and dispatch a named event. Volley requests call
 * MyVolley.init with the static context saved by getInstance, so getInstance must run with a
 * context before getOfficeInfo, userInfo or getData. Listeners have to be registered before a
 * call, because the events fire asynchronously once the reply arrives.
 */
package com.ixdavia.jsb.Office;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.IndustryBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers subscribe by the string event names declared here, since no method returns its result
 * directly.
 */
public class OfficeModel extends EventDispatcher {
	private String TAG = "OfficeModel";
	private static OfficeModel sInstance;
	/**
	 * Static and overwritten on every getInstance call, so the most recent caller's context is the
	 * one later passed to MyVolley.init.
	 */
	private static Context mCtx;

	/**
	 * Dispatched by refresh with a UserBean and by getOfficeInfo with a CompanyInfoBean, so a
	 * listener must check the data's type before casting.
	 */
	public static final String REFRESH_OFFICE = "on_refresh_office";
	public static final String ON_SUBMIT_ERESPONSE = "on_submit_eresponse";
	public static final String ON_SUBMIT_SRESPONSE = "on_submit_sresponse";
	public static final String ON_UPLOADHEAD_SRESPONSE= "on_uploadhead_response";
	public static final String ON_UPLOADHEAD_ERESPONSE="on_uploadhead_response_fail";

	/**
	 * Creates the instance lazily on the first call; later calls return the same object but still
	 * replace the stored context.
	 */
	public static OfficeModel getInstance(Context ctx) {
		if (sInstance == null)
			sInstance = new OfficeModel();
		mCtx = ctx;// 全局上下文
		return sInstance;
	}

	/**
	 * Runs synchronously with no network call, dispatching REFRESH_OFFICE before it returns.
	 */
	public void refresh() {
		UserBean com=new UserBean();
		com.setProName(UserInfoUtils.getUserName());
		com.setImageUrl(UserInfoUtils.getUsericon());
		com.setProPoint(UserInfoUtils.getPoint());
		com.setToken(UserInfoUtils.getToken());
		com.setProCity(UserInfoUtils.getCity());
		com.setCityName(UserInfoUtils.getCityName());
		com.setProCompanyId(UserInfoUtils.getCompanyId());
		com.setProMoney(UserInfoUtils.getPromoney());
		com.setProOnline(UserInfoUtils.getOnline());
		com.setCompanyName(UserInfoUtils.getPrCompanyName());
		com.setProCompanyAdmin(UserInfoUtils.getCompanyAdmin());
		com.setProProvince(UserInfoUtils.getAddress());
		com.setProType(UserInfoUtils.getProtype());
		com.setProTelephone(UserInfoUtils.getPhoneNum());
		Log.v(TAG, "----------------------" + com.toString());
		SimpleEvent office = new SimpleEvent(REFRESH_OFFICE);
		office.setData(com);
		dispatchEvent(office);
	}
	// 获取详情数据
	public void getOfficeInfo() {
		MyVolley.init(mCtx);
		// The URL is the base, then details/business/, the user id, "?" and the token string; for
		// example, id 42 gives .../details/business/42?<token>.
		StringBuffer date = new StringBuffer();
		date.append("https://backend.example/api/").append("details/business/")
				.append(UserInfoUtils.getUserId()).append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v(TAG, date.toString());
		// 0 = GET
		NetworkUtils.getDataFromNet(date.toString(),
				0, null, getOfficeInfoSucess(), infoError, false,
				null, "business");
	}
	/**
	 * Only logs the failure, so on error REFRESH_OFFICE listeners receive nothing.
	 */
	private Response.ErrorListener infoError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "checkTelephone     onErrorResponse = "
					+ error.getMessage());
		}
	};
	// 获取详情信息
	private Response.Listener<String> getOfficeInfoSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				// A null body, a parse exception or a null bean dispatches no event here;
				// exceptions are only printed.
				if (response != null) {
					Log.v(TAG, "getUserInfoSucess     " + response);
					try {
						Gson gson = new Gson();
						CompanyInfoBean userBean = gson.fromJson(
								response, CompanyInfoBean.class);
						if (userBean != null) {
							Log.v(TAG, "userInfo----     " +userBean.toString());
						SimpleEvent	office=new SimpleEvent(REFRESH_OFFICE);	
					    office.setData(userBean);
							dispatchEvent(office);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		};
	}

	/**
	 * sendMsg is sent as the POST parameters, and the outcome arrives as ON_SUBMIT_SRESPONSE or
	 * ON_SUBMIT_ERESPONSE.
	 */
	public void userInfo(HashMap<String, Object> sendMsg) {
		MyVolley.init(mCtx);
		StringBuffer url_search = new StringBuffer();
		url_search.append("https://backend.example/api/")
				.append("login/register-office").append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v(TAG, url_search.toString());
		Log.v(TAG, sendMsg.toString());
		// 1 = POST
		NetworkUtils.getDataFromNet(url_search.toString(),
				1, sendMsg, submitSucess(),
				submitError, false, null, "register-office");
	}
	private Response.Listener<String> submitSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				// Each path dispatches exactly one event: success carries the parsed UserBean,
				// while a null body, a null parse result or a thrown exception all give
				// ON_SUBMIT_ERESPONSE.
				if (response != null) {
					android.util.Log.e(TAG, "userInfo     " + response);
					try {
						Gson gson = new Gson();
						UserBean userBean = gson.fromJson(response, UserBean.class);
						if(userBean != null){
							SimpleEvent simpleEvent = new SimpleEvent(OfficeModel.ON_SUBMIT_SRESPONSE);
							simpleEvent.setData(userBean);
							dispatchEvent(simpleEvent);
						}else{
							dispatchEvent(new SimpleEvent(OfficeModel.ON_SUBMIT_ERESPONSE));
						}
					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(OfficeModel.ON_SUBMIT_ERESPONSE));
					}
				} else {
					dispatchEvent(new SimpleEvent(OfficeModel.ON_SUBMIT_ERESPONSE));
				}
			}

		};
	}

	/**
	 * Network-level failures of the submit request take the same ON_SUBMIT_ERESPONSE path as a bad
	 * reply.
	 */
	private Response.ErrorListener submitError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e(TAG, "checkTelephone     onErrorResponse = "+ error.getMessage());
			dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
		}
	};
	/**
	 * Event pair for the industry list: success carries the List of RowsBean, and error carries no
	 * data.
	 */
	public static final String ON_GET_INDUSTRYDATAS = "get_industry_sucess";
	public static final String ON_GET_INDUSTRYDATAE = "get_industry_error";
	private Response.ErrorListener Error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("GoodsListActivity",
					"checkTelephone     onErrorResponse = " + error.getMessage());
			dispatchEvent(new SimpleEvent(ON_GET_INDUSTRYDATAE));
		}
	};

	public void getData() {
		MyVolley.init(mCtx);
		StringBuffer url_search = new StringBuffer();
		// The query string is FIRST_NEWS, then "&", then the token, all placed after
		// industry/index?.
		url_search.append("https://backend.example/api/")
				.append("industry/index?")
				.append(MyConfig.FIRST_NEWS).append("&")
				.append(UserInfoUtils.getUserToken());
		Log.v("GoodsListActivity", url_search.toString());
		// 0 = GET
		NetworkUtils.getDataFromNet(url_search.toString(), 0, null,
				topicSucess(), Error, false,null,
				"shanchang");
	}
	private Response.Listener<String> topicSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				if (response != null) {
					Log.v("GoodsListActivity", "topic     " + response);
					try {
						Gson gson = new Gson();
						IndustryBean data = gson.fromJson(
								response, IndustryBean.class);
						// If the reply has no rows, rows.size() throws, and the catch below turns
						// that into ON_GET_INDUSTRYDATAE; an empty list still dispatches success
						// with zero rows.
						List<IndustryBean.RowsBean> rows = data.getRows();
						Log.v("GoodsListActivity", "topic     " + rows.size());
						SimpleEvent topic = new SimpleEvent(ON_GET_INDUSTRYDATAS);
						topic.setData(rows);
						dispatchEvent(topic);

					} catch (Exception e) {
						e.printStackTrace();
						dispatchEvent(new SimpleEvent(ON_GET_INDUSTRYDATAE));
					}
				} else {
					dispatchEvent(new SimpleEvent(ON_GET_INDUSTRYDATAE));
				}
			}

		};
	}

	/**
	 * Uses AsyncHttpClient instead of Volley, so it does not depend on the stored context; the
	 * outcome is ON_UPLOADHEAD_SRESPONSE with the URL string or ON_UPLOADHEAD_ERESPONSE.
	 */
	public void uploadFile(byte[] bytes) {
		//提交上去的参数
		RequestParams params = new RequestParams();
		// The bytes go up as the multipart part "file" with the fixed filename blog.png, whatever
		// the image's real format is.
		params.put("file", new ByteArrayInputStream(bytes), "blog.png");
		StringBuffer url = new StringBuffer();
		url.append("https://backend.example/api/").append("login/upload");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url.toString(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.e(TAG, "onSuccess: " + statusCode );
				String responseText = "";
				try {
					responseText = new String(responseBody, "UTF-8");
					Log.e(TAG, "onSuccess: " + responseText);
					JSONObject jsonObject = new JSONObject(responseText);
					if(jsonObject != null){
						String imagesUrl = jsonObject.optString("imagesUrl");
						// Success requires a non-empty imagesUrl field, so a reply without that
						// field dispatches the error event.
						if(!TextUtils.isEmpty(imagesUrl)) {
							SimpleEvent uploadHeadSucess = new SimpleEvent(ON_UPLOADHEAD_SRESPONSE);
							uploadHeadSucess.setData(imagesUrl);
							dispatchEvent(uploadHeadSucess);
						} else {
							dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
				Log.e(TAG, "onFailure: "+statusCode+"errorMsg:"+throwable.getMessage());
				dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
			}
		});
	}
}
