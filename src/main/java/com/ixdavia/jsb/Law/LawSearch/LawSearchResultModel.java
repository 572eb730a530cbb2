/*
 * Fetches paged law search results and reports read items to a remote API, turning the outcomes
 * into events for listeners. getData builds a GET query from search criteria held in a Bundle. Its
 * response callback parses the body and sends out either a success event carrying the rows or a
 * failure event, and RErrorListener sends the same failure event on network errors. commitReadItem
 * posts a user and item pair with token parameters, and its outcome is only logged. Listeners
 * register through the inherited dispatcher, because results arrive later in the callbacks.
 */
package com.ixdavia.jsb.Law.LawSearch;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.UIUtils;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

public class LawSearchResultModel extends EventDispatcher {

    /**
     * Event type sent on every failure path of the search: network error, empty body, null bean or
     * rows, or an exception while parsing. It carries no data.
     */
    public static final String LAW_SEARCH_MODEL_MY_FAILED_FAILED = "law_search_model_my_failed_failed";//未知错误
    /**
     * Event type sent when the response parses into a bean whose rows list is not null. The
     * event's data is that List of RowsBean, which may be empty.
     */
    public static final String LAW_SEARCH_MODEL_MY_RESULT_SUCESSES = "law_search_model_my_result_sucesses";

    private Context mCtx;
    private static final String TAG = "LawSearchResultModel";

    /**
     * Package-private constructor. The context is stored but not read by any code here.
     */
    LawSearchResultModel(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Failures of the read-item upload are only logged, so the user sees nothing and no event is
     * raised.
     */
    private Response.ErrorListener commitReadItemError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            //上传本地条目 不用提示
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
        }
    };

    /**
     * Network failures of the search become the same failure event as parse errors, so listeners
     * handle one signal for both.
     */
    private Response.ErrorListener RErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "LawSearchResultModel" + "     onErrorResponse = " + volleyError.getMessage());
            //发起通知 请求失败
            LawSearchResultModel.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_MODEL_MY_FAILED_FAILED));
        }
    };


    /******************************************************************************
     * 上传用户已读条目
     *****************************************************************************/
    public void commitReadItem(String uId, String itemId) {

        StringBuffer sb = new StringBuffer();
        sb.append("https://api.sample-host.example/api/")
                .append("regulation/")
                .append("add-pro");
        // Token parameters go in first, then pId and rId. Note that pId carries the uId argument.
        HashMap<String, Object> patas = new HashMap<>();
        UserInfoUtils.addParamsToken(patas);
        //请求数据
        patas.put("pId", uId);
        patas.put("rId", itemId);
        Log.v(TAG, sb.toString());

        // 1: POST
        NetworkUtils.getDataFromNet(sb.toString(),
                1,
                patas,
                commitReadItemsuccess(),
                commitReadItemError,
                false,
                null,
                "LawModel_item");
    }

    /**
     * Builds a new listener for each call, and the server reply is only logged.
     */
    private Response.Listener<String> commitReadItemsuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //上传本地条目 不用提示
                Log.v(TAG, "onResponse  :" + s);
            }
        };
    }

    /******************************************************************************
     * 检索的结果列表
     *****************************************************************************/
    public void getData(Bundle bd, int uId, int Page) {
        // A null bundle means no request and no event, so listeners get nothing at all.
        if (bd != null) {
            // Keys are read as spelled, including "titile" and lowercase "endtime". Missing int
            // keys read as 0 and missing strings as null.
            String titile = bd.getString("titile");
            String size = bd.getString("size");
            int year = bd.getInt("year");
            String order = bd.getString("order");
            String location = bd.getString("location");
            int select = bd.getInt("select");
            int endTime = bd.getInt("endtime");

            StringBuffer sb = new StringBuffer();
            // Free-text fields pass through UIUtils.addData, while order, the ints and the page go
            // in as they are. For example, uId 7 and Page 2 give "&uId=7", then
            // "&page=2&pageSize=10", so each page holds a fixed ten rows.
            sb.append("https://api.sample-host.example/api/")
                    .append("regulation/")
                    .append("regulation?")
                    .append("regulationTitle=" + UIUtils.addData(titile))
                    .append("&regulationSource=" + UIUtils.addData(location))
                    .append("&regulationId=" + order)
                    .append("&startTime=" + select)
                    .append("&proof=" + UIUtils.addData(size))
                    .append("&regYear=" + year)
                    .append("&uId=" + uId)
                    .append("&endTime=" + endTime)
                    .append("&page=" + Page)
                    .append("&pageSize=10");
            Log.v(TAG, "titile:" + titile);
            Log.v(TAG, "location:" + location);
            Log.v(TAG, "order:" + order);
            Log.v(TAG, "select:" + select);
            Log.v(TAG, "year:" + year);
            Log.v(TAG, "uId:" + uId);
            // the user token is appended after logging so it does not end up in the log
            Log.v(TAG, sb.toString());
            sb.append(UserInfoUtils.getUserToken("&"));
            // 0: GET
            NetworkUtils.getDataFromNet(sb.toString(),
                    0,
                    null,
                    getListener(),
                    RErrorListener,
                    false,
                    null,
                    "LawSearchResultModel");

        }
    }

    /**
     * Each response is parsed into LawBean.DataBean and leads to exactly one event.
     */
    private Response.Listener<String> getListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // The catch turns any parse or runtime exception into the failure event instead of
                // letting it escape the callback.
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Log.v(TAG, "getInformationListener     " + result);
                        Gson gson = new Gson();
                        LawBean.DataBean bean = gson.fromJson(result, LawBean.DataBean.class);
                        Log.v(TAG, "LawBean:    " + bean.toString());
                        if (bean != null) {
                            List<LawBean.DataBean.RowsBean> rows = bean.getRows();
                            // Only a null rows list counts as failure; an empty list is still sent
                            // as success.
                            if (rows != null) {
                                SimpleEvent data = new SimpleEvent(LAW_SEARCH_MODEL_MY_RESULT_SUCESSES);
                                data.setData(rows);
                                LawSearchResultModel.this.dispatchEvent(data);
                            } else {
                                //发起通知 请求失败
                                LawSearchResultModel.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_MODEL_MY_FAILED_FAILED));
                            }
                        } else {
                            LawSearchResultModel.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_MODEL_MY_FAILED_FAILED));

                        }
                    } else {
                        LawSearchResultModel.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_MODEL_MY_FAILED_FAILED));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LawSearchResultModel.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_MODEL_MY_FAILED_FAILED));
                }
            }
        };
    }
}
