/*
 * Fetches one page of a user's watched-class history from a remote API and reports the result as
 * events. getData builds the request URL and passes it to NetworkUtils with a success and an error
 * callback. The success callback parses the JSON into HistoryBean and dispatches the success event
 * with its rows; the error callback and every parsing dead end dispatch the failure event. Results
 * arrive only as events, so listeners must be registered on this dispatcher to see them.
 */
package com.ixdavia.jsb.Personal.History;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.HistoryBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class HistoryModel extends EventDispatcher {

    private Context mCtx;
    public static final String TAG = "HistoryModel";
    /**
     * The success event carries the List of HistoryBean.RowsBean as its data; the failure event
     * carries none.
     */
    public static final String HISTORY_MODEL_MODEL_SUCESSES = "history_model_model_sucesses";
    public static final String HISTORY_MODEL_MODEL_FAILED = "history_model_model_failed";

    HistoryModel(Context ctx) {
        mCtx = ctx;
    }

    public void getData(int userId, int currentPage) {
        StringBuffer sb = new StringBuffer();
        // Page size is fixed at 10, and userId is sent both in the path and as a query parameter;
        // userId 7 and page 2 give .../user/7/watchedclass?currentPage=2&pageSize=10&userId=7,
        // followed by the config and token parts.
        sb
                .append("https://api.service.example/api/")
                .append("user/" + userId + "/")
                .append("watchedclass?")
                .append("currentPage=" + currentPage)
                .append("&pageSize=" + 10)
                .append("&userId=" + userId)
                .append("&" + MyConfig.FIRST_NEWS)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getCount(), CountError, false, null, "CommentModel");
    }

    /**
     * Builds a fresh listener for each request.
     */
    private Response.Listener<String> getCount() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "MessageCenterModel:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        HistoryBean historyBean = gson.fromJson(response, HistoryBean.class);
                        if (historyBean != null) {
                            List<HistoryBean.RowsBean> rows = historyBean.getRows();
                            // An empty rows list still counts as success; only a null list fails.
                            if (rows != null) {
                                SimpleEvent simpleEvent = new SimpleEvent(HISTORY_MODEL_MODEL_SUCESSES);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            } else {
                                dispatchEvent(new SimpleEvent(HISTORY_MODEL_MODEL_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(HISTORY_MODEL_MODEL_FAILED));
                        }
                    } catch (Exception e) {
                        Log.v(TAG, "Exception");
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(HISTORY_MODEL_MODEL_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(HISTORY_MODEL_MODEL_FAILED));
                }
            }
        };
    }

    /**
     * One instance serves all requests, and subscribers cannot tell a network error from a parsing
     * failure.
     */
    private Response.ErrorListener CountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(HISTORY_MODEL_MODEL_FAILED));
        }
    };
}
