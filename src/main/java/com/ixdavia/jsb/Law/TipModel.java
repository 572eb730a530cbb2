/*
 * Network model that reads a balance, submits a paid request for an explanation, fetches the first
 * explanation in two query variants, likes an explanation and adds an item, all against one HTTP
 * API through NetworkUtils. Each public method builds a URL (plus a parameter map for the POST),
 * then hands NetworkUtils one success listener and one error listener. Every outcome becomes a
 * SimpleEvent dispatched through the inherited EventDispatcher, so callers subscribe to the
 * success/failed constant pair of the operation they start. Success listeners are created fresh
 * for each request, while error listeners are single field instances reused across calls.
 */
package com.ixdavia.jsb.Law;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * Results leave this class only as dispatched events, never as return values, so a caller must
 * register for the matching constant before starting a request.
 */
public class TipModel extends EventDispatcher{
    public static final String TAG = "TipModel";
    /**
     * The event type strings come in success/failed pairs, one pair per operation; subscribers
     * must use these constants exactly as spelled here.
     */
    public static final String TIP_MODEL_GET_MONEY_FAILED = "tip_model_get_money_failed";
    public static final String TIP_MODEL_GET_MONEY_SUCESSES = "tip_model_get_money_sucesses";
    public static final String TIP_MODEL_GOOG_SUCESSES = "tip_model_goog_sucesses";
    public static final String TIP_MODEL_GOOD_FAILED = "tip_model_good_failed";
    public static final String TIP_MODEL_ADD_SUCESSES = "tip_model_add_sucesses";
    public static final String TIP_MODEL_ADD_FAILED = "tip_model_add_failed";
    public static final String TIP_MODEL_BUY_SUCESSES = "tip_model_buy_sucesses";
    public static final String TIP_MODEL_BUY_FAILED = "tip_model_buy_failed";
    public static final String TIP_MODEL_ORDER_SUCESSES = "tip_model_order_sucesses";
    public static final String TIP_MODEL_ORDER_FAILED = "tip_model_order_failed";
    public static final String TIP_MODEL_TOP_SUCESSES = "tip_model_top_sucesses";
    public static final String TIP_MODEL_TOP_FAILED = "tip_model_top_failed";
    private Context mCtx;
    /**
     * Package-private, so only classes in the same package can create the model.
     */
    TipModel(Context cxt){
    this.mCtx = cxt;
    }
    /**
     * Only clears the stored context; it does not touch requests already given to NetworkUtils,
     * whose listeners can still dispatch afterwards.
     */
    protected void onDestroy(){
        this.mCtx = null;
    }
    /**
     * One shared instance serves every getMoney call; it keeps no per-request state, so reuse is
     * harmless.
     */
    private Response.ErrorListener getMoneyerrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("TipModel", "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(
                    TIP_MODEL_GET_MONEY_FAILED));
        }
    };
    /**
     * The token fragment is appended last and given "?" as its separator argument, since nothing
     * follows the path yet; the other GET builders pass "&" after an existing query.
     */
    public void getMoney() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawapp.example/api/")
                .append("balance/")
                .append("balance")
                .append(UserInfoUtils.getUserToken("?"));
        Log.v(TAG, buffer.toString());
        // No body is sent for this GET, so the parameter argument is null; the last argument is a
        // tag string that differs from the "TipModel" tag used by most other requests here.
        NetworkUtils.getDataFromNet(buffer.toString(), Request.Method.GET, null, getMoneySuccess(), getMoneyerrorListener, false, null, "buyNotice");

    }

    /**
     * Reports GET_MONEY_FAILED in three cases: an empty or null body, a body that Gson turns into
     * null (for example the literal JSON null), or any exception from parsing such as malformed
     * JSON. Only a non-null BuyBean is attached to the success event.
     */
    private Response.Listener<String> getMoneySuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        BuyBean buyBean = gson.fromJson(response, BuyBean.class);
                        if (buyBean != null) {
                            SimpleEvent simpleEvent = new SimpleEvent(TIP_MODEL_GET_MONEY_SUCESSES);
                            simpleEvent.setData(buyBean);
                            dispatchEvent(simpleEvent);
                        } else {
                            dispatchEvent(new SimpleEvent(
                                    TIP_MODEL_GET_MONEY_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(
                                TIP_MODEL_GET_MONEY_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_GET_MONEY_FAILED));
                }
            }
        };
    }

    /**
     * The values travel in a POST parameter map, not in the URL, and the token is added to the
     * same map by UserInfoUtils before the request fields. The outcome is reported through the BUY
     * event pair.
     */
    public void commitRechargeCount(String price, int uid, String lawId, String pid,String account) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawapp.example/api/")
                .append("regulation/")
                .append("price-explain");
        HashMap<String, Object> params = new HashMap<String, Object>();
        UserInfoUtils.addParamsToken(params);
        // The server-facing keys use the casing shown ("uId", "pId", "lawExplainId"); renaming the
        // Java parameters does not change them.
        params.put("price", price);
        params.put("uId", uid);
        params.put("pId", pid);
        params.put("account", account);
        params.put("lawExplainId", lawId);
        Log.v(TAG, buffer.toString());
        Log.v(TAG, "price:"+price);
        Log.v(TAG, "uId:"+uid);
        Log.v(TAG, "pid:"+pid);
        Log.v(TAG, "account:"+account);
        Log.v(TAG, "lawExplainId:"+lawId);
        NetworkUtils.getDataFromNet(buffer.toString(), Request.Method.POST, params, getListener(), RErrorListener, false, null, "OfficialModel");
    }

    /**
     * Success depends only on the body being non-empty; its content is never parsed, so any
     * non-empty reply yields BUY_SUCESSES.
     */
    private Response.Listener<String> getListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "getRechargeListener:" + response);
                if (!TextUtils.isEmpty(response)) {
                    dispatchEvent(new SimpleEvent(TIP_MODEL_BUY_SUCESSES));
                } else {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_BUY_FAILED));
                }
            }
        };

    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when any
     * request method is called.
     */
    private Response.ErrorListener RErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(
                    TIP_MODEL_BUY_FAILED));
        }
    };

    /**
     * 获得冲顶锐评 数据
     * @param lawExplainId 法律ID
     */
    public void getTopData(String lawExplainId,int uId){
        // For lawExplainId "42" and uId 7 the URL becomes ".../regulation/explain?type=3", then
        // the token fragment, then "&lawExplainId=42&uId=7". Values are concatenated as they are,
        // without URL encoding. The type value is the only difference from getOrderData.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawapp.example/api/")
                .append("regulation/")
                .append("explain")
                .append("?type=3")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&lawExplainId="+lawExplainId)
                .append("&uId="+uId);
        Log.v(TAG, "buffer:" + buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), Request.Method.GET, null, getTopTipDataListener(), TopTipDataErrorListener, false, null, "TipModel");
    }
    /**
     * 获得排序锐评 数据
     * @param lawExplainId 法律ID
     */
    public void getOrderData(String lawExplainId,int uId){
        // Same URL shape as getTopData but with type=2, and its results are routed to the ORDER
        // event pair instead of TOP.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawapp.example/api/")
                .append("regulation/")
                .append("explain")
                .append("?type=2")
                .append(UserInfoUtils.getUserToken("&"))
                .append("&lawExplainId="+lawExplainId)
                .append("&uId="+uId);
        Log.v(TAG, "buffer:" + buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), Request.Method.GET, null, getOrderTipDataListener(), OrderTipDataErrorListener, false, null, "TipModel");
    }

    /**
     * The whole body is parsed as a DataBean, not a LawItemBean, and only the first row is kept.
     * TOP_FAILED is dispatched for an empty body, a null parse result, a null or empty row list, a
     * null first row, or any exception; for example, a reply whose row list parses empty lands in
     * the size check and fails.
     */
    private Response.Listener<String> getTopTipDataListener() {
        return new  Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "getRechargeListener:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try{
                        Gson gson = new Gson();
                        LawItemBean.DataBean dataBean = gson.fromJson(response,LawItemBean.DataBean.class);
                        if (dataBean != null) {
                            List<LawItemBean.DataBean.RowsBean> rows = dataBean.getRows();
                            // The size check must come before get(0), which would otherwise throw
                            // on an empty list; that throw would still be caught, but it would
                            // also print a stack trace.
                            if(rows !=null && rows.size()>0){
                                LawItemBean.DataBean.RowsBean rowsBean = rows.get(0);
                                if(rowsBean != null){
                                    SimpleEvent itemData = new SimpleEvent(TIP_MODEL_TOP_SUCESSES);
                                    itemData.setData(rowsBean);
                                    dispatchEvent(itemData);
                                }else{
                                    dispatchEvent(new SimpleEvent(
                                            TIP_MODEL_TOP_FAILED));
                                }
                            }else{
                                dispatchEvent(new SimpleEvent(
                                        TIP_MODEL_TOP_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(
                                    TIP_MODEL_TOP_FAILED));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(
                                TIP_MODEL_TOP_FAILED));
                    }

                } else {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_TOP_FAILED));
                }
            }
        };
    }

    /**
     * Mirrors getTopTipDataListener step for step, so a change to the parsing or failure rules
     * must be made in both.
     */
    private Response.Listener<String> getOrderTipDataListener() {
        return new  Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "getRechargeListener:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try{
                        Gson gson = new Gson();
                        LawItemBean.DataBean dataBean = gson.fromJson(response,LawItemBean.DataBean.class);
                        if (dataBean != null) {
                            List<LawItemBean.DataBean.RowsBean> rows = dataBean.getRows();
                            if(rows !=null && rows.size()>0){
                                LawItemBean.DataBean.RowsBean rowsBean = rows.get(0);
                                if(rowsBean != null){
                                    SimpleEvent itemData = new SimpleEvent(TIP_MODEL_ORDER_SUCESSES);
                                    itemData.setData(rowsBean);
                                    dispatchEvent(itemData);
                                }else{
                                    dispatchEvent(new SimpleEvent(
                                            TIP_MODEL_ORDER_FAILED));
                                }
                            }else{
                                dispatchEvent(new SimpleEvent(
                                        TIP_MODEL_ORDER_FAILED));
                            }
                        }else{
                            dispatchEvent(new SimpleEvent(
                                    TIP_MODEL_ORDER_FAILED));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(
                                TIP_MODEL_ORDER_FAILED));
                    }

                } else {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_ORDER_FAILED));
                }
            }
        };
    }

    /**
     * Network or HTTP failures of getTopData arrive here instead of the success listener, so they
     * produce TOP_FAILED without any parsing.
     */
    private Response.ErrorListener TopTipDataErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(
                    TIP_MODEL_TOP_FAILED));
        }
    };
    /**
     * Counterpart of the listener above for getOrderData; it dispatches ORDER_FAILED.
     */
    private Response.ErrorListener OrderTipDataErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(
                    TIP_MODEL_ORDER_FAILED));
        }
    };
    /**
     * 点赞
     * @param lawExplainId  法律ID
     */
    public void  goodItem(String lawExplainId){
        // Here the lawExplainId comes directly after "?" and the token is appended afterwards with
        // "&", the reverse of the order in getTopData.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawapp.example/api/")
                .append("regulation/")
                .append("add-like")
                .append("?lawExplainId="+lawExplainId)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, "lawExplainId:" + lawExplainId);
        Log.v(TAG, "buffer:" + buffer.toString());
        // This request is wired to getRechargeListener and RechargeErrorListener, which report the
        // GOOG/GOOD event pair, not BUY.
        NetworkUtils.getDataFromNet(buffer.toString(), Request.Method.GET, null, getRechargeListener(), RechargeErrorListener, false, null, "TipModel");

    }
    /**
     * For lId "5" and pId 3 the URL ends in "add-clo?lId=5&pId=3" followed by the token fragment;
     * pId is an int here, while commitRechargeCount takes it as a String.
     */
    public void addItem(String lId,int pId){
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.lawapp.example/api/")
                .append("regulation/")
                .append("add-clo")
                .append("?lId="+lId)
                .append("&pId="+pId)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, "lId:" + lId);
        Log.v(TAG, "pId:" + pId);
        Log.v(TAG, "buffer:" + buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), Request.Method.GET, null, getaddListener(), ErrorListener, false, null, "TipModel");
    }
    /**
     * As with the other acknowledgement-only calls, any non-empty body counts as success and is
     * not inspected.
     */
    private Response.Listener<String> getaddListener() {
        return new  Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "getRechargeListener:" + response);
                if (!TextUtils.isEmpty(response)) {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_ADD_SUCESSES));
                } else {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_ADD_FAILED));
                }
            }
        };
    }
    /**
     * Shared error listener used only by addItem; it dispatches ADD_FAILED.
     */
    private Response.ErrorListener ErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(
                    TIP_MODEL_ADD_FAILED));
        }
    };
    /**
     * Used only by goodItem; a non-empty body dispatches TIP_MODEL_GOOG_SUCESSES and an empty one
     * TIP_MODEL_GOOD_FAILED.
     */
    private Response.Listener<String> getRechargeListener() {
        return new  Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "getRechargeListener:" + response);
                if (!TextUtils.isEmpty(response)) {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_GOOG_SUCESSES));
                } else {
                    dispatchEvent(new SimpleEvent(
                            TIP_MODEL_GOOD_FAILED));
                }
            }
        };
    }
    /**
     * Transport failures from goodItem land here and are reported with the same GOOD_FAILED event
     * as an empty reply, so subscribers cannot tell the two apart.
     */
    private Response.ErrorListener RechargeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(
                    TIP_MODEL_GOOD_FAILED));
        }
    };


}
