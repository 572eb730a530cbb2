/*
 * Fetches pages of regulations from the server and posts read marks, reporting list results to
 * listeners as events. getData sends a GET for one page of 10, newest first, with the user token
 * and id. Its callback parses the body into LawBean.DataBean and dispatches LAW_DATA_SUCCEED with
 * the rows, or LAW_DATA_FAILED otherwise. commitReadItem sends a POST whose outcome is only logged
 * and raises no event.
 */
package com.ixdavia.jsb.Law;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

public class LawModel extends EventDispatcher {
    public static final String LAW_DATA_SUCCEED = "law_data_succees";
    public static final String LAW_DATA_FAILED = "law_data_failed";
    public static final String TAG = "LawModel";

    private Context mCtx;

    LawModel(Context ctx) {
        mCtx = ctx;
    }

    /**
     * uId and rId arrive as strings and are posted as pId and rId, together with the token
     * parameters added by UserInfoUtils.
     */
    public void commitReadItem(String uId,String rId){
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.lawnews.example/api/").append("regulation/").append("add-pro");
        HashMap<String,Object>patas=new HashMap<>();
        UserInfoUtils.addParamsToken(patas);
        patas.put("pId", uId);
        patas.put("rId", rId);
        Log.v("LawModel", urlBuffer.toString());
        // method 1: POST
        NetworkUtils.getDataFromNet(urlBuffer.toString(), 1,patas,
                commitReadItemsuccess(), commitReadItemError, false, null, "LawModel_item");
    }
    /**
     * A failed read mark is only logged, so it has no effect on the list.
     */
    private Response.ErrorListener commitReadItemError=new Response.ErrorListener(){
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
        }
    };
    private Response.Listener<String> commitReadItemsuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "onResponse  :" + response);

            }
        };
    }

    /**
     * A network failure of the list request becomes LAW_DATA_FAILED, which LawActivity passes on
     * to setNullData.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(LAW_DATA_FAILED));
        }
    };

    /**
     * page starts at 1 in LawActivity; the query fixes pageSize=10 and sorts by createdAt
     * descending, so page 2 holds the 11th to 20th newest items.
     */
    public void getData(int page, int uId) {
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.lawnews.example/api/")
                .append("regulation/")
                .append("regulation?")
                .append("page=" + page)
                .append("&pageSize=10")
                .append("&orderBy[createdAt]=desc")
                .append(UserInfoUtils.getUserToken("&"))
                .append( "&uId=" + uId);
        Log.v(TAG, "getData page=" + page + " uId=" + uId);
        // method 0: GET
        NetworkUtils.getDataFromNet(urlBuffer.toString(), 0, null,
                getInformationListener(), errorListener, false, null, TAG);
    }

    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every branch, including an exception while parsing or logging, dispatches
                // exactly one of the two events, so the screen is never left waiting after a
                // response.
                try {
                    if (!TextUtils.isEmpty(response)) {
                        Log.v(TAG, "getInformationListener     " + response);
                        Gson gson = new Gson();
                        LawBean.DataBean lawBean = gson.fromJson(response, LawBean.DataBean.class);
                        Log.v(TAG, "LawBean:    " + lawBean.toString());
                        if (lawBean != null) {
                            List<LawBean.DataBean.RowsBean> rows = lawBean.getRows();
                            // An empty rows list still counts as success, and only a missing rows
                            // field fails; setData then shows the empty state only if nothing was
                            // loaded before.
                            if (rows != null) {
                                SimpleEvent se = new SimpleEvent(LAW_DATA_SUCCEED);
                                se.setData(rows);
                                dispatchEvent(se);
                            } else {
                                dispatchEvent(new SimpleEvent(LAW_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(LAW_DATA_FAILED));
                        }
                    } else {
                        dispatchEvent(new SimpleEvent(LAW_DATA_FAILED));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchEvent(new SimpleEvent(LAW_DATA_FAILED));
                }
            }
        };
    }

    public void onDestroy() {
        mCtx = null;
    }

}
