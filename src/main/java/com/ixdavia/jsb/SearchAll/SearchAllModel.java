/*
 * Requests the hot-search list over the network, parses the JSON reply with Gson into
 * SearchHotBean, and reports the outcome as an event. getHotData starts the request. HotListener
 * handles the reply, and hoterrorListener handles network errors. Each path ends in exactly one
 * dispatchEvent call: SEARCH_ALL_DATA_SUCCESSED carries the rows list as its data, and every other
 * case sends SEARCH_ALL_DATA_FAILED with no data. The Context is held until onDestroy clears it.
 */
package com.ixdavia.jsb.SearchAll;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.SearchHotBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class SearchAllModel extends EventDispatcher {


    private static final String TAG = "SearchAllModel";
    private Context mCtx;
    
    /**
     * Event names that listeners match on; only the success event carries a payload, the List of
     * RowsBean.
     */
    public  final static  String SEARCH_ALL_DATA_SUCCESSED = "search_all_data_successed";
    public  final static  String SEARCH_ALL_DATA_FAILED = "search_all_data_failed";


    /**
     * Package-private, so instances are created only from within this package.
     */
    SearchAllModel( Context ctx){
        mCtx =ctx;
    }

    public void onDestroy(){
        mCtx = null;
    }

    /*****
     * 获取热门搜索
     */
    public void getHotData(){
        StringBuffer stringBuffer = new StringBuffer();
        // The URL is the fixed base plus "search/hot", with the result of
        // UserInfoUtils.getUserToken("?") appended last.
        stringBuffer.append("https://api.example/api/").append("search/").append("hot").append(UserInfoUtils.getUserToken("?"));
        Log.v(TAG,"getHotData");
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, HotListener(), hoterrorListener, false, null, "joinCompany");

    }
    /***
     * 获取热门搜索的成功回调
     */
    private Response.Listener<String> HotListener() {

        // A new success listener is built on each getHotData call, while the error listener is one
        // shared field.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!TextUtils.isEmpty(response)) {
                    Log.v(TAG, "HotListener" + response);
                    try {
                        Gson gson = new Gson();
                        SearchHotBean mSearchHotBean = gson.fromJson(response, SearchHotBean.class);
                        if(mSearchHotBean != null){
                            List<SearchHotBean.RowsBean> rows = mSearchHotBean.getRows();
                            // A parsed reply whose rows list is null or empty counts as a failure,
                            // so listeners never receive an empty list.
                            if(rows != null && rows.size()> 0){
                                SimpleEvent simpleEvent = new SimpleEvent(SEARCH_ALL_DATA_SUCCESSED);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            }else{
                                dispatchEvent(new SimpleEvent(SEARCH_ALL_DATA_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(SEARCH_ALL_DATA_FAILED));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or runtime exception is reported as a failure instead of
                        // propagating out of the network callback.
                        dispatchEvent(new SimpleEvent(SEARCH_ALL_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(SEARCH_ALL_DATA_FAILED));
                }
            }
        };
    }

    /***
     * 获取热门搜索的错误回调
     */
    private Response.ErrorListener hoterrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "hoterrorListener    onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(SEARCH_ALL_DATA_FAILED));
        }
    };
}
