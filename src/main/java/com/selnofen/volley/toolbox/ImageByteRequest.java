package com.selnofen.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

/**
 * 
 * @(#) request for the raw bytes of an image: a GET, or a POST of its JSON
 *      params when it has them
 * 
 */
public class ImageByteRequest extends Request<byte[]> {

	private final Response.Listener<byte[]> mListener;

	private JSONObject mParams;

	public ImageByteRequest(String url, Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener) {
		super(Method.DEPRECATED_GET_OR_POST, url, errorListener);
		mListener = listener;
	}

	public void setParams(JSONObject params) {
		mParams = params;
	}

	@Override
	public String getPostBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getPostBody() {
		return mParams == null ? null : mParams.toString().getBytes();
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		return Response.success(response.data,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}
}
