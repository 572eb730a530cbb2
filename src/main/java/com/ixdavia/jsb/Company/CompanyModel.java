/*
 * Fetches a company's details, submits a company registration, loads the industry list and uploads
 * an image to one remote API, then reports each outcome to subscribers as a SimpleEvent named by
 * the constants below. The first three calls go through NetworkUtils after MyVolley.init with the
 * stored context, and each gets a fresh success listener plus an error listener built when the
 * instance is made. The upload instead uses a new AsyncHttpClient per call. Callers obtain the
 * shared instance through getInstance, which also sets the context those requests use, before
 * calling any request method.
 */
package com.ixdavia.jsb.Company;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.IndustryBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach callers only through dispatchEvent, so a screen must subscribe to the matching
 * event name before starting a request.
 */
public class CompanyModel extends EventDispatcher{
    private String TAG="CompanyModel";
    /**
     * Static and overwritten on every getInstance call, so the most recent caller's context is the
     * one later requests pass to MyVolley.init.
     */
    private static Context mCtx;
    private static CompanyModel sInstance;
    /**
     * Constants come in pairs, one for success and one for error, per operation; REFRESH_COMPANY
     * has no error partner.
     */
    public static final String ON_SUBMIT_SRESPONSE="on_submit_sresponse";
    public static final String ON_SUBMIT_ERESPONSE="on_submit_eresponse";
    public static final String ON_UPLOADHEAD_SRESPONSE="on_uploadhead_response";
    public static final String ON_UPLOADHEAD_ERESPONSE="on_uploadhead_response_fail";
    public static final String ON_GET_INDUSTRYDATAS="get_industry_sucess";
    public static final String ON_GET_INDUSTRYDATAE="get_industry_error";
    public static final String REFRESH_COMPANY="on_prefresh_conpany";
    /**
     * Creates the single instance lazily on the first call and afterwards returns that same object
     * while still replacing mCtx.
     */
    public static CompanyModel getInstance(Context ctx){
        if (sInstance==null){
            sInstance=new CompanyModel();
        }
        mCtx = ctx;
        return sInstance;
    }
    /**
     * Assigned in the instance initializer block further down, which runs when the object is
     * constructed and so before any request can use it.
     */
    private Response.ErrorListener submitError;
    public void getCompanyInfo(){
        MyVolley.init(mCtx);

        StringBuffer sb=new StringBuffer();
        sb.append("https://api.service.example/api/").append("details/company/").append(UserInfoUtils.getUserId()).append("?");
        // Logged before the token is appended, so the token does not appear in this log line.
        Log.v(TAG,sb.toString());
        // The token text follows the "?" directly, so whatever getUserToken returns forms the
        // whole query string.
        sb.append(UserInfoUtils.getUserToken());
        NetworkUtils.getDataFromNet(sb.toString(), 0,null,getCompanyInfoSucess(),infoError,false,null,"user");
    }
    private Response.ErrorListener infoError;
    {
        // Only logs, with no event dispatched, so a REFRESH_COMPANY subscriber hears nothing when
        // this request fails.
        infoError=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
            }
        };
    }
    /**
     * A new listener is built for each request; it dispatches REFRESH_COMPANY with the parsed
     * CompanyInfoBean.
     */
    private  Response.Listener<String> getCompanyInfoSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void  onResponse(String response) {
                if (response!=null) {
                    Log.v(TAG, "getUserInfoSucess     " + response);
                    try {
                        Gson gson = new Gson();
                        CompanyInfoBean userBean=gson.fromJson(response,CompanyInfoBean.class);
                        // A null response, a null bean or a parse exception all end silently,
                        // without any event.
                        if (null!=userBean){
                            Log.v(TAG, "userInfo----     " + userBean.toString());
                            SimpleEvent se=new SimpleEvent(REFRESH_COMPANY);
                            se.setData(userBean);
                            dispatchEvent(se);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
    /**
     * Sends the given map to the registration endpoint, passing 1 rather than the 0 used by the
     * parameterless requests; the map is logged in full.
     */
    public void userInfo(HashMap<String,Object> map){
        MyVolley.init(mCtx);

        StringBuffer sb=new StringBuffer();
        sb.append("https://api.service.example/api/").append("login/register-company").append("?");
        Log.v(TAG,sb.toString()+"---**************---"+map.toString());
        sb.append(UserInfoUtils.getUserToken());
        NetworkUtils.getDataFromNet(sb.toString(), 1,map,submitSucess(),submitError,false,null,"register-company");
    }

    /**
     * Every path ends in exactly one event: ON_SUBMIT_SRESPONSE carrying the UserBean, or
     * ON_SUBMIT_ERESPONSE for a null response, null bean or parse exception.
     */
    private  Response.Listener<String> submitSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void  onResponse(String response) {
                if (response!=null) {
                    Log.v(TAG, "userInfo     " + response);
                    try {
                        Gson gson = new Gson();
                        UserBean userBean=gson.fromJson(response,UserBean.class);

                        if (null!=userBean){
                            SimpleEvent se=new SimpleEvent(ON_SUBMIT_SRESPONSE);
                            se.setData(userBean);
                            dispatchEvent(se);
                        }else {
                            dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
                }
            }
        };
    }
    {
        // Unlike infoError, this reports failure as ON_SUBMIT_ERESPONSE, so registration callers
        // are always told the outcome.
        submitError=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
                dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
            }
        };
    }
    public  void getData(){
        MyVolley.init(mCtx);
        StringBuffer sb=new StringBuffer();
        // MyConfig.FIRST_NEWS is appended as the query string in place of a user token.
        sb.append("https://api.service.example/api/").append("industry/index?").append(MyConfig.FIRST_NEWS);

        Log.v("GoodsListActivity",sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(),0,null,topicSucess(),Error,false,null,"index");
    }
    private Response.ErrorListener Error;
    {
        Error=new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GoodsListActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
                // Network failures share the same error event as parse failures in topicSucess.
                dispatchEvent(new SimpleEvent(ON_GET_INDUSTRYDATAE));
            }
        };
    }
    private  Response.Listener<String> topicSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void  onResponse(String response) {
                if (response!=null) {
                    Log.v("GoodsListActivity", "topic     " + response);
                    try {
                        Gson gson = new Gson();
                        // A missing rows field leaves list null, so list.size() throws and the
                        // catch sends ON_GET_INDUSTRYDATAE; a response with an empty rows array
                        // instead sends ON_GET_INDUSTRYDATAS with an empty list.
                        IndustryBean rowsBean=gson.fromJson(response,IndustryBean.class);
                        List<IndustryBean.RowsBean> list=  rowsBean.getRows();
                        Log.v("GoodsListActivity", "topic     " + list.size());
                        SimpleEvent se=new SimpleEvent(ON_GET_INDUSTRYDATAS);
                        se.setData(list);
                        dispatchEvent(se);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ON_GET_INDUSTRYDATAE));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(ON_GET_INDUSTRYDATAE));
                }
            }
        };
    }

    /**
     * 上传头像
     */
    public  void uploadFile(byte[] byteArray) {

        RequestParams params = new RequestParams();
        // Sends the bytes as a multipart part named "file" with the fixed filename blog.png,
        // whatever the image actually contains.
        params.put("file", new ByteArrayInputStream(byteArray), "blog.png");

        StringBuffer sb=new StringBuffer();
        sb.append("https://api.service.example/api/").append("login/upload").append("?").append(UserInfoUtils.getUserToken());

        // Does not go through MyVolley, so this path does not depend on mCtx.
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(sb.toString(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.e(TAG, "onSuccess: "+statusCode);

                try {
                    String respons =  new String(responseBody,"UTF-8");
                    Log.e(TAG, "onSuccess: "+respons);
                    JSONObject json = new JSONObject(respons);
                    if (json!=null){
                        // optString returns an empty string when imagesUrl is absent, so a reply
                        // without it falls to the error branch.
                        String imagesUrl = json.optString("imagesUrl");
                        if (!TextUtils.isEmpty(imagesUrl)){
                            SimpleEvent se=new SimpleEvent(ON_UPLOADHEAD_SRESPONSE);
                            se.setData(imagesUrl);
                            dispatchEvent(se);

                        }else {
                            // Success therefore requires both an HTTP success callback and a
                            // non-empty imagesUrl; the URL string is the event data on success.
                            dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
                } catch (JSONException e) {
                    e.printStackTrace();
                    dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e(TAG, "onFailure: "+statusCode+"errorMsg:"+error.getMessage());
                // Any HTTP or transport failure reports the same ON_UPLOADHEAD_ERESPONSE as a
                // malformed reply.
                dispatchEvent(new SimpleEvent(ON_UPLOADHEAD_ERESPONSE));

            }
        });
    }
}
