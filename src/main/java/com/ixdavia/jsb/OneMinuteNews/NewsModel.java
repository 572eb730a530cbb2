/*
 * Fetches pages of news from a remote API and reports a read action, sending both requests through
 * NetworkUtils with Volley types. getNews builds a GET URL holding the page, a fixed page size of
 * 10 and the user token, and its listener parses the JSON reply with Gson. It dispatches
 * NEWS_DATA_SUCCEED carrying the row list, or NEWS_DATA_FAILED on a network error or an empty,
 * unparseable or rowless reply. readCount posts the user, news and action values and only logs the
 * outcome, so the two READ event constants are never dispatched here.
 */
package com.ixdavia.jsb.OneMinuteNews;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻Model
 */
public class NewsModel extends EventDispatcher {
    public static final String TAG = "NewsModel";
    // 获取数据成功时发的事件
    public static final String NEWS_DATA_SUCCEED = "news_data_succees";
    // 获取数据失败时发的事件
    public static final String NEWS_DATA_FAILED = "news_data_failed";
    //点击后成功时发的事件
    public static final String NEWS_DATA_ACTION_READ_SUCCEED = "news_data_action_read_succees";
    //点击后失败时发的事件
    public static final String NEWS_DATA_ACTION_READ_FAILED = "news_data_action_read_failed";
    private FragmentActivity mCtx;

    NewsModel(FragmentActivity fragmentActivity) {
        mCtx = fragmentActivity;

    }

    /**
     * A failure of readCount is only logged and no event is dispatched, so listeners never learn
     * that the read was not recorded.
     */
    private Response.ErrorListener readCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getReadCount    onErrorResponse = " + error.getMessage());
        }
    };
    public void readCount(String userId , String newsId) {
        StringBuffer stringBuffer = new StringBuffer();
        // The URL ends in "action?" followed directly by MyConfig.FIRST_NEWS, so that constant
        // forms the whole query string, while userId, newsId and action travel in the POST params.
        stringBuffer.append("https://api.taxnews.example/api/").append("news/").append("action?").append(MyConfig.FIRST_NEWS);
        Log.v(TAG, stringBuffer.toString());
        HashMap<String, Object> params = new HashMap<>();
        // Token fields go into the same map as the request fields put below.
        UserInfoUtils.addParamsToken(params);
        params.put("userId",userId);
        params.put("newsId",newsId);
        params.put("action","1");
        Log.v(TAG, "userId: "+userId);
        Log.v(TAG, "newsId :"+newsId);
        NetworkUtils.getDataFromNet(stringBuffer.toString(), Request.Method.POST, params, getReadCount(), readCountError, false, null, "FirstModelAction");
    }

    /**
     * A new listener is built for each call; a null response is ignored and any other response is
     * only logged.
     */
    private Response.Listener<String> getReadCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getReadCount     "+response);

                }
            }
        };
    }
    public void getNews(int page){
        StringBuffer stringBuffer = new StringBuffer();
        // Example: page 3 gives "news?page=3&pageSize=10", then whatever getUserToken("&")
        // returns, then "&" and FIRST_NEWS.
        stringBuffer.append("https://api.taxnews.example/api/").append("news?").append("page=" + page).append("&pageSize=10")
                .append(UserInfoUtils.getUserToken("&")).append("&"+MyConfig.FIRST_NEWS);
        // the URL carries the user token, so only the page is logged
        Log.v(TAG, "getNews page=" + page);
        NetworkUtils.getDataFromNet(stringBuffer.toString(), Request.Method.GET, null, getInformationListener(), errorListener, false, null, "FirstModel");
    }
    /**
     * One listener shared by every getNews call; any Volley error becomes a NEWS_DATA_FAILED event
     * with no data attached.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(NEWS_DATA_FAILED));
        }
    };

    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {

                // The catch also covers Gson failing on malformed JSON, so such replies end as
                // NEWS_DATA_FAILED instead of an exception escaping the callback.
                try {
                    if (!TextUtils.isEmpty(response)) {
                        //Json解析
                        Log.v(TAG, "getInformationListener     "+response);
                        Gson gson = new Gson();
                        OneMinuteNewsBean oneMinuteNewsBean = gson.fromJson(response, OneMinuteNewsBean.class);
                        if (null != oneMinuteNewsBean) {
                            List<OneMinuteNewsBean.RowsBean> rows = oneMinuteNewsBean.getRows();
                            // An empty rows list counts as failure just like a null one, so
                            // listeners get the same failure event for an empty page as for an
                            // error.
                            if (null != rows && rows.size() > 0) {
                                SimpleEvent simpleEvent = new SimpleEvent(NEWS_DATA_SUCCEED);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            } else {
                                dispatchEvent(new SimpleEvent(NEWS_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(NEWS_DATA_FAILED));
                        }
                    } else {
                        dispatchEvent(new SimpleEvent(NEWS_DATA_FAILED));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchEvent(new SimpleEvent(NEWS_DATA_FAILED));
                }
            }
        };
    }

}
