/*
 * Sends a user's accept-or-decline answer for one message to the server, and fetches the requester
 * message list, reporting the list result to listeners through dispatched events. agreeOrRefuse
 * builds a path from the message id and sends a parameter map holding the token, user id, message
 * id and agree value. It answers only with a toast, so callers get no event from it. getDataList
 * puts the user id and token in the query string and passes the reply to getListener's listener,
 * which parses it with Gson and dispatches either the succeed event with the rows or the failed
 * event.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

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

public class JoinCompanyModel extends EventDispatcher{
    public static final String TAG = "JoinCompanyModel";
    /**
     * Context for the toasts shown by the agree/refuse callbacks; it is held for the model's whole
     * lifetime.
     */
    private Context mCtx;

    /**
     * Package-private, so only classes in this package create the model.
     */
    JoinCompanyModel(Context ctx){
        this.mCtx = ctx;
    }

    /*同意或者拒绝*/
    public void agreeOrRefuse(int userid, int msgid,int agree){
        // The message id goes into the path: msgid 42 gives a URL ending in msg/42/enrollresult,
        // and the same id is sent again in the params.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.service.example/api/")
                .append("msg/"+msgid+"/")
                .append("enrollresult");
        HashMap<String,Object> params = new HashMap<>();
        // Token entries are added by UserInfoUtils before the request fields; the agree value is
        // passed through as given, with no range check here.
        UserInfoUtils.addParamsToken(params);
        params.put("userId",userid);
        params.put("msgId",msgid);
        params.put("agree",agree);
        Log.v(TAG,"params:"+params.toString());
        Log.v(TAG,"buffer:"+buffer.toString());
        // Uses flag 1 with the params map, unlike getDataList's flag 0 with null params and a
        // query-string URL; a new success listener is built per call, while the error listener is
        // one shared field.
        NetworkUtils.getDataFromNet(buffer.toString(), 1,params, getagreeListener(), agreeErrorListener, false, null, "getDataList");
    }

    /**
     * A failure only logs and shows a short toast, and dispatches no event, so listeners of this
     * model are not told about it.
     */
    private Response.ErrorListener agreeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG,"RechargeErrorListener     onErrorResponse = "+error.getMessage());
            Toast.makeText(mCtx,"处理失败",Toast.LENGTH_SHORT).show();
        }
    };

    private Response.Listener<String> getagreeListener(){
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG,"MessageCenterModel:"+response);
                Toast.makeText(mCtx,"处理成功",Toast.LENGTH_SHORT).show();
            }
        };
    }

    public void getDataList(int userid){
        // Builds a query such as msg/requester?userId=7, followed by the token fragment and the
        // FIRST_NEWS setting.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.service.example/api/")
                .append("msg/")
                .append("requester?")
                .append("userId="+userid)
                .append(UserInfoUtils.getUserToken("&"))
                .append("&"+MyConfig.FIRST_NEWS);
        Log.v(TAG,"buffer:"+buffer.toString());
        // The reply goes to getListener's listener and errors go to RErrorListener; each outcome
        // dispatches one of the two event names below.
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getListener(), RErrorListener, false, null, "getDataList");
    }

    private Response.ErrorListener RErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Request errors end in the same failed event as an empty or unparsable reply, so
            // listeners cannot tell them apart.
            Log.e(TAG,"RechargeErrorListener     onErrorResponse = "+error.getMessage());
            dispatchEvent(new SimpleEvent(JOIN_COMPANY_MODEL_DATA_FAILED));
        }
    };

    /**
     * Event names dispatched for getDataList; only the succeed event carries data, the row list.
     */
    public static final String JOIN_COMPANY_MODEL_DATA_SUCCEED = "join_company_model_data_succeed";
    public static final String JOIN_COMPANY_MODEL_DATA_FAILED = "join_company_model_data_failed";

    private Response.Listener<String> getListener(){
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG,"MessageCenterModel:"+response);
                // A null or empty reply fails at once, without trying Gson.
                if(!TextUtils.isEmpty(response)){
                    // The try also encloses dispatchEvent, so an exception thrown by a listener
                    // during the succeed event is caught too and followed by a failed event.
                    try{
                        Gson gson = new Gson();
                        MessageCenterBean data = gson.fromJson(response, MessageCenterBean.class);
                        if(data != null){
                            List<MessageCenterBean.RowsBean> rows = data.getRows();
                            // An empty row list counts as failure here, unlike MessageCenterModel,
                            // which dispatches an empty list as success.
                            if(rows != null && rows.size()>0){
                                SimpleEvent disMsg = new SimpleEvent(JOIN_COMPANY_MODEL_DATA_SUCCEED);
                                disMsg.setData(rows);
                                dispatchEvent(disMsg);
                            }else{
                                dispatchEvent(new SimpleEvent(JOIN_COMPANY_MODEL_DATA_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(JOIN_COMPANY_MODEL_DATA_FAILED));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(JOIN_COMPANY_MODEL_DATA_FAILED));
                    }
                }else{
                    dispatchEvent(new SimpleEvent(JOIN_COMPANY_MODEL_DATA_FAILED));
                }
            }
        };
    }


}
