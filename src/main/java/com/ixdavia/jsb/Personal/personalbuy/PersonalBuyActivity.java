/*
 * Shows the user's purchases in three categories: analysis, classroom and consult. The mediator
 * raises events named on_analysis, on_classroom and on_consult. One listener maps each event to a
 * fetch method. Each fetch builds a GET URL with the user id in both the path and the query,
 * parses the reply into its own bean type, and passes the rows to the matching mediator setter.
 * The analysis list is loaded when the screen opens. The three listeners added in onCreate are
 * removed in onDestroy. A single shared error listener logs failures.
 */
package com.ixdavia.jsb.Personal.personalbuy;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassboughtBean;
import com.ixdavia.jsb.types.ConsultboughtBean;
import com.ixdavia.jsb.types.ExplainBoughtBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PersonalBuyActivity extends BaseActivity {
    private PersonalBuyMediator mPersonalBuyMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_personal_buy, null);
        setContentView(root);

        // The mediator is built after setContentView and receives the same root view. All
        // listeners are registered before the first fetch starts.
        mPersonalBuyMediator = new PersonalBuyMediator(this, root);
        mPersonalBuyMediator.addListener("on_analysis", mViewEventListener);
        mPersonalBuyMediator.addListener("on_classroom", mViewEventListener);
        mPersonalBuyMediator.addListener("on_consult", mViewEventListener);

        // The analysis category is loaded by default, before any event arrives.
        getExplainbought();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal mirrors one addListener call in onCreate, using the same name and the same
        // listener object. When a category is added, keep both lists in step.
        mPersonalBuyMediator.removeListener("on_analysis", mViewEventListener);
        mPersonalBuyMediator.removeListener("on_classroom", mViewEventListener);
        mPersonalBuyMediator.removeListener("on_consult", mViewEventListener);
    }

    /**
     * Field initializers run during construction, so this listener is already set when onCreate
     * registers it. Event types are matched by exact string, and any other type is ignored.
     */
    private EventListener mViewEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String eType = event.getType();
            if (eType.equals("on_analysis")) {
                getExplainbought();
            } else if (eType.equals("on_classroom")) {
                getClassbought();
            } else if (eType.equals("on_consult")) {
                getConsultbought();
            }
        }
    };

    /**
     * For user id 42 the URL is user/42/explainbought?userid=42&appKey= followed by the token and
     * the OS fields. This endpoint uses the lowercase parameter name userid.
     */
    public void getExplainbought() {
        MyVolley.init(this);

        StringBuffer requestName = new StringBuffer();

        requestName.append("https://api.service-backend.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/")
                .append("explainbought").append("?")
                .append("userid=")
                .append(UserInfoUtils.getUserId()).append("&appKey=")
                .append(UserInfoUtils.getToken())
                .append("&os=android&osVer=").append(PhoNetInfo.getOsVersion());
        // Log only the path so the token stays out of the log
        Log.v("BaseActivity", requestName.substring(0, requestName.indexOf("?")));

        NetworkUtils.getDataFromNet(requestName.toString(), Request.Method.GET, null, new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    Log.v("BaseActivity", "getReportSucess     " + response);

                    try {
                        Gson gson = new Gson();
                        // The analysis reply maps to ExplainBoughtBean, and its rows go to
                        // setDataAnalysis.
                        ExplainBoughtBean explainBean = gson.fromJson(response, ExplainBoughtBean.class);
                        if (null != explainBean && explainBean.getRows() != null) {
                            // Called only when the bean and its rows are non-null; a parse failure
                            // falls through to the catch below and leaves the list unchanged.
                            mPersonalBuyMediator.setDataAnalysis(explainBean.getRows());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Error, false, null, "explain");
    }

    /**
     * Triggered by on_classroom. It uses the same URL pattern as getExplainbought, with
     * classbought as the last path segment.
     */
    public void getClassbought() {
        MyVolley.init(this);

        StringBuffer requestName = new StringBuffer();

        requestName.append("https://api.service-backend.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/")
                .append("classbought").append("?")
                .append("userid=")
                .append(UserInfoUtils.getUserId()).append("&appKey=")
                .append(UserInfoUtils.getToken())
                .append("&os=android&osVer=").append(PhoNetInfo.getOsVersion());
        // Log only the path so the token stays out of the log
        Log.v("BaseActivity", requestName.substring(0, requestName.indexOf("?")));

        NetworkUtils.getDataFromNet(requestName.toString(), Request.Method.GET, null, new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    Log.v("BaseActivity", "getReportSucess     " + response);

                    try {
                        Gson gson = new Gson();
                        ClassboughtBean explainBean = gson.fromJson(response, ClassboughtBean.class);
                        Log.v("BaseActivity", "getReportSucess     " + explainBean.toString());
                        if (null != explainBean && explainBean.getRows() != null) {
                            // Logs the row count before the rows are handed to the classroom list.
                            Log.v("BaseActivity", "getReportSucess     " + explainBean.getRows().size());
                            mPersonalBuyMediator.setDataClassroom(explainBean.getRows());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Error, false, null, "explain");
    }

    /**
     * Triggered by on_consult. It uses the same URL pattern with consultbought as the path
     * segment, and its rows go to setDataConsult.
     */
    public void getConsultbought() {
        MyVolley.init(this);

        StringBuffer requestName = new StringBuffer();

        requestName.append("https://api.service-backend.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/")
                .append("consultbought").append("?")
                .append("userid=")
                .append(UserInfoUtils.getUserId()).append("&appKey=")
                .append(UserInfoUtils.getToken())
                .append("&os=android&osVer=").append(PhoNetInfo.getOsVersion());
        // Log only the path so the token stays out of the log
        Log.v("BaseActivity", requestName.substring(0, requestName.indexOf("?")));

        NetworkUtils.getDataFromNet(requestName.toString(), Request.Method.GET, null, new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String response) {
                if (null != response) {
                    Log.v("BaseActivity", "getReportSucess     " + response);

                    try {
                        Gson gson = new Gson();
                        // The consult reply maps to its own bean type, ConsultboughtBean; a null
                        // bean or null rows skips the mediator.
                        ConsultboughtBean explainBean = gson.fromJson(response, ConsultboughtBean.class);
                        if (null != explainBean && explainBean.getRows() != null) {
                            mPersonalBuyMediator.setDataConsult(explainBean.getRows());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Error, false, null, "explain");
    }

    /**
     * Shared by all three fetches. It only logs the error message, so a failed request leaves the
     * view untouched.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

}
