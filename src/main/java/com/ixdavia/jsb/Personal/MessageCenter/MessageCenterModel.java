/*
 * Loads pages of the user's messages and marks single messages as read on the server. getData
 * builds a query-string URL and passes the reply to getListener's listener, which parses it with
 * Gson and dispatches a success event carrying the row list or a failed event. RErrorListener
 * turns request errors into that same failed event. postReadData sends the token, stored user id
 * and message id, and its listeners only log, so callers get no event or feedback from it.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.MessageCenterBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

public class MessageCenterModel extends EventDispatcher{
    private Context mCtx;
    public static final String TAG = "MessageCenterModel";


    /**
     * Package-private, so only classes in this package create the model.
     */
    MessageCenterModel(Context mCtx) {
        this.mCtx = mCtx;
    }

    public void getData(int userId,int currentPage){
        StringBuffer buffer = new StringBuffer();
        // Page size is fixed at 20 and currentPage is sent as given with no range check; the user
        // id in the query comes from UserInfoUtils.getUserId().
        buffer.append("https://api.service.example/api/")
                .append("msg/")
                .append("index?")
                .append("userId="+UserInfoUtils.getUserId())
                .append("&pageSize=20")
                .append("&currentPage="+currentPage)
                .append("&"+UserInfoUtils.getUserToken())
                .append("&"+MyConfig.FIRST_NEWS);
        Log.v(TAG,"buffer:"+buffer.toString());
        // Flag 0 with null params, since every field is in the query string; each reply or error
        // leads to one of the two event names below.
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getListener(), RErrorListener, false, null, "getData");
    }

    /**
     * Event names for getData; the success event carries the List of RowsBean as its data.
     */
    public static final String MESSAGE_CENTER_MODEL_SUCESSES = "message_center_model_sucesses";
    public static final String MESSAGE_CENTER_MODEL_FAILED = "message_center_model_failed";

    private Response.Listener<String> getListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG,"MessageCenterModel:"+response);
                // A null or empty reply fails at once, without trying Gson.
                if(!TextUtils.isEmpty(response)){
                    // dispatchEvent sits inside the try, so an exception thrown by a listener
                    // during the success event is also caught and followed by a failed event.
                    try{
                        Gson gson = new Gson();
                        MessageCenterBean messageCenterBean = gson.fromJson(response, MessageCenterBean.class);
                        if(messageCenterBean != null){
                            List<MessageCenterBean.RowsBean> rows = messageCenterBean.getRows();
                            // Only a missing rows field fails; an empty list is still dispatched
                            // as success, so listeners must handle zero rows.
                            if(rows != null){
                                SimpleEvent disMsg = new SimpleEvent(MESSAGE_CENTER_MODEL_SUCESSES);
                                disMsg.setData(rows);
                                dispatchEvent(disMsg);
                            }else{
                                dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MODEL_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MODEL_FAILED));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MODEL_FAILED));
                    }
                }else{
                    dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MODEL_FAILED));
                }
            }
        };
    }

    /**
     * Request errors become the same failed event as an unusable reply.
     */
    private Response.ErrorListener RErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG,"RechargeErrorListener     onErrorResponse = "+error.getMessage());
            dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MODEL_FAILED));
        }
    };


    /*读消息*/

    public void postReadData(int userId,int msgId){
        StringBuffer buffer = new StringBuffer();
        // msgId 9 gives a path ending in msg/9/read; the id is sent again in the params.
        buffer.append("https://api.service.example/api/")
                .append("msg/"+msgId+"/")
                .append("read");
        HashMap<String,Object> params = new HashMap<>();
        UserInfoUtils.addParamsToken(params);
        params.put("userId",UserInfoUtils.getUserId());
        params.put("msgId",msgId);
        Log.v(TAG,"params:"+params.toString());
        Log.v(TAG,"buffer:"+buffer.toString());
        // Flag 1 with the params map; the result is only logged by getReadListener and
        // ReadErrorListener, so callers get no event whether marking succeeds or fails.
        NetworkUtils.getDataFromNet(buffer.toString(), 1,params, getReadListener(), ReadErrorListener, false, null, "getData");
    }

    /*读消息*/
    private Response.Listener<String> getReadListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG,"MessageCenterModel:"+response);
            }
        };
    }

    /**
     * A failed read mark is only logged; no event or toast follows.
     */
    private Response.ErrorListener ReadErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG,"RechargeErrorListener     onErrorResponse = "+error.getMessage());
        }
    };




}
