/*
 * Fetches the data behind a policy listing from the policyapp API: tax categories, industries,
 * topics, and pages of policy-studio items. Each request is a GET URL built in a StringBuffer and
 * passed to NetworkUtils.getDataFromNet. Replies are parsed with Gson and reach callers only as
 * SimpleEvents from this EventDispatcher, with one SUCCEED and one FAILED type per request kind.
 * On success the event data is the parsed row list. The three category requests succeed only with
 * a non-empty list, whereas getData also succeeds with an empty page and takes optional type and
 * tId filters.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.types.PolicyBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class PolicyModel extends EventDispatcher {
    private Context mCtx;
    public static final String TAG = "PolicyModel";

    /**
     * Pairing of events to requests: TAX events answer getTaxData, BUSINESS events answer
     * getIndustryData, TOP events answer getTopicData, and the plain DATA events answer getData.
     */
    public static final String POLICY_TAX_DATA_SUCCEED = "policy_tax_data_succeed";
    public static final String POLICY_DATA_SUCCEED = "policy_data_succeed";
    public static final String POLICY_TOP_DATA_SUCCEED = "policy_top_data_succeed";
    public static final String POLICY_BUSINESS_DATA_SUCCEED = "policy_business_data_succeed";
    public static final String POLICY_TAX_DATA_FAILED = "policy_tax_data_failed";
    public static final String POLICY_DATA_FAILED = "policy_data_failed";
    public static final String POLICY_TOP_DATA_FAILED = "policy_top_data_failed";
    public static final String POLICY_BUSINESS_DATA_FAILED = "policy_business_data_failed";

    /**
     * The constructor is package-private, so only code in the same package can create the model.
     */
    PolicyModel(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Requests every tax entry (isAll=1), followed by the token text and the MyConfig.FIRST_NEWS
     * fragment after an '&'. The result is POLICY_TAX_DATA_SUCCEED carrying
     * List<ClassRoomTaxBean.RowsBean>, or POLICY_TAX_DATA_FAILED.
     */
    public void getTaxData() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("taxes")
                .append("?isAll=1")
                .append(UserInfoUtils.getUserToken("&" ))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getTaxCount(), TaxError, false, null, "getTopicData");
    }

    private Response.Listener<String> getTaxCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // A null response, unparsable JSON, a null bean, and a rows list that is null or
                // empty all collapse into TAX_FAILED. An empty tax list therefore looks the same
                // to listeners as a network failure.
                if(response != null){
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomTaxBean classRoomBean = gson.fromJson(response, ClassRoomTaxBean.class);
                        if (classRoomBean != null) {
                            List<ClassRoomTaxBean.RowsBean> rows = classRoomBean.getRows();
                            if (rows != null && rows.size()>0) {
                                SimpleEvent newsEvent = new SimpleEvent(POLICY_TAX_DATA_SUCCEED);
                                newsEvent.setData(rows);
                                dispatchEvent(newsEvent);

                            } else {
                                dispatchEvent(new SimpleEvent(POLICY_TAX_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICY_TAX_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICY_TAX_DATA_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(POLICY_TAX_DATA_FAILED));
                }
            }
        };
    }

    /**
     * This error listener is held as a field and reused by every getTaxData call. Any Volley error
     * becomes TAX_FAILED.
     */
    private Response.ErrorListener TaxError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICY_TAX_DATA_FAILED));
        }
    };


    /**
     * Builds the same query pattern as getTaxData, but against the industry path. Results are
     * reported through the POLICY_BUSINESS events rather than events named after industry.
     */
    public void getIndustryData() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("industry")
                .append("?isAll=1")
                .append(UserInfoUtils.getUserToken("&" ))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getIndustryCount(), IndustryError, false, null, "getTopicData");
    }

    private Response.Listener<String> getIndustryCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Success requires a non-empty List<ClassRoomIndustryBean.RowsBean>. An empty
                // list, a null bean, a null response or a parse error all dispatch
                // BUSINESS_FAILED.
                if(response != null){
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomIndustryBean classRoomBean = gson.fromJson(response, ClassRoomIndustryBean.class);
                        if (classRoomBean != null) {
                            List<ClassRoomIndustryBean.RowsBean> rows = classRoomBean.getRows();
                            if (rows != null && rows.size()>0) {
                                SimpleEvent newsEvent = new SimpleEvent(POLICY_BUSINESS_DATA_SUCCEED);
                                newsEvent.setData(rows);
                                dispatchEvent(newsEvent);
                            } else {
                                dispatchEvent(new SimpleEvent(POLICY_BUSINESS_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICY_BUSINESS_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICY_BUSINESS_DATA_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(POLICY_BUSINESS_DATA_FAILED));
                }
            }
        };
    }

    /**
     * This error listener is shared by all getIndustryData calls and maps any Volley error to
     * BUSINESS_FAILED.
     */
    private Response.ErrorListener IndustryError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICY_BUSINESS_DATA_FAILED));
        }
    };



    /**
     * Builds the same query pattern against the topic path. The outcome arrives as
     * POLICY_TOP_DATA_SUCCEED carrying List<ClassRoomClassfiyBean.RowsBean>, or as
     * POLICY_TOP_DATA_FAILED.
     */
    public void getTopicData() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("topic")
                .append("?isAll=1")
                .append(UserInfoUtils.getUserToken("&" ))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getTopicCount(), TopicError, false, null, "getTopicData");
    }

    private Response.Listener<String> getTopicCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // The same four failure cases apply as for taxes: a null response, a parse error,
                // a null bean, or null or empty rows. Each ends in TOP_FAILED.
                if(response != null){
                    try {
                        Log.v(TAG, "getTopicCount     " + response);
                        Gson gson = new Gson();
                        ClassRoomClassfiyBean classRoomBean = gson.fromJson(response, ClassRoomClassfiyBean.class);
                        if (classRoomBean != null) {
                            List<ClassRoomClassfiyBean.RowsBean> rows = classRoomBean.getRows();
                            if (rows != null && rows.size()>0) {
                                Log.v(TAG, "getTopicCount     " + rows.toString());
                                SimpleEvent newsEvent = new SimpleEvent(POLICY_TOP_DATA_SUCCEED);
                                newsEvent.setData(rows);
                                dispatchEvent(newsEvent);

                            } else {
                                dispatchEvent(new SimpleEvent(POLICY_TOP_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICY_TOP_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICY_TOP_DATA_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(POLICY_TOP_DATA_FAILED));
                }
            }
        };
    }

    /**
     * This error listener is reused by every getTopicData call and turns any Volley error into
     * TOP_FAILED.
     */
    private Response.ErrorListener TopicError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getPolicyCount   onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICY_TOP_DATA_FAILED));
        }
    };



    /**
     * Requests one page of ten policy-studio items, newest createdAt first. The userId argument is
     * sent as pId, and isShow is always sent. For example, userId 4, page 2, isShow 1, type 0 and
     * tId 6 give page=2, then the token text, then
     * &pId=4&pageSize=10&isShow=1&orderBy[createdAt]=desc&tId=6, with no type parameter.
     */
    public void getData(int userId, int page,int isShow, int type, int tId) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("policyStudio/")
                .append("index" + "?")
                .append("page=" + page)
                .append(UserInfoUtils.getUserToken("&" ))
                .append("&pId=" + userId)
                .append("&pageSize=10")
                .append("&isShow=" + isShow)
                .append("&orderBy[createdAt]=desc" );
        // The optional filters are appended after the orderBy parameter, type first and then tId.
        // Each one is added only when its helper's guard passes.
        addType(sb,type);
        addTid(sb,tId);

        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getPolicyCount(), PolicyError, false, null, "PolicyModel");
    }


    // Only positive values are sent as filters
    private void addType(StringBuffer sb,int type){
        if(sb!= null && type>0){
            sb.append("&type=" + type);
        }
    }

    /**
     * Uses the same guard as addType. For example, tId 6 appends &tId=6, while 0 or a negative id
     * leaves the URL unchanged.
     */
    private void addTid(StringBuffer sb,int tId){
        if(sb!= null && tId>0){
            sb.append("&tId=" + tId);
        }
    }

    /**
     * Unlike the three category listeners, this one accepts an empty rows list. A page with no
     * items reaches listeners as POLICY_DATA_SUCCEED carrying an empty list, not as a failure.
     */
    private Response.Listener<String> getPolicyCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if(response != null){
                    Log.v(TAG, "getPolicyCount     " + response);
                    try {
                        Gson gson = new Gson();
                        PolicyBean policyBean = gson.fromJson(response, PolicyBean.class);
                        if (policyBean != null) {
                            List<PolicyBean.RowsBean> rows = policyBean.getRows();
                            // Only a null rows list, a null bean, a null response or a parse error
                            // leads to POLICY_DATA_FAILED.
                            if (rows != null) {
                                SimpleEvent newsEvent = new SimpleEvent(POLICY_DATA_SUCCEED);
                                newsEvent.setData(rows);
                                dispatchEvent(newsEvent);
                            } else {
                                dispatchEvent(new SimpleEvent(POLICY_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICY_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICY_DATA_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(POLICY_DATA_FAILED));
                }
            }
        };
    }

    /**
     * This error listener is held as a field and shared by every getData call. Any Volley error
     * becomes POLICY_DATA_FAILED.
     */
    private Response.ErrorListener PolicyError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getPolicyCount   onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICY_DATA_FAILED));
        }
    };

}
