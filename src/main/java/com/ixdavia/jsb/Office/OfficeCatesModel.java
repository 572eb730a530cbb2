/*
 * A single shared model sends office data to the server and turns each reply into a SimpleEvent
 * for listeners registered on this EventDispatcher. It makes three kinds of request: a multipart
 * image upload through AsyncHttpClient, a submit of a field map through NetworkUtils, and a fetch
 * of business details keyed by the current user id. The submit and the fetch call MyVolley.init
 * with the static context, so getInstance must have been called with a context before either is
 * used. Each outcome is reported by dispatching one of the event-type constants below, with the
 * parsed result as the event data.
 */
package com.ixdavia.jsb.Office;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyInfoBean;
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

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Office信息修改
 */
public class OfficeCatesModel extends EventDispatcher {

    private static OfficeCatesModel sInstance;
    private static Context mCtx;

    private String TAG = "OfficeCatesModel";

    /**
     * Creates the instance on first use only, but every call overwrites the static context, so
     * later requests use whichever context was passed most recently.
     */
    public static OfficeCatesModel getInstance(Context ctx) {

        if (sInstance == null) {
            sInstance = new OfficeCatesModel();
        }
        mCtx = ctx;
        return sInstance;
    }

    /**
     * Event type strings that listeners match on; each request has a success type and a failure
     * type, except the office fetch, which only has REFRESH_OFFICE.
     */
    public static final String ON_SUBMIT_SRESPONSE = "on_submit_sresponse";
    public static final String ON_UPLOADHEAD_SRESPONSE = "on_uploadhead_response";
    public static final String ON_SUBMIT_ERESPONSE = "on_submit_eresponse";
    public static final String ON_UPLOADHEAD_ERESPONSE = "on_uploadhead_response_fail";
    public static final String REFRESH_OFFICE = "refresh_office";

    //图片上传
    private static String partName = "image";
    private static final String BOUNDARY = "7cd4a6d158c";
    private static final String MP_BOUNDARY = "--" + BOUNDARY;

    /**
     * Wraps the bytes in a stream and posts them as the multipart field "file" with the filename
     * "blog.png"; the result arrives asynchronously in one of the two callbacks below.
     */
    public void uploadFile(byte[] bt) {

        RequestParams params = new RequestParams();

        params.put("file", new ByteArrayInputStream(bt), "blog.png");
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.service.example/api/").append("login/upload");

        AsyncHttpClient client = new AsyncHttpClient();
        client.post(sb.toString(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.e(TAG, "onSuccess: " + i);
                String respons = null;
                try {
                    // UTF-8 is always supported, so the UnsupportedEncodingException branch is in
                    // practice never reached and would dispatch nothing.
                    respons = new String(bytes, "UTF-8");
                    Log.e(TAG, "onSuccess: " + respons);
                    // A body that is not a JSON object makes this constructor throw, which lands
                    // in the JSONException catch and reports failure.
                    JSONObject json = new JSONObject(respons);
                    if (json != null) {
                        String imagesUrl = json.optString("imagesUrl");
                        // A missing or empty imagesUrl counts as failure; otherwise the URL string
                        // becomes the event data.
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
                    dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Any transport or HTTP error status ends here and is reported as an upload
                // failure.
                Log.e(TAG, "onFailure: " + i + "errorMsg:" + throwable.getMessage());
                dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
            }
        });

    }


    /*  提交认证信息*/


    public void userInfo(HashMap<String, Object> hashMap) {
        MyVolley.init(mCtx);
        StringBuffer sb = new StringBuffer();
        // The token is appended raw after '?', forming the whole query string, so the log line
        // below cuts the address at '?'.
        sb.append("https://api.service.example/api/").append("login/register-office").append("?").append(UserInfoUtils.getUserToken());
        // log the address without the token
        Log.v(TAG, sb.substring(0, sb.indexOf("?")));
        Log.e(TAG, hashMap.toString());
        // Replies go to submitSucess; network errors go to Error, which only logs, so in that case
        // listeners receive no ON_SUBMIT_ERESPONSE.
        NetworkUtils.getDataFromNet(sb.toString(), 1, hashMap, submitSucess(), Error, false, null, "register-user");
    }


    /**
     * Builds a new listener per request; a null body, a null result from Gson (as for an empty
     * body) or any parse exception all dispatch ON_SUBMIT_ERESPONSE, and only a parsed UserBean
     * dispatches success.
     */
    private Response.Listener<String> submitSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "userInfo     " + response);
                    try {
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(response, UserBean.class);
                        if (userBean != null) {
                            SimpleEvent itemData = new SimpleEvent(ON_SUBMIT_SRESPONSE);
                            itemData.setData(userBean);
                            dispatchEvent(itemData);
                        } else {
                            dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                }
            }
        };
    }

    /**
     * Created once with the instance and shared by every submit request.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "Office     onErrorResponse = " + error.getMessage());
        }
    };

    /*    获取办公信息*/
    public void getOfficeInfo() {
        MyVolley.init(mCtx);
        StringBuffer sb = new StringBuffer();
        // With a user id of 42 the address becomes the base URL plus "details/business/42?"
        // followed by the token.
        sb.append("https://api.service.example/api/").append("details/business/").append(UserInfoUtils.getUserId()).append("?").append(UserInfoUtils.getUserToken());
        // log the address without the token
        Log.v(TAG, sb.substring(0, sb.indexOf("?")));
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getOfficeInfoSucess(), infoError, false, null, "business");
    }

    /**
     * Only a successfully parsed CompanyInfoBean dispatches REFRESH_OFFICE; a null body, a null
     * result or a parse exception dispatches nothing.
     */
    private Response.Listener<String> getOfficeInfoSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getUserInfoSucess     " + response);
                    try {
                        Gson gson = new Gson();
                        CompanyInfoBean userBean = gson.fromJson(response, CompanyInfoBean.class);
                        if (userBean != null) {
                            Log.v(TAG, "userInfo----     " + userBean.toString());
                            SimpleEvent event = new SimpleEvent(REFRESH_OFFICE);
                            event.setData(userBean);
                            dispatchEvent(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Failures of the office fetch are only logged; no event reaches listeners.
     */
    private Response.ErrorListener infoError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

}
