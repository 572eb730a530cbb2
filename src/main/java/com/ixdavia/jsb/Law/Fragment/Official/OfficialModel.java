/*
 * Sends requests to a regulation API and relays the outcome to listeners through the inherited
 * EventDispatcher. commitReadCount posts a read count for an explanation id and only logs the
 * reply or failure. getData fetches the official explanation rows for an item and user, maps the
 * JSON with Gson onto LawItemBean.DataBean, and dispatches OFFICIAL_DATA_SUCCEED carrying the row
 * list. Any other outcome (network error, null response, null bean, null rows or a thrown
 * exception) dispatches OFFICIAL_DATA_FAILED without data.
 */
package com.ixdavia.jsb.Law.Fragment.Official;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * @description  官方解读分发数据中转站
 */
public class OfficialModel extends EventDispatcher {

    private Context mCtx;
    /**
     * Event type strings that subscribers must match exactly to receive the result of getData.
     */
    public static final String OFFICIAL_DATA_SUCCEED = "official_data_succeed";
    public static final String OFFICIAL_DATA_FAILED = "official_data_failed";
    public static final String TAG = "OfficialModel";

    /**
     * Package-private, so only classes in this package can create the model.
     */
    OfficialModel(Context ctx) {
        mCtx = ctx;
    }

    public void commitReadCount(int itemId) {
        // Builds the read-count URL with the explanation id as the only query parameter; for
        // itemId 7 it ends in add-browe?lawExplainId=7.
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.lawreader.example/api/")
                .append("regulation/")
                .append("add-browe")
                .append("?lawExplainId=" + itemId);
        Log.v(TAG, "itemId: " + itemId);
        Log.v(TAG, sb.toString());
        // the user token is appended after logging so it never reaches the log
        sb.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getReadCountListener(), ReadCountErrorListener, false, null, TAG);
    }

    /**
     * Failures are only logged and no event is dispatched, so subscribers never learn whether a
     * read count was recorded.
     */
    private Response.ErrorListener ReadCountErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
        }
    };

    /**
     * Returns a new listener on each call; it just logs the raw response.
     */
    private Response.Listener<String> getReadCountListener() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
            }
        };
        return listener;
    }

    public void getData(int itemId, int uId) {
        StringBuffer sb = new StringBuffer();
        // The query begins with "explain?&type=1"; for itemId 5 and uId 9 the path ends in
        // explain?&type=1&rId=5&uId=9.
        sb.append("https://api.lawreader.example/api/")
                .append("regulation/")
                .append("explain?")
                .append("&type=1")
                .append("&rId=" + itemId)
                .append("&uId=" + uId);
        Log.v(TAG, "itemId: " + itemId);
        Log.v(TAG, sb.toString());
        // the user token is appended after logging so it never reaches the log
        sb.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getInformationListener(), errorListener, false, null, TAG);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(OFFICIAL_DATA_FAILED));
        }
    };

    /**
     * 官方解读
     */
    private Response.Listener<String> getInformationListener() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "onResponse  " + response);
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // The whole response body is mapped directly onto DataBean rather than an
                        // outer wrapper.
                        LawItemBean.DataBean t = gson.fromJson(response, LawItemBean.DataBean.class);
                        if (t != null) {
                            List<LawItemBean.DataBean.RowsBean> d1 = t.getRows();
                            // Only a null row list counts as failure; an empty list is still
                            // dispatched as success.
                            if (d1 != null) {
                                SimpleEvent itemData = new SimpleEvent(OFFICIAL_DATA_SUCCEED);
                                itemData.setData(d1);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(OFFICIAL_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(OFFICIAL_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(OFFICIAL_DATA_FAILED));
                    }

                } else {
                    dispatchEvent(new SimpleEvent(OFFICIAL_DATA_FAILED));
                }
            }

        };
        return listener;
    }
}
