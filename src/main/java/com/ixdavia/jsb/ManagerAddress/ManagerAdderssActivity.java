/*
 * Runs the address management screen. The layout goes to a ManagerAddressViewMediator, and this
 * activity subscribes to its finish, add-address and select-address events. Each resume fetches
 * the user's addresses with the token appended as the query, parses the JSON with Gson into
 * CompanyAdressBean, and passes the rows to the mediator to rebuild the list. Finish closes the
 * activity, and add opens TjAddressActivity.
 */
package com.ixdavia.jsb.ManagerAddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TjAddress.TjAddressActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyAdressBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ManagerAdderssActivity extends BaseActivity {

    private View mRootView;
    private ManagerAddressViewMediator mManagerAddressViewMediator;
    /**
     * Set to -1 when the launching intent has no "type" extra.
     */
    private int turn_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_manageraddress, null);
        setContentView(mRootView);
        mManagerAddressViewMediator = new ManagerAddressViewMediator(this,mRootView);
        // One listener instance serves all three event types and tells them apart by the event
        // type string.
        mManagerAddressViewMediator .addListener(ManagerAddressViewMediator.ON_FINISH, mViewEventListener);
        mManagerAddressViewMediator .addListener(ManagerAddressViewMediator.ON_ADD_ADDRESS, mViewEventListener);
        mManagerAddressViewMediator .addListener(ManagerAddressViewMediator.ON_SELETE_ADDRESS, mViewEventListener);
        turn_type = getIntent().getIntExtra("type",-1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume makes an address added in TjAddressActivity appear once the
        // user returns.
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
        // These removals mirror the three registrations in onCreate, so the mediator stops holding
        // this activity's listener once it is destroyed.
        mManagerAddressViewMediator.removeListener(ManagerAddressViewMediator.ON_FINISH, mViewEventListener);
        mManagerAddressViewMediator.removeListener(ManagerAddressViewMediator.ON_ADD_ADDRESS, mViewEventListener);
        mManagerAddressViewMediator.removeListener(ManagerAddressViewMediator.ON_SELETE_ADDRESS, mViewEventListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // The types are compared with equals, so an event with a null type would throw here.
            String type = event.getType();
            if(type.equals(ManagerAddressViewMediator.ON_FINISH)) {
                ManagerAdderssActivity.this.finish();
            }else if(type.equals(ManagerAddressViewMediator.ON_ADD_ADDRESS)){
                Intent i = new Intent();
                // The screen is started without a request code, so nothing comes back through
                // onActivityResult, and the list refreshes through onResume instead.
                i.setClass(ManagerAdderssActivity.this,TjAddressActivity.class);
                startActivity(i);
            }else if(type.equals(ManagerAddressViewMediator.ON_SELETE_ADDRESS)){
            }
        }
    };


    /**
     * The URL is base path "self/address", then "?" followed directly by the raw token string,
     * which makes up the whole query.
     */
    public void getAddress(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.appservice.example/api/").append("self/address").			//网址
                append("?").
                append(UserInfoUtils.getUserToken());
        // log without the user token
        Log.v("BaseActivity", buffer.substring(0, buffer.indexOf("?")));
        // The success listener comes from getAddressSucess, and failures go to the Error field
        // below, under the "address" tag.
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getAddressSucess(), Error, false, null, "address");
    }

    /**
     * A failure is only logged, and the list keeps whatever it last showed.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

    /**
     * Each call returns a new listener.
     */
    private Response.Listener<String> getAddressSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if(response != null) {
                    Log.v("BaseActivity", "login     " + response);
                    try {
                        Gson gson = new Gson();
                        // A malformed body throws here and is caught below, which leaves the
                        // current list unchanged.
                        CompanyAdressBean addressBean = gson.fromJson(response, CompanyAdressBean.class);
                        // When rows is null the mediator is not called, so the previous adapter
                        // stays in place.
                        if(addressBean.getRows() != null) {
                            mManagerAddressViewMediator.setData(addressBean.getRows());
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
