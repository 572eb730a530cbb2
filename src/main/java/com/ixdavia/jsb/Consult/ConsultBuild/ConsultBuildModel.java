/*
 * Wraps two requests to the consult settings API and reports their outcomes only as events on the
 * inherited EventDispatcher. getLevel fetches the level settings and, when the body parses into a
 * ConsultBuildBean, dispatches CONSULT_BUILD_MODEL_DATA_SUCCEED carrying that bean. openConsult
 * posts a chosen level and dispatches the consult success or failure event. Both methods return
 * before any response arrives, so callers register for these events before calling. onDestroy
 * drops the held Context.
 */
package com.ixdavia.jsb.Consult.ConsultBuild;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ConsultBuildBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class ConsultBuildModel extends EventDispatcher {
    public static final String TAG = "ConsultBuildModel";

    public static final String CONSULT_BUILD_MODEL_DATA_SUCCEED = "consult_build_model_data_succeed";
    public static final String CONSULT_BUILD_MODEL_DATA_FAILED = "consult_build_model_data_failed";

    public static final String CONSULT_BUILD_MODEL_CONSULT_SUCCEED = "consult_build_model_consult_succeed";
    public static final String CONSULT_BUILD_MODEL_CONSULT_FAILED = "consult_build_model_consult_failed";

    private Context mCtx;

    /**
     * Package-private, so only classes in this package can create the model.
     */
    ConsultBuildModel(Context ctx) {
        this.mCtx = ctx;
    }


    /**
     * 按所选等级开启咨询
     */
    public void openConsult(int levelId) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.sample-service.example/api/").append("set/").append("consult");

        HashMap<String, Object> params = new HashMap<>();
        // The token is added to the POST body map, and ppLevel carries the chosen level id
        // alongside it.
        UserInfoUtils.addParamsToken(params);
        params.put("ppLevel", levelId);
        Log.v(TAG, url.toString());
        // consultSucessed() builds a fresh listener for this call, while consultError is one
        // listener shared by every call.
        NetworkUtils.getDataFromNet(url.toString(), Request.Method.POST, params, consultSucessed(), consultError, false, null, "getLevel");
    }

    /**
     * Any response that reaches this listener counts as success, whatever its body; the body is
     * only logged and is not parsed.
     */
    private Response.Listener<String> consultSucessed() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.e(TAG, response);
                dispatchEvent(new SimpleEvent(CONSULT_BUILD_MODEL_CONSULT_SUCCEED));
            }
        };
    }

    /**
     * Created together with the instance, so every openConsult call reports Volley errors through
     * this same listener.
     */
    private Response.ErrorListener consultError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_BUILD_MODEL_CONSULT_FAILED));
        }
    };

    /**
     * 获取等级设置
     */
    public void getLevel() {
        StringBuffer url = new StringBuffer();
        // getUserToken receives "?" here because nothing follows the path yet; the ConsultModel
        // requests, which already have a query string, pass "&".
        url.append("https://api.sample-service.example/api/").append("set/").append("level-set")
                .append(UserInfoUtils.getUserToken("?"));
        NetworkUtils.getDataFromNet(url.toString(), Request.Method.GET, null, levelSucessed(), levelError, false, null, "getLevel");
    }

    /**
     * Three cases end in DATA_FAILED: an empty or null body, a body that Gson turns into null, and
     * any exception thrown while parsing. Only a parsed bean yields DATA_SUCCEED, with the bean as
     * the event data.
     */
    private Response.Listener<String> levelSucessed() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.e(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    try {

                    Gson gson = new Gson();
                    ConsultBuildBean consultBuild = gson.fromJson(response, ConsultBuildBean.class);
                        if (consultBuild!= null){
                            SimpleEvent simpleEvent = new SimpleEvent(CONSULT_BUILD_MODEL_DATA_SUCCEED);
                            simpleEvent.setData(consultBuild);
                        dispatchEvent(simpleEvent);
                        }else{
                            dispatchEvent(new SimpleEvent(CONSULT_BUILD_MODEL_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_BUILD_MODEL_DATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_BUILD_MODEL_DATA_FAILED));
                }
            }
        };
    }

    private Response.ErrorListener levelError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_BUILD_MODEL_DATA_FAILED));
        }
    };

    /**
     * 销毁时释放Context
     */
    public void onDestroy() {
        // Requests already sent still dispatch their events after this, because none of the
        // listeners read the Context.
        mCtx = null;

    }
}
