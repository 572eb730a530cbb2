/*
 * Hosts the add-bank-card screen: onCreate inflates the layout, hands it to AddBankViewMediator,
 * and subscribes one listener to its finish and submit events. When the mediator reports a filled
 * form, the field map goes to the bank-card endpoint through NetworkUtils. The reply callback
 * shows a success or failure toast and closes the screen on success. The registrations made in
 * onCreate are removed again in onDestroy, so both places must use the same event names.
 */
package com.ixdavia.jsb.AddBank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class AddBankActivity extends BaseActivity {

    private View mRootView;
    private AddBankViewMediator mAddBankViewMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept so the mediator can look up every widget of this layout from it.
        mRootView = View.inflate(this, R.layout.activity_addbank, null);
        setContentView(mRootView);

        mAddBankViewMediator = new AddBankViewMediator(this, mRootView);
        // Both event types go to the same listener, which branches on the event type.
        mAddBankViewMediator.addListener(AddBankViewMediator.ON_FINISH, mViewEventListener);
        mAddBankViewMediator.addListener(AddBankViewMediator.ON_ADDBANK_OK, mViewEventListener);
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
        // Undoes the two registrations from onCreate with the same listener instance; any event
        // name added there must also be removed here.
        mAddBankViewMediator.removeListener(AddBankViewMediator.ON_FINISH, mViewEventListener);
        mAddBankViewMediator.removeListener(AddBankViewMediator.ON_ADDBANK_OK, mViewEventListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private EventListener mViewEventListener =
            new EventListener() {

                @Override
                public void onEvent(Event event) {
                    String type = event.getType();
                    if (type.equals(AddBankViewMediator.ON_FINISH)) {
                        finish();
                    } else if (type.equals(AddBankViewMediator.ON_ADDBANK_OK)) {
                        // The mediator attaches a HashMap to every ON_ADDBANK_OK event it
                        // dispatches, so this cast matches what it sends.
                        HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
                        addbankCard(map);
                    }
                }

            };

    public void addbankCard(HashMap<String, Object> map) {
        // MyVolley is initialised with this activity each time a request is issued.
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        // With a token, the token follows a question mark in the URL; with an empty or missing
        // token, the bare endpoint path is used with no query part.
        if (!TextUtils.isEmpty(UserInfoUtils.getUserToken()))
            buffer.append("https://api.service.example/api/").append("balance/bank-card").append("?").append(UserInfoUtils.getUserToken());
        else
            buffer.append("https://api.service.example/api/").append("balance/bank-card");
        // log the endpoint without the user token
        Log.v("BaseActivity", "https://api.service.example/api/" + "balance/bank-card");

        // The form map from the mediator is passed along unchanged. Replies go to
        // getbankCardSucess and failures go to Error.
        NetworkUtils.getDataFromNet(buffer.toString(), 1,
                map, getbankCardSucess(), Error,
                false, null, "bank-card");
    }

    private Response.Listener<String> getbankCardSucess() {

        return new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String s) {
                // A null reply is ignored, and the screen stays open with no message.
                if (s != null) {
                    Log.v("BaseActivity", "addbank     " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Success depends only on a top-level "data" key. For example, {"data":{}}
                        // shows the success toast and closes the screen, while {"msg":"x"} shows
                        // the failure toast and leaves the form open to try again.
                        if (jsonObject.has("data")) {
                            Toast.makeText(AddBankActivity.this,"添加银行卡成功",Toast.LENGTH_LONG).show();
                            finish();
                        }else {
                            Toast.makeText(AddBankActivity.this,"添加银行卡失败",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {                                   //不是json的情况下
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    private Response.ErrorListener Error = new Response.ErrorListener() {

        // Network failures are only logged; the user sees no toast and the screen stays open.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };
}
