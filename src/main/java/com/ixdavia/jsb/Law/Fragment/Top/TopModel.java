/*
 * Builds GET requests for one page of regulation explanations, and for a view-count update, then
 * sends them through NetworkUtils. It reports list results to subscribers as events inherited from
 * EventDispatcher. The three list fetches differ only in sort key and query order. Each uses the
 * shared error listener and a fresh success listener, so subscribers get either
 * TOP_MODEL_DATA_SUCCEED carrying the row list or TOP_MODEL_DATA_FAILED. The read-count request
 * has its own listeners, which only log.
 */
package com.ixdavia.jsb.Law.Fragment.Top;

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

public class TopModel extends EventDispatcher{

    public static final String TAG = "TopModel";
    /**
     * These are the event names that subscribers match on; the succeed event's data is the parsed
     * list of rows.
     */
    public static final String TOP_MODEL_DATA_SUCCEED = "top_model_data_succeed";
    public static final String TOP_MODEL_DATA_FAILED = "top_model_data_failed";

    private Context         mCtx;
    /**
     * All three list fetches share this listener, so a network failure in any of them gives the
     * same failure event, with no sign of which request failed.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG,
                    "getHotdata  getNewdata onErrorResponse = "
                            + error.getMessage());

            dispatchEvent(new SimpleEvent(TOP_MODEL_DATA_FAILED));
        }
    };

    /**
     * Package-private, so only code in this package can create the model; the shown methods never
     * read the stored context.
     */
    TopModel(Context context){
        super();

        this.mCtx = context;
    }

    /**
     * Requests a page of ten type-3 items for the given regulation, newest first by createdAt; the
     * ids and page number go into the URL unchecked.
     */
    public void getNewdata(int itemId,int pagenums,int userID) {

        StringBuffer sb = new StringBuffer();
        sb.append("https://api.lawapp.example/api/").append("regulation/").append("explain?").append("rId="+itemId).append("&type=" + 3)
                .append("&uId="+userID).append("&page="+pagenums).append("&pageSize=" + 10)
                .append("&orderBy[createdAt]=desc");

        Log.v(TAG,"itemId: "+itemId);
        Log.v(TAG,"getHotdata" + sb.toString());
        Log.v(TAG,"getHotdata" + "  " + sb.toString());
        // 令牌在打印日志之后再拼接
        sb.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0,
                null, getInformationListener(), errorListener,
                false, null, "OfficialModel");
    }

    /**
     * Same request as getNewdata but sorted by browe, descending: getHotdata(5, 2, 7) builds
     * ...explain?rId=5&type=3&uId=7&page=2&pageSize=10&orderBy[browe]=desc, then adds the token
     * suffix.
     */
    public void getHotdata(int itemId,int pagenums,int userID) {

        StringBuffer sb = new StringBuffer();
        sb.append("https://api.lawapp.example/api/").append("regulation/").append("explain?").append("rId="+itemId).append("&type=" + 3)
                .append("&uId="+userID).append("&page="+pagenums).append("&pageSize=" + 10)
                .append("&orderBy[browe]=desc");

        Log.v(TAG,"itemId: "+itemId);
        Log.v(TAG,"getNewdata:" + sb.toString());
        sb.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0,
                null, getInformationListener(), errorListener,
                false, null, "OfficialModel");
    }

    /**
     * Sorts by createdAt like getNewdata, but places the query parameters in a different order.
     */
    public void getData(int itemId,int pagenums,int userID) {

        StringBuffer sb = new StringBuffer();
        sb.append("https://api.lawapp.example/api/").append("regulation/").append("explain?").append("&type=" + 3)
                .append("&rId="+itemId).append("&page="+pagenums).append("&pageSize=" + 10)
                .append("&uId="+userID).append("&orderBy[createdAt]=desc");

        Log.v(TAG,"itemId: "+itemId);
        Log.v(TAG,"getData:" + sb.toString());
        // Here too the token suffix is added only after the URL has been logged.
        sb.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0,
                null, getInformationListener(), errorListener,
                false, null, "OfficialModel");
    }

    /**
     * A failed read-count call is only logged; no event reaches subscribers.
     */
    private Response.ErrorListener ReadCountErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG,
                    "onErrorResponse = "
                            + error.getMessage());

        }
    };


    /**
     * Sends a view-count request for one explanation id; the reply is logged, not parsed.
     */
    public void commitReadCount(int itemId) {

        StringBuffer sb = new StringBuffer();
        sb.append("https://api.lawapp.example/api/").append("regulation/").append("add-browe?")
                .append("lawExplainId="+itemId);

        Log.v(TAG,"itemId: "+itemId);
        Log.v(TAG,sb.toString());
        sb.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0,
                null, getReadCountListener(), ReadCountErrorListener,
                false, null, "OfficialModel");
    }

    private Response.Listener<String> getReadCountListener() {

        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v(TAG,response);
            }
        } ;

    }


    /**
     * Builds a new listener for each request, which turns the response body into one of the two
     * events.
     */
    private Response.Listener<String> getInformationListener() {

        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.v(TAG," getHotdata getNewdata onResponse  "+response);

                if (response != null) {
                    try{
                        Gson gson = new Gson();
                        // The body is mapped straight onto LawItemBean.DataBean, not LawItemBean;
                        // Gson yields null for an empty body, which leads to the failed event.
                        LawItemBean.DataBean loginBean = gson.fromJson(response, LawItemBean.DataBean.class);

                        if (loginBean != null){

                            List<LawItemBean.DataBean.RowsBean> rows = loginBean.getRows();

                            // A present but empty rows list still counts as success.
                            if (rows!=null){
                                Log.v(TAG,"List<LawItemBean.DataBean.RowsBean> rows"+rows.toString());
                                SimpleEvent setdata = new SimpleEvent(TOP_MODEL_DATA_SUCCEED);
                                setdata.setData(rows);
                                dispatchEvent(setdata);
                            }else{
                                dispatchEvent(new SimpleEvent(TOP_MODEL_DATA_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(TOP_MODEL_DATA_FAILED));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(TOP_MODEL_DATA_FAILED));
                    }

                }else {
                    // A null body is handled the same way as a parse failure.
                    dispatchEvent(new SimpleEvent(TOP_MODEL_DATA_FAILED));
                }
            }

        };
    }

}
