/*
 * Runs the bank-card management screen. The layout goes to a ManageBankMediator, and this activity
 * subscribes to its finish, add-bank and select-bank events. Each resume fetches the user's cards
 * with the token appended as the query, parses the JSON with Gson into BankCardBean, and hands the
 * rows to the mediator to rebuild its list. A select event sends a second request for that card's
 * pbId, and its response is only logged.
 */
package com.ixdavia.jsb.ManageBank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.AddBank.AddBankActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BankCardBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ManageBankActivktiy extends BaseActivity {

    private View mRootView;
    private ManageBankMediator mManageBankMediator;
    /**
     * Set to -1 when the launching intent carries no "type" extra.
     */
    private int turn_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_turnoutb, null);
        setContentView(mRootView);
        mManageBankMediator = new ManageBankMediator(this, mRootView);
        // One listener instance serves all three event types and tells them apart by the event
        // type string.
        mManageBankMediator.addListener(ManageBankMediator.ON_FINISH, mViewEventListener);
        mManageBankMediator.addListener(ManageBankMediator.ON_ADD_BANK, mViewEventListener);
        mManageBankMediator.addListener(ManageBankMediator.ON_SELETE_BANK, mViewEventListener);
        // Read after the mediator is wired, so a missing extra never affects the view setup.
        turn_type = getIntent().getIntExtra("type",-1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is refetched on every resume, so a card added in AddBankActivity appears once
        // the user returns here.
        getbankCard();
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
        // These removals mirror the three registrations in onCreate, so the mediator stops holding
        // this activity's listener after it is destroyed.
        mManageBankMediator.removeListener(ManageBankMediator.ON_FINISH, mViewEventListener);
        mManageBankMediator.removeListener(ManageBankMediator.ON_ADD_BANK, mViewEventListener);
        mManageBankMediator.removeListener(ManageBankMediator.ON_SELETE_BANK, mViewEventListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if(type.equals(ManageBankMediator.ON_FINISH)) {
                ManageBankActivktiy.this.finish();
            }else if(type.equals(ManageBankMediator.ON_ADD_BANK)){
                Intent i = new Intent();
                i.setClass(ManageBankActivktiy.this,AddBankActivity.class);
                startActivity(i);
            }else if(type.equals(ManageBankMediator.ON_SELETE_BANK)){
                // The cast holds because the mediator sets the clicked RowsBean as this event's
                // data before dispatching it.
                BankCardBean.RowsBean rowsBean = (BankCardBean.RowsBean) event.getData();
                // Appending "" turns the numeric pbId into the path segment that patchBankCard
                // expects.
                patchBankCard(rowsBean.getPbId()+"");
            }
        }
    };

    /**
     * The URL is base path, then /pbid, then "?" followed directly by the raw token string, which
     * makes up the whole query. Nothing is parsed from the response.
     */
    public void patchBankCard(String pbid){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.appservice.example/api/").append("balance/bank-card").			//网址
                append("/").append(pbid).append("?").
                append(UserInfoUtils.getUserToken());
        // log without the user token
        Log.v("BaseActivity", buffer.substring(0, buffer.indexOf("?")));
        // It passes 1 where getbankCard passes 0, and otherwise uses the same error listener and
        // "bank-card" tag.
        NetworkUtils.getDataFromNet(buffer.toString(), 1, null, new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if(response != null) {
                    Log.v("BaseActivity", "patchBankCard     " + response);
                }
            }
        }, Error, false, null, "bank-card");
    }

    /**
     * It builds the list URL without a path id. Parsing happens in the listener from
     * getbankCardSucess.
     */
    public void getbankCard(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.appservice.example/api/").append("balance/bank-card").			//网址
                append("?").
                append(UserInfoUtils.getUserToken());
        // log without the user token
        Log.v("BaseActivity", buffer.substring(0, buffer.indexOf("?")));
        // Each call creates a new success listener, while the error listener is the shared Error
        // field.
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getbankCardSucess(), Error, false, null, "bank-card");
    }

    /**
     * Shared by both requests; a failure is only logged, and the list keeps whatever it last
     * showed.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

    private Response.Listener<String> getbankCardSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if(response != null) {
                    Log.v("BaseActivity", "login     " + response);
                    try {
                        Gson gson = new Gson();
                        // A malformed body throws here and is caught below, which leaves the
                        // current list unchanged.
                        BankCardBean userBean = gson.fromJson(response, BankCardBean.class);
                        // When rows is null the mediator is not called, so the previous adapter
                        // stays in place.
                        if(userBean.getRows() != null) {
                            mManageBankMediator.setData(userBean.getRows());
                        }
                    } catch (Exception e) {
                        // JSON格式有问题时，返回该异常
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
