/*
 * A singleton model sends counsellor category data and an image upload to a remote API, then
 * reports each outcome by dispatching SimpleEvent objects named by the public string constants.
 * getInstance stores the caller's Context in a static field, and postCates and getCates pass that
 * field to MyVolley.init, so getInstance must run before either of them. uploadFile posts through
 * AsyncHttpClient, while postCates and getCates go through NetworkUtils with Volley listeners
 * built here. Parse failures in the upload and submit paths dispatch an error event, but Volley
 * network errors reach only the shared logging listener.
 */
package com.ixdavia.jsb.CounsellorCates;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CatesBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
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
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CounsellorCatesModel extends EventDispatcher {

    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static CounsellorCatesModel sInstance;

    public static final String ON_SUBMIT_SRESPONSE = "on_submit_sresponse";
    public static final String ON_SUBMIT_ERESPONSE = "on_submit_eresponse";
    public static final String ON_UPLOADHEAD_SRESPONSE = "on_uploadhead_response";
    public static final String ON_UPLOADHEAD_ERESPONSE = "on_uploadhead_response_fail";
    public static final String ON_GETCATES = "on_get_cates";
    private static final String BOUNDARY = "7cd4a6d158c";
    private static final String MP_BOUNDARY = "--" + BOUNDARY;
    /**
     * The field is static, so each getInstance call replaces the context, and MyVolley.init
     * receives the context from the latest caller.
     */
    private static Context mCtx;
    private static String partName = "image";
    private String TAG = "CounsellorCatesModel";

    public static CounsellorCatesModel getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new CounsellorCatesModel();
        }
        mCtx = ctx;
        return sInstance;
    }

    /**
     * Sends the bytes as form field "file" with filename "blog.png". On success it reads
     * "imagesUrl" from the JSON body, and a non-empty URL becomes the data of
     * ON_UPLOADHEAD_SRESPONSE.
     */
    public void uploadFile(byte[] byteArray) {
        RequestParams params = new RequestParams();
        ByteArrayInputStream bs = new ByteArrayInputStream(byteArray);
        params.put("file", bs, "blog.png");

        final StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.app.example/api/").append("login/upload");

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(buffer.toString(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e(TAG, "onSuccess: " + statusCode);
                try {
                    String respons = new String(responseBody, "UTF-8");
                    Log.e(TAG, "onSuccess: " + respons);
                    JSONObject json = new JSONObject(respons);
                    if (json != null) {
                        String imagesUrl = json.optString("imagesUrl");
                        // optString returns an empty string for a missing key, so both
                        // {"imagesUrl":""} and {} lead to ON_UPLOADHEAD_ERESPONSE.
                        if (!TextUtils.isEmpty(imagesUrl)) {
                            SimpleEvent itemData = new SimpleEvent(ON_UPLOADHEAD_SRESPONSE);
                            itemData.setData(imagesUrl);
                            dispatchEvent(itemData);
                        } else {
                            dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
                        }

                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON, such as an HTML error page, also reports an
                    // upload failure.
                    dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "onFailure: " + statusCode + "errorMsg:" + error.getMessage());
                // An HTTP error status or connection failure reports the same upload failure event
                // as a bad body, so listeners cannot tell the two apart.
                dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
            }
        });


    }

    /**
     * Used by both postCates and getCates. It only logs the message and dispatches no event, so
     * listeners hear nothing when the request itself fails.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());

        }
    };

    /**
     * Gson turns the three values into one JSON string. For example, "a", "b" and "c" give
     * {"register":"a","tax":"b","lawyer":"c"}, and Gson leaves out null arguments by default. That
     * string is sent as the single "cates" entry, and the user token is appended after "?".
     */
    public void postCates(String register, String tax, String lawyer) {
        MyVolley.init(mCtx);
        StringBuffer buffer = new StringBuffer();
        Gson gson = new Gson();
        String cate = gson.toJson(new Cate(register, tax, lawyer));
        buffer.append("https://api.app.example/api/").append("set/cates")
                .append("?").append(UserInfoUtils.getUserToken());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("cates", cate);
        Log.e(TAG, map.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), 1, map, submitSucess(), Error, false, null, "cates");
    }

    /**
     * Builds a new listener for each request. The body is parsed as a UserBean, and a non-null
     * result is sent as the data of ON_SUBMIT_SRESPONSE.
     */
    private Response.Listener<String> submitSucess() {
        Response.Listener<String> s = new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "postCates     " + response);
                    try {
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(response, UserBean.class);
                        if (userBean != null) {
                            SimpleEvent itemData = new SimpleEvent(ON_SUBMIT_SRESPONSE);
                            itemData.setData(userBean);
                            dispatchEvent(itemData);
                        } else {
                            // Gson returns null for an empty body, so an empty response ends here
                            // as a submit error.
                            dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from malformed JSON is turned into the same error event as
                        // a null response.
                        dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                    }


                } else {
                    dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                }

            }

        };
        return s;
    }

    /**
     * Uses the same set/cates path as postCates, with the token right after "?". The result comes
     * back only through ON_GETCATES.
     */
    public void getCates() {
        MyVolley.init(mCtx);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.app.example/api/").append("set/cates?")
                .append(UserInfoUtils.getUserToken());
        NetworkUtils
                .getDataFromNet(buffer.toString(), 0, null,
                        getCounselorInfoSucess(), Error, false, null,
                        "counselor");

    }

    /**
     * Parses the body as a CatesBean and dispatches its data rows under ON_GETCATES. A null
     * response, null rows or any exception dispatches nothing, and an exception is only printed.
     */
    private Response.Listener<String> getCounselorInfoSucess() {
        Response.Listener<String> s = new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getCounselorInfoSucess     " + response);
                    try {
                        Gson gson = new Gson();
                        CatesBean catesBean = gson.fromJson(response, CatesBean.class);
                        // Runs before the null check, so a null bean throws here and ends in the
                        // catch below.
                        Log.v(TAG, "getCounselorInfoSucess     " + catesBean.toString());
                        if (catesBean != null && catesBean.getData().getRows() != null) {
                            SimpleEvent event = new SimpleEvent(ON_GETCATES);
                            event.setData(catesBean.getData().getRows());
                            dispatchEvent(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        };
        return s;
    }

    /**
     * A null or empty map returns the text "null". Otherwise each entry becomes "key":"value" in
     * the map's key order, and values are inserted as their plain text inside quotes. For example,
     * {a=1} gives {"a":"1"}.
     */
    public static String simpleMapToJsonStr(Map<String, Object> map) {
        String JSONStruct = "null";
        if (map != null && !map.isEmpty()) {
            JSONStruct = "{";
            Set<?> keySet = map.keySet();
            for (Object key : keySet) {
                JSONStruct += "\"" + key + "\":\"" + map.get(key) + "\",";
            }
            // drop the trailing comma
            JSONStruct = JSONStruct.substring(0, JSONStruct.length() - 1);
            JSONStruct += "}";
        }
        return JSONStruct;
    }

    /**
     * Gson writes these public fields under their own names to build the "cates" JSON that
     * postCates sends.
     */
    class Cate {
        public String register;
        public String tax;
        public String lawyer;

        Cate(String register, String tax, String lawyer) {
            this.register = register;
            this.tax = tax;
            this.lawyer = lawyer;

        }
    }
}
