/*
 * Shows the user's balance transaction history: onCreate inflates the layout, hands it to
 * DealViewMediator and requests all records from the server. The success callback parses the JSON
 * into a DealBean and passes its rows to the mediator, which builds the list. The mediator's back
 * arrow dispatches ON_FINISH, and the listener here answers by closing the activity. That listener
 * is added in onCreate and removed in onDestroy, so the two calls must stay paired.
 */
package com.ixdavia.jsb.Deal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.DealBean;
import com.ixdavia.jsb.types.RechargeOrderBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DealActivity extends BaseActivity {
    private View mRootView;
    private DealViewMediator mDealViewMediator;
    private RechargeOrderBean.RowsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_deal, null);
        setContentView(mRootView);

        mDealViewMediator = new DealViewMediator(this, mRootView);
        // Registered before the request starts, so the back arrow works while the list is still
        // loading.
        mDealViewMediator.addListener(DealViewMediator.ON_FINISH, mViewEventListener);

        getAllRecord();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the addListener call in onCreate; a new event type registered there needs a
        // matching removal here.
        mDealViewMediator.removeListener(DealViewMediator.ON_FINISH, mViewEventListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private EventListener mViewEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            if (event.getType().equals(DealViewMediator.ON_FINISH)) {
                finish();
            }
        }
    };
    /**
     * Builds the record URL and starts the request, calling MyVolley.init first on every call. The
     * token text is appended right after the '?' with no separator argument, unlike the FirstModel
     * requests, which pass one to getUserToken.
     */
    public void getAllRecord(){
        MyVolley.init(this);
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.taxhelper.example/api/")
                .append("balance/all-record?")
                .append(UserInfoUtils.getUserToken());
        // the URL carries the user token, so it is not logged
        Log.v(TAG, "getAllRecord request");
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getAllRecordSucess(), Error, false, null, "all-record");

    }
    private Response.Listener<String> getAllRecordSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                if (s != null) {
                    Log.v(TAG, "login     " + s);
                    try {
                        Gson gson = new Gson();
                        // Malformed JSON makes Gson throw, and the catch below only prints it, so
                        // on a first load the list is left without an adapter.
                        DealBean rechargeOrderBean = gson.fromJson(s, DealBean.class);
                        Log.v(TAG, "rechargeOrderBean     " + rechargeOrderBean.toString());
                        if (rechargeOrderBean != null) {
                            // A reply with no rows array leaves the list as it was rather than
                            // clearing it.
                            if (rechargeOrderBean.getRows() != null) {
                                mDealViewMediator.setData(rechargeOrderBean.getRows());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };
    }
    /**
     * Only logs the failure; no event reaches the mediator and the list is left as it is.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };



}
