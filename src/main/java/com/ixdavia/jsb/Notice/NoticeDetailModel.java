/*
 * Talks to the notice server for one notice detail screen and reports results as SimpleEvent
 * objects through the inherited dispatchEvent. getdata issues a GET for the notice and turns the
 * reply into a NoticeBean.RowsBean, or into a failure event. commitRead and commitPraiseOrAdd POST
 * to the same bid action endpoint, differing only in the type parameter. Praise or add replies are
 * mapped from their JSON code to one of three GOOD_DATA events. Network errors from either POST go
 * to one shared error listener, so a failed read commit also surfaces as
 * NOTICE_DETAIL_GOOD_DATA_FAILED.
 */
package com.ixdavia.jsb.Notice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class NoticeDetailModel extends EventDispatcher {
    public static final String TAG = "NoticeDetailModel";
    /**
     * The first two event types answer getdata; the three GOOD_DATA types answer the POST actions,
     * where OLD is sent for a reply with code 200.
     */
    public static final String NOTICE_DETAIL_DATA_SUCCEED = "notice_detail_data_succeed";
    public static final String NOTICE_DETAIL_DATA_FAILED = "notice_detail_data_failed";
    public static final String NOTICE_DETAIL_GOOD_DATA_SUCCEED = "notice_detail_good_data_succeed";
    public static final String NOTICE_DETAIL_GOOD_DATA_OLD = "notice_detail_good_data_old";
    public static final String NOTICE_DETAIL_GOOD_DATA_FAILED = "notice_detail_good_data_failed";
    /**
     * Set only by the constructor and cleared by onDestroy.
     */
    private NoticeDetailActivity mCtx;

    NoticeDetailModel(Context context){
        // The cast throws ClassCastException unless the context passed in is a
        // NoticeDetailActivity.
        mCtx = (NoticeDetailActivity) context;
    }

    /**
     * 已读
     */
    public void commitRead(int userId, int id) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.noticeapp.example/api/").append("bid/").append("action");
        HashMap<String, Object> params = new HashMap<>();
        UserInfoUtils.addParamsToken(params);
        params.put("userId", userId);
        params.put("bidId", id);
        // Type 0 is what makes this request a read mark; commitPraiseOrAdd sends the caller's type
        // to the same URL instead.
        params.put("type", 0);
        params.put("appKey", MyConfig.APP_TOKEN);
        params.put("os","android");
        params.put("osVer", PhoNetInfo.getOsVersion());
        Log.v(TAG,"type0");
        Log.v(TAG,"userId"+userId);
        Log.v(TAG,"bidId"+id);
        // 1 = POST
        NetworkUtils.getDataFromNet(url.toString(), 1, params,
                commitReadSuccess(), commiterrorListener, false,
                null, "commitPraiseOrAdd");
    }

    /**
     * Only logs the reply, so a successful read commit dispatches no event at all.
     */
    private Response.Listener<String> commitReadSuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
            }
        };

    }

    /**
     * 收藏赞
     */
    public void commitPraiseOrAdd(int userId, int id,int type) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.noticeapp.example/api/").append("bid/").append("action");
        HashMap<String, Object> params = new HashMap<>();
        UserInfoUtils.addParamsToken(params);
        params.put("userId", userId);
        params.put("bidId", id);
        // The type is sent unchanged, with no check on its range.
        params.put("type", type);
        params.put("appKey", MyConfig.APP_TOKEN);
        params.put("os","android");
        params.put("osVer", PhoNetInfo.getOsVersion());
        Log.v(TAG,"type"+type);
        Log.v(TAG,"userId"+userId);
        Log.v(TAG,"bidId"+id);
        // 1 = POST
        NetworkUtils.getDataFromNet(url.toString(), 1, params,
                commitSuccess(), commiterrorListener, false,
                null, "commitPraiseOrAdd");
    }
    /**
     * Built once per model and shared by both POST methods, so listeners cannot tell which request
     * failed.
     */
    private Response.ErrorListener commiterrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(NOTICE_DETAIL_GOOD_DATA_FAILED));
        }
    };

    private Response.Listener<String> commitSuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG,response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optInt yields 0 when code is missing or not numeric, which falls through
                        // to the failure branch.
                        int code = object.optInt("code");
                        // Code 201 maps to SUCCEED and 200 to OLD; any other code, such as 500,
                        // maps to FAILED.
                        if (code == 201) {
                            dispatchEvent(new SimpleEvent(NOTICE_DETAIL_GOOD_DATA_SUCCEED));
                        } else if (code == 200) {
                            dispatchEvent(new SimpleEvent(NOTICE_DETAIL_GOOD_DATA_OLD));
                        } else {
                            dispatchEvent(new SimpleEvent(NOTICE_DETAIL_GOOD_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        // A reply that is not a JSON object, for example plain text, ends here as
                        // a failure.
                        dispatchEvent(new SimpleEvent(NOTICE_DETAIL_GOOD_DATA_FAILED));
                        e.printStackTrace();
                    }
                } else {
                    dispatchEvent(new SimpleEvent(NOTICE_DETAIL_GOOD_DATA_FAILED));
                }
            }
        };

    }

    public void getdata(int userId,int id) {
        StringBuffer url = new StringBuffer();
        // For userId 5 and id 9 this builds ".../api/bid/show/9?userId=5&bidId=9", then appends
        // the result of getUserToken("&") and "&" plus MyConfig.FIRST_NEWS.
        url.append("https://api.noticeapp.example/api/").append("bid/").append("show/" + id)
                .append("?userId=" + userId)
                .append("&bidId=" + id)
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, "userId: " + userId);
        // 0 = GET
        NetworkUtils.getDataFromNet(url.toString(), 0, null,
                getInformationListener(), errorListener, false, null, TAG);
    }

    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG,s);
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new Gson();
                        // The whole reply body is read as a single RowsBean, not as a NoticeBean
                        // wrapper.
                        NoticeBean.RowsBean rows = gson.fromJson(s, NoticeBean.RowsBean.class);
                        if (rows != null) {
                            Log.v(TAG, "rows:     " + rows.toString());
                            // The parsed bean rides on the event through setData, so listeners
                            // read it from there.
                            SimpleEvent simpleEvent = new SimpleEvent(NOTICE_DETAIL_DATA_SUCCEED);
                            simpleEvent.setData(rows);
                            dispatchEvent(simpleEvent);
                        } else {
                            dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        // Malformed JSON from Gson lands here and becomes
                        // NOTICE_DETAIL_DATA_FAILED.
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_FAILED));
                }
            }
        };
    }

    /**
     * Unlike commiterrorListener, this one reports detail fetch failures with
     * NOTICE_DETAIL_DATA_FAILED.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_FAILED));
        }
    };

    public void onDestroy() {
        // Drops the reference to the activity; any reply arriving afterwards still dispatches its
        // event.
        mCtx=null;
    }
}
