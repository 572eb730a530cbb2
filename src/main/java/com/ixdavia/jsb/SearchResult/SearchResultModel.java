/*
 * Builds and sends search and company requests to a REST API through NetworkUtils, then turns the
 * replies into SimpleEvent notifications for listeners registered on this dispatcher. The three
 * searches (people, companies and everything) are GET requests with the query text, page number
 * and user token appended to the URL. The two writes (recording a read item and joining a company)
 * are POSTs that carry a parameter map. Each search listener parses the JSON with Gson and
 * dispatches a success event whose data is the non-empty row list; an empty or null body, a null
 * parse, missing or empty rows, an exception or a network error produces that search's failed
 * event instead. The two writes only log their outcome and dispatch nothing.
 */
package com.ixdavia.jsb.SearchResult;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.SearchAllBean;
import com.ixdavia.jsb.types.SearchPeopleBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.ixdavia.jsb.utils.UIUtils;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * Extends EventDispatcher so that dispatchEvent reaches whatever listeners callers have
 * registered; the event type strings are the constants declared below.
 */
public class SearchResultModel extends EventDispatcher{
    private static final String TAG = "SearchResultModel";
    /**
     * Each search has one success and one failure event type. Only a success event carries data,
     * and that data is the rows list.
     */
    public static final String RESULT_MODEL_SEARCH_PEOPLE_SUCCESSED = "result_model_search_people_successed";
    public static final String RESULT_MODEL_SEARCH_PEOPLE_FAILED = "result_model_search_people_failed";

    public static final String RESULT_MODEL_SEARCH_COMPANY_SUCCESSED = "result_model_search_company_successed";
    /**
     * Listeners match on the string value, so searchCompany failures arrive as
     * "result_model_search_company_failed" whatever the constant's name suggests.
     */
    public static final String RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED = "result_model_search_company_failed";

    public static final String RESULT_ALL_DATA_SUCCESSED = "result_all_data_successed";
    public static final String RESULT_ALL_DATA_FAILED = "result_all_data_failed";

    /**
     * Set by the constructor and cleared by onDestroy.
     */
    private Context mCtx;

    /**
     * Package-private, so instances can only be created from inside the SearchResult package.
     */
    SearchResultModel(Context ctx){
        mCtx = ctx;
    }


    /**
     * Only clears the Context. Requests already handed to NetworkUtils keep their listeners, which
     * can still call dispatchEvent on this object.
     */
    public void onDestroy() {
        mCtx = null;
    }

    /**
     * POSTs userId as "pId" and rid as "rId" to the regulation/add-pro endpoint. The outcome is
     * only logged, so the caller gets no event either way.
     */
    public void commitReadItem(String userId, String rid) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawsearch.example/api/").append("regulation/").append("add-pro");
        HashMap<String, Object> params = new HashMap<>();
        // The token parameters go into the same map before the two ids.
        UserInfoUtils.addParamsToken(params);
        params.put("pId", userId);
        params.put("rId", rid);
        Log.v(TAG, buffer.toString());

