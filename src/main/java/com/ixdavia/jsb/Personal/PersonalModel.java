/*
 * Single model for the personal center that gathers user data and announces it as SimpleEvents
 * through the inherited EventDispatcher. refresh builds a UserBean only from values already stored
 * in UserInfoUtils and dispatches it at once. The other public methods send requests through
 * NetworkUtils, so their results come later, from success listeners. Those listeners either
 * dispatch an event (company id, counselor, jobs), write into UserInfoUtils (counsellor check), or
 * do both (balance, whose event carries no data). All requests share one error listener that only
 * logs.
 */
package com.ixdavia.jsb.Personal;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CounselorBean;
import com.ixdavia.jsb.types.JobBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class PersonalModel extends EventDispatcher {
    private Context mCtx;

    /**
     * Held in a static field, so every caller gets the same dispatcher and whatever listener state
     * EventDispatcher keeps.
     */
    private static PersonalModel sInstance;
    public static final String TAG = "PersonalModel";

    /**
     * Event type strings. Listeners should match on these constants, because the value of
     * REFRESH_COUNSELLOR differs from its name.
     */
    public static final String REFRESH_PERSONAL_CENTER = "refresh_personal_center";
    public static final String REFRESH_COUNSELLOR = "refresh_personal";
    public static final String REFRESH_JOB = "refresh_job";
    public static final String ON_COMPANYID = "on_companyid";
    public static final String ON_COMPANYMONEY = "on_companyMoney";

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PersonalModel getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new PersonalModel();
        }
        return sInstance;
    }

    /**
     * Makes no network call. Every field is read from UserInfoUtils, so the event shows whatever
     * was last stored there.
     */
    public void refresh() {
        final UserBean user = new UserBean();
        user.setProName(UserInfoUtils.getUserName());
        user.setImageUrl(UserInfoUtils.getUsericon());
        user.setProPoint(UserInfoUtils.getPoint());
        user.setToken(UserInfoUtils.getToken());
        user.setProCity(UserInfoUtils.getCity());
        user.setProCompanyId(UserInfoUtils.getCompanyId());
        user.setProMoney(UserInfoUtils.getPromoney());
        user.setProOnline(UserInfoUtils.getOnline());
        user.setProCompanyAdmin(UserInfoUtils.getCompanyAdmin());
        user.setProProvince(UserInfoUtils.getAddress());
        user.setProType(UserInfoUtils.getProtype());
        user.setProTelephone(UserInfoUtils.getPhoneNum());
        Log.v(TAG, "----------------------" + user.toString());
        SimpleEvent event = new SimpleEvent(REFRESH_PERSONAL_CENTER);
        event.setData(user);
        this.dispatchEvent(event);
    }

    /**
     * The stored user token string is appended directly after '?', so it forms the entire query
     * part of the URL.
     */
    public void getCompanyId() {
        MyVolley.init(mCtx);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.appservice.example/api/")
                .append("self/company-id?")
                .append(UserInfoUtils.getUserToken());
        // Logs up to and including '?', which keeps the token part out of the log.
        Log.v(TAG, stringBuffer.substring(0, stringBuffer.indexOf("?") + 1));
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "login     " + response);
                    try {
                        JSONObject gson = new JSONObject(response);
                        if (gson != null) {
                            // optInt falls back to 0 when proCompanyId is missing, so listeners
                            // still get an event carrying 0. A body that is not a JSON object
                            // throws and is caught below, and then nothing is dispatched.
                            int companyId = gson.optInt("proCompanyId", 0);
                            SimpleEvent event = new SimpleEvent(ON_COMPANYID);
                            event.setData(companyId);
                            dispatchEvent(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Error, false, null, "login");
    }

    /**
     * balanceSucess writes the results into UserInfoUtils and then sends ON_COMPANYMONEY with no
     * data attached.
     */
    public void getBalance() {
        MyVolley.init(mCtx);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.appservice.example/api/")
                .append("balance/balance?")
                .append(UserInfoUtils.getUserToken());
        Log.v(TAG, stringBuffer.substring(0, stringBuffer.indexOf("?") + 1));
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, balanceSucess(), Error, false, null, "login");
    }

    public void checkCounsellor() {
        MyVolley.init(mCtx);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.appservice.example/api/")
                .append("user/checkcounsellor/")
                .append(UserInfoUtils.getUserId());
        // Logs the whole URL, since it holds only the user id and no token.
        Log.v(TAG, stringBuffer.toString());
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, checkCounsellorSucess(), Error, false, null, "login");
    }


    private Response.Listener<String> balanceSucess() {
        return (new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "login     " + response);
                    try {
                        JSONObject gson = new JSONObject(response);
                        if (gson != null) {
                            // optString returns an empty string when company is missing, so the
                            // stored company balance is replaced only by a non-empty value.
                            String companyMoney = gson.optString("company");
                            if (!TextUtils.isEmpty(companyMoney)) {
                                Log.v(TAG, "companyMoney     " + companyMoney);
                                UserInfoUtils.updateCompanyomoney(companyMoney);
                            }
                            // Tests the serialized JSON text, so it passes whenever "profession"
                            // appears anywhere in it. Unlike the company branch, an empty
                            // profession value is still stored.
                            if (gson.toString().contains("profession")) {
                                String proMoney = gson.optString("profession");
                                Log.v(TAG, "proMoney     " + proMoney);
                                UserInfoUtils.updateUserMoney(proMoney);
                            }
                            // Sent whenever the body parses as a JSON object, even if neither
                            // balance field was present.
                            SimpleEvent event = new SimpleEvent(ON_COMPANYMONEY);
                            dispatchEvent(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private Response.Listener<String> checkCounsellorSucess() {
        return (new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "login     " + response);
                    try {
                        JSONObject gson = new JSONObject(response);
                        if (gson != null) {
                            // A missing check field is still passed on, as an empty string.
                            // Nothing is dispatched, so the result reaches other code only through
                            // UserInfoUtils.
                            String check = gson.optString("check");
                            UserInfoUtils.updateAttestation(check);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The result arrives as a REFRESH_COUNSELLOR event carrying a CounselorBean.
     */
    public void getCounselorInfo() {
        MyVolley.init(mCtx);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.appservice.example/api/")
                .append("details/counselor/").append(UserInfoUtils.getUserId())
                .append("?").append(UserInfoUtils.getUserToken());
        Log.v(TAG, stringBuffer.substring(0, stringBuffer.indexOf("?") + 1));
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, getCounselorInfoSucess(), Error, false, null, "counselor");
    }

    private Response.Listener<String> getCounselorInfoSucess() {
        return (new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getCounselorInfoSucess     " + response);
                    try {
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, and the check below turns that into
                        // no event. Malformed JSON throws and is caught.
                        CounselorBean userBean = gson.fromJson(response, CounselorBean.class);
                        if (userBean != null) {
                            Log.v(TAG, "userInfo----     " + userBean.toString());
                            SimpleEvent event = new SimpleEvent(REFRESH_COUNSELLOR);
                            event.setData(userBean);
                            dispatchEvent(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Works like getCounselorInfo but parses into JobBean and dispatches REFRESH_JOB. It reuses
     * the counselor log text and the "counselor" request tag.
     */
    public void getJob() {
        MyVolley.init(mCtx);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.appservice.example/api/")
                .append("adept/jobs")
                .append("?").append(UserInfoUtils.getUserToken());
        Log.v(TAG, stringBuffer.substring(0, stringBuffer.indexOf("?") + 1));
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getCounselorInfoSucess     " + response);
                    try {
                        Gson gson = new Gson();
                        JobBean userBean = gson.fromJson(response, JobBean.class);
                        if (userBean != null) {
                            Log.v(TAG, "userInfo----     " + userBean.toString());
                            SimpleEvent event = new SimpleEvent(REFRESH_JOB);
                            event.setData(userBean);
                            dispatchEvent(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Error, false, null, "counselor");
    }

    /**
     * Shared by every request in this model. It only logs, so a failed request dispatches no event
     * and the stored values stay as they were.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

}
