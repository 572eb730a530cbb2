/*
 * Shows the user's invoices. onCreate inflates the layout, creates an InvoiceViewMediator and
 * subscribes one listener to its three event types. Each onResume requests the invoice list over
 * the network with the user token. The JSON reply is parsed with Gson into InvoiceBean and its
 * rows go to the mediator's setData. Because the request runs on every resume, returning from
 * AddInvoiceActivity reloads the list. onDestroy removes the three subscriptions.
 */
package com.ixdavia.jsb.Invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.AddInvoice.AddInvoiceActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.InvoiceBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 发票管理
 */

public class InvoiceActivity extends BaseActivity

{
    private View mRootView;
    private InvoiceViewMediator mInvoiceViewMediator;
    private int turn_type;


    /**
     * One listener serves all three event types and tells them apart by the type string. ON_FINISH
     * closes the screen and ON_ADD_INVOICE opens AddInvoiceActivity.
     */
    private EventListener mViewEventListener = new EventListener()
    {
        @Override
        public void onEvent(Event e) {
            String type = e.getType();
            if (type.equals(InvoiceViewMediator.ON_FINISH))
                finish();
            else if (type.equals(InvoiceViewMediator.ON_ADD_INVOICE)) {
                Intent i = new Intent();
                i.setClass(InvoiceActivity.this, AddInvoiceActivity.class);
                startActivity(i);
            } else if (type.equals(InvoiceViewMediator.ON_SELETE_INVOICE)) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mediator looks up addresslist, arrows_left, title, search and addpeople in this
        // layout, so it must contain those ids.
        mRootView = View.inflate(InvoiceActivity.this, R.layout.activity_manageraddress, null);
        setContentView(mRootView);

        mInvoiceViewMediator = new InvoiceViewMediator(InvoiceActivity.this, mRootView);
        // 监听view
        mInvoiceViewMediator.addListener(InvoiceViewMediator.ON_FINISH, mViewEventListener);
        mInvoiceViewMediator.addListener(InvoiceViewMediator.ON_ADD_INVOICE, mViewEventListener);
        mInvoiceViewMediator.addListener(InvoiceViewMediator.ON_SELETE_INVOICE, mViewEventListener);

        // When the starting intent has no "type" extra, turn_type becomes -1.
        turn_type = getIntent().getIntExtra("type", -1);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen comes back
        // to the front.
        getAddress();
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
        // Each removal matches one addListener call in onCreate, the same listener under the same
        // type.
        mInvoiceViewMediator.removeListener(InvoiceViewMediator.ON_FINISH, mViewEventListener);
        mInvoiceViewMediator.removeListener(InvoiceViewMediator.ON_ADD_INVOICE, mViewEventListener);
        mInvoiceViewMediator.removeListener(InvoiceViewMediator.ON_SELETE_INVOICE, mViewEventListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void getAddress() {
        MyVolley.init(this);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://api.service.example/api/").append("self/invoice?");
        // 日志中不输出用户token
        Log.v("BaseActivity", stringBuffer.toString());
        // The token is appended directly after "invoice?" with no parameter name added here.
        stringBuffer.append(UserInfoUtils.getUserToken());
        NetworkUtils.getDataFromNet(stringBuffer.toString(), 0, null, getInvoiceSucess(), Error, false, null, "invoice");
    }

    /**
     * Failures are only logged, so the list keeps whatever data it already showed.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

    private Response.Listener<String> getInvoiceSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String result) {
                if (result != null) {
                    Log.v("BaseActivity", "login     " + result);
                    try {
                        Gson gson = new Gson();
                        // Malformed JSON makes Gson throw, and an empty body makes it return null
                        // so the next line throws; the catch below handles both and leaves the
                        // list unchanged.
                        InvoiceBean addressBean = gson.fromJson(result, InvoiceBean.class);

                        // A reply without rows leaves the current list as it is instead of
                        // clearing it.
                        if(addressBean.getRows()!=null){
                            mInvoiceViewMediator.setData(addressBean.getRows());

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        };
    }
}