        // method 1: POST with params
        NetworkUtils.getDataFromNet(buffer.toString(),
                1, params,
                commitReadItemsuccess(), commitReadItemError, false, null, "LawModel_item");
    }

    /**
     * A single error listener instance is shared by every commitReadItem call; it only logs the
     * Volley message.
     */
    private Response.ErrorListener commitReadItemError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
        }
    };

    /**
     * Returns a new listener on each call; the response body is only logged.
     */
    private Response.Listener<String> commitReadItemsuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG,"onResponse  :"+response);
            }
        };
    }

    /**
     * Handles the searchAll reply. For example, a response of "" fails the TextUtils.isEmpty check
     * and yields RESULT_ALL_DATA_FAILED. A body whose rows list is empty also yields FAILED, and a
     * body with one row yields RESULT_ALL_DATA_SUCCESSED carrying that one-element list.
     */
    private Response.Listener<String> searchAllListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "searchAllListener"+response);
                if(!TextUtils.isEmpty(response)){
                    try {
                        Gson gson = new Gson();
                        SearchAllBean searchAllBean = gson.fromJson(response,SearchAllBean.class);
                        if (searchAllBean != null){
                            // Reads the public rows field directly, where the people searches call
                            // getRows().
                            List<SearchAllBean.RowsBean> rows = searchAllBean.rows;
                            if (rows != null && rows.size() >0){
                                Log.v(TAG,"rows:"+rows.toString());
                                SimpleEvent simpleEvent = new SimpleEvent(RESULT_ALL_DATA_SUCCESSED);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            }else {
                                dispatchEvent(new SimpleEvent(RESULT_ALL_DATA_FAILED));
                            }

                        }else {
                            dispatchEvent(new SimpleEvent(RESULT_ALL_DATA_FAILED));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(RESULT_ALL_DATA_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(RESULT_ALL_DATA_FAILED));
                }
            }
        };
    }

    /**
     * POSTs to company/{companyId}/user. For example, companyId "42" gives
     * ".../api/company/42/user". The body carries userId, hint, enlist=1, appKey, os and osVer.
     * Nothing is dispatched, so callers cannot learn the result from this model.
     */
    public void joinCompany(String companyId,String hint,int userId) {
        StringBuffer buffer = new StringBuffer();
        // companyId is concatenated into the path as given, with no encoding step.
        buffer.append("https://api.lawsearch.example/api/").append("company/"+companyId).append("/user");
        HashMap<String, Object> params = new HashMap<>();
        UserInfoUtils.addParamsToken(params);
        params.put("userId", userId);
        params.put("hint", hint);
        params.put("enlist",1);
        params.put("appKey", MyConfig.APP_TOKEN);
        params.put("os","android");
        params.put("osVer", PhoNetInfo.getOsVersion());
        Log.v(TAG, "companyId: " + companyId);
        Log.v(TAG, buffer.toString());

        NetworkUtils.getDataFromNet(buffer.toString(),
                1, params,
                joinCompanyListener(), joinCompanyerrorListener, false, null, "joinCompany");
    }

    /**
     * Only logs; a failed join produces no event.
     */
    private Response.ErrorListener joinCompanyerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "joinCompany            onErrorResponse = " + error.getMessage());
        }
    };

    /**
     * Returns a new listener on each call; the body is only logged.
     */
    private Response.Listener<String> joinCompanyListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "joinCompany"+response);
            }
        };
    }


    /**
     * Method 0 is GET with null params, so the whole query lives in the URL. For page 2 the URL is
     * "...search/companys?proName=" + UIUtils.addData(companyName) + "&currentPage=2", followed by
     * whatever UserInfoUtils.getUserToken("&") returns.
     */
    public void searchCompany(int page,String companyName) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawsearch.example/api/").append("search/").append("companys?")
                .append("proName=" + UIUtils.addData(companyName)).append("&currentPage="+page)
                .append(UserInfoUtils.getUserToken("&"));

        // method 0: GET, query already in the URL
        NetworkUtils.getDataFromNet(buffer.toString(),
                0, null,
                searchCompanyListener(), searchCompanyerrorListener, false, null, "searchName");
    }


    /**
     * Same GET pattern as searchCompany, but against search/search with the query under "name".
     * Results go through searchAllListener and are reported as RESULT_ALL_DATA_* events.
     */
    public void searchAll(int page,String name) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawsearch.example/api/").append("search/").append("search?")
                .append("name="+UIUtils.addData(name)).append("&currentPage="+page)
                .append(UserInfoUtils.getUserToken("&"));

        NetworkUtils.getDataFromNet(buffer.toString(),
                0, null,
                searchAllListener(), searchAllerrorListener, false, null, "startSearch");
    }

    /**
     * A network error gives the same RESULT_ALL_DATA_FAILED type as an empty or unparsable reply,
     * so listeners cannot tell the two cases apart.
     */
    private Response.ErrorListener searchAllerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "searchAllerrorListener    onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(RESULT_ALL_DATA_FAILED));
        }
    };

    /**
     * Searches users by name through search/users with the "proName" key. The reply is handled by
     * searchNameListener and reported as RESULT_MODEL_SEARCH_PEOPLE_* events.
     */
    public void searchName(int page,String name) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawsearch.example/api/").append("search/").append("users?")
                .append("proName=" + UIUtils.addData(name)).append("&currentPage="+page)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, "proName: " + name);

        NetworkUtils.getDataFromNet(buffer.toString(),
                0, null,
                searchNameListener(), searchNameerrorListener, false, null, "searchName");
    }


    /**
     * Turns a Volley error on the company search into the company failed event.
     */
    private Response.ErrorListener searchCompanyerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED));
        }
    };

    /**
     * Company results are parsed into SearchPeopleBean, the same bean the people search uses, and
     * rows are read through getRows().
     */
    private Response.Listener<String> searchCompanyListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                // Only null is checked here, unlike searchAll's isEmpty test, so an empty string
                // goes on to Gson and is handled by the data null check or the catch.
                if (response != null){
                    try {
                        Gson gson = new Gson();
                        SearchPeopleBean data = gson.fromJson(response, SearchPeopleBean.class);
                        if(data!=null){
                            List<SearchPeopleBean.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0){
                                SimpleEvent simpleEvent = new SimpleEvent(RESULT_MODEL_SEARCH_COMPANY_SUCCESSED);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            }else {
                                dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED));
                            }
                        }else {
                            dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED));
                    }

                }else {
                    dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED));
                }
            }
        };
    }

    /**
     * Turns a Volley error on the people search into RESULT_MODEL_SEARCH_PEOPLE_FAILED.
     */
    private Response.ErrorListener searchNameerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_PEOPLE_FAILED));
        }
    };

    /**
     * Follows the same decision path as searchCompanyListener: a non-empty rows list gives
     * RESULT_MODEL_SEARCH_PEOPLE_SUCCESSED with the list as data. A null body, null parse, empty
     * rows or a parse exception each give RESULT_MODEL_SEARCH_PEOPLE_FAILED.
     */
    private Response.Listener<String> searchNameListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                if (response != null){
                    try {
                        Gson gson = new Gson();
                        SearchPeopleBean data = gson.fromJson(response, SearchPeopleBean.class);
                        if (data != null){
                            List<SearchPeopleBean.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0){
                                SimpleEvent simpleEvent = new SimpleEvent(RESULT_MODEL_SEARCH_PEOPLE_SUCCESSED);
                                simpleEvent.setData(rows);
                                dispatchEvent(simpleEvent);
                            }else {
                                dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_PEOPLE_FAILED));
                            }

                        }else {
                            dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_PEOPLE_FAILED));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_PEOPLE_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(RESULT_MODEL_SEARCH_PEOPLE_FAILED));
                }
            }
        };
    }

}
