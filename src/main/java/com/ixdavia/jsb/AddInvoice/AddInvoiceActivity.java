/*
 * Hosts the add-invoice-title screen with the same flow as the bank card screen. The mediator
 * checks the single title field and raises ON_ADDINVOICE_OK with a map, and this activity sends
 * that map to the invoice endpoint through NetworkUtils. The reply handler shows a success toast
 * and closes the screen, or shows a failure toast. Listeners added in onCreate are removed in
 * onDestroy under the same event names.
 */
package com.ixdavia.jsb.AddInvoice;

import android.content.Intent;
import android.os.Bundle;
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
 * 添加发票抬头
 */
public class AddInvoiceActivity extends BaseActivity {

    private View mRootView;
    private AddInvoiceViewMediator mAddInvoiceViewMediator;
    private int turn_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_addinvoice, null);
        setContentView(mRootView);

        mAddInvoiceViewMediator = new AddInvoiceViewMediator(this, mRootView);
        mAddInvoiceViewMediator.addListener(AddInvoiceViewMediator.ON_FINISH, mViewEventListener);
        mAddInvoiceViewMediator.addListener(AddInvoiceViewMediator.ON_ADDINVOICE_OK, mViewEventListener);
        // The "type" extra is read with -1 as the fallback when the starting intent does not carry
        // it.
        turn_type = getIntent().getIntExtra("type",-1);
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
        // Removes the two registrations from onCreate using the same listener instance.
        mAddInvoiceViewMediator.removeListener(AddInvoiceViewMediator.ON_FINISH, mViewEventListener);
        mAddInvoiceViewMediator.removeListener(AddInvoiceViewMediator.ON_ADDINVOICE_OK, mViewEventListener);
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
                    if (type.equals(AddInvoiceViewMediator.ON_FINISH)) {
                        finish();
                    } else if (type.equals(AddInvoiceViewMediator.ON_ADDINVOICE_OK)) {
                        // The mediator attaches a HashMap to every ON_ADDINVOICE_OK event, so this
                        // cast matches what it sends.
                        HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
                        addInvoice(map);
                    }
                }

            };

    public void addInvoice(HashMap<String, Object> map) {
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        // The token is appended with no emptiness check, so an empty token leaves the URL ending
        // in a bare question mark.
        buffer.append("https://api.service.example/api/").append("self/invoice").append("?").append(UserInfoUtils.getUserToken());
        // log the endpoint without the user token
        Log.v("BaseActivity", "https://api.service.example/api/" + "self/invoice");

        // The second argument is 0 here, where the bank card request passes 1. The mediator's map
        // goes along unchanged with the success and error listeners.
        NetworkUtils.getDataFromNet(buffer.toString(), 0,
                map, getInvoiceSucess(), Error,
                false, null, "invoice");
    }

    private Response.Listener<String> getInvoiceSucess() {

        return new Response.Listener<String>() {

            @Override
            public synchronized void onResponse(String s) {
                // A null reply is ignored, and the screen stays open with no message.
                if (s != null) {
                    Log.v("BaseActivity", "addInvoice     " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A top-level "data" key or the text "orderBy" anywhere in the
                        // re-serialised JSON counts as success. For example,
                        // {"list":[],"orderBy":"id"} shows the success toast and closes the
                        // screen, while {"msg":"x"} shows the failure toast.
                        if (jsonObject.has("data")||jsonObject.toString().contains("orderBy")) {
                            Toast.makeText(AddInvoiceActivity.this,"添加发票票头成功",Toast.LENGTH_LONG).show();
                            finish();
                        }else {
                            Toast.makeText(AddInvoiceActivity.this,"添加发票票头失败",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {                                   //不是json的情况下
                        e.printStackTrace();
                    }
                }
            }
        };

    }

    private Response.ErrorListener Error = new Response.ErrorListener() {

        // Network failures are only logged; no toast is shown and the screen stays open.
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };
}
