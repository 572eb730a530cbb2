/*
 * Wraps calls to a law-service backend and reports each outcome as a SimpleEvent through the
 * inherited dispatchEvent, so callers listen for the string event types below instead of getting
 * return values. Each public method builds a URL, hands it to NetworkUtils.getDataFromNet with a
 * success listener and an error listener, and returns at once. A listener later turns the response
 * into a succeed or failed event. The balance and order-page calls parse JSON with Gson and attach
 * the result as event data, the purchase call sends no parsed data, and the read-count call only
 * logs.
 */
package com.ixdavia.jsb.Law.Fragment.Order;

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
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * Observers register on this dispatcher and receive exactly one of a succeed/failed pair per
 * balance, purchase or order-page request; read-count requests produce no event.
 */
public class OrderModel extends EventDispatcher {
    public static final String TAG = "OrderModel";
    /**
     * Constants come in pairs, one succeed and one failed per operation, and are the only event
     * types this class dispatches.
     */
    public static final String ORDER_MODEL_DATA_SUCCEED = "order_model_data_succeed";
    public static final String ORDER_MODEL_DATA_FAILED = "order_model_data_failed";
    public static final String ORDER_MODEL_BUY_LAW_SUCCEED="order_model_buy_law_succeed";
    public static final String ORDER_MODEL_BUY_LAW_FAILED="order_model_buy_law_failed";
    public static final String ORDER_MODEL_GET_MONEY_SUCCEED="order_model_get_money_succeed";
    public static final String ORDER_MODEL_GET_MONEY_FAILED="order_model_get_money_failed";
    private Context mCtx;

    /**
     * Package-private, so only classes in this package can create the model.
     */
    OrderModel(Context mCtx){
        this.mCtx=mCtx;
    }

    /**
     * 获取账号金额
     */
    public void getMoney(){
        // Fetches the account balance; the result arrives later as a GET_MONEY event.
        StringBuffer GetMoneyUrlBuffer=new StringBuffer();
        GetMoneyUrlBuffer.append("https://api.lawservice.example/api/").append("balance/").append("balance");
        // The URL is logged before the token is appended, so the log line leaves out the token
        // part.
        Log.v(TAG, GetMoneyUrlBuffer.toString());
        // The "?" separator is used because the balance URL has no query string yet.
        GetMoneyUrlBuffer.append(UserInfoUtils.getUserToken("?"));
        NetworkUtils.getDataFromNet(GetMoneyUrlBuffer.toString(), 0, null, getMoneySuccess(), getMoneyerrorListener, false, null, "buyNotice");
    }

