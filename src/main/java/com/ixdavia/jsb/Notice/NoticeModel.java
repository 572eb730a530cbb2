/*
 * Builds request URLs for two notice endpoints, sends them through NetworkUtils, and turns each
 * reply into an event that listeners of this EventDispatcher receive. getIndexData fetches a page
 * of notices and reports through the NOTICE_MODEL_ONLY_DATA pair of event names.
 * getIdexDataByLocation fetches location rows and reports through the NOTICE_LOCATION_DATA pair.
 * Each response listener parses the JSON with Gson and, on success, attaches the parsed row list
 * as the event data. Callers must register for these event names before sending a request, because
 * results arrive asynchronously and only as events.
 */
package com.ixdavia.jsb.Notice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.types.NoticeLocationBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class NoticeModel extends EventDispatcher {
    public static final String TAG = "NoticeModel";

    /**
     * Event names sent to listeners; a success event carries the parsed row list through setData,
     * and a failure event carries no data.
     */
    public static final String NOTICE_MODEL_ONLY_DATA_SUCCEED = "notice_model_only_data_succeed";
    public static final String NOTICE_MODEL_ONLY_DATA_FAILED = "notice_model_only_data_failed";
    public static final String NOTICE_LOCATION_DATA_SUCCEED = "notice_location_data_succeed";
    public static final String NOTICE_LOCATION_DATA_FAILED = "notice_location_data_failed";

    private Context mCtx;
    /**
     * Package-private, so only code in this package can create the model; the context is kept
     * until onDestroy clears it.
     */
    NoticeModel(Context context) {
        mCtx = context;
    }


    /**
     * 联网获取对应地点的数据
     */
    public void getIdexDataByLocation() {
        // No query string comes before the token here, so the token helper is given '?' as its
        // prefix argument, while the index request gives '&'.
        StringBuffer builder = new StringBuffer();
        builder.append("https://api.notice-host.example/api/")
                .append("province/").append("province")
                .append(UserInfoUtils.getUserToken("?"));
        Log.v(TAG, builder.toString());
        NetworkUtils.getDataFromNet(builder.toString(), 
                0, null, getLocationListener(), LocationErrorListener,
                false, null, "LawModel");
    }

    private Response.ErrorListener LocationErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
        }
    };

    /**
     * Returns a new listener for each request. An empty body, a null parse, a null or empty rows
     * list, or a parsing exception all end in NOTICE_LOCATION_DATA_FAILED; only a non-empty list
     * is sent as a success.
     */
    private Response.Listener<String> getLocationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        NoticeLocationBean noticeBean = gson.fromJson(response, NoticeLocationBean.class);
                        if (noticeBean != null) {
                            List<NoticeLocationBean.RowsBean> data = noticeBean.getRows();
                            if (data != null && data.size() > 0) {
                                SimpleEvent event = new SimpleEvent(NOTICE_LOCATION_DATA_SUCCEED);
                                event.setData(data);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(NOTICE_LOCATION_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(NOTICE_LOCATION_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(NOTICE_LOCATION_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(NOTICE_LOCATION_DATA_FAILED));
                }
            }
        };
    }

    /**
     * Shared by all index requests: a network or HTTP failure sends the same failure event as a
     * bad reply, so listeners need only one handler for both.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(NOTICE_MODEL_ONLY_DATA_FAILED));
        }
    };

    /**
     * Example: getIndexData(1, 5, 3, 2, "time") builds
     * bid?userId=5&cityId=3&provinceId=2&page=1&pageSize=10&orderBy[time]=desc, then appends the
     * token and the MyConfig.FIRST_NEWS parameter. The page size is fixed at 10, and sort is
     * placed as-is inside the brackets, always with descending order.
     */
    public void getIndexData(int indexPage, int userId, int cityId, int provinceId, String sort) {
        StringBuffer builder = new StringBuffer();
        builder.append("https://api.notice-host.example/api/")
                .append("bid?")
                .append("userId=" + userId).append("&cityId=" + cityId).append("&provinceId=" + provinceId)
                .append("&page=" + indexPage).append("&pageSize=10").append("&orderBy[" + sort + "]=desc")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, "userId: " + userId);
        Log.v(TAG, "cityId: " + cityId);
        Log.v(TAG, "provinceId: " + provinceId);
        Log.v(TAG, "order: " + sort);
        Log.v(TAG, builder.toString());
        NetworkUtils.getDataFromNet(builder.toString(),
                0, null, getInformationListener(), errorListener,
                false, null, "LawModel");
    }

    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        NoticeBean noticeBean = gson.fromJson(response, NoticeBean.class);
                        if (noticeBean != null) {
                            List<NoticeBean.RowsBean> data = noticeBean.getRows();
                            // Unlike the location listener, this one treats an empty rows list as
                            // success, so a page past the last one arrives as a success event with
                            // an empty list rather than as a failure.
                            if (data != null) {
                                Log.v(TAG, "List<NoticeBean.RowsBean> rows:     " + data.toString());
                                SimpleEvent event = new SimpleEvent(NOTICE_MODEL_ONLY_DATA_SUCCEED);
                                event.setData(data);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(NOTICE_MODEL_ONLY_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(NOTICE_MODEL_ONLY_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(NOTICE_MODEL_ONLY_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(NOTICE_MODEL_ONLY_DATA_FAILED));
                }
            }
        };
    }
    /**
     * Only clears the stored context; nothing in this method stops responses already in flight,
     * which can still send events after this call.
     */
    public void onDestroy() {
        this.mCtx = null;
    }
}
