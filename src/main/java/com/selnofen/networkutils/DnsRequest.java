/*
 * Volley request that decodes the response body to a string and passes it to an optional
 * ParseListener to build a T, which then goes to the success listener. Callers can supply header
 * values of any type; these are turned into strings and sent instead of the base headers. The body
 * is declared as UTF-8 JSON.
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

public class DnsRequest<T> extends ObjectRequest<T> {

    private static final String TAG = DnsRequest.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final Response.Listener<T> mSuccessListener;
    private ParseListener<T> mParseListener;
    private Map<String, Object> mHeaderParams;

    public DnsRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
                      ParseListener<T> parseListener) {
        this(-1, url, listener, errorListener, parseListener);
    }

    public DnsRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener,
               ParseListener<T> parseListener) {
        super(method, url, errorListener);
        mSuccessListener = listener;
        mParseListener = parseListener;
    }

    @Override
    protected void deliverResponse(T data) {
        if (mSuccessListener != null) {
            if (data != null) {
                mSuccessListener.onResponse(data);
            } else {
                mSuccessListener.onResponse(null);
            }
        }
    }

    public void setHeaderParams(Map<String, Object> headerParams) {
        // The map is kept by reference, so later changes to it show up when headers are built.
        this.mHeaderParams = headerParams;
    }

    @Override
    public String getBodyContentType() {
        return String.format("application/json; charset=%s", "utf-8");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headersParams = new HashMap<String, String>();
        // A non-null map replaces the superclass headers entirely. Entries with a null key or
        // value are dropped, and the rest go through String.valueOf, so an Integer 3 is sent as
        // "3".
        if (mHeaderParams != null) {
            Iterator<Map.Entry<String, Object>> iterator = mHeaderParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getKey() != null && entry.getValue() != null) {
                    headersParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        } else {
            headersParams = super.getHeaders();
        }
        return headersParams;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String str;
        try {
            // The charset comes from the response headers; if Java does not support it, the
            // platform default charset is used instead.
            str = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            str = new String(response.data);
        }

        // Without a parse listener, the raw string itself is returned through an unchecked cast to
        // T, so a T other than String needs a listener. In both cases the cache entry is built
        // from the response headers.
        return mParseListener != null ? Response.success(mParseListener.parse(str), HttpHeaderParser
                .parseCacheHeaders(response)) : (Response<T>) Response.success(str, HttpHeaderParser
                .parseCacheHeaders(response));
    }
}
