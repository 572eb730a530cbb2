/*
 * Requests counselor data from a remote API over HTTP, parses the JSON reply with Gson and reports
 * the outcome only as events, never through return values. getConsult and getQuestion each start
 * an independent request whose success and error callbacks are wired to that flow alone. Each flow
 * dispatches its own pair of success and failure event names, and every path through a callback
 * ends in exactly one dispatch. Listeners registered on this dispatcher therefore need to tell the
 * flows apart by event name.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.InfoDeatailBean;
import com.ixdavia.jsb.types.InfoDeatailFialBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class InfoDetailModel extends EventDispatcher {
    public static final String TAG = "InfoDetailModel";
    public static final String INFO_DETAIL_MODEL_SUCESSES = "info_detail_model_sucesses";
    public static final String INFO_DETAIL_MODEL_FAILED = "info_detail_model_failed";
    public static final String INFO_DETAIL_MODEL_CONSULT_SUCCESSED = "info_detail_model_consult_successed";
    public static final String INFO_DETAIL_MODEL_CONSULT_FAILED = "info_detail_model_consult_failed";
    private Context mCtx;
    /**
     * Package-private, so only classes in this package can create the model; the context is stored
     * but not read by the code here.
     */
    InfoDetailModel(Context ctx){
        mCtx=ctx;
    }

    /**
     * The consult id is appended directly into the query string, so cId=42 yields
     * ".../counselor/consult?consultId=42" followed by the token segment.
     */
    public void getConsult(int cId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.service.example/api/").append("counselor/").append("consult?")
                .append("consultId="+cId)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, "buffer:"+buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getConsultListener(), ConsultErrorListener, false, null, "getData");
    }
    /**
     * A new listener object is created for every request, while the error listener is one shared
     * field.
     */
    private Response.Listener<String> getConsultListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "getConsultListener:"+response);
                // An empty or null body is treated as a consult failure without attempting a
                // parse.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        InfoDeatailFialBean bean =gson.fromJson(response, InfoDeatailFialBean.class);
                        // Unlike the question flow, any non-null parsed bean counts as success;
                        // its contents are not checked before dispatch.
                        if(bean!=null){
                            SimpleEvent event = new SimpleEvent(INFO_DETAIL_MODEL_CONSULT_SUCCESSED);
                            event.setData(bean);
                            dispatchEvent(event);
                        }else{
                            dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_CONSULT_FAILED));

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_CONSULT_FAILED));
                    }

                }else{
                    dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_CONSULT_FAILED));
                }
            }
        };

    }
    /**
     * This is a field initializer, so it already exists when getConsult runs after construction.
     */
    private Response.ErrorListener ConsultErrorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_CONSULT_FAILED));
        }
    };

    public void getQuestion(int couQue) {
        StringBuffer buffer = new StringBuffer();

        // couQue=7 yields ".../counselor/ques-list?couQueId=7" followed by the token segment.
        buffer.append("https://api.service.example/api/").append("counselor/").append("ques-list")
                .append("?couQueId="+couQue)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, "buffer:"+buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getListener(), RErrorListener, false, null, "getData");
    }
    private Response.Listener<String> getListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "MessageCenterModel:"+response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        InfoDeatailBean bean =gson.fromJson(response, InfoDeatailBean.class);
                        // Success needs a bean, a data object and at least one row; a reply like
                        // {"data":{"rows":[]}} therefore ends in INFO_DETAIL_MODEL_FAILED.
                        if(bean!=null){
                            InfoDeatailBean.DataBean data=bean.getData();
                            if(data!=null){
                                List<InfoDeatailBean.DataBean.RowsBean> rows=data.getRows();
                                if(rows!=null&&rows.size()>0){
                                    SimpleEvent event = new SimpleEvent(INFO_DETAIL_MODEL_SUCESSES);
                                    // The event carries the row list itself, not the whole bean,
                                    // so listeners cast its data to a List of RowsBean.
                                    event.setData(rows);
                                    dispatchEvent(event);
                                }else{
                                    dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_FAILED));
                                }


                            }else{
                                dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_FAILED));
                            }

                        }else{
                            dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_FAILED));

                        }
                    }catch (Exception e){
                        Log.v(TAG, "Exception");
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_FAILED));
                    }

                }else{
                    dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_FAILED));
                }
            }
        };

    }
    /**
     * Network or HTTP errors from the question request end here and share the failure event used
     * for empty or unparsable replies.
     */
    private Response.ErrorListener RErrorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(INFO_DETAIL_MODEL_FAILED));
        }
    };
}
