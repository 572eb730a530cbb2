/*
 * Sends a Volley request whose headers come from a caller-supplied map and whose response text
 * becomes T through an optional ParseListener. NetworkUtils sets params, headers and caching, then
 * queues it; Volley calls getHeaders when sending, parseNetworkResponse off the main thread, then
 * deliverResponse. Without a parser the decoded string itself is delivered as T.
 */
package com.selnofen.networkutils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * @(#)object handle request
 * 
 */
public class UserRequest<T> extends ObjectRequest<T> {
	private final static boolean DEBUG = false;

	private final static String TAG = "ObjectRequest";

	private final Response.Listener<T> mSuccessListener;

	private ParseListener<T> mParseListener;
	
	private Map<String, Object> mHeaderParams;
	
	public UserRequest(String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener, ParseListener<T> parseListener) {
		// -1 is Volley's deprecated GET-or-POST method value, chosen by whether a body is present.
		this(-1, url, listener, errorListener, parseListener);
	}

	public UserRequest(int method, String url, Response.Listener<T> successlistener,
			Response.ErrorListener errorListener, ParseListener<T> parseListener) {
		// Only the error listener goes to the parent; success delivery and parsing use this
		// class's own fields.
		super(method, url, errorListener);
		mSuccessListener = successlistener;
		mParseListener = parseListener;
	}

	@Override
	protected void deliverResponse(T response) {
		// A null parsed result still reaches the listener, so listeners must accept null.
		if (mSuccessListener != null) {
			if (response != null) {
				mSuccessListener.onResponse(response);
			} else {
				mSuccessListener.onResponse(null);
			}
		}

	}

	public void setHeaderParams(Map<String, Object> headParams) {
		this.mHeaderParams = headParams;
	}

	@Override
	public String getBodyContentType() {
		return String.format("application/json; charset=%s", "utf-8");
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		if (mHeaderParams == null) {
			return headers;
		}
		Iterator<Map.Entry<String, Object>> Data = mHeaderParams.entrySet()
		.iterator();
		while (Data.hasNext()) {
			Map.Entry<String, Object> item = (Map.Entry<String, Object>) Data
					.next();
			// Entries with a null key or value are skipped; other values become text via
			// String.valueOf, so 3 becomes "3".
			if (item.getKey() != null && item.getValue() != null)
				headers.put(item.getKey(), String.valueOf(item.getValue()));
		}
		return headers;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString = null;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Uses the platform default charset when the runtime lacks the one named in the
			// headers.
			jsonString = new String(response.data);
		}

		return mParseListener != null ? 
				Response.success(mParseListener.parse(jsonString), HttpHeaderParser.parseCacheHeaders(response))
				: (Response<T>) Response.success(jsonString,
						HttpHeaderParser.parseCacheHeaders(response));
	}
}
