package com.selnofen.networkutils;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @(#) image request that carries its own header params (the Host header of a
 *      url whose host was resolved to an ip)
 * 
 */
public class DnsImgRequest extends ImageRequest {

	private Map<String, Object> mHeaderParams;

	public DnsImgRequest(String url, Response.Listener<Bitmap> listener,
			int maxWidth, int maxHeight, Bitmap.Config decodeConfig,
			Response.ErrorListener errorListener) {
		super(url, listener, maxWidth, maxHeight, decodeConfig, errorListener);
	}

	public void setHeaderParams(Map<String, Object> headerParams) {
		mHeaderParams = headerParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		if (mHeaderParams == null) {
			return super.getHeaders();
		}
		Map<String, String> headers = new HashMap<String, String>();
		for (Map.Entry<String, Object> item : mHeaderParams.entrySet()) {
			if (item.getKey() != null && item.getValue() != null) {
				headers.put(item.getKey(), String.valueOf(item.getValue()));
			}
		}
		return headers;
	}
}
