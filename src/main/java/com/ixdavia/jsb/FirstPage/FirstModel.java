/*
 * Fetches the home page's ad banner, one news headline and the class-room list from the server and
 * reports each result as an event. Each public get method builds a URL ending with the value from
 * UserInfoUtils.getUserToken, hands it to NetworkUtils with a success listener and an error
 * listener, and returns at once. Success listeners parse the JSON with Gson into a bean and
 * dispatch a SUCCEED event carrying the bean's row list; an empty body, a null bean, a missing or
 * empty row list, a parse exception or a network error dispatches the matching FAILED event with
 * no data.
 */
package com.ixdavia.jsb.FirstPage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.FirstAdBean;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Description：<br> 第一个页面的Model，只从网络请求获取数据，不能维护UI；
 * 数据映射类的名字要和json key的名字一致
 */
public class FirstModel extends EventDispatcher {
    public static final String TAG = "FirstModel";
    /**
     * Event type names; FirstFragment subscribes to all six, and each pair is one request's
     * success and failure.
     */
    public static final String FIRST_AD_PICTURE_DATA_SUCCEED = "first_ad_picture_data_succeed";
    public static final String FIRST_AD_PICTURE_DATA_FAILED = "first_ad_picture_data_failed";
    public static final String FIRST_AD_CLASS_ROOM_DATA_SUCCEED = "first_ad_class_room_data_succeed";
    public static final String FIRST_AD_CLASS_ROOM_DATA_FAILED = "first_ad_class_room_data_failed";
    public static final String FIRST_ONE_NEWS_NAME_SUCCEED = "first_one_news_name_succeed";
    public static final String FIRST_ONE_NEWS_NAME_FAILED = "first_one_news_name_failed";
    private Context mCtx;

