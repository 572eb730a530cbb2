/*
 * Fetches classroom data from a REST API and reports each result as an event for registered
 * listeners. Three lookups (taxes, industry, topic) build a GET URL with isAll=1, the user token
 * segment and MyConfig.FIRST_NEWS. getList builds a paged list query from its filter arguments.
 * Each request pairs a fresh success listener with an error listener field. The success listener
 * parses the body with Gson and dispatches a SUCCEED event carrying the rows list, and the error
 * listener dispatches the matching FAILED event. Callers register through the inherited
 * addListener before calling a fetch in order to see its result.
 */
package com.ixdavia.jsb.ClassRoom;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ClassRoomModel extends EventDispatcher {

    public static final String TAG = "ClassRoomModel";
    /**
     * Event type strings in SUCCEED/FAILED pairs, one pair per fetch; a SUCCEED event's data is
     * the List of RowsBean from that fetch's response type, and a FAILED event carries no data.
     */
    public static final String CLASSROOM_DATA_SUCCEED = "classroom_data_succeed";
    public static final String CLASSROOM_DATA_FAILED = "classroom_data_failed";
    public static final String CLASSROOM_TOP_CLASSIFY_SUCCEED = "classroom_top_classify_succeed";
    public static final String CLASSROOM_TOP_CLASSIFY_FAILED = "classroom_top_classify_failed";
    public static final String CLASSROOM_INDUSTRY_CLASSIFY_SUCCEED = "classroom_industry_classify_succeed";
    public static final String CLASSROOM_INDUSTRY_CLASSIFY_FAILED = "classroom_industry_classify_failed";
    public static final String CLASSROOM_TAX_CLASSIFY_SUCCEED = "classroom_tax_classify_succeed";
    public static final String CLASSROOM_TAX_CLASSIFY_FAILED = "classroom_tax_classify_failed";
    /**
     * Used only to initialise MyVolley in the three lookup methods.
     */
    private Context mCtx;

    /**
     * Package-private, so only classes in com.ixdavia.jsb.ClassRoom can create the model.
     */
    ClassRoomModel(Context Ctx) {
        mCtx = Ctx;
    }

    public void getTaxData() {
        // MyVolley is initialised with the stored context on every lookup call, before the request
        // is handed to NetworkUtils.
        MyVolley.init(mCtx);
        StringBuffer dsr = new StringBuffer();
        // The query becomes taxes?isAll=1, followed directly by whatever getUserToken("&")
        // returns, then & and the value of MyConfig.FIRST_NEWS.
        dsr.append("https://api.classapp.example/api/").append("taxes?")
                .append("isAll=1" )
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, dsr.toString());
        // getTaxCount() builds a new success listener for every request, while TaxError is one
        // instance shared by all tax requests.
        NetworkUtils.getDataFromNet(dsr.toString(), 0, null, getTaxCount(), TaxError, false, null, "getTopicData");
    }

    /**
     * Success callback for the tax lookup: a null body, a parse exception, a null parsed object,
     * or a null or empty rows list all end in CLASSROOM_TAX_CLASSIFY_FAILED; only a non-empty rows
     * list is sent with CLASSROOM_TAX_CLASSIFY_SUCCEED.
     */
    private Response.Listener<String> getTaxCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomTaxBean data = gson.fromJson(response, ClassRoomTaxBean.class);// 解析
                        if (null != data) {
                            List<ClassRoomTaxBean.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0) {
                                SimpleEvent event = new SimpleEvent(CLASSROOM_TAX_CLASSIFY_SUCCEED);
                                event.setData(rows);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(CLASSROOM_TAX_CLASSIFY_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CLASSROOM_TAX_CLASSIFY_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CLASSROOM_TAX_CLASSIFY_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CLASSROOM_TAX_CLASSIFY_FAILED));
                }
            }
        };
    }

    /**
     * Volley calls this for network and HTTP errors; getMessage may be null, and string
     * concatenation then logs the word null.
     */
    private Response.ErrorListener TaxError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CLASSROOM_TAX_CLASSIFY_FAILED));
        }
    };

    public void getIndustryData() {
        MyVolley.init(mCtx);
        StringBuffer dsr = new StringBuffer();
        // Same URL pattern as getTaxData with the path industry?; the body is parsed as
        // ClassRoomIndustryBean.
        dsr.append("https://api.classapp.example/api/").append("industry?")
                .append("isAll=1" )
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, dsr.toString());
        NetworkUtils.getDataFromNet(dsr.toString(), 0, null, getIndustryCount(), IndustryError, false, null, "getTopicData");
    }

    /**
     * Same checks as getTaxCount, mapped to the INDUSTRY_CLASSIFY events, so an empty rows list
     * also counts as failure here.
     */
    private Response.Listener<String> getIndustryCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomIndustryBean data = gson.fromJson(response, ClassRoomIndustryBean.class);// 解析
                        if (null != data) {
                            List<ClassRoomIndustryBean.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0) {
                                SimpleEvent event = new SimpleEvent(CLASSROOM_INDUSTRY_CLASSIFY_SUCCEED);
                                event.setData(rows);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(CLASSROOM_INDUSTRY_CLASSIFY_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CLASSROOM_INDUSTRY_CLASSIFY_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CLASSROOM_INDUSTRY_CLASSIFY_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CLASSROOM_INDUSTRY_CLASSIFY_FAILED));
                }
            }
        };
    }

    /**
     * One instance shared by every industry request; any Volley error becomes
     * CLASSROOM_INDUSTRY_CLASSIFY_FAILED with no data.
     */
    private Response.ErrorListener IndustryError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CLASSROOM_INDUSTRY_CLASSIFY_FAILED));
        }
    };


    /**
     * Topic lookup; results arrive as CLASSROOM_TOP_CLASSIFY events carrying ClassRoomClassfiyBean
     * rows, and an empty rows list is reported as failure.
     */
    public void getTopicData() {
        MyVolley.init(mCtx);
        StringBuffer dsr = new StringBuffer();
        dsr.append("https://api.classapp.example/api/").append("topic?")
                .append("isAll=1" )
                .append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, dsr.toString());
        NetworkUtils.getDataFromNet(dsr.toString(), 0, null, getTopicCount(), topicError, false, null, "getTopicData");
    }

    private Response.Listener<String> getTopicCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    try {
                        Log.v(TAG, "getTopicCount     " + response);
                        Gson gson = new Gson();
                        ClassRoomClassfiyBean data = gson.fromJson(response, ClassRoomClassfiyBean.class);// 解析
                        if (null != data) {
                            List<ClassRoomClassfiyBean.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0) {
                                SimpleEvent event = new SimpleEvent(CLASSROOM_TOP_CLASSIFY_SUCCEED);
                                event.setData(rows);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(CLASSROOM_TOP_CLASSIFY_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CLASSROOM_TOP_CLASSIFY_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CLASSROOM_TOP_CLASSIFY_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CLASSROOM_TOP_CLASSIFY_FAILED));
                }
            }
        };
    }

    private Response.ErrorListener topicError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CLASSROOM_TOP_CLASSIFY_FAILED));
        }
    };

    /**
     * Requests one page of ten classrooms, filtered by the industry, topic and tax ids and by
     * newed, which is sent as the new parameter. For example, userId=5, page=2, topicId=3,
     * industryId=0, taxesId=0 and newed=1 give
     * class/index?pageSize=10&page=2&userId=5&industryId=0&topicId=3&taxesId=0&new=1, followed by
     * the token segment and FIRST_NEWS. Unlike the three lookups, it does not call MyVolley.init.
     */
    public void getList(int userId, int page, int topicId, int industryId, int taxesId, int newed) {
        StringBuffer dsr = new StringBuffer();
        dsr.append("https://api.classapp.example/api/").append("class/")
                .append("index?").append("pageSize=10").append("&page=" + page)
                .append("&userId=" + userId).append("&industryId=" + industryId)
                .append("&topicId=" + topicId).append("&taxesId=" + taxesId)
                .append("&new=" + newed).append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, dsr.toString());
        NetworkUtils.getDataFromNet(dsr.toString(), 0, null, getReadCount(), readCountError, false, null, "ClassRoomModel");
    }

    /**
     * A null body, a parse exception, a null parsed object or a null rows list fail, but an empty
     * rows list is still sent with CLASSROOM_DATA_SUCCEED, so listeners receive an empty page
     * rather than a failure.
     */
    private Response.Listener<String> getReadCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    Log.v(TAG, "getInformationListener     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomBean data = gson.fromJson(response, ClassRoomBean.class);// 解析
                        if (null != data) {
                            List<ClassRoomBean.RowsBean> rows = data.getRows();
                            if (rows != null) {
                                SimpleEvent event = new SimpleEvent(CLASSROOM_DATA_SUCCEED);
                                event.setData(rows);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(CLASSROOM_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CLASSROOM_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CLASSROOM_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CLASSROOM_DATA_FAILED));
                }
            }
        };
    }

    /**
     * Shared by every list request; any Volley error becomes CLASSROOM_DATA_FAILED with no data,
     * so listeners cannot tell which page or filter failed.
     */
    private Response.ErrorListener readCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CLASSROOM_DATA_FAILED));
        }
    };


}