    /**
     * Shared by every getMoney call, unlike the success listener, which getMoneySuccess builds
     * fresh for each request.
     */
    private Response.ErrorListener getMoneyerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(ORDER_MODEL_GET_MONEY_FAILED));
        }
    };

    private Response.Listener<String> getMoneySuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, s);
                // A null or empty body, a null Gson result or any parse exception all end in
                // GET_MONEY_FAILED; only a parsed BuyBean reaches the success event.
                if (!TextUtils.isEmpty(s)) {
                    try {
                        Gson gson = new Gson();
                        BuyBean buyBean = gson.fromJson(s, BuyBean.class);
                        if (buyBean != null) {
                            SimpleEvent event=new SimpleEvent(ORDER_MODEL_GET_MONEY_SUCCEED);
                            // Observers read the BuyBean from the event data.
                            event.setData(buyBean);
                            dispatchEvent(event);
                        }else{
                            dispatchEvent(new SimpleEvent(ORDER_MODEL_GET_MONEY_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ORDER_MODEL_GET_MONEY_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(ORDER_MODEL_GET_MONEY_FAILED));
                }
            }
        };
    }

    /**
     * 提交 购买法条接口
     */
    public void commitRechargeCount(String price, int uId, String lawExplainIdn,String pid,String account) {
        // Submits a purchase for one law explanation with the price, user id, pId and account as
        // request parameters.
        StringBuffer urlRechargeBuffer = new StringBuffer();
        urlRechargeBuffer.append("https://api.lawservice.example/api/").append("regulation/").append("price-explain");
        HashMap<String,Object> params = new HashMap<>();
        // The token goes into the parameter map here, rather than into the URL as in the other
        // requests.
        UserInfoUtils.addParamsToken(params);
        params.put("price", price);
        params.put("uId", uId);
        params.put("pId",pid);
        params.put("account",account);
        // The argument lawExplainIdn is sent under the key "lawExplainId".
        params.put("lawExplainId", lawExplainIdn);
        Log.v(TAG, urlRechargeBuffer.toString());
        Log.v(TAG, "price:" + price);
        Log.v(TAG, "uId:" + uId);
        Log.v(TAG, "pid:" + pid);
        Log.v(TAG,"account:"+account);
        Log.v(TAG, "lawExplainId:" + lawExplainIdn);
        // Unlike the query methods, this passes method code 1 with the parameter map instead of 0
        // with null.
        NetworkUtils.getDataFromNet(urlRechargeBuffer.toString(), 1, params, getRechargeListener(), RechargeErrorListener, false, null, "OfficialModel");
    }

    private Response.ErrorListener RechargeErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "RechargeErrorListener     onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(ORDER_MODEL_BUY_LAW_FAILED));
        }
    };

    private Response.Listener<String> getRechargeListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, "getRechargeListener:" + s);
                // The body is not parsed, so any non-empty response yields BUY_LAW_SUCCEED
                // regardless of its content.
                if (!TextUtils.isEmpty(s)) {
                    dispatchEvent(new SimpleEvent(ORDER_MODEL_BUY_LAW_SUCCEED));
                } else {
                    dispatchEvent(new SimpleEvent(ORDER_MODEL_BUY_LAW_FAILED));
                }
            }
        };
    }

    /**
     * 提交详情文章阅读数+1
     */
    public void commitReadCount(int itemId) {
        // Tells the server to raise the view count of one explanation; nothing is reported back to
        // observers.
        StringBuffer readCountUrlBuffer = new StringBuffer();
        // The item id becomes the lawExplainId query parameter, so the token is appended at 134
        // with "&".
        readCountUrlBuffer.append("https://api.lawservice.example/api/").append("regulation/").append("add-browe")
                .append("?lawExplainId=" + itemId);
        Log.v(TAG, "itemId: " + itemId);
        Log.v(TAG, readCountUrlBuffer.toString());
        readCountUrlBuffer.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(readCountUrlBuffer.toString(), 0, null, getReadCountListener(), ReadCountErrorListener, false, null, "OfficialModel");
    }

    /**
     * Failures are only logged here, so observers get no event.
     */
    private Response.ErrorListener ReadCountErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
        }
    };

    private Response.Listener<String> getReadCountListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, s);
            }
        };
    }

    /**
     * 获取网络订单页面数据
     *
     */
    public void getData(int ItemId, int page,int uId) {
        StringBuffer urlBuffer = new StringBuffer();
        // For ItemId 5, page 1 and uId 7 this yields
        // ".../regulation/explain?type=2&rId=5&page=1&pageSize=10&uId=7&orderBy[createdAt]=desc"
        // before the token; page size is fixed at 10 and type at 2.
        urlBuffer.append("https://api.lawservice.example/api/").append("regulation/").append("explain?")
                .append("type=2").append("&rId=" + ItemId).
                append("&page=" + page).append("&pageSize=10").append("&uId=" + uId).append("&orderBy[createdAt]=desc");
        Log.v(TAG, "itemId: " + ItemId);
        Log.v(TAG, urlBuffer.toString());
        // "&" is used because the URL already carries a query string.
        urlBuffer.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(urlBuffer.toString(), 0, null, getInformationListener(), errorListener, false, null, "OfficialModel");
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(ORDER_MODEL_DATA_FAILED));
        }
    };

    /**
     * 获取网络数据 回调函数
     */
    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG, "onResponse  " + s);
                // Only null is checked here, unlike getMoney's isEmpty; an empty body still
                // reaches Gson, which returns null for it, so it ends in the failed branch at 201.
                if (s != null) {
                    try {
                        Gson gson = new Gson();
                        // The body is parsed straight into the DataBean level, not into an outer
                        // LawItemBean.
                        LawItemBean.DataBean item = gson.fromJson(s, LawItemBean.DataBean.class);
                        if (item != null) {
                            List<LawItemBean.DataBean.RowsBean> rowsBean = item.getRows();
                            Log.v(TAG, "rows  " + rowsBean.toString());
                            if (rowsBean != null) {
                                Log.v(TAG, "rowsBean  " + rowsBean.toString());
                                // Observers receive the page's list of RowsBean as the event data.
                                SimpleEvent itemData = new SimpleEvent(ORDER_MODEL_DATA_SUCCEED);
                                itemData.setData(rowsBean);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(ORDER_MODEL_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(ORDER_MODEL_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ORDER_MODEL_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(ORDER_MODEL_DATA_FAILED));
                }
            }
        };
    }



}
