/*
 * Loads and shows the current user's follow list. onCreate inflates the layout and wraps it in a
 * ConcernMediator. Each onResume calls getCoupon, which builds the request URL from the stored
 * user id, token and OS version and sends it through NetworkUtils. The success listener parses the
 * body with Gson into a ConcernBean and passes its rows to the mediator. onCreate runs before
 * onResume, so the mediator already exists when any response arrives.
 */
package com.ixdavia.jsb.Personal.Concern;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.ConcernBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConcernActivity extends BaseActivity {
    private ConcernMediator mConcernMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_concern, null);
        setContentView(view);
        mConcernMediator = new ConcernMediator(this, view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is fetched again each time, not only
        // on first launch.
        getCoupon();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The user id goes into both the path and the userId parameter, and isAll=1 is always sent.
     */
    public void getCoupon() {
        MyVolley.init(this);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.appservice.example/api/")
                .append("user/").append(UserInfoUtils.getUserId()).append("/follow?")
                .append("userId=").append(UserInfoUtils.getUserId())
                .append("&appKey=").append(UserInfoUtils.getToken())
                .append("&os=android&osVer=").append(PhoNetInfo.getOsVersion())
                .append("&isAll=1");
        // Logs only the text before &appKey=, which keeps the token and the parameters after it
        // out of the log.
        Log.v("BaseActivity", stringBuffer.substring(0, stringBuffer.indexOf("&appKey=")));
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, getCouponSucess(), Error, false, null, "invoice");
    }


    private Response.Listener<String> getCouponSucess() {
        return (new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v("BaseActivity", "login     " + response);
                    try {
                        Gson gson = new Gson();
                        ConcernBean concernBean = gson.fromJson(response, ConcernBean.class);
                        // A response without rows leaves the mediator's current data as it was,
                        // and parse errors are caught below and only printed.
                        if (concernBean.getRows() != null) {
                            mConcernMediator.setData(concernBean.getRows());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shared by this activity's request. It only logs, so on failure the list keeps what it last
     * showed.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

}
