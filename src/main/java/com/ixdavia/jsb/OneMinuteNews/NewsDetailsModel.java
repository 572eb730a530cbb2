/*
 * Talks to the news API through NetworkUtils with Volley listeners and reports every outcome as a
 * SimpleEvent instead of a return value. getNews fetches one page of news, parses it with Gson and
 * sends either the rows or a failure event. The two readCount overloads post to the same action
 * endpoint with the user token added. The int overload only logs the reply, while the String
 * overload turns the reply's code into success, already-done or failure events.
 */
package com.ixdavia.jsb.OneMinuteNews;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/***
 * 数据交互类，尽量复用这个类
 */
public class NewsDetailsModel extends EventDispatcher {

    public static final String TAG = "NewsDetailsModel";

    /**
     * SUCCEED carries the parsed rows list as data; the other events carry none.
     */
    public static final String NEWS_DATAILS_DATA_SUCCEED = "news_details_data_succees";
    public static final String NEWS_DATAILS_GOOD_DATA_SUCCEED = "news_datails_good_data_succeed";
    public static final String NEWS_DETAILS_GOOD_DATA_OLD = "news_details_good_data_old";
    public static final String NEWS_DETAILS_DATA_FAILED = "news_details_data_failed";

    public static final String NEWS_DETAILS_GOOD_DATA_FAILED = "news_details_good_data_failed";

    private Context mCtx;

    // 错误
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        // Used by getNews. A network error sends the same failure event as an empty or unparsable
        // reply, so listeners handle both alike.
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_DATA_FAILED));
        }
    };
    // 错误
    private Response.ErrorListener readError = new Response.ErrorListener() {
        // Used by the int readCount; failures are only logged and no event is sent.
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "readError    onErrorResponse = " + error.getMessage());
        }
    };

    // 错误
    private Response.ErrorListener readCountError = new Response.ErrorListener() {
        // Used by the String readCount. A network error sends GOOD_DATA_FAILED, the same event as
        // a bad reply.
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_GOOD_DATA_FAILED));
        }
    };

    NewsDetailsModel(Context ctx) {
        mCtx = ctx;
    }

    /***
     * 获取一分钟新闻
     *
     * @param pagesize 每页条数
     */
    public void getNews(int pagesize) {

        // The page is fixed at 1, so pagesize alone sets how many rows come back.
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.newsapp.example/api/")
                .append("news?")
                .append("page=1")
                .append("&pageSize=" + pagesize)
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, "getNews pageSize=" + pagesize);

        NetworkUtils.getDataFromNet(sb.toString(),
                0,
                null,
                getInformationListener(),
                errorListener,
                false, null,
                "FirstModel");

    }

    /***
     * 新闻资讯列表
     */
    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Four paths end in NEWS_DETAILS_DATA_FAILED: an empty reply, a null bean, null or
                // empty rows, and any exception while parsing.
                try {
                    if (!TextUtils.isEmpty(response)) {
                        Log.v(TAG, "getInformationListener     " + response);
                        Gson gson = new Gson();
                        OneMinuteNewsBean newsBean = gson
                                .fromJson(response, OneMinuteNewsBean.class);
                        if (newsBean != null) {
                            List<OneMinuteNewsBean.RowsBean> rows = newsBean.getRows();
                            if (null != rows && rows.size() > 0) {
                                // Listeners get the parsed list itself, not a copy, so a listener
                                // that removes rows changes it for the others.
                                SimpleEvent simpleEvent = new SimpleEvent(NEWS_DATAILS_DATA_SUCCEED);
                                //成功回调
                                simpleEvent.setData(rows);
                                NewsDetailsModel.this.dispatchEvent(simpleEvent);
                            } else {
                                NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_DATA_FAILED));
                            }

                        } else {
                            NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_DATA_FAILED));
                        }

                    } else {
                        NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_DATA_FAILED));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_DATA_FAILED));
                }
            }
        };
    }

    /***
     * 已读数 时调用的方法
     * @param userId 用户ID
     * @param newsId 新闻ID
     */
    public void readCount(int userId, int newsId) {
        // Posts userId, newsId and action "1" with the token added to params. The reply is only
        // logged, so callers get no event either way.
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.newsapp.example/api/")
                .append("news/")
                .append("action?")
                .append(MyConfig.FIRST_NEWS);
        Log.v(TAG, sb.toString());

        HashMap<String, Object> params = new HashMap<>();
        UserInfoUtils.addParamsToken(params);
        params.put("userId", userId);
        params.put("newsId", newsId);
        params.put("action", 1 + "");

        Log.v(TAG, "userId: " + userId);
        Log.v(TAG, "newsId :" + newsId);

        NetworkUtils.getDataFromNet(sb.toString(),
                1,
                params,
                ReadCount(),
                readError,
                false, null,
                "FirstModelAction");

    }


    /***
     * 已读数访问
     */
    private Response.Listener<String> ReadCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "ReadCount     " + response);
                }
            }
        };
    }

    /***
     * 点赞时调用的方法
     * @param userId 用户ID
     * @param newsId 新闻ID
     * @param action 操作类型
     */
    public void readCount(String userId, String newsId, String action) {
        // Same endpoint as the other overload, but the action is supplied by the caller and the
        // reply is mapped to events by getReadCount.
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.newsapp.example/api/")
                .append("news/")
                .append("action?")
                .append(MyConfig.FIRST_NEWS);
        Log.v(TAG, sb.toString());

        HashMap<String, Object> params = new HashMap<>();
        UserInfoUtils.addParamsToken(params);
        params.put("userId", userId);
        params.put("newsId", newsId);
        params.put("action", action);
        Log.v(TAG, "userId: " + userId);
        Log.v(TAG, "newsId :" + newsId);
        Log.v(TAG, "action :" + action);

        NetworkUtils.getDataFromNet(sb.toString(),
                1,
                params,
                getReadCount(),
                readCountError,
                false, null,
                "NewsDetailsModel");

    }


    /***
     * 操作结果回调
     */
    private Response.Listener<String> getReadCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {

                if (!TextUtils.isEmpty(response)) {

                    Log.v(TAG, "getInformationListener     " + response);

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // optInt gives 0 when "code" is absent, so such a reply counts as failure.
                        // For example, {"code":201} sends GOOD_DATA_SUCCEED, {"code":200} sends
                        // GOOD_DATA_OLD, and anything else sends GOOD_DATA_FAILED.
                        int code = jsonObject.optInt("code");
                        if (code == 201) {
                            //成功回调
                            NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NEWS_DATAILS_GOOD_DATA_SUCCEED));
                        } else if (code == 200) {
                            NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NEWS_DETAILS_GOOD_DATA_OLD));
                        } else {
                            NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_GOOD_DATA_FAILED));
                        }

                    } catch (Exception e) {
                        NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_GOOD_DATA_FAILED));
                        e.printStackTrace();
                    }

                } else {
                    // An empty or null reply also counts as failure.
                    NewsDetailsModel.this.dispatchEvent(new SimpleEvent(NewsDetailsModel.NEWS_DETAILS_GOOD_DATA_FAILED));
                }
            }
        };
    }

}
