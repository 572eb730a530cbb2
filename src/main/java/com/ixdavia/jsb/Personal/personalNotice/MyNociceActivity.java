/*
 * Shows the signed-in user's published notices. onCreate inflates the layout, gives the root view
 * to a mediator that draws the list, and then sends a single GET request. The URL carries the user
 * id, token and OS version as query parameters. On success the JSON body is parsed with Gson and
 * its rows are handed to the mediator; on failure the error is only logged.
 */
package com.ixdavia.jsb.Personal.personalNotice;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MyNociceActivity extends BaseActivity {
    private MyNociceMediator mMyNociceMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_my_notice, null);

        // The mediator is created before getNocice runs, so the asynchronous callback always finds
        // it set when it writes rows.
        mMyNociceMediator = new MyNociceMediator(this, root);
        setContentView(root);

        getNocice();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void get() {

    }

    public void getNocice() {
        MyVolley.init(this);

        StringBuffer requestName = new StringBuffer();

        // For user id 42 the URL ends in bid/mypublished?userId=42&appKey= followed by the token,
        // then &os=android&osVer= and the OS version.
        requestName.append("https://api.service-backend.example/api/").append("bid/")
                .append("mypublished").append("?")
                .append("userId=")
                .append(UserInfoUtils.getUserId()).append("&appKey=")
                .append(UserInfoUtils.getToken())
                .append("&os=android&osVer=").append(PhoNetInfo.getOsVersion());
        // Log only the path so the token stays out of the log
        Log.v("BaseActivity", requestName.substring(0, requestName.indexOf("?")));

        NetworkUtils.getDataFromNet(requestName.toString(), Request.Method.GET, null, new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String response) {
                // A null body is skipped, and the mediator is not called.
                if (null != response) {
                    Log.v("BaseActivity", "getReportSucess     " + response);

                    // Malformed JSON makes fromJson throw; the catch keeps the callback from
                    // crashing, and the list is left as it was.
                    try {
                        Gson gson = new Gson();
                        NoticeBean explainBean = gson.fromJson(response, NoticeBean.class);
                        // Rows go to the mediator only when both the bean and its row list are
                        // present.
                        if (null != explainBean && explainBean.getRows() != null) {
                            mMyNociceMediator.setDataNotice(explainBean.getRows());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Error, false, null, "explain");
    }

    /**
     * Shared error listener that only logs the message and never touches the view.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };
}
