/*
 * Sends a phone-and-password login request through NetworkUtils and reports the outcome to
 * listeners as events. Success sends ON_LOGIN_SRESPONSE carrying the parsed UserBean. A network
 * error, a null response, a parse failure or a null bean sends ON_LOGIN_ERESPONSE. After a
 * successful parse, if PushUtils has a push user id, a second request registers that id with the
 * user's proId, and its result is only logged. One shared instance keeps the context from the
 * latest getInstance call, and both requests and the success listener read it.
 */
package com.ixdavia.jsb.Login;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PushUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class LoginModel extends EventDispatcher {
    public static final String ON_LOGIN_SRESPONSE = "on_login_sresponse";
    public static final String ON_LOGIN_ERESPONSE = "on_login_eresponse";
    private static final String TAG = "LoginModel";

    private static Context mCtx;
    private static LoginModel sInstance;

    /**
     * Creates the single instance only on the first call, but replaces the static context on every
     * call, so all later requests use the most recently passed context.
     */
    public static LoginModel getInstance(Context ctx){
        if(sInstance == null){
            sInstance = new LoginModel();
        }
        mCtx = ctx;
        return sInstance;
    }

    /**
     * Any Volley failure of the login request becomes an ON_LOGIN_ERESPONSE event with no data
     * attached.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(ON_LOGIN_ERESPONSE));
        }
    };

    public void login(String phone,String pwd) {
        // Volley is initialized with the stored context on every login, before the request is
        // handed to NetworkUtils.
        MyVolley.init(mCtx);
        StringBuffer loginUrl = new StringBuffer();
        loginUrl.append("https://api.service.example/api/").append("login/login");
        Log.v(TAG, loginUrl.toString());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("telephone", phone);
        params.put("password", pwd);
        // Each login gets a fresh success listener from loginSucess, while failures go to the
        // shared Error listener.
        NetworkUtils.getDataFromNet(loginUrl.toString(), 1, params,
                loginSucess(),Error, false, null, "login");
    }


    private Response.Listener<String> loginSucess() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "login     " + response);
                    try {
                        Gson gson = new Gson();
                        UserBean puBean = gson.fromJson(response, UserBean.class);
                        if (puBean != null) {
                            SimpleEvent event = new SimpleEvent(ON_LOGIN_SRESPONSE);
                            event.setData(puBean);
                            dispatchEvent(event);
                            // Registration is sent only after the success event has been
                            // dispatched, and only when the push id is neither null nor empty.
                            if (!TextUtils.isEmpty(PushUtils.getPushUserId(mCtx))){
                                commit(puBean.getProId(),PushUtils.getPushUserId(mCtx));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(ON_LOGIN_ERESPONSE));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ON_LOGIN_ERESPONSE));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(ON_LOGIN_ERESPONSE));
                }
            }
        };
    }

    /**
     * Posts proId and the push client id. The outcome only reaches the log, and no event is
     * dispatched either way.
     */
    private void commit(int proId,String clientId ){
        StringBuffer mineUrl = new StringBuffer();
        mineUrl.append("https://api.service.example/api/").append("user/")
                .append("clint-id");

        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("proId",proId);
        params.put("clientId",clientId);
        Log.v(TAG, mineUrl.toString());
        NetworkUtils.getDataFromNet(mineUrl.toString(), 1, params, getInformationListener(),
                errorListener, false, null, "clientid");
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            android.util.Log.e(TAG, "onErrorResponse = " + error.getMessage());
        }
    };

    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.v(TAG, response);

            }
        };
    }



}
