/*
 * Loads a list of score categories from the server and hands it to a ScoreMediator that owns the
 * inflated view. onCreate builds the mediator and then starts the request. The error listener and
 * the success listener both report back through setData, with the parsed rows or with null on any
 * failure, so the mediator must exist before the request starts.
 */
package com.ixdavia.jsb.Personal.Setting.Score;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.CatesBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ScoreActivity extends BaseActivity{
    private ScoreMediator mScoreMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_score, null);
        setContentView(view);

        // The mediator is created before getCates because both response listeners call setData on
        // it.
        mScoreMediator = new ScoreMediator(this, view);
        getCates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // 错误回调
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
            // Null tells the mediator there is no data, the same outcome as an empty or unparsable
            // reply.
            mScoreMediator.setData(null);
        }
    };


    public void getCates() {
        // Initialises the Volley helper with this activity before any request is issued through
        // NetworkUtils.
        MyVolley.init(ScoreActivity.this);

        StringBuffer url = new StringBuffer();
        // The user token is appended directly after the "?" with no parameter name.
        url.append("https://api.app.example/api/")
                .append("set/cates?")
                .append(UserInfoUtils.getUserToken());
        Log.v("BaseActivity", url.toString());

        // 0: GET
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getCounselorInfoSucess(), Error, false, null, "cates");
    }


    // 获取认证信息成功回调
    private Response.Listener<String> getCounselorInfoSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Each path that yields no rows ends in setData(null): a null response, a null
                // rows list, or any exception thrown while parsing or reading the bean, such as a
                // missing data object.
                if (response != null) {
                    Log.v("BaseActivity", "getCounselorInfoSucess     " + response);

                    try {
                        Gson gson = new Gson();
                        CatesBean catesBean = gson.fromJson(response, CatesBean.class);
                        Log.v("BaseActivity", "getCounselorInfoSucess     " + catesBean.toString());
                        if (catesBean != null && catesBean.getData().getRows() != null) {
                            mScoreMediator.setData(catesBean.getData().getRows());
                        } else {
                            mScoreMediator.setData(null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        mScoreMediator.setData(null);
                    }
                } else {
                    mScoreMediator.setData(null);
                }
            }
        };
    }

}
