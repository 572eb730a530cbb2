/*
 * Resolves a URL's host through an HTTP DNS endpoint, keeps the returned addresses in shared
 * preferences, and sends data or image requests to a resolved address, falling back to the
 * original URL. getDataFromDns and getImageFromDns read the entry stored under protocol plus host.
 * When that entry holds an address, they start a request on it and, alongside, query the DNS
 * endpoint only to refresh the entry; with no usable entry, the DNS reply itself drives the
 * request. Each request chain moves from the first cached address to the second and then to the
 * original URL, and only that last step can call the error listener. All storage goes through the
 * static context from setContext, and a "dnsCache" entry lists every stored key so refreshDnsCache
 * can re-resolve them. The other static helpers read fields of a JSON request description (url,
 * params, headers, timeout, method, base64) and build javascript: call strings.
 */
package com.selnofen.networkutils.dns;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.networkutils.ParseListener;
import com.selnofen.utils.Log;
import com.selnofen.utils.ShareUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsUtils {

    /**
     * Default DNS endpoint address; getDnsRequestUrl uses it only when the system property
     * "httpdns.server" is unset.
     */
    public static final String SERVER_IP = "140.205.143.143";
    /**
     * Header key that this class reads from headParams only to put it in log lines.
     */
    public static final String HOST = "Host";
    public static final String TAG = "DnsUtils";


    /**
     * Every ShareUtils call in this class passes this context, covering address reads and writes
     * and the host list, so setContext has to run before any method that touches the cache.
     */
    private static Context mContext;
    /**
     * RESULT_0 and RESULT_1 index into a cached address pair and RESULT_2 is the two-entry size;
     * RESULT_0 is also passed as the method code of every DNS query.
     */
    public static final int RESULT_0 = 0;
    public static final int RESULT_DEFAULT = -1;
    public static final int RESULT_1 = 1;
    public static final int RESULT_2 = 2;
    /**
     * Fallback for getTimeOut when "timeout" is present but not readable as an int; it is parsed
     * with Integer.valueOf, so it has to stay a numeric string.
     */
    public static final String DEFAULT_TIME_OUT = "5";

    /**
     * Scheme prefix of the DNS query URL, so the DNS endpoint itself is always reached over plain
     * http.
     */
    public static final String URI_HTTP_CUT_SIGN = "http://";
    public static final String URI_CUT_SIGN = "://";
    public static final String URI_COMMA = ",";
    public static final String URI_HTTP_HOST_CUT_SIGN = "/d?host=";
    /**
     * Selectors for getUrlFromType; any other value makes it return an empty string.
     */
    public static final int URL_HOST = 0;
    public static final int URL_FILE = 1;
    public static final int URL_PROTOCOL = 2;

    /**
     * Compared case-insensitively by getRequestMethod against the "method" field.
     */
    public static final String POST = "post";
    public static final String GET = "get";

    /**
     * Call this before getDataFromDns, getImageFromDns or any cache helper, since they all read
     * the stored context.
     */
    public static void setContext(final Context context) {
        mContext = context;
    }

    public static <T> void getDataFromDns(
            String requestUrl,
            int method,
            Map<String, Object> params,
            Map<String, Object> headParams,
            DnsResponse.DnsListener<T> successListener,
            DnsResponse.DnsErrorListener errorListener,
            boolean shouldCache,
            final ParseListener<T> parseListener,
            String tag,
            String timeout,
            boolean isCache) {
        Log.e(TAG, "[getDataFromDns] : start ");

        String http = getUrlFromType(requestUrl, URL_PROTOCOL);
        String host = getUrlFromType(requestUrl, URL_HOST);
        String file = getUrlFromType(requestUrl, URL_FILE);
        final String lastHost = getUrlHost(requestUrl);
        // Without caching, sendRequest parses the DNS reply without storing it and starts the data
        // request from that reply.
        if (!isCache) {
            sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                    successListener, errorListener, shouldCache, parseListener, tag, true, timeout, isCache);
            return;
        }

        // Null when nothing is stored or the stored string splits into no parts; isTwice is true
        // only for exactly two parts, and any other count takes the single-entry branch.
        final String[] values = getValue(host);
        if (values != null) {
            // get cache
            if (isTwice(values)) {
                //CacheSize:2
                if (TextUtils.isEmpty(values[RESULT_0])) {
                    // Neither part is usable, so the DNS reply drives the request (isContiue
                    // true).
                    if (TextUtils.isEmpty(values[RESULT_1])) {
                        // cache all is null
                        Log.e(TAG, "[getDataFromDns] - [sendRequest] - [cache size : 2] - [all is null] - [refresh cache]");
                        sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                                successListener, errorListener, shouldCache, parseListener, tag, true, timeout, isCache);
                    } else {
                        // http first get the second, second get the first, notify cache
                        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [cache size : 2] - [first is null,second not null] - [request and refresh]");
                        // A stored ",B" arrives here because split keeps a leading empty part; the
                        // request goes to the second address at once while the sendRequest below
                        // only refreshes the entry.
                        getDataFromNetForUserTwice(http, values[RESULT_1], file, requestUrl, method, params,
                                headParams, successListener, errorListener, shouldCache, parseListener, tag, timeout);
                        // isContiue false makes the DNS reply update the cache without starting a
                        // request, so the listeners are reached from only one chain.
                        sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                                successListener, errorListener, shouldCache, parseListener, tag, false, timeout, isCache);

                    }
                } else {
                    // Only the first address is usable here: one try on it, then the original URL.
                    if (TextUtils.isEmpty(values[RESULT_1])) {
                        // http first with twice, notify cache
                        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [cache size : 2] - [first not null,second is null] - [request and refresh cache]");
                        getDataFromNetForUserTwice(http, values[RESULT_0], file, requestUrl, method, params,
                                headParams, successListener, errorListener, shouldCache, parseListener, tag, timeout);
                    } else {
                        // http first,second for secondary, notify cache
                        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserOnce] - [cache size : 2] - [first not null,second not null] - [request and refresh cache]");
                        // Both addresses present: the chain tries values[0], then values[1], then
                        // the original URL.
                        getDataFromNetForUserOnce(http, values[RESULT_0], file, requestUrl, method, params,
                                headParams, successListener, errorListener, shouldCache, parseListener, tag, values[1], timeout);
                    }
                    // Runs for both sub-cases above and only refreshes the stored pair, because
                    // getDataFromNetForUserOnce or getDataFromNetForUserTwice already owns the
                    // listeners.
                    sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                            successListener, errorListener, shouldCache, parseListener, tag, false, timeout, isCache);
                }
            } else {
                //CacheSize:1
                if (TextUtils.isEmpty(values[RESULT_0])) {
                    // resend request to server get lastIp + refresh cache
                    Log.e(TAG, "[getDataFromDns] - [sendRequest] - [cache size : 1] - [first is null] - [refresh cache]");
                    // An empty single part gives nothing to try, so resolve again and let the DNS
                    // reply drive the request.
                    sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                            successListener, errorListener, shouldCache, parseListener, tag, true, timeout, isCache);

                } else {
                    // https get ips ，http first , notify cache
                    Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [cache size : 1] - [first not null] - [request and refresh cache]");
                    // One cached address: try it, then the original URL, while the call below
                    // refreshes the entry in parallel.
                    getDataFromNetForUserTwice(http, values[RESULT_0], file, requestUrl, method, params,
                            headParams, successListener, errorListener, shouldCache, parseListener, tag, timeout);
                    sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                            successListener, errorListener, shouldCache, parseListener, tag, false, timeout, isCache);

                }
            }
        } else {
            // Nothing stored under this key: the DNS reply both fills the cache and starts the
            // request.
            Log.e(TAG, "[getDataFromDns] - [sendRequest] - [cache size : 0] - [refresh cache]");
            sendRequest(http, lastHost, file, requestUrl, method, params, headParams,
                    successListener, errorListener, shouldCache, parseListener, tag, true, timeout, isCache);
        }
    }


    /**
     * get data from dns server by the ip exist(http first,then  second)
     */
    public static <T> void getDataFromNetForUserOnce(
            final String http, String valueF,
            final String file, final String requestUrl,
            int method, Map<String, Object> params,
            Map<String, Object> headParams, final DnsResponse.DnsListener<T> dnsListener,
            final DnsResponse.DnsErrorListener dnsErrorListener,
            boolean shouldCache, final ParseListener<T> parseListener,
            String tag, final String valueS, final String timeout) {
        final String lastUrl = getLastUrl(http, valueF, file);
        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserOnce] - [Http] : " + http + ", [cache-Ip1] : " + valueF + ", [cache-Ip2] : " + valueS +
                ", [File] : " + file + ", [HeadParams] : " + (headParams != null ? headParams.get(HOST) : "null"));
        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserOnce] - [url : ]" + lastUrl);

        // The response is read as a String, so this chain expects T to be String. An empty body is
        // handled like an error: both hand the second address valueS to
        // getDataFromNetForUserTwice, which ends at the original URL if that also fails.
        NetworkUtils.getDataFromNetForDnsUser(lastUrl, method, params, headParams, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                String result = (String) response;
                if (TextUtils.isEmpty(result)) {
                    Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserOnce] - [success : response is null]- call - [getDataFromNetForUserTwice]");
                    getDataFromNetForUserTwice(http, valueS, file, requestUrl, method, params,
                            headParams, dnsListener, dnsErrorListener, shouldCache, parseListener, tag, timeout);
                } else {
                    Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserOnce] - [success : ]" + result);
                    // A non-empty body on the first address ends the chain, and the second address
                    // is never tried.
                    dnsListener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserOnce] - [error]");
                // Errors take the same route as empty bodies. dnsErrorListener is not called at
                // this step, so a failure here is never reported directly.
                getDataFromNetForUserTwice(http, valueS, file, requestUrl, method, params,
                        headParams, dnsListener, dnsErrorListener, shouldCache, parseListener, tag, timeout);
            }
        }, shouldCache, parseListener, tag, timeout);
    }


    /**
     * get data from dns server by the ip exist(first)
     */
    public static <T> void getDataFromNetForUserTwice(
            final String http, String value,
            final String file, final String requestUrl,
            int method, Map<String, Object> params,
            Map<String, Object> headParams, final DnsResponse.DnsListener<T> dnsListener,
            final DnsResponse.DnsErrorListener dnsErrorListener, boolean shouldCache,
            final ParseListener<T> parseListener, String tag, final String timeout) {
        final String lastUrl = getLastUrl(http, value, file);
        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [Http] : " + http + ", [cache-Ip1] : " + value +
                ", [File] : " + file + ", [HeadParams] : " + (headParams != null ? headParams.get(HOST) : "null"));
        Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [url : ]" + lastUrl);


        // An empty body or an error both fall back to getDataFromNet with the original requestUrl,
        // and only that step can call dnsErrorListener.
        NetworkUtils.getDataFromNetForDnsUser(lastUrl, method, params, headParams, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                String result = (String) response;
                if (TextUtils.isEmpty(result)) {
                    Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [success : response is null!]- call - [getDataFromNet]");
                    getDataFromNet(requestUrl, method, params, headParams, dnsListener, dnsErrorListener, shouldCache, parseListener, tag, timeout);
                } else {
                    Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [success : ]" + result);
                    dnsListener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getDataFromDns] - [getDataFromNetForUserTwice] - [error]");
                getDataFromNet(requestUrl, method, params, headParams, dnsListener, dnsErrorListener, shouldCache, parseListener, tag, timeout);
            }
        }, shouldCache, parseListener, tag, timeout);
    }


    /**
     * Final step of every data chain: it requests the original URL through
     * NetworkUtils.getDataFromDnsNet and hands the result to dnsListener, or the VolleyError to
     * dnsErrorListener. Unlike the address-based steps, an empty body here still counts as
     * success.
     */
    public static <T> void getDataFromNet(
            String requestUrl, int method,
            Map<String, Object> params, Map<String, Object> headParams,
            final DnsResponse.DnsListener<T> dnsListener,
            final DnsResponse.DnsErrorListener dnsErrorListener,
            boolean shouldCache, final ParseListener<T> parseListener,
            String tag, String timeout) {
        Log.e(TAG, "[getDataFromDns] - [getDataFromNet] - [url : ]" + requestUrl);

        NetworkUtils.getDataFromDnsNet(requestUrl, method, params, headParams, new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                String result = (String) response;
                Log.e(TAG, "[getDataFromDns] - [getDataFromNet] - [success : ]" + result);
                dnsListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getDataFromDns] - [getDataFromNet] - [error : request end]");
                dnsErrorListener.onError(volleyError);
            }
        }, shouldCache, parseListener, tag, timeout);
    }


    /**
     * get ip from server then request data
     */
    public static <T> void sendRequest(
            final String http, final String host,
            final String file, final String requestUrl,
            int method, Map<String, Object> params,
            Map<String, Object> headParams, final DnsResponse.DnsListener<T> successListener,
            final DnsResponse.DnsErrorListener errorListener, boolean shouldCache,
            final ParseListener<T> parseListener,
            String tag, final boolean isContiue, String timeout, final boolean isCache) {

        Log.e(TAG, "[getDataFromDns] - [sendRequest] - [Http] : " + http + ", [host] : " + host + ", [File] : " + file);


        // The query carries only the bare host and is sent with method 0, no params, no headers,
        // shouldCache false and no parse listener, but with the caller's tag and timeout.
        String url = getDnsRequestUrl(host);
        Log.e(TAG, "[getDataFromDns] - [sendRequest] - [url : ]" + url);

        NetworkUtils.getDataFromDnsNet(url, RESULT_0, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // parseIp stores the addresses only when isCache is true, under http plus the host
                // named in the reply. It returns null when the reply is not JSON or has no usable
                // address.
                String ip = parseIp(response, http, isCache);
                Log.e(TAG, "[getDataFromDns] - [sendRequest] - [isContiue : ]" + isContiue);
                // When isContiue is false, another chain already owns the listeners, so the reply
                // serves only the cache refresh above.
                if (isContiue) {
                    if (ip != null) {
                        Log.e(TAG, "[getDataFromDns] - [sendRequest] - [ip : ]" + ip + "[ getDataFromNetForUserTwice ]");
                        // A resolved address gets one try, then the chain falls back to the
                        // original URL.
                        getDataFromNetForUserTwice(http, ip, file, requestUrl, method, params,
                                headParams, successListener, errorListener, shouldCache, parseListener, tag, timeout);
                    } else {
                        Log.e(TAG, "[getDataFromDns] - [sendRequest] - [ip is null] - [getDataFromNet]");
                        // No usable address came back, so go straight to the original URL.
                        getDataFromNet(requestUrl, method, params, headParams, successListener, errorListener, shouldCache, parseListener, tag, timeout);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getDataFromDns] - [sendRequest] - [error] - [isContiue : ]" + isContiue);
                // A failed DNS query falls back to the original URL only when this call drives the
                // request; a refresh-only call ends here silently.
                if (isContiue) {
                    getDataFromNet(requestUrl, method, params, headParams, successListener, errorListener, shouldCache, parseListener, tag, timeout);
                }
            }
        }, false, null, tag, timeout);
    }


    /**
     * 通过Url获取图片使用的方法
     */
    public static void getImageFromDns
    (final String imgUrl, Map<String, Object> headPrarams, final int maxWidth,
     final int maxHeight, Bitmap.Config decodeConfig, DnsResponse.DnsListener<Bitmap> dnsListener, DnsResponse.DnsErrorListener dnsErrorListener, final boolean isCache) {
        Log.e(TAG, "[getImageFromDns] - start");
        // Splits the URL the same way as getDataFromDns and follows the same branch layout, but
        // with Bitmap listeners and no tag, timeout or parse listener.
        final String http = getUrlFromType(imgUrl, URL_PROTOCOL);
        final String host = getUrlFromType(imgUrl, URL_HOST);
        final String file = getUrlFromType(imgUrl, URL_FILE);
        final String lastHost = getUrlHost(imgUrl);
        // With caching off, the DNS reply is parsed without being stored and it alone starts the
        // image request.
        if (!isCache) {
            sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, true, isCache);
            return;
        }
        String[] values = getValue(host);
        if (values != null) {
            if (isTwice(values)) {
                //cache中有两个值
                if (TextUtils.isEmpty(values[RESULT_0])) {
                    //cache两个都为null
                    if (TextUtils.isEmpty(values[RESULT_1])) {
                        Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [cache size : 2] - [all is null] - [refresh cache]");
                        sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, true, isCache);
                    } else {
                        //cache第一个为null-http用cache的第二个，同时刷新cache
                        Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [cache size : 2] - [first is null,second not null] - [request and refresh]");
                        getImageFromNetTwice(http, values[RESULT_1], file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                        // Refresh only: isContiue false stops the DNS reply from starting a second
                        // image request.
                        sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, false, isCache);

                    }
                } else {
                    //cache第一个不为null
                    if (TextUtils.isEmpty(values[RESULT_1])) {
                        //cache第二个为null-http用cache的第一个
                        Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [cache size : 2] - [first not null,second is null] - [request and refresh]");
                        getImageFromNetTwice(http, values[RESULT_0], file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                    } else {
                        //cache第二个不为null
                        Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [cache size : 2] - [first not null,second not null] - [request and refresh]");
                        // Both addresses present: try values[0], then values[1], then the original
                        // imgUrl.
                        getImageFromNetOnce(http, values[RESULT_0], file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, values[1]);
                    }
                    // Shared by both sub-cases above; it refreshes the stored pair while the
                    // address-based request runs.
                    sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, false, isCache);
                }
            } else {
                //cache中只有一个值
                if (TextUtils.isEmpty(values[RESULT_0])) {
                    //已cache。但cache第一个为null-->重新向服务器请求ip，并刷新到cache
                    Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [cache size : 1] - [first is null] - [refresh]");
                    sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, true, isCache);

                } else {
                    //已cache。cache不为null-http用cache第一个，同时刷新cache
                    Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [cache size : 1] - [first not null] - [request and refresh]");
                    getImageFromNetTwice(http, values[RESULT_0], file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                    sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, false, isCache);

                }
            }
        } else {
            Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [cache size : 0] - [refresh]");

            // Nothing stored: the DNS reply fills the cache and drives the image request.
            sendImageRequest(http, lastHost, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener, true, isCache);
        }
    }

    /**
     * 先用cache的第一个ip访问，失败后再用第二个ip访问
     */
    public static <T> void getImageFromNetOnce
    (final String http, String valueF, final String file, final String imgUrl, Map<String, Object> headParams,
     final int maxWidth, final int maxHeight, final Bitmap.Config decodeConfig, final DnsResponse.DnsListener<Bitmap> dnsListener, final DnsResponse.DnsErrorListener dnsErrorListener, final String valueS) {
        // Mirrors getDataFromNetForUserOnce, except that a null Bitmap counts as an unusable
        // response instead of an empty string.
        String lastUrl = getLastUrl(http, valueF, file);
        Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [imgUrl : ]" + imgUrl);
        Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [Http] : " + http + ", [cache-Ip1] : " + valueF + ", [cache-Ip2] : " + valueS + ", [File] : " + file + ", [HeadParams] : " + (headParams != null ? headParams.get(HOST) : "null"));
        Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [lastUrl : ]" + lastUrl);
        // maxWidth, maxHeight and decodeConfig pass unchanged through every step, so the final
        // Bitmap has the same decode limits whichever address served it.
        NetworkUtils.getImageFromNet(lastUrl, headParams, maxWidth, maxHeight, decodeConfig, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (response == null) {
                    Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [success : response is null]- call - [getImageFromNetTwice]");
                    // A null Bitmap moves on to the second cached address, the same as an error.
                    getImageFromNetTwice(http, valueS, file, imgUrl, headParams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                } else {
                    Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [success]");
                    dnsListener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getImageFromDns] - [getImageFromNetOnce] - [error] - [getImageFromNetTwice]");

                //访问失败，第二次用第二个cache访问
                getImageFromNetTwice(http, valueS, file, imgUrl, headParams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
            }
        });
    }

    /**
     * 先用http+ip访问一次，如果失败再用原url访问一次
     */
    public static <T> void getImageFromNetTwice
    (final String http, String value, final String file, final String imgUrl, final Map<String, Object> headParams,
     final int maxWidth, final int maxHeight, final Bitmap.Config decodeConfig, final DnsResponse.DnsListener<Bitmap> dnsListener, final DnsResponse.DnsErrorListener dnsErrorListener) {
        String lastUrl = getLastUrl(http, value, file);
        Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [imgUrl : ]" + imgUrl);
        Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [Http] : " + http + ", [cache-Ip1] : " + value + ", [File] : " + file + ", [HeadParams] : " + (headParams != null ? headParams.get(HOST) : "null"));
        Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [lastUrl : ]" + lastUrl);

        // A null Bitmap or an error both fall back to getImageFromNet with the original imgUrl,
        // the only step that can call dnsErrorListener.
        NetworkUtils.getImageFromNet(lastUrl, headParams, maxWidth, maxHeight, decodeConfig, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (response == null) {
                    Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [success : response is null]- call - [getImageFromNet]");
                    getImageFromNet(imgUrl, headParams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                } else {
                    Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [success]");
                    dnsListener.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getImageFromDns] - [getImageFromNetTwice] - [error] - [getImageFromNet]");
                //访问失败，通过url-host再次访问
                getImageFromNet(imgUrl, headParams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
            }
        });
    }

    /**
     * Last step of every image chain; whatever Bitmap arrives, null included, goes to onSuccess,
     * and errors go to dnsErrorListener.
     */
    public static <T> void getImageFromNet
            (final String imgUrl, Map<String, Object> headPrarams, final int maxWidth, final int maxHeight, Bitmap.Config decodeConfig,
             final DnsResponse.DnsListener<Bitmap> dnsListener, final DnsResponse.DnsErrorListener dnsErrorListener) {
        Log.e(TAG, "[getImageFromDns] - [getImageFromNet] - [imgUrl : ]" + imgUrl);

        NetworkUtils.getImageFromNet(imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                Log.e(TAG, "[getImageFromDns] - [getImageFromNet] - [success]");
                dnsListener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getImageFromDns] - [getImageFromNet] - [error end]");
                dnsErrorListener.onError(volleyError);
            }
        });
    }

    public static void sendImageRequest
            (final String http, final String host, final String file, final String imgUrl,
             final Map<String, Object> headPrarams, final int maxWidth, final int maxHeight,
             final Bitmap.Config decodeConfig, final DnsResponse.DnsListener<Bitmap> dnsListener, final DnsResponse.DnsErrorListener dnsErrorListener,
             final boolean isContiue, final boolean isCache) {
        // Same DNS query as sendRequest, built from the bare host, except that tag and timeout are
        // passed as null.
        String lastUrl = getDnsRequestUrl(host);
        Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [Http] : " + http + ", [host] : " + host + ", [File] : " + file + ", [headParams] : " + (headPrarams == null ? "null" : headPrarams.get(HOST)));
        Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [lastUrl : ]" + lastUrl);

        NetworkUtils.getDataFromDnsNet(lastUrl, RESULT_0, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The addresses are stored only when isCache is true; the return value alone
                // decides the next step.
                String ip = parseIp(response, http, isCache);
                Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [isContiue] : " + isContiue);
                // As in sendRequest, a refresh-only call (isContiue false) stops after the cache
                // update.
                if (isContiue) {
                    if (ip != null) {
                        Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [success : ]" + ip);
                        getImageFromNetTwice(http, ip, file, imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                    } else {
                        Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [success : ip is null] - [getImageFromNet]");

                        getImageFromNet(imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "[getImageFromDns] - [sendImageRequest] - [error] - [isContiue : ]" + isContiue);
                if (isContiue) {
                    // A failed DNS query falls back to the original imgUrl only when this call
                    // drives the request.
                    getImageFromNet(imgUrl, headPrarams, maxWidth, maxHeight, decodeConfig, dnsListener, dnsErrorListener);
                }
            }
        }, false, null, null, null);
    }

    private static boolean isTwice(String[] values) {
        // True only for exactly two parts; a split that yields three or more parts counts as
        // single-entry.
        if (RESULT_2 == values.length) return true;
        return false;
    }

    /**
     * 访问dns服务器获取ip
     */
    public static void getDnsUrl(String requestUrl, Response.Listener successListener) {
        // Resolves the bare host of requestUrl at the DNS endpoint and hands the reply to
        // NetworkUtils with successListener and a PareseIpListener; nothing here writes the cache.
        String host = getUrlHost(requestUrl);
        String lastUrl = getDnsRequestUrl(host);
        NetworkUtils.getDataFromNet(lastUrl, 0, null, successListener, null, false, new PareseIpListener(), null);
    }

    /**
     * 从缓存中获取指定key的值
     */
    private static String[] getValue(String key) {
        // parseIp writes this value as "A" or "A,B" under protocol plus host, so the key must be
        // built the same way (getUrlFromType with URL_HOST).
        String value = (String) ShareUtils.getParam(mContext, "String", key, null);
        //缓存中value空的话返回
        Log.e(TAG, "[getValue : ]" + value);
        if (!TextUtils.isEmpty(value)) {
            // 获取value内容。cache其中可能有一个或两个值
            String[] values = value.split(URI_COMMA);
            if (values.length != RESULT_0) {
                // Both branches return the same array; the size check changes only the log line.
                if (values.length == RESULT_2) {
                    //cache两个、在缓存中切换，指定不同索引使用不同的值
                    Log.e(TAG, "[getValue : ]" + values[RESULT_0] + " , " + values[RESULT_1]);
                    return values;
                }
                Log.e(TAG, "[getValue : ]" + values[RESULT_0]);
                return values;
            }
        }
        return null;
    }


    /**
     * 刷新dns缓存中数据<p>
     * 获取缓存中元素-host
     */
    public static void refreshDnsCache() {
        // Walks the key list kept by setDnsCache and starts one asynchronous DNS query per key;
        // nothing here waits for them to finish.
        List<String> caches = getDnsCache();
        if (caches.size() != 0) {
            for (int i = 0; i < caches.size(); i++) {
                String temp = caches.get(i);
                Log.e(TAG, "[refreshDnsCache host: ]" + temp);
                // Empty entries from the comma-split list are skipped, so a stray comma starts no
                // query.
                if (!TextUtils.isEmpty(temp)) {
                    refreshDnsCache(temp);
                }
            }
        }
    }


    // 仅用于刷新dns缓存中的数据
    public static <T> void refreshDnsCache(final String ipString) {
        final String lastHost = getUrlHost(ipString);
        final String http = getUrlFromType(ipString, URL_PROTOCOL);
        String lastUrl = getDnsRequestUrl(lastHost);
        NetworkUtils.getDataFromNet(lastUrl, 0, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Always stores the reply. No error listener is passed, so nothing in this class
                // changes the entry when the query fails.
                parseIp(response, http, true);
            }
        }, null, false, null, null);
    }

    public static String getSharePre(String key) {
        // Reads the same preference store used for addresses, with null as the default value.
        return (String) ShareUtils.getParam(mContext, "String", key, null);
    }

    /**
     * 设置sharepre数据
     */
    public static void setSharePre(String key, String value) {
        // Writes into the store that also holds address entries and the "dnsCache" list, so keys
        // shaped like protocol plus host will share space with them.
        ShareUtils.setParam(mContext, "String", key, value);
    }

    /**
     * 判断是否有缓存
     */
    public static boolean isCache(String requestUrl) {
        // Checks only that some value is stored under protocol plus host; it does not look at the
        // stored addresses.
        boolean result = false;
        String host = getUrlFromType(requestUrl, URL_HOST);
        String value = (String) ShareUtils.getParam(mContext, "String", host, null);
        if (value != null) result = true;
        return result;
    }


    /**
     * json 解析
     * 解析server返回的json串中的数据，获取ip
     */
    protected static String parseIp(String response, String http, boolean isCache) {
        String ip = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject != null) {
                //包含“ips”字段
                if (response.contains("ips")) {
                    // The raw-text check for "ips" runs first; optJSONArray then returns null when
                    // the field is missing or not an array.
                    JSONArray jsonArray = jsonObject.optJSONArray("ips");
                    //ip数组不为null
                    if (jsonArray != null && jsonArray.length() != 0) {
                        // Only the first two array entries are read; any further ones are ignored.
                        ip = jsonArray.getString(RESULT_0) == null ? "" : jsonArray.getString(RESULT_0);
                        String host = jsonObject.optString("host");
                        StringBuilder lastHost = new StringBuilder();
                        lastHost.append(http);
                        lastHost.append(host);
                        StringBuilder lastIp = new StringBuilder();
                        lastIp.append(jsonArray.getString(RESULT_0) == null ? "" : jsonArray.getString(RESULT_0));
                        // 当服务器返回两个ip时，第二个也存入缓存串
                        if (RESULT_2 <= jsonArray.length()) {
                            // An empty first entry makes the second the returned address, so ["",
                            // "B"] returns "B" and stores ",B", which getDataFromDns later reads
                            // as first-empty, second-present.
                            if (TextUtils.isEmpty(ip)) {
                                ip = jsonArray.getString(RESULT_1) == null ? "" : jsonArray.getString(RESULT_1);
                            }
                            lastIp.append(URI_COMMA).append(jsonArray.getString(RESULT_1) == null ? "" : jsonArray.getString(RESULT_1));
                        }
                        Log.e(TAG, "[parseIp Json: ]" + response);
                        String tempHost = lastHost.toString();
                        String tempIp = lastIp.toString();

                        // When no non-empty address is found, nothing is stored and null is
                        // returned, so callers fall back to the original URL.
                        if (!TextUtils.isEmpty(ip)) {
                            //是否缓存
                            if (isCache) {
                                Log.e(TAG, "[parseIp cache isCache: ]" + isCache + ", [host : ]" + tempHost + " , [cache Ip: ]" + tempIp);
                                // 将host元素存入缓存的string中
                                setDnsCache(tempHost);
                                ShareUtils.setParam(mContext, "String", tempHost, tempIp);
                            } else {
                                Log.e(TAG, "[parseIp cache isCache: ]" + isCache);
                            }
                        } else {
                            ip = null;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A reply that is not JSON also yields null.
            ip = null;
        }
        return ip;
    }

    /**
     * 向缓存存入数据
     */
    public static void setDnsCache(String host) {
        // Keeps the comma-joined list of stored keys under "dnsCache", which getDnsCache splits
        // and refreshDnsCache walks.
        String value = (String) ShareUtils.getParam(mContext, "String", "dnsCache", null);
        if (TextUtils.isEmpty(value)) {
            //缓存中dns字段中存的string中之前无值
            Log.e(TAG, "[setDnsCache : cache string is null,cache this host: ]" + host);
            // 首次存入缓存中host
            ShareUtils.setParam(mContext, "String", "dnsCache", host);
        } else {
            //缓存中有值
            if (value.contains(host)) {
                //该host已存在
                Log.e(TAG, "[setDnsCache : 该host已缓存，当前缓存串：]" + value + "[ ,尝试缓存的host：]" + host);
            } else {
                //该host不存在
                Log.e(TAG, "[setDnsCache : 该host无缓存，当前缓存串：]" + value + "[ , 缓存的串：]" + host);
                // A key is appended with a comma only when contains does not find it in the joined
                // list, so repeated caching of one host adds no duplicate.
                ShareUtils.setParam(mContext, "String", "dnsCache", value + URI_COMMA + host);
            }
        }
    }

    /**
     * 获取缓存中元素
     */
    public static List<String> getDnsCache() {
        List<String> temp = new ArrayList<>();
        String value = (String) ShareUtils.getParam(mContext, "String", "dnsCache", null);
        if (!TextUtils.isEmpty(value)) {
            Log.e(TAG, "[getDnsCache : ]" + value);
            String[] values = value.split(URI_COMMA);
            for (int i = 0; i < values.length; i++) {
                temp.add(values[i]);
            }
            return temp;
        }
        return temp;
    }

    public static String getLastUrl(String http, String ip, String file) {
        // Plain concatenation: the file part from getUrlFromType is empty or starts with "/", so
        // the three pieces join directly.
        return http + ip + file;
    }

    public static String getLastUrl(String requestUlr, String ip) {
        String http = getUrlFromType(requestUlr, URL_PROTOCOL);
        return http + ip;
    }

    /**
     * 获取url中的host字段
     */
    public static String getUrlHost(String requestUrl) {
        StringBuilder host = new StringBuilder();
        try {
            URL url = new URL(requestUrl);
            host.append(url.getHost());
        } catch (MalformedURLException e) {
            Log.e(TAG, "[getUrlHost :] receive host　fail");
        }
        return host.toString();

    }

    public static String getUrlFromType(String requestUrl, int type) {
        StringBuilder host = new StringBuilder();
        try {
            URL url = new URL(requestUrl);
            if (type == URL_HOST) {
                host.append(url.getProtocol());
                host.append(URI_CUT_SIGN);
                host.append(url.getHost());
            } else if (type == URL_FILE) {
                host.append(url.getFile());
            } else if (type == URL_PROTOCOL) {
                host.append(url.getProtocol());
                host.append(URI_CUT_SIGN);
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "[getUrlHost :] receive host fail");
        }
        return host.toString();

    }

    /**
     * 获取dns的请求urlPre
     */
    private static String getDnsRequestUrl(String host) {
        // The system property "httpdns.server" takes precedence over SERVER_IP; the host is
        // appended as it is, with no encoding.
        StringBuilder sb = new StringBuilder();
        sb.append(URI_HTTP_CUT_SIGN)
                .append(System.getProperty("httpdns.server", SERVER_IP))
                .append(URI_HTTP_HOST_CUT_SIGN)
                .append(host);
        return sb.toString();
    }

    //{url : "http://xxxxx.com", params : {xxx : xxx, xxx : xxx}}
    public static String getRequestUrl(String urlParams) {
        // Returns the "url" field unchanged, or null when it is missing, empty or the text is not
        // JSON. Params are ignored, which is how getUlr builds POST URLs.
        String url = null;
        String deliUrl = null;
        StringBuilder lastUrl = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(urlParams);
            if (jsonObject != null) {
                if (urlParams.contains("url")) {
                    url = jsonObject.optString("url");
                }
                if (!TextUtils.isEmpty(url)) {
                    lastUrl.append(url);

                    deliUrl = lastUrl.toString();
                }
            }
        } catch (JSONException e) {
            deliUrl = null;
        }
        return deliUrl;
    }

    //{url : "http://xxxxx.com", params : {xxx : xxx, xxx : xxx}}
    public static String getRequestUrlAndParams(String urlParams) {
        String url = null;
        String requestParams = null;
        String deliUrlAndParams = null;

        StringBuilder lastUrl = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(urlParams);
            if (jsonObject != null) {
                if (urlParams.contains("url")) {
                    url = jsonObject.optString("url");
                }
                if (urlParams.contains("params")) {
                    // getRequestBodyString parses the whole input again just to extract params.
                    requestParams = getRequestBodyString(urlParams);
                }
                if (!TextUtils.isEmpty(url)) {
                    lastUrl.append(url);
                    if (!TextUtils.isEmpty(requestParams)) {
                        lastUrl.append("?").append(requestParams);
                    }
                    deliUrlAndParams = lastUrl.toString();
                }
            }
        } catch (JSONException e) {
            deliUrlAndParams = null;
        }


        return deliUrlAndParams;
    }

    //{ headers:{ content-type:'text/plain;charset=UTF-8' } }
    public static Map<String, Object> getRequestHeadParams(String jsonUrl) {
        // Copies each key of the "headers" object into a new map, with values turned into strings
        // by optString. Missing headers, a non-object value or bad JSON give an empty map, never
        // null.
        Map<String, Object> headParams = new HashMap<>();
        // 如果url中不包含heads字段直接识别为请求参数中无头部参数
        if (TextUtils.isEmpty(jsonUrl) || !jsonUrl.contains("headers")) {
            return headParams;
        }
        JSONObject headJsonObject = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonUrl);
            if (jsonObject != null) {
                headJsonObject = jsonObject.optJSONObject("headers");
                if (headJsonObject != null) {
                    Iterator<String> keys = headJsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = headJsonObject.optString(key);
                        headParams.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
        }
        return headParams;

    }

    //{url : "http://xxxxx.com", params : {xxx : xxx, xxx : xxx, xxx : xxx}, timeout: 1000}
    public static String getRequestBodyString(String jsonParams) {
        // 如果url中不包含params字段直接识别为请求参数中无参数
        if (TextUtils.isEmpty(jsonParams) || !jsonParams.contains("params")) {
            return "";
        }
        // Each key and value goes through Uri.encode and the pairs are joined with &, so
        // {"a":"1","b":"c d"} gives a=1&b=c%20d. The substring cuts off the trailing &, and
        // missing params or bad JSON give an empty string.
        String bodyParams = "";
        JSONObject paramsJsonObject;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            if (jsonObject != null) {
                paramsJsonObject = jsonObject.optJSONObject("params");
                if (paramsJsonObject != null) {
                    Iterator<String> keys = paramsJsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = paramsJsonObject.optString(key);
                        stringBuilder.append(Uri.encode(key)).append("=").append(Uri.encode(value)).append("&");
                    }
                    String bodyStr = stringBuilder.toString();
                    if (!TextUtils.isEmpty(bodyStr)) {
                        bodyParams = bodyStr.substring(0, bodyStr.length() - 1);
                    }
                }
            }
        } catch (JSONException e) {
            bodyParams = "";
        }
        return bodyParams;
    }

    //{url : "http://xxxxx.com", params : {xxx : xxx, xxx : xxx, xxx : xxx}, timeout: 1000}
    public static Map<String, Object> getRequestBodyParams(int method, String jsonUrl) {
        // Only method 1 (post) yields a map, built from the "params" object with optString values.
        // Any other method, missing or non-object params, or bad JSON give null.
        Map<String, Object> bodyParams;
        // 1 = POST
        if (method == 1) {
            // 如果url中不包含params字段直接识别为请求参数中无请求体参数
            if (TextUtils.isEmpty(jsonUrl) || !jsonUrl.contains("params")) {
                return null;
            }

            JSONObject headJsonObject;
            bodyParams = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(jsonUrl);
                if (jsonObject != null) {
                    headJsonObject = jsonObject.optJSONObject("params");
                    if (headJsonObject != null) {
                        Iterator<String> keys = headJsonObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = headJsonObject.optString(key);
                            bodyParams.put(key, value);
                        }
                        return bodyParams;
                    }
                }
            } catch (JSONException e) {
                return null;
            }

            return null;
        } else if (method == 0) {
            // 0 = GET
            return null;
        }
        return null;
    }

    //{ success : "xxxxxx" }
    public static String getJsCallBackResult(String params, int flag) {
        // Flag 0 reads "success" and any other flag reads "error", so {"success":"ok"} with flag 0
        // gives "ok". A missing or empty value gives null.
        String result = null;
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        if (flag == RESULT_0) {
            // 返回成功回调数据
            if (params.contains("success")) {
                result = parse(params, "success");
            }
        } else {
            // 返回失败回调数据
            if (params.contains("error")) {
                result = parse(params, "error");
            }
        }
        return result;

    }

    /**
     * optString returns "" for a missing key, which this method turns into null, as it does with
     * bad JSON.
     */
    private static String parse(String params, String key) {
        String result = null;
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject != null) {
                result = jsonObject.optString(key);
                if (TextUtils.isEmpty(result)) {
                    return null;
                }
            }
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    public static String getJsMethod(String method, String param) {
        // JSONObject.quote wraps param in double quotes and escapes it, so cb with a"b gives
        // javascript:cb("a\"b");. The method name is inserted without escaping.
        return "javascript:" + method + "(" + JSONObject.quote(param) + ");";
    }

    //{url : "http://xxxxx.com", params : {xxx : xxx, xxx : xxx, xxx : xxx}, timeout: 1000}
    public static String getTimeOut(String jsonString) {
        // Returns the timeout as text: 1000 gives "1000", and a value optInt cannot read, such as
        // "x", gives "5" from DEFAULT_TIME_OUT. A missing timeout or bad JSON gives null.
        String timeOut = null;
        // 如果url不包含timeout直返回
        if (TextUtils.isEmpty(jsonString) || !jsonString.contains("timeout")) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != null) {
                timeOut = String.valueOf(jsonObject.optInt("timeout", Integer.valueOf(DEFAULT_TIME_OUT)));
            }
        } catch (JSONException e) {
            timeOut = null;
        }
        return timeOut;
    }

    //{url : "http://xxxxx.com", params : {xxx : xxx, xxx : xxx, xxx : xxx}, timeout: 1000, method: 'get'}
    public static int getRequestMethod(String jsonString) {
        // 0 = GET, 1 = POST
        int method = 0;
        // 如果url不包含method直返回
        if (TextUtils.isEmpty(jsonString) || !jsonString.contains("method")) {
            return method;
        }

        // "get" maps to 0 and "post" to 1, in any letter case; anything else, or bad JSON, leaves
        // the default 0.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != null) {
                String result = jsonObject.optString("method");
                if (!TextUtils.isEmpty(result)) {
                    if (GET.equalsIgnoreCase(result)) {
                        method = 0;
                    } else if (POST.equalsIgnoreCase(result)) {
                        method = 1;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return method;
    }

    public static String getUlr(String urlAndParams, int method) {
        // Method 0 puts the params into the query string, while method 1 keeps the bare url, since
        // getRequestBodyParams supplies the params as a map only for method 1. Any other method
        // gives an empty string.
        StringBuilder deliveryUrl = new StringBuilder();

        // 0 = GET, 1 = POST
        if (method == 0) {
            deliveryUrl.append(DnsUtils.getRequestUrlAndParams(urlAndParams));
        } else if (method == 1) {
            deliveryUrl.append(DnsUtils.getRequestUrl(urlAndParams));
        }
        return deliveryUrl.toString();
    }

    public static boolean isBase64(String jsonParams) {

        // 如果url不包含base64直返回
        if (jsonParams.contains("base64")) {
            // The raw-text check skips parsing when "base64" is absent. optBoolean gives false
            // when the field is missing or not readable as a boolean, and bad JSON also returns
            // false.
            boolean isBase64 = false;
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                if (jsonObject != null) {
                    isBase64 = jsonObject.optBoolean("base64", false);
                }
            } catch (JSONException e) {
                return isBase64;
            }
            return isBase64;
        } else {
            return false;
        }

    }
}
