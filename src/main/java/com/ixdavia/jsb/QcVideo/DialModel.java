/*
 * Sends the dial screen's HTTP requests through NetworkUtils and turns the cost response into
 * events for its listeners. Each request method builds its URL, adds the user token through
 * UserInfoUtils and fills in its parameters. It then passes a newly built success listener and a
 * shared error listener. consultMoney is the only request whose result is dispatched. A parsed
 * ConsultMoney yields DIAL_MODEL_ONE_MINUTE_COST_SUCCESSED, while an empty body, a null parse or a
 * parse exception yields DIAL_MODEL_ONE_MINUTE_COST_FAILED. The consult, revision and flower
 * requests only log their responses and errors.
 */
package com.ixdavia.jsb.QcVideo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ConsultMoney;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class DialModel extends EventDispatcher {
    public static final String TAG="DialModel";
    /**
     * DialActivity subscribes to these type strings through the constants themselves, so changing
     * a value here needs no change there.
     */
    public static final String DIAL_MODEL_ONE_MINUTE_COST_SUCCESSED="dial_model_one_minute_cost_successed";
    public static final String DIAL_MODEL_ONE_MINUTE_COST_FAILED="dial_model_one_minute_cost_failed";
    private Context mCtx;
    DialModel(Context ctx){
        mCtx=ctx;
    }
    /**
     * Only clears the stored context; it neither cancels requests nor removes listeners.
     */
    public void onDestroy() {
        mCtx=null;
    }

    /**
     * idName picks the owner field, so the request carries either companyId or userId next to cost
     * and couId. For example, consultMoney(5, 9, "userId", 12) sends cost=5, couId=9 and userId=12
     * along with the token fields.
     */
    public void consultMoney(int cost,int couId,String idName,int id){
        StringBuffer sb=new StringBuffer();
        sb.append("https://api.app.example/api/").append("counselor/").append("cost");
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token fields go in first, so a later put with the same key would replace them.
        UserInfoUtils.addParamsToken(params);
        params.put("cost", cost);
        params.put("couId", couId);
        params.put(idName, id);
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 1,
                params, consultMoneyListener(), consultMoneyerrorListener, false, null, "consultMoney");
    }
    private Response.Listener<String> consultMoneyListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG,"咨询花钱成功"+s);
                // An empty or null body counts as failure without any parse attempt.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new Gson();
                        // Gson maps the JSON body onto ConsultMoney; malformed JSON throws, and
                        // the catch below turns that into the failure event.
                        ConsultMoney creatConsult=gson.fromJson(s,ConsultMoney.class);
                        if (creatConsult!=null) {
                            SimpleEvent mEvent = new SimpleEvent(DIAL_MODEL_ONE_MINUTE_COST_SUCCESSED);
                            mEvent.setData(creatConsult);
                            dispatchEvent(mEvent);
                        } else {
                            dispatchEvent(new SimpleEvent(DIAL_MODEL_ONE_MINUTE_COST_FAILED));
                        }
                    } catch (Exception e) {
                        dispatchEvent(new SimpleEvent(DIAL_MODEL_ONE_MINUTE_COST_FAILED));
                        e.printStackTrace();
                    }
                }else {
                    dispatchEvent(new SimpleEvent(DIAL_MODEL_ONE_MINUTE_COST_FAILED));
                }
            }
        };

    }
    /**
     * A network error is only logged and dispatches no event, so listeners hear nothing in that
     * case.
     */
    private Response.ErrorListener consultMoneyerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "咨询花钱成功  onErrorResponse = " + volleyError.getMessage());
        }
    };


    /**
     * Takes the same fields as creatConsult plus consultId, and puts them under the same parameter
     * names.
     */
    public void reviseConsult(int consultId,int ctUid,String status,int ctCid,int tdFree,int ctDuration,int ctCost,int conId,int ctAnon,int account) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.app.example/api/").append("counselor/").append("up-consult");
        HashMap<String, Object> params = new HashMap<String, Object>();
        UserInfoUtils.addParamsToken(params);
        params.put(QcsdkType.CONSULTID, consultId);
        params.put(QcsdkType.CTUID, ctUid);
        params.put("status", status);
        params.put(QcsdkType.CTCID, ctCid);
        params.put(QcsdkType.TDFREE, tdFree);
        params.put("ctDuration", ctDuration);
        params.put("ctCost", ctCost);
        params.put(QcsdkType.CONID, conId);
        params.put("ctAnon", ctAnon);
        params.put("account", account);
        Log.v(TAG,sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 1, params,
                reviseConsultListener(), reviseConsulterrorListener, false, null, "creatConsult");
    }
    private Response.Listener<String> reviseConsultListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG,"修改成功"+s);
            }
        };
    }
    private Response.ErrorListener reviseConsulterrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "修改失败  onErrorResponse = " + volleyError.getMessage());
        }
    };



    /**
     * Parameter names come from QcsdkType where one exists, matching the Bundle keys DialActivity
     * reads; ctAnon and account are the names DialActivity maps from "truename" and
     * "mAccountWhich".
     */
    public void creatConsult(int ctUid,String status,int ctCid,int tdFree,int ctDuration,int ctCost,int conId,int ctAnon,int account) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.app.example/api/").append("counselor/").append("create-consult");
        HashMap<String, Object> params = new HashMap<String, Object>();
        UserInfoUtils.addParamsToken(params);
        params.put(QcsdkType.CTUID, ctUid);
        params.put("status", status);
        params.put(QcsdkType.CTCID, ctCid);
        params.put(QcsdkType.TDFREE, tdFree);
        params.put("ctDuration", ctDuration);
        params.put("ctCost", ctCost);
        params.put(QcsdkType.CONID, conId);
        params.put("ctAnon", ctAnon);
        params.put("account", account);
        Log.v(TAG,sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 1, params,
                creatConsultListener(), creatConsulterrorListener, false, null, "creatConsult");
    }
    private Response.Listener<String> creatConsultListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG,"创建成功="+s);
            }
        };
    }
    private Response.ErrorListener creatConsulterrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "创建失败" + " onErrorResponse = " + volleyError.getMessage());
        }
    };



    /**
     * Unlike the other requests, the values travel in the query string with flag 0 and no params
     * map; getUserToken is given "&" to join the token onto that query.
     */
    public void sendFlower(int sendId,int acceptId) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.app.example/api/").append("msg/").append("send-flower")
                .append("?sendId=" + sendId)
                .append("&acceptId=" + acceptId)
                .append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(sb.toString(), 0,
                null, sendFlowerListener(), sendFlowererrorListener, false, null, "getCityId");
    }
    private Response.Listener<String> sendFlowerListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, "送花成功："+s);
            }
        };
    }
    private Response.ErrorListener sendFlowererrorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse 送花失败"+"  = " + volleyError.getMessage());
        }
    };

    /**
     * Records the flower decision and comment; DialActivity calls it whether or not a flower is
     * sent.
     */
    public void addFlower(int pId,int uId,String comment,int isFlo) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.app.example/api/").append("counselor/").append("com");
        HashMap<String,Object> params =new HashMap<String,Object>();
        UserInfoUtils.addParamsToken(params);
        params.put("pId", pId);
        params.put("uId", uId);
        params.put("comment", comment);
        params.put("isFlo", isFlo);
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 1,
                params, addFlowerListener(), addFlowererrorListener, false, null, "getCityId");
    }
    private Response.Listener<String> addFlowerListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, "记录送花成功："+s);
            }
        };
    }
    private Response.ErrorListener addFlowererrorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse 记录送花失败" + "  = " + volleyError.getMessage());
        }
    };

}
