package com.selnofen.networkutils;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @(#)object handle request: the params map goes out as form fields, in the
 *                query string when the method is GET; a JSONObject goes out as
 *                the body
 * 
 */
public class ObjectRequest<T> extends Request<T> {

	private final Response.Listener<T> mSuccessListener;

	private ParseListener<T> mParseListener;

	private Map<String, Object> mParams;

	private JSONObject mJsonParams;

	private boolean mShouldBase64;

	private String mAnalyticsTag;

	private Context mContext;

	protected ObjectRequest(int method, String url,
			Response.ErrorListener errorListener) {
		this(method, url, null, errorListener, null);
	}

	public ObjectRequest(int method, String url,
			Response.Listener<T> successlistener,
			Response.ErrorListener errorListener, ParseListener<T> parseListener) {
		super(method, url, errorListener);
		mSuccessListener = successlistener;
		mParseListener = parseListener;
	}

	public void setParams(Map<String, Object> params) {
		mParams = params;
	}

	public void setParams(JSONObject params) {
		mJsonParams = params;
	}

	public void setShouldBase64(boolean shouldBase64) {
		mShouldBase64 = shouldBase64;
	}

	public void setAnalyticsTag(String analyticsTag) {
		mAnalyticsTag = analyticsTag;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (getMethod() != Method.GET || mParams == null || mParams.isEmpty()) {
			return url;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> item : toStrings(mParams).entrySet()) {
			builder.appendQueryParameter(item.getKey(), item.getValue());
		}
		return builder.build().toString();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams == null ? null : toStrings(mParams);
	}

	@Override
	public String getBodyContentType() {
		if (mJsonParams != null) {
			return String.format("application/json; charset=%s", getParamsEncoding());
		}
		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (mJsonParams == null) {
			return super.getBody();
		}
		try {
			byte[] body = mJsonParams.toString().getBytes(getParamsEncoding());
			return mShouldBase64 ? Base64.encode(body, Base64.NO_WRAP) : body;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (mSuccessListener != null) {
			mSuccessListener.onResponse(response);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			jsonString = new String(response.data);
		}
		return mParseListener != null ? Response.success(
				mParseListener.parse(jsonString),
				HttpHeaderParser.parseCacheHeaders(response))
				: (Response<T>) Response.success(jsonString,
						HttpHeaderParser.parseCacheHeaders(response));
	}

	private static Map<String, String> toStrings(Map<String, Object> params) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, Object> item : params.entrySet()) {
			if (item.getKey() != null && item.getValue() != null) {
				result.put(item.getKey(), String.valueOf(item.getValue()));
			}
		}
		return result;
	}
}
