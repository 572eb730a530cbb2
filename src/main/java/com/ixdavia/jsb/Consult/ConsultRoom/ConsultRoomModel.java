/*
 * Loads one company's details and sends join-or-exit requests for a company, both through
 * NetworkUtils. The detail request puts everything in the query string. Its response is parsed
 * with Gson into a CompanyBean and reported to listeners as a success or failure SimpleEvent. The
 * join-or-exit request sends a parameter map instead, and its outcome reaches the user only as a
 * log line and a toast. No event is dispatched for join-or-exit.
 */
package com.ixdavia.jsb.Consult.ConsultRoom;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class ConsultRoomModel extends EventDispatcher {
    //获取数据成功
    public static final String CONSULT_MODEL_DATA_SUCCEED = "consult_model_data_succeed";
    public static final String TAG = "ConsultRoomModel";
    public static final String CONSULT_MODEL_DATA_FAILED = "consult_model_data_failed";

    /**
     * The stored context is read when a toast is shown, so it must still be valid whenever a
     * join-or-exit response arrives.
     */
    ConsultRoomModel(Context ctx) {
        mCtx = ctx;
    }


    /**
     * A failed join-or-exit is only logged and toasted; listeners of this model get no event for
     * it.
     */
    private Response.ErrorListener joinOrExitError =  new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e(TAG, "joinOrExitError     onErrorResponse = " + volleyError.getMessage());

                    Toast.makeText(mCtx, "失败", Toast.LENGTH_SHORT).show();

                }
            };

    /**
     * 申请加入或者退出
     */
    public void joinOrExit(String companyId, int userId, String enlist, String hint) {
        StringBuffer stringBuffer = new StringBuffer();
        // The company id appears in the path and is also sent again as the companyId parameter.
        stringBuffer.append("https://api.consult.example/api/").append("company/" + companyId + "/").append("user");
        HashMap<String, Object> params = new HashMap<>();
        // The token entries go in first, so any later put with the same key would replace them.
        UserInfoUtils.addParamsToken(params);
        params.put("companyId", companyId);
        params.put("userId", userId);

        params.put("hint", hint);
        params.put("enlist", enlist);
        params.put("appKey", MyConfig.APP_TOKEN);
        params.put("os", "andriod");
        params.put("osVer", PhoNetInfo.getOsVersion());

        Log.v(TAG,params.toString());
        Log.v(TAG, "" + stringBuffer.toString());

        // This call passes 1 with a parameter map, while the detail request passes 0 with null and
        // builds its own query string.
        NetworkUtils.getDataFromNet(stringBuffer.toString(),
                1,
                params,
                getjoinOrExit(),
                joinOrExitError,
                false, null, "getItemData");
    }

    /**
     * Each call returns a new listener that only logs and toasts the raw body; the body is never
     * parsed or checked.
     */
    private  Response.Listener<String> getjoinOrExit() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                Log.v(TAG, s);
                Toast.makeText(mCtx, "成功", Toast.LENGTH_SHORT).show();


            }
        };

    }

    private Context mCtx;
    /**
     * This is the network-failure path for the detail request; it dispatches the failed event
     * without data.
     */
    private Response.ErrorListener IndexError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_MODEL_DATA_FAILED));

        }
    };

    /**
     * 获取公司详情的数据
     */
    public void getConmanyData(int userId, String companyId, int ic) {
        StringBuffer stringBuffer = new StringBuffer();
        // For example, userId 5, companyId "7" and ic 2 give show/7?userId=5&ic=2&companyId=7,
        // then the token fragment and MyConfig.FIRST_NEWS.
        stringBuffer.append("https://api.consult.example/api/").append("company/").append("show/" + companyId)
                .append("?userId=" + userId)
                .append("&ic=" + ic).append("&companyId=" + companyId).append(UserInfoUtils.getUserToken("&"))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, "" + stringBuffer.toString());

        NetworkUtils.getDataFromNet(stringBuffer.toString(),
                0,
                null,
                getIndexCount(),
                IndexError, false, null, "getItemData");
    }

    /**
     * A failed event follows a null body, a null parse result or any exception while parsing or
     * dispatching; a success event is sent only with a non-null bean.
     */
    private Response.Listener<String> getIndexCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                if (s != null) {
                    Log.v(TAG, "getIndexCount     " + s);
                    try {
                        Gson gson = new Gson();
                        // Malformed JSON makes Gson throw, and that exception is handled by the
                        // catch below.
                        CompanyBean companyBean = gson.fromJson(s, CompanyBean.class);

                        if (companyBean != null) {

                            Log.v(TAG, "companyBean     " + companyBean.toString());

                            SimpleEvent simpleEvent = new SimpleEvent(CONSULT_MODEL_DATA_SUCCEED);
                            // Listeners take the parsed bean from the event's data.
                            simpleEvent.setData(companyBean);
                            dispatchEvent(simpleEvent);
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_MODEL_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The exception is printed and then turned into the same failed event, so
                        // a listener cannot tell a parse error from a network error.
                        dispatchEvent(new SimpleEvent(CONSULT_MODEL_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_MODEL_DATA_FAILED));
                }
            }
        };
    }
}