    /**
     * 构造方法，配置上下文
     *
     * @param ctx
     */
    FirstModel(Context ctx) {
        mCtx = ctx;
    }
    /**
     * Requests only the first news item with page=1&pageSize=1. The token call gets '&' because
     * the query already has parameters, while getAdNews passes '?'.
     */
    public void getNews() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.taxhelper.example/api/")
                .append("news?")
                .append("page=1&pageSize=1")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        // the URL carries the user token, so it is not logged
        Log.v(TAG, "getNews request");
        // The success listener is a new instance from the getNewsListener() method and the error
        // listener is the field of the same name; they are two different members.
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getNewsListener(), getNewsListener, false, null, TAG);
    }

    /**
     * A network error ends as FIRST_ONE_NEWS_NAME_FAILED with no data, the same event as an empty
     * or unparsable reply.
     */
    private Response.ErrorListener getNewsListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getNewsListener  onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(FIRST_ONE_NEWS_NAME_FAILED));
        }
    };

    private Response.Listener<String> getNewsListener() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                // synchronized locks only this listener object, which getNewsListener() creates
                // fresh for each request, so separate requests do not wait on each other.
                try {
                    // TextUtils.isEmpty covers both null and "", so neither reaches Gson.
                    if (!TextUtils.isEmpty(s)) {
                        Log.v(TAG, "getNewsListener     " + s);
                        Gson gson = new Gson();
                        OneMinuteNewsBean bean = gson.fromJson(s, OneMinuteNewsBean.class);
                        if (bean != null) {
                            List<OneMinuteNewsBean.RowsBean> newsList = bean.getRows();
                            // An empty rows array is reported as failure, so listeners never get a
                            // SUCCEED event with an empty list from this handler.
                            if (newsList != null && newsList.size() > 0) {
                                SimpleEvent event = new SimpleEvent(FIRST_ONE_NEWS_NAME_SUCCEED);
                                event.setData(newsList);
                                dispatchEvent(event);
                            }else{
                                dispatchEvent(new SimpleEvent(FIRST_ONE_NEWS_NAME_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(FIRST_ONE_NEWS_NAME_FAILED));
                        }
                    } else {
                        dispatchEvent(new SimpleEvent(FIRST_ONE_NEWS_NAME_FAILED));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatchEvent(new SimpleEvent(FIRST_ONE_NEWS_NAME_FAILED));
                }
            }
        };
    }

    /**
     * Loads a page of the class-room list, ten per page, for the given user, sending newed as the
     * new parameter. For example userId 7, page 1 and newed 0 give
     * ...&pageSize=10&page=1&userId=7&new=0 before the token.
     */
    public void getList(int userId, int page, int newed) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.taxhelper.example/api/")
                .append("class/")
                .append("index?")
                .append("&pageSize=10")
                .append("&page=" + page)
                .append("&userId=" + userId)
                .append("&new=" + newed)
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        // the URL carries the user token, so it is not logged
        Log.v(TAG, "getList request");
        // Failures are reported as FIRST_AD_CLASS_ROOM_DATA_FAILED, which FirstFragment uses to
        // clear the class-room section.
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getReadCount(), readCountError, false, null, "ClassRoomModel");
    }

    private Response.ErrorListener readCountError = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(FIRST_AD_CLASS_ROOM_DATA_FAILED));
        }
    };

    private Response.Listener<String> getReadCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                // Unlike the news handler, only null is filtered here; an empty string goes on to
                // Gson, which returns a null bean for it and so reaches the failure branch below.
                if (s != null) {
                    Log.v(TAG, "getInformationListener     " + s);
                    try {
                        Gson gson = new Gson();
                        ClassRoomBean readCountBean = gson.fromJson(s, ClassRoomBean.class);
                        if (readCountBean != null) {
                            List<ClassRoomBean.RowsBean> readCountRowsBeanList = readCountBean.getRows();
                            // As in the news handler, a non-empty row list is the only case that
                            // dispatches SUCCEED, and the list itself becomes the event data.
                            if (readCountRowsBeanList != null && readCountRowsBeanList.size() > 0) {
                                SimpleEvent event = new SimpleEvent(FIRST_AD_CLASS_ROOM_DATA_SUCCEED);
                                event.setData(readCountRowsBeanList);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(FIRST_AD_CLASS_ROOM_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(FIRST_AD_CLASS_ROOM_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(FIRST_AD_CLASS_ROOM_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(FIRST_AD_CLASS_ROOM_DATA_FAILED));
                }
            }
        };

    }

    /**
     * Error listener for getAdNews; it reports FIRST_AD_PICTURE_DATA_FAILED.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "获取首页广告数据 onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(FIRST_AD_PICTURE_DATA_FAILED));
        }
    };
    /**
     * The ad URL has no query of its own, so the token call is given '?', where getNews and
     * getList pass '&'.
     */
    public void getAdNews() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.taxhelper.example/api/")
                .append("adv/")
                .append("adv")
                .append(UserInfoUtils.getUserToken("?"));
        // the URL carries the user token, so it is not logged
        Log.v(TAG, "getAdNews request");
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getInformationListener(), errorListener, false, null, TAG);
    }

    /**
     * The body is logged before the emptiness check, and an empty body then goes straight to
     * failure; the other paths mirror the news handler.
     */
    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                Log.v(TAG,s.toString());
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new Gson();
                        FirstAdBean firstAdBean = gson.fromJson(s, FirstAdBean.class);
                        if (firstAdBean != null) {
                            List<FirstAdBean.RowsBean> firstAdRowsBeanList = firstAdBean.getRows();
                            // A non-empty ad list is logged and sent as the
                            // FIRST_AD_PICTURE_DATA_SUCCEED data for the banner.
                            if (firstAdRowsBeanList != null && firstAdRowsBeanList.size() > 0) {
                                Log.v(TAG, "FirstAdBean.RowsBean:" + firstAdRowsBeanList.toString());
                                SimpleEvent event = new SimpleEvent(FIRST_AD_PICTURE_DATA_SUCCEED);
                                event.setData(firstAdRowsBeanList);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(FIRST_AD_PICTURE_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(FIRST_AD_PICTURE_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(FIRST_AD_PICTURE_DATA_FAILED));
                    }

                } else {
                    dispatchEvent(new SimpleEvent(FIRST_AD_PICTURE_DATA_FAILED));
                }

            }
        };
    }





}
