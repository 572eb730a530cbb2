/*
 * Buys class hours and reads the account balance over the network, reporting each result only as a
 * SimpleEvent sent through the inherited dispatchEvent, never as a return value. buyClassRoomData
 * sends a POST with user, classroom and account parameters, and getMoney sends a GET whose
 * parameters sit in the URL. Both requests go through NetworkUtils.getDataFromNet, with a success
 * listener built for each call and an error listener held in a field. The purchase result depends
 * on whether the reply text contains "code". The balance reply is parsed into a BuyBean that
 * travels with the success event.
 */
package com.ixdavia.jsb.ClassRoom.BuyClassRoom;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 购买课时的model层
 */
public class BuyClassRoomModel extends EventDispatcher {
    public static final String TAG = "BuyClassRoomModel";
    private Context mCtx;

    /**
     * Package-private, so only classes in this package can create the model.
     */
    BuyClassRoomModel(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Event type strings for the purchase result; listeners tell outcomes apart by these values.
     */
    public static final String BUY_CLASS_ROOM_EXTRA_DATA_SUCCESSED = "buy_class_room_extra_data_successed";
    public static final String BUY_CLASS_ROOM_EXTRA_DATA_FAILED = "buy_class_room_extra_data_failed";


    /**
     * 购买课时
     * @param userId   用户id
     * @param classroomId 课程id
     * @param accountType 账户类型 1为个人账户 2为企业账户
     */
    public void buyClassRoomData(int userId,int classroomId,int accountType) {
        StringBuffer api = new StringBuffer();
        // Endpoint is a fixed base address plus two path segments.
        api.append("https://api.ixdavia.com/api/").append("class/").append("buyer");
        HashMap<String, Object> params = new HashMap<>();
        // The token entry goes in first, and the remaining request fields go into the same map
        // after it.
        UserInfoUtils.addParamsToken(params);
            params.put("userId", userId);
            params.put("classroomId", classroomId);
        params.put("accountType",accountType);
            params.put("appKey", MyConfig.APP_TOKEN);
            params.put("os", "android");
            params.put("osVer", PhoNetInfo.getOsVersion());
            Log.v(TAG,api.toString());
        // 1 为 POST 请求
        NetworkUtils.getDataFromNet(api.toString(), 1, params, ClassRoomSuccess(), ClassRoomerrorListener, false, null, "buyClassRoomData");

    }



    private Response.Listener<String> ClassRoomSuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG,s);
                if (!TextUtils.isEmpty(s)){
                    try {
                        //解析数据 判断支付成功与否
                        JSONObject jsonObject = new JSONObject(s);
                        // The JSON is parsed first so that non-JSON text throws and reaches the
                        // catch. The success test is then a plain substring search on the
                        // re-serialized object: {"result":"ok"} gives success, while {"code":401}
                        // gives failure. So does any key or value that contains "code", such as
                        // "barcode".
                        boolean code = jsonObject.toString().contains("code");
                        if (!code){
                            Log.v(TAG,"支付成功：" + code);
                            dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_DATA_SUCCESSED));
                        }else {
                            //支付失败
                            Log.v(TAG,"   Log.v(TAG, 支付成功+code); 支付失败  printStackTrace");
                            dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        //支付失败
                        Log.v(TAG,"支付失败  printStackTrace");
                        // A parse error also sends the failure event, so each non-empty reply
                        // produces exactly one purchase event.
                        dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_DATA_FAILED));
                        e.printStackTrace();
                    }
                }else {
                    //支付失败
                    Log.v(TAG,"支付失败");
                    // An empty or null reply counts as a failed purchase.
                    dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_DATA_FAILED));
                }
            }
        };
    }


    /**
     * Field listener used by every purchase request; Volley network or HTTP errors become the same
     * failure event as a bad reply.
     */
    private Response.ErrorListener ClassRoomerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_DATA_FAILED));
        }
    };



    /**
     * Event type strings for the balance query; the success event carries the BuyBean as its data.
     */
    public static final String BUY_CLASS_ROOM_EXTRA_MONEY_SUCCESSED = "buy_class_room_extra_money_successed";
    public static final String BUY_CLASS_ROOM_EXTRA_MONEY_FAILED = "buy_class_room_extra_money_failed";

    /**
     * 获取账户的余额
     */
    public void getMoney() {
        StringBuffer api = new StringBuffer();
        // The tail of the URL comes from UserInfoUtils.getUserToken with "?" passed in. Because
        // the GET sends null params, everything the server needs must be in this string.
        api.append("https://api.ixdavia.com/api/").append("balance/").append("balance").append(UserInfoUtils.getUserToken("?"));
        // 0 为 GET 请求
        NetworkUtils.getDataFromNet(api.toString(), 0, null, getMoneySuccess(), getMoneyerrorListener, false, null, "buyNotice");

    }


    private Response.Listener<String> getMoneySuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.v(TAG,s);
                if (!TextUtils.isEmpty(s)){
                    try {
                        //解析余额数据
                        Gson gson = new Gson();
                        // Gson maps the reply onto BuyBean; malformed JSON throws and ends in the
                        // failure event below.
                        BuyBean buyBean = gson.fromJson(s, BuyBean.class);
                        if (buyBean != null){
                            SimpleEvent simpleEvent = new SimpleEvent(BUY_CLASS_ROOM_EXTRA_MONEY_SUCCESSED);
                            // Listeners read the balance from the event's data rather than from
                            // this model.
                            simpleEvent.setData(buyBean);
                            dispatchEvent(simpleEvent);
                        }else{
                            dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_MONEY_FAILED));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_MONEY_FAILED));
                    }
                }else {
                    // An empty reply is treated as a failed balance lookup.
                    dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_MONEY_FAILED));
                }
            }
        };
    }


    /**
     * Shared error listener for balance requests; any Volley error sends the balance failure
     * event.
     */
    private Response.ErrorListener getMoneyerrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_EXTRA_MONEY_FAILED));
        }
    };
}
