package com.selnofen.networkutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.selnofen.volley.toolbox.ImageByteRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @(#) Network util define for implement volley framework
 * 
 *      <br>
 *      getDataFromDnsNet、getDataFromNetForDnsUser、getDataFromNetForIfUser 支持自定义header头
 *      <br>
 *      getDataFromDnsNet、getDataFromNetForDnsUser 支持超时
 *      <br>
 *      getImageFromNet 载入图片，图片层次的缓存在外部实现
 * 
 */
public class NetworkUtils {

	protected final static String TAG = "NetworkUtils";
	private final static boolean DEBUG = false;
	/**
	 * Shared by every request built below; stays null until setContext is called, and requests
	 * created before then get a null context.
	 */
	private static Context mContext;

	/**
	 * 更新上下文引用
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Get json form the net
	 * 
	 * @param url
	 * @param method
	 * @param content
	 *            post data
	 * @param successListener
	 * @param errorlistener
	 * @param shouldCache
	 * @param parseListener
	 * @param event
	 */
	public static <T> void getDataFromNet(String url, int method,
			Map<String, Object> content,
			Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			ParseListener<T> parseListener, String event) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		ObjectRequest<T> mObjectRequest = new ObjectRequest<T>(method, url,
				successListener, errorlistener, parseListener);
		mObjectRequest.setParams(content);
		mObjectRequest.setAnalyticsTag(event);
		mObjectRequest.setContext(mContext);
		mObjectRequest.setShouldCache(shouldCache);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form the net config dns parameters
	 * 
	 * @param url
	 *            change domain to ip
	 * @param method
	 *            get or post
	 * @param params
	 *            Request Params
	 * @param headParams
	 *            Header Params
	 * @param successListener
	 *            success callback
	 * @param errorlistener
	 *            failed callback
	 * @param shouldCache
	 *            Does it need to cache
	 * @param parser
	 *            parse handle
	 * @param event
	 *            the identity of who calls
	 * @param timeout
	 *            this request timeout
	 */
	public static <T> void getDataFromDnsNet(String url, int method,
			Map<String, Object> params, Map<String, Object> headParams,
			Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			ParseListener<T> parser, String event, String timeout) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		DnsRequest<T> mObjectRequest = new DnsRequest<T>(method, url,
				successListener, errorlistener, parser);
		// The timeout string is in seconds, for example "5" gives 5000 ms. A non-numeric value
		// makes Integer.parseInt throw NumberFormatException before anything is queued.
		if (!TextUtils.isEmpty(timeout)) {
			// With one retry and a backoff multiplier of 1.0, Volley's DefaultRetryPolicy doubles
			// the timeout on the retry. So "5" allows up to 5000 ms, then 10000 ms.
			mObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
					Integer.parseInt(timeout) * 1000,
					1,
					1.0F));
		} else {
			// A null or empty timeout falls back to 3000 ms, with one retry at 6000 ms.
			mObjectRequest
					.setRetryPolicy(new DefaultRetryPolicy(
							3000,
							1,
							1.0F));
		}
		mObjectRequest.setParams(params);
		mObjectRequest.setAnalyticsTag(event);
		mObjectRequest.setContext(mContext);
		mObjectRequest.setShouldCache(shouldCache);
		// Headers are attached separately from the body params. A null map is allowed and sends no
		// extra headers.
		mObjectRequest.setHeaderParams(headParams);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form the net for user
	 * 
	 * @param url
	 * @param method
	 * @param content
	 *            post data
	 * @param successListener
	 * @param errorlistener
	 * @param shouldCache
	 * @param parseListener
	 * @param event
	 */
	public static <T> void getDataFromNetForUser(String url, int method,
			Map<String, Object> content,
			Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			ParseListener<T> parseListener, String event) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		UserRequest<T> mObjectRequest = new UserRequest<T>(method, url,
				successListener, errorlistener, parseListener);
		mObjectRequest.setParams(content);
		mObjectRequest.setAnalyticsTag(event);
		mObjectRequest.setContext(mContext);
		mObjectRequest.setShouldCache(shouldCache);

		mObjectRequest.setHeaderParams(content);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form the net config dns parameters for user
	 * 
	 * @param url
	 *            change domain to ip
	 * @param method
	 *            get or post
	 * @param params
	 *            Request Params
	 * @param headParams
	 *            Header Params
	 * @param successListener
	 *            success callback
	 * @param errorlistener
	 *            failed callback
	 * @param shouldCache
	 *            Does it need to cache
	 * @param parser
	 *            parse handle
	 * @param event
	 *            the identity of who calls
	 * @param timeout
	 *            this request timeout
	 */
	public static <T> void getDataFromNetForDnsUser(String url, int method,
			Map<String, Object> params, Map<String, Object> headParams,
			Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			ParseListener<T> parser, String event, String timeout) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		DnsRequest<T> mObjectRequest = new DnsRequest<T>(method, url,
				successListener, errorlistener, parser);
		// Same timeout rule as getDataFromDnsNet: seconds in the string, 3000 ms when empty, one
		// retry with the timeout doubled.
		if (!TextUtils.isEmpty(timeout)) {
			Log.e(TAG, "[Volley timeout : ]" + timeout);
			mObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
					Integer.parseInt(timeout) * 1000,
					1,
					1.0F));
		} else {
			Log.e(TAG, "[Volley timeout : ]" + timeout);
			mObjectRequest
					.setRetryPolicy(new DefaultRetryPolicy(
							3000,
							1,
							1.0F));
		}
		mObjectRequest.setParams(params);
		mObjectRequest.setAnalyticsTag(event);
		mObjectRequest.setContext(mContext);
		mObjectRequest.setShouldCache(shouldCache);

		mObjectRequest.setHeaderParams(headParams);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form the net config dns parameters for user
	 * 
	 * @param url
	 *            change domain to ip
	 * @param method
	 *            get or post
	 * @param params
	 *            Request Params
	 * @param headParams
	 *            Header Params
	 * @param successListener
	 *            success callback
	 * @param errorlistener
	 *            failed callback
	 * @param shouldCache
	 *            Does it need to cache
	 * @param parser
	 *            parse handle
	 * @param event
	 *            the identity of who calls
	 */
	public static <T> void getDataFromNetForIfUser(String url, int method,
			Map<String, Object> params, Map<String, Object> headParams,
			Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			ParseListener<T> parser, String event) {
		// This variant leaves Volley's default retry policy on the request, because it takes no
		// timeout.
		RequestQueue mQueue = MyVolley.getRequestQueue();
		UserRequest<T> mObjectRequest = new UserRequest<T>(method, url,
				successListener, errorlistener, parser);

		mObjectRequest.setParams(params);
		mObjectRequest.setAnalyticsTag(event);
		mObjectRequest.setContext(mContext);
		mObjectRequest.setShouldCache(shouldCache);

		mObjectRequest.setHeaderParams(headParams);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form the net
	 * 
	 * @param url
	 * @param method
	 * @param content
	 *            post data
	 * @param successListener
	 * @param errorlistener
	 * @param shouldCache
	 * @param parseListener
	 */
	public static <T> void getDataFromNet(String url, int method,
			Map<String, Object> content,
			Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			ParseListener<T> parseListener) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		ObjectRequest<T> mObjectRequest = new ObjectRequest<T>(method, url,
				successListener, errorlistener, parseListener);
		mObjectRequest.setParams(content);
		mObjectRequest.setShouldCache(shouldCache);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form net must post
	 * 
	 * @param url
	 * @param content
	 * @param successListener
	 * @param errorlistener
	 * @param shouldCache
	 * @param base64encode
	 * @param parseListener
	 * @param event
	 */
	public static <T> void getDataFromNetWithPost(String url,
			JSONObject content, Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			boolean base64encode, ParseListener<T> parseListener, String event) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		// Method 1 is Volley's Request.Method.POST, so this always posts whatever the caller
		// passes.
		ObjectRequest<T> mObjectRequest = new ObjectRequest<T>(1,
				url, successListener, errorlistener, parseListener);
		mObjectRequest.setParams(content);
		mObjectRequest.setAnalyticsTag(event);
		mObjectRequest.setContext(mContext);
		// When true, the JSON body is Base64 encoded before it is sent.
		mObjectRequest.setShouldBase64(base64encode);
		mObjectRequest.setShouldCache(shouldCache);
		mQueue.add(mObjectRequest);
	}

	/**
	 * Get json form net must post
	 * 
	 * @param url
	 * @param content
	 * @param successListener
	 * @param errorlistener
	 * @param shouldCache
	 * @param base64encode
	 * @param parseListener
	 */
	public static <T> void getDataFromNetWithPost(String url,
			JSONObject content, Response.Listener<T> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache,
			boolean base64encode, ParseListener<T> parseListener) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		ObjectRequest<T> mObjectRequest = new ObjectRequest<T>(1,
				url, successListener, errorlistener, parseListener);
		mObjectRequest.setParams(content);
		mObjectRequest.setShouldBase64(base64encode);
		mObjectRequest.setShouldCache(shouldCache);
		mQueue.add(mObjectRequest);
	}

	/**
	 * <br>
	 * <p>
	 * Description: get Image data From.
	 * </p>
	 * <br>
	 * 
	 * @param url
	 * @param params
	 * @param successListener
	 * @param errorlistener
	 * @param shouldCache
	 */
	public static void getImageByteFromNet(String url, JSONObject params,
			Response.Listener<byte[]> successListener,
			Response.ErrorListener errorlistener, boolean shouldCache) {
		RequestQueue mQueue = MyVolley.getRequestQueue();
		ImageByteRequest mObjectRequest = new ImageByteRequest(url,
				successListener, errorlistener);
		mObjectRequest.setParams(params);
		mObjectRequest.setShouldCache(shouldCache);
		mQueue.add(mObjectRequest);
	}

	/**
	 * 载入图片
	 * 
	 * @param requestUrl
	 * @param headerParams
	 * @param maxWidth
	 * @param maxHeight
	 * @param decodeConfig
	 * @param listener
	 * @param errorListener
	 */
	public static void getImageFromNet(String requestUrl,
			Map<String, Object> headerParams, int maxWidth, int maxHeight,
			Bitmap.Config decodeConfig, Response.Listener<Bitmap> listener,
			Response.ErrorListener errorListener) {

		// No caching happens here; callers are expected to cache the decoded bitmaps themselves.
		RequestQueue mQueue = MyVolley.getRequestQueue();

		// maxWidth and maxHeight bound the size of the decoded bitmap, and decodeConfig sets its
		// pixel format.
		DnsImgRequest dnsImgRequest = new DnsImgRequest(requestUrl, listener,
				maxWidth, maxHeight, decodeConfig, errorListener);
		dnsImgRequest.setHeaderParams(headerParams);
		mQueue.add(dnsImgRequest);
	}
}
