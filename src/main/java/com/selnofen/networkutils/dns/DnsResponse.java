package com.selnofen.networkutils.dns;

import com.android.volley.VolleyError;

/**
 * Response for dns
 */
public class DnsResponse<T> {

	/**
	 * Callback interface for delivering parsed responses.
	 */
	public static interface DnsListener<T> {
		/**
		 * Called when a response is received.
		 */
		public void onSuccess(T response);
	}

	/**
	 * Callback interface for delivering error responses.
	 */
	public static interface DnsErrorListener {
		/**
		 * Callback method thats called on error response.
		 */
		public void onError(VolleyError error);
	}
}
