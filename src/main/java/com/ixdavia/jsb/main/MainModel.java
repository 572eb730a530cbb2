/*
 * Sends the main screen's network requests and reports their results as SimpleEvents dispatched
 * from this EventDispatcher. updateApp and getCityId parse JSON replies with Gson into UpdateBean
 * or AddressBean and dispatch a matching success or failed event, with the bean attached on
 * success. login posts the stored credentials, saves the returned UserBean and dispatches
 * LOGIN_SUCESS, then registers the stored push client id through commit. getShare copies link
 * fields from its reply into static MyConfig fields, and its failures go through the same
 * errorListener as getCityId. The only instance state is the Context given at construction.
 */
package com.ixdavia.jsb.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.AddressBean;
import com.ixdavia.jsb.types.UpdateBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.ixdavia.jsb.utils.UserSharedPreStore;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PushUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class MainModel extends EventDispatcher {
    public static final String TAG = "MainModel";
    /**
     * Event type names handed to SimpleEvent: update and location each have a success and a
     * failure name, while login only ever dispatches LOGIN_SUCESS.
     */
    public static final String MAIN_MODEL_UPDATE_SUCCEED = "main_model_update_succeed";
    public static final String MAIN_MODEL_UPDATE_FAILED = "main_model_update_failed";
    public static final String MAIN_MODEL_LOCATION_SUCCEED = "main_model_location_succeed";
    public static final String MAIN_MODEL_LOCATION_FAILED = "main_model_location_failed";
    public static final String LOGIN_SUCESS = "on_login_sucess";
    /**
     * Used to read the stored user and push id and to initialise MyVolley; it is set once in the
     * constructor and never reassigned.
     */
    private Context mCtx;

    /**
     * Package-private, so only classes in com.ixdavia.jsb.main can create the model.
     */
    MainModel(Context ctx) {
        this.mCtx = ctx;
    }

    public void updateApp() {
        StringBuffer url = new StringBuffer();
        url.append("https://api.example/api/").append("set/").append("androidupgrade");
        Log.v(TAG, url.toString());
        // Two different members share the name updateListener here: updateListener() with
        // parentheses builds the success Listener, and the bare updateListener is the
        // ErrorListener field; both paths end in an update event.
        NetworkUtils.getDataFromNet(url.toString(), 0, null,
                updateListener(), updateListener, false, null, "getCityId");
    }

    public void login() {
        String phpne = null, pwd = null;
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // The stored user is read up to three times, once for the null check and once for each
        // value.
        if (UserSharedPreStore.readUser(mCtx) != null) {
            phpne = (String) UserSharedPreStore.readUser(mCtx).get(
                    "telephone");
            pwd = (String) UserSharedPreStore.readUser(mCtx).get(
                    "password");
        }
        // Both values must be non-empty; a stored user with only a telephone sends an empty map,
        // and the request still goes out.
        if (!TextUtils.isEmpty(phpne) && !TextUtils.isEmpty(pwd)) {
            paramsMap.put("telephone", phpne);
            paramsMap.put("password", pwd);
        }
        // Only login initialises MyVolley; the other requests in this class rely on it having been
        // set up elsewhere.
        MyVolley.init(mCtx);
        StringBuffer url = new StringBuffer();
        url.append("https://api.example/api/").append("login/login");
        Log.v(TAG, url.toString());
        NetworkUtils.getDataFromNet(url.toString(), 1, paramsMap, new Response.Listener<String>() {
                    // synchronized locks this anonymous listener, not the MainModel, so it only
                    // serialises calls on this one listener instance.
                    @Override
                    public synchronized void onResponse(String response) {
                        if (response != null) {
                            Log.v(TAG, "login     " + response);
                            try {
                                Gson gson = new Gson();
                                UserBean bean = gson.fromJson(response, UserBean.class);
                                if (bean != null) {
                                    // updateInfo runs before the event is dispatched, so
                                    // LOGIN_SUCESS handlers run after the new user info has been
                                    // passed on.
                                    UserInfoUtils.updateInfo(bean);
                                    dispatchEvent(new SimpleEvent(LOGIN_SUCESS));
                                    // The client id is posted only when PushUtils already holds
                                    // one; when the id arrives later, PushGTReceiver stores it and
                                    // posts it itself.
                                    if (!TextUtils.isEmpty(PushUtils.getPushUserId(mCtx)))
                                        commit(bean.getProId(), PushUtils.getPushUserId(mCtx));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse exception, a null response and a network error all
                                // dispatch LOGIN_SUCESS too, so waiting callers continue in every
                                // case except a null bean, which dispatches nothing.
                                dispatchEvent(new SimpleEvent(LOGIN_SUCESS));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(LOGIN_SUCESS));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
                        dispatchEvent(new SimpleEvent(LOGIN_SUCESS));
                    }
                }, false, null, "login");
    }

    /**
     * Sends proId and clientId as a parameter map with no token attached, and only logs the reply
     * or error; no event is dispatched either way.
     */
    private void commit(int userId, String clientId) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.example/api/").append("user/").append("clint-id");
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("proId", userId);
        paramsMap.put("clientId", clientId);
        Log.v(TAG, url.toString());
        NetworkUtils.getDataFromNet(url.toString(), 1, paramsMap, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        android.util.Log.v(TAG, response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        android.util.Log.e(TAG, "onErrorResponse = " + error.getMessage());
                    }
                }, false, null, "clientid");
    }

    /**
     * Shared by getShare and getCityId, so a failed getShare request is also reported as
     * MAIN_MODEL_LOCATION_FAILED.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(MAIN_MODEL_LOCATION_FAILED));
        }
    };

    private Response.ErrorListener updateListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(MAIN_MODEL_UPDATE_FAILED));
        }
    };

    /**
     * Builds a new listener on each call; an empty reply, a null bean or a Gson exception all
     * become MAIN_MODEL_UPDATE_FAILED, and only a parsed bean is attached as event data.
     */
    private Response.Listener<String> updateListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "updateListener:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        UpdateBean bean = gson.fromJson(response, UpdateBean.class);
                        if (bean != null) {
                            SimpleEvent updateEvent = new SimpleEvent(MAIN_MODEL_UPDATE_SUCCEED);
                            updateEvent.setData(bean);
                            dispatchEvent(updateEvent);
                        } else {
                            dispatchEvent(new SimpleEvent(MAIN_MODEL_UPDATE_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(MAIN_MODEL_UPDATE_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(MAIN_MODEL_UPDATE_FAILED));
                }
            }
        };
    }


    /**
     * The static MyConfig fields are process-wide, so every reader sees the values from the latest
     * successful reply.
     */
    public void getShare() {
        StringBuffer url = new StringBuffer();
        url.append("https://api.example/api/").append("set/h5url");
        Log.v(TAG, url.toString());
        NetworkUtils.getDataFromNet(url.toString(), 0, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v(TAG, response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // The raw text is searched for the substring laws, not the JSON
                                // key, so any reply that contains that word passes and all seven
                                // fields are overwritten.
                                if (response.contains("laws")) {
                                    // optString returns an empty string for a missing key, so a
                                    // reply without, for example, news overwrites MyConfig.NEWS
                                    // with an empty string.
                                    MyConfig.SHARE_LAW = jsonObject.optString("laws");
                                    MyConfig.SHARE_POLICY = jsonObject.optString("policy");
                                    MyConfig.SHARE_COURSE = jsonObject.optString("course");
                                    MyConfig.SHARE_SETTING = jsonObject.optString("setting");
                                    MyConfig.NEWS = jsonObject.optString("news");
                                    MyConfig.EXPLAIN = jsonObject.optString("explain");
                                    MyConfig.ICON = jsonObject.optString("icon");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, errorListener, false, null, "getCityId");
    }

    public void getCityId(String peName) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.example/api/").append("province/").append("find?").append("peName=" + peName);
        // logged before the token is appended
        Log.v(TAG, url.toString());
        // getUserToken is given & as the separator because the query already starts with ?peName=.
        url.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(url.toString(), 0, null,
                getInformationListener(), errorListener, false, null, "getCityId");
    }

    /**
     * Works like updateListener(): only a non-null AddressBean yields MAIN_MODEL_LOCATION_SUCCEED
     * with the bean as data; an empty reply, a null bean or a parse exception yields
     * MAIN_MODEL_LOCATION_FAILED.
     */
    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        AddressBean bean = gson.fromJson(response, AddressBean.class);
                        if (bean != null) {
                            SimpleEvent guestEvent = new SimpleEvent(MAIN_MODEL_LOCATION_SUCCEED);
                            guestEvent.setData(bean);
                            dispatchEvent(guestEvent);
                        } else {
                            dispatchEvent(new SimpleEvent(MAIN_MODEL_LOCATION_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(MAIN_MODEL_LOCATION_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(MAIN_MODEL_LOCATION_FAILED));
                }
            }
        };
    }
}
