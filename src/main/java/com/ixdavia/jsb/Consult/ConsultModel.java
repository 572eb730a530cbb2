/*
 * Fetches the data behind the consult screens from four GET endpoints: a paged counselor list and
 * the tax, topic and industry category lists. Each public get method builds its URL, passes it to
 * NetworkUtils with a freshly built success listener and a shared error-listener field, and
 * returns at once. The success listener parses the JSON with Gson into its bean and dispatches the
 * bean's rows list as the event data. Every failure path dispatches the matching FAILED event.
 * Callers must register on the inherited EventDispatcher before calling, because results arrive
 * only through these events.
 */
package com.ixdavia.jsb.Consult;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.types.ConsultBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ConsultModel extends EventDispatcher{
    public static final String TAG = "ConsultModel";
    /**
     * Event names come in SUCCEED/FAILED pairs; where a request dispatches a SUCCEED event, the
     * event's data is the list of rows from the parsed bean.
     */
    public static final String  CONSULT_MODEL_INDEX_SUCCEED = "consult_model_index_succeed";
    public static final String  CONSULT_MODEL_INDEX_FAILED = "consult_model_index_failed";
    public static final String  CONSULT_MODEL_TAX_SUCCEED = "consult_model_tax_succeed";
    public static final String  CONSULT_MODEL_TAX_FAILED = "consult_model_tax_failed";
    public static final String  CONSULT_MODEL_TOP_SUCCEED = "consult_model_top_succeed";
    public static final String  CONSULT_MODEL_TOP_FAILED = "consult_model_top_failed";
    public static final String  CONSULT_MODEL_BUSINESS_SUCCEED = "consult_model_business_succeed";
    public static final String  CONSULT_MODEL_BUSINESS_FAILED = "consult_model_business_failed";
    public static final String  CONSULT_MODEL_COUNT_SUCCEED = "consult_model_count_succeed";
    public static final String  CONSULT_MODEL_COUNT_FAILED = "consult_model_count_failed";
    public static final String  CONSULT_MODEL_MONEY_SUCCEED = "consult_model_money_succeed";
    public static final String  CONSULT_MODEL_MONEY_FAILED = "consult_model_money_failed";
    public static final String  CONSULT_MODEL_COMMENT_SUCCEED = "consult_model_comment_succeed";
    public static final String  CONSULT_MODEL_COMMENT_FAILED = "consult_model_comment_failed";

    /**
     * Only getIndustryData reads this Context, passing it to MyVolley.init before its request.
     */
    private Context mCtx;

    /**
     * Package-private, so only classes in this package can create the model.
     */
    ConsultModel(Context ctx){
        this.mCtx = ctx;
    }

        /**
         * 获取首页list数据
         */
    public void getIndexData( int userId, int tId,int type,int cityId,int currentPage,int online) {
        StringBuffer url = new StringBuffer();
        // pageSize is fixed at 10, and only currentPage moves through the pages. For example,
        // currentPage=2, userId=5, tId=0, type=1, cityId=3, online=1 yields
        // index?pageSize=10&currentPage=2&userId=5&tId=0&type=1&cityId=3&online=1, followed by
        // whatever getUserToken("&") returns.
        url.append("https://api.sample-service.example/api/").append("counselor/").append("index?")
                .append("pageSize=10")
                .append("&currentPage="+currentPage)
                .append("&userId=" + userId)
                .append("&tId=" + tId)
                .append("&type=" + type)
                .append("&cityId=" + cityId)
                .append("&online=" + online)
                .append(UserInfoUtils.getUserToken("&"));
        // The outcome comes back only through getIndexCount's listener or IndexError; this method
        // returns before the response.
        NetworkUtils.getDataFromNet(url.toString(), Request.Method.GET, null, getIndexCount(), IndexError, false, null, "getIndexData");
    }

    /**
     * Unlike the tax, topic and industry listeners, an empty rows list still counts as success
     * here, so a page with no counselors dispatches INDEX_SUCCEED with an empty list. Only a null
     * body, a null bean, null rows or a parse exception dispatch INDEX_FAILED.
     */
    private Response.Listener<String> getIndexCount() {

        return new Response.Listener<String>() {
            // synchronized locks only this listener instance, and each request gets a new one, so
            // responses to different requests are not serialised against each other.
            @Override
            public synchronized void onResponse(String response) {
                // Only null is checked here. An empty string still reaches Gson, which returns
                // null for it, so it ends in the null-bean failure branch.
                if (response != null) {
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ConsultBean consultBean = gson.fromJson(response, ConsultBean.class);
                        if (consultBean != null) {
                            List<ConsultBean.RowsBean> rows = consultBean.getRows();
                            if (rows != null) {
                                Log.v(TAG, "List<ConsultBean.RowsBean> rows     " + rows.toString());
                                SimpleEvent simpleEvent = new SimpleEvent(CONSULT_MODEL_INDEX_SUCCEED);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_MODEL_INDEX_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_MODEL_INDEX_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_MODEL_INDEX_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_MODEL_INDEX_FAILED));
                }
            }
        };
    }

    /**
     * Shared by every getIndexData call; Volley errors for the index request arrive here instead
     * of in the success listener.
     */
    private Response.ErrorListener IndexError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_MODEL_INDEX_FAILED));
        }
    };

    /**
     * 获取tax
     */
    public void getTaxData() {
        StringBuffer url = new StringBuffer();
        // The query is isAll=1, then the token appended with "&", then MyConfig.FIRST_NEWS; the
        // topic and industry requests build the same query on their own paths.
        url.append("https://api.sample-service.example/api/").append("taxes?")
                .append("isAll=1")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" +MyConfig.FIRST_NEWS);
        NetworkUtils.getDataFromNet(url.toString(), Request.Method.GET, null, getTaxCount(), TaxError, false, null, "getTopicData");
    }

    /**
     * Success needs a non-empty rows list. A bean with null rows or zero rows dispatches
     * TAX_FAILED, so subscribers never receive an empty tax list.
     */
    private Response.Listener<String> getTaxCount() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomTaxBean consultBean = gson.fromJson(response, ClassRoomTaxBean.class);
                        if (consultBean != null) {
                            List<ClassRoomTaxBean.RowsBean> rows = consultBean.getRows();
                            if (rows != null&&rows.size()>0) {
                                SimpleEvent itemData = new SimpleEvent(CONSULT_MODEL_TAX_SUCCEED);
                                itemData.setData(rows);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_MODEL_TAX_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_MODEL_TAX_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_MODEL_TAX_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_MODEL_TAX_FAILED));
                }
            }
        };
    }

    /**
     * Shared by every getTaxData call; any Volley error for the tax request dispatches TAX_FAILED.
     */
    private Response.ErrorListener TaxError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_MODEL_TAX_FAILED));
        }
    };

    /**
     * 话题
     */
    public void getTopicData() {
        StringBuffer url = new StringBuffer();
        url.append("https://api.sample-service.example/api/").append("topic?")
                .append("isAll=1")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" +MyConfig.FIRST_NEWS);
        NetworkUtils.getDataFromNet(url.toString(), Request.Method.GET, null, getTopicCount(), topicError, false, null, "getTopicData");
    }

    /**
     * Parses into ClassRoomClassfiyBean and reports through the TOP event pair. As with the tax
     * listener, an empty rows list counts as failure.
     */
    private Response.Listener<String> getTopicCount() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    try {
                        Log.v(TAG, "getTopicCount     " + response);
                        Gson gson = new Gson();
                        ClassRoomClassfiyBean topicBean = gson.fromJson(response, ClassRoomClassfiyBean.class);
                        if (topicBean != null) {
                            List<ClassRoomClassfiyBean.RowsBean> rows = topicBean.getRows();
                            if (rows != null&& rows.size()>0) {
                                SimpleEvent itemData = new SimpleEvent(CONSULT_MODEL_TOP_SUCCEED);
                                itemData.setData(rows);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_MODEL_TOP_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_MODEL_TOP_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_MODEL_TOP_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_MODEL_TOP_FAILED));
                }
            }
        };
    }

    /**
     * Shared by every getTopicData call; any Volley error for the topic request dispatches
     * TOP_FAILED.
     */
    private Response.ErrorListener topicError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_MODEL_TOP_FAILED));
        }
    };

    /**
     * 获取industry
     */
    public void getIndustryData() {
        // This is the only method in the class that uses mCtx, and it calls MyVolley.init before
        // building the request.
        MyVolley.init(mCtx);
        StringBuffer url = new StringBuffer();
        url.append("https://api.sample-service.example/api/").append("industry?")
                .append("isAll=1")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" +MyConfig.FIRST_NEWS);
        NetworkUtils.getDataFromNet(url.toString(), Request.Method.GET, null, getIndustryCount(), IndustryError, false, null, "getTopicData");
    }

    /**
     * Industry rows are reported under the BUSINESS event names, not an industry pair. A null or
     * empty rows list again dispatches BUSINESS_FAILED.
     */
    private Response.Listener<String> getIndustryCount() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomIndustryBean consultBean = gson.fromJson(response, ClassRoomIndustryBean.class);
                        if (consultBean != null) {
                            List<ClassRoomIndustryBean.RowsBean> rows = consultBean.getRows();
                            if (rows != null&&rows.size()>0) {
                                SimpleEvent itemData = new SimpleEvent(CONSULT_MODEL_BUSINESS_SUCCEED);
                                itemData.setData(rows);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_MODEL_BUSINESS_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_MODEL_BUSINESS_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_MODEL_BUSINESS_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_MODEL_BUSINESS_FAILED));
                }
            }
        };
    }

    /**
     * A Volley error for the industry request dispatches BUSINESS_FAILED, matching the event names
     * used by the success listener.
     */
    private Response.ErrorListener IndustryError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_MODEL_BUSINESS_FAILED));
        }
    };
}
