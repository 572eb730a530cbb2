/*
 * Fetches the user's level setting from a remote endpoint and reports the outcome as events to
 * whoever listens on this dispatcher. getLevel builds the request address, and a success or error
 * listener turns the reply into either a succeed event carrying the parsed ConsultBuildBean or a
 * failed event. onDestroy drops the held context.
 */
package com.ixdavia.jsb.Personal.Setting.Level;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ConsultBuildBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LevelModel extends EventDispatcher{
    public static final String TAG = "LevelModel";
    /**
     * Dispatched with the parsed ConsultBuildBean attached as event data.
     */
    public static final String LEVEL_MODEL_LEVEL_SUCCEED = "level_model_level_succeed";
    /**
     * Dispatched without data for empty, unparsable or null-parsing bodies and for network errors
     * alike, so listeners cannot tell these cases apart.
     */
    public static final String LEVEL_MODEL_LEVEL_FAILED = "level_model_level_failed";
    private Context mCtx;

    LevelModel(Context context) {
        mCtx = context;
    }

    public void getLevel() {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.service.example/api/").append("set/")
                .append("level-set");
        // log the address before the user token is appended
        Log.v(TAG,sb.toString());
        // Whatever UserInfoUtils returns for the "?" prefix is appended as the query part.
        sb.append(UserInfoUtils.getUserToken("?"));
        // A fresh success listener is built on each call, while the error listener is the shared
        // field below.
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, levelSucessed(), levelError,false,null,"getLevel");

    }

    private Response.Listener<String> levelSucessed(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                Log.e(TAG,s);
                if (!TextUtils.isEmpty(s)){
                    try {
                        Gson gson = new Gson();
                        ConsultBuildBean consultBuildBean = gson.fromJson(s, ConsultBuildBean.class);
                        // Gson yields null for a body such as "null", which leads to the failed
                        // event below.
                        if (consultBuildBean != null){
                            SimpleEvent simpleEvent = new SimpleEvent(LEVEL_MODEL_LEVEL_SUCCEED);
                            simpleEvent.setData(consultBuildBean);
                            dispatchEvent(simpleEvent);
                        }else {
                            dispatchEvent(new SimpleEvent(LEVEL_MODEL_LEVEL_FAILED));
                        }
                    }catch (Exception e){
                        // Malformed JSON throws here and is reported as a failure, not rethrown.
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(LEVEL_MODEL_LEVEL_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(LEVEL_MODEL_LEVEL_FAILED));
                }
            }
        };

    }
    private Response.ErrorListener levelError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "onErrorResponse = " + volleyError.getMessage());
            dispatchEvent(new SimpleEvent(LEVEL_MODEL_LEVEL_FAILED));
        }
    };

    public void onDestroy() {
        mCtx = null;
    }
}
