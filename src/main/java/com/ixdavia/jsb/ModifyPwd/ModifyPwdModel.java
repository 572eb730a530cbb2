/*
 * Sends a password-change request as a POST and reports the outcome to listeners as one of two
 * events. Callers get the shared instance from getInstance, which also stores the context used to
 * set up networking, and then call modifyPwd. The success listener parses the reply as a UserBean,
 * while the error listener handles failed requests; both report through the inherited
 * dispatchEvent.
 */
package com.ixdavia.jsb.ModifyPwd;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * description:设置密码的Model
 */
public class ModifyPwdModel extends EventDispatcher {
    /**
     * Event type dispatched only when a non-null reply parses to a non-null UserBean.
     */
    public static final String ON_PWD_SRESPONSE = "on_login_sresponse";
    /**
     * Event type dispatched for a null reply, a null parse result, a parse exception or a request
     * error.
     */
    public static final String ON_PWD_ERESPONSE = "on_login_eresponse";

    private static Context mCtx;
    private final String TAG = "SetPwdModel";

    private static ModifyPwdModel sInstance;

    public static ModifyPwdModel getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ModifyPwdModel();
        }
        // The context is replaced on every call, even when the instance already exists, so
        // modifyPwd uses the most recent caller's context.
        mCtx = context;
        return sInstance;
    }

    /**
     * 修改密码
     */
    public void modifyPwd(HashMap<String, Object> params) {
        // Relies on the context stored by getInstance, so getInstance must be called before this
        // method.
        MyVolley.init(mCtx);
        final StringBuffer url = new StringBuffer();
        url.append("https://api.service.example/api/").append("user/pass");

        Log.v(TAG, url.toString());
        Log.v(TAG, "map::" + params.keySet().toString());
        // 1 = POST
        NetworkUtils.getDataFromNet(url.toString(), 1, params, modifyPwdSucess(), Error, false, null, "pass");
    }


    /**
     * A new listener is built for each request; the outcome is carried only by which event type is
     * dispatched.
     */
    private Response.Listener<String> modifyPwdSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "login/modifyPwdSucess     " + response);
                    Gson gson = new Gson();
                    try {
                        // Any exception thrown by Gson goes to the catch below, which dispatches
                        // the error event.
                        UserBean user = gson.fromJson(response, UserBean.class);
                        if (user != null) {
                            SimpleEvent event = new SimpleEvent(ModifyPwdModel.ON_PWD_SRESPONSE);
                            dispatchEvent(event);
                        } else {
                            SimpleEvent event = new SimpleEvent(ModifyPwdModel.ON_PWD_ERESPONSE);
                            dispatchEvent(event);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        SimpleEvent event = new SimpleEvent(ModifyPwdModel.ON_PWD_ERESPONSE);
                        dispatchEvent(event);

                    }
                }else {

                    SimpleEvent event = new SimpleEvent(ModifyPwdModel.ON_PWD_ERESPONSE);
                    dispatchEvent(event);

                }
            }
        };

    }



    /**
     * One error listener held in a field and passed to every request.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            SimpleEvent event = new SimpleEvent(ModifyPwdModel.ON_PWD_ERESPONSE);
            dispatchEvent(event);
        }
    };
}
