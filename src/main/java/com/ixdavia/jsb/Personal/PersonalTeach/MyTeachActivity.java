/*
 * Shows the teaching summary screen: the activity inflates activity_myteach, hands the root view
 * to a MyTeachMediator that sets up the views, then fetches the user's report. When the response
 * parses into a ReportBean, the mediator's refresh fills in the summary figures. Network errors
 * and parse failures are only logged.
 */
package com.ixdavia.jsb.Personal.PersonalTeach;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.ReportBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyTeachActivity extends BaseActivity {

    MyTeachMediator mMyTeachMediator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mRootView = View.inflate(this,R.layout.activity_myteach,null);
        // The mediator is created before getReport so it already exists when the success callback
        // calls refresh.
        mMyTeachMediator = new MyTeachMediator(this,mRootView);
        setContentView(mRootView);
        getReport();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void getReport(){
        MyVolley.init(this);
        StringBuffer url = new StringBuffer();
        // The request path is base + "user/" + id + "/report?" with the token text appended
        // directly, e.g. id 42 gives ".../user/42/report?" plus the token.
        url.append("https://api.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/report?")
                .append(UserInfoUtils.getUserToken());
        // log the URL without the user token
        Log.v("BaseActivity", url.substring(0, url.indexOf("?") + 1));
        // The last argument passed here is "login", unlike the list screens.
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getReportSucess(), Error, false, null, "login");
    }

    /**
     * Only logs the Volley message; the summary keeps whatever the layout shows by default.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };
    private Response.Listener<String> getReportSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // A null body is skipped.
                if(response!=null ){
                    Log.v("BaseActivity", "getReportSucess     " + response);
                    try
                    {
                        Gson gson = new Gson();
                        // Malformed JSON throws into the catch below, so refresh is not called.
                        ReportBean reportBean = gson.fromJson(response,ReportBean.class);
                        if (reportBean != null) {
                            Log.v("BaseActivity", "userInfo----     " + reportBean.toString());
                            mMyTeachMediator.refresh(reportBean);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
