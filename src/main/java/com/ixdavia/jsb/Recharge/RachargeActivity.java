/*
 * Runs a recharge screen. On creation it wires the view mediator's finish, pay and deal events and
 * shows the cached balance for the account kind given in the "type" extra. It then fires requests
 * for an IM session, the recharge option list and the live balance, and it refetches the first
 * address and first invoice title on every resume. A pay tap takes the selected option, writes the
 * invoice choice into PayInterface statics and hands payment to GalmevelRecharge. A "wxpay"
 * broadcast with code 0 posts the recharge order and rebroadcasts the added amount, while outcomes
 * reach one OnRechargeListener that refreshes the balance and sometimes closes the screen.
 */
package com.ixdavia.jsb.Recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.Deal.DealActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyAdressBean;
import com.ixdavia.jsb.types.InvoiceBean;
import com.ixdavia.jsb.types.RechargeOrderBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class RachargeActivity extends BaseActivity {
    /**
     * Account kind read from the "type" extra: 1 shows the getPromoney balance, 2 shows the
     * getCompanyomoney balance, and -1 means the extra was absent. Any other value shows no
     * balance, yet it is still sent as accountType by payOver.
     */
    private int turn_type;
    private View mRootView;
    private RechargeViewMediator mRechargeViewMediator;
    private GalmevelRecharge mGalmevelRecharge;
    private OnRechargeListener mOnRechargeListener;
    /**
     * Option picked at the most recent pay tap. The broadcast receiver and payOver read it later,
     * so it has to be set before a "wxpay" result arrives.
     */
    private RechargeOrderBean.RowsBean bean;
    /**
     * Both stay empty until the resume-time fetches succeed, and gpay sends them only when the
     * invoice option is on.
     */
    private String invoiceTo = "", addressId = ""; // 第一个发票抬头和地址ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this,R.layout.activity_recharge,null);
        setContentView(mRootView);
        // Registered before any payment can start so the "wxpay" result is caught; onDestroy
        // unregisters it.
        registerReceiver();
        mRechargeViewMediator = new RechargeViewMediator(this,mRootView);
        mRechargeViewMediator.addListener("on_finish",mViewEventListener);
        mRechargeViewMediator.addListener("on_pay",mViewEventListener);
        mRechargeViewMediator.addListener("on_deal",mViewEventListener);
        // With -1 or any value other than 1 or 2, no balance is shown here or later in
        // balanceSucess.
        turn_type = getIntent().getIntExtra("type",-1);
        if(turn_type==1){
            mRechargeViewMediator.setMoney(""+ UserInfoUtils.getPromoney());
        }else if(turn_type==2){
            mRechargeViewMediator.setMoney(""+ UserInfoUtils.getCompanyomoney());
        }
        // These four requests are fired back to back, and nothing here waits on one before
        // starting the next.
        getImsession();
        getRechargeList();
        initRecharge();
        getBalance();
    }

    /**
     * Handles the three event types registered in onCreate; the data of an "on_pay" event is the
     * pay type string passed on to gpay.
     */
    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            final String type = event.getType();
            if (type.equals("on_finish")) {
                finish();
            }else if (type.equals("on_pay")) {
                bean = mRechargeViewMediator.getSelect();
                // When no option is selected, a pay tap does nothing and shows no message. When an
                // option is selected but the pay type is empty, a toast asks the user to choose
                // one.
                if(bean!=null){
                    if(!TextUtils.isEmpty((String)event.getData())){
						Log.e("aaaaa",""+bean.toString());
                        gpay((String)event.getData(),bean.getMoney());
                    }else {
                        Toast.makeText(RachargeActivity.this, "请选择支付类型", Toast.LENGTH_LONG).show();
                    }
                }
            }else if(type.equals("on_deal")) {
                Intent i = new Intent();
                i.setClass(RachargeActivity.this,DealActivity.class);
                startActivity(i);
            }
        }
    };

    /**
     * Handles payment results broadcast with action "wxpay". A "Responsecode" of 0 counts as
     * success; a missing extra defaults to -10 and, like any nonzero code, goes to payError.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("wxpay")) {
                int code = intent.getIntExtra("Responsecode", -10);
                if (code==0) {
                    Toast.makeText(RachargeActivity.this, "正在为您充值，请稍候....", Toast.LENGTH_LONG).show();
                    // Reports the order to the server first, then broadcasts "DialMediator" with
                    // the option's amount as "addmoney". The broadcast is skipped when no option
                    // was ever selected.
                    payOver(turn_type);
                    if(bean!=null){
                        Intent intentPay = new Intent();
                        intentPay.setAction("DialMediator");
                        intentPay.putExtra("addmoney",bean.getMoney());
                        sendBroadcast(intentPay);
                    }

                }else {
                    payError();
                }

            }
        }

    };
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lookups run on every resume, so the shown address and invoice title are refreshed
        // each time the screen returns to the foreground.
        getAdressList();
        getInvoiceList();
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
        unregisterReceiver();
        mRechargeViewMediator.removeListener("on_finish", mViewEventListener);
        mRechargeViewMediator.removeListener("on_pay", mViewEventListener);
        mRechargeViewMediator.removeListener("on_deal", mViewEventListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Sends the stored token as a query parameter. The callback replaces the stored IM session
     * only when the reply holds a non-empty "imSession".
     */
    public void getImsession(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.paycenter.example/api/").append("login/imsession?")
                .append("token=").append(UserInfoUtils.getToken()) ;
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getImsessionSucess(), Error, false, null, "recharge_index");
    }


    private Response.Listener<String> getImsessionSucess() {
        return new Response.Listener<String>() {
            public synchronized void onResponse(String response) {
                if (response != null){
                    try {
                        JSONObject gson = new JSONObject(response);
                        String session = gson.optString("imSession","");
                        if(!TextUtils.isEmpty(session)){
                            UserInfoUtils.updateSession(session);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public void getRechargeList(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.paycenter.example/api/").append("recharge/index") ;
        Log.v("BaseActivity",buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getRechargeListSucess(), Error, false, null,"recharge_index");
    }


    /**
     * Gson maps the reply onto RechargeOrderBean, and its rows become the mediator's option list.
     * Any parse exception is caught and printed, which leaves the list as it was.
     */
    private Response.Listener<String> getRechargeListSucess() {
        return new Response.Listener<String>() {
            public synchronized void onResponse(String response) {
                if (response != null){
                    Log.v("BaseActivity","getRechargeList     "+response);
                    try {
                        Gson gson = new Gson();
                        RechargeOrderBean rechargeOrderBean = gson.fromJson(response,RechargeOrderBean.class);
                        Log.v("BaseActivity","rechargeOrderBean     "+rechargeOrderBean.toString());
						if(rechargeOrderBean!=null&&rechargeOrderBean.getRows()!=null){
							mRechargeViewMediator.setData(rechargeOrderBean.getRows());
						}
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public void getAdressList(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        if(!TextUtils.isEmpty(UserInfoUtils.getUserToken())){
            buffer.append("https://api.paycenter.example/api/").append("self/address")
                    .append("?").append(UserInfoUtils.getUserToken()) ;
        }


        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getAddressSucess(), Error, false, null, "address");
    }


    /**
     * Only the first row is used: it is shown by the mediator and its paId is kept as addressId.
     * Null rows clear the display but keep the earlier addressId. An empty list makes get(0)
     * throw, and the catch then leaves both the display and addressId unchanged.
     */
    private Response.Listener<String> getAddressSucess() {
        return new Response.Listener<String>() {
            public synchronized void onResponse(String response) {
                if (response != null){
                    Log.v("BaseActivity","getRechargeList     "+response);
                    try {
                        Gson gson = new Gson();
                        CompanyAdressBean addressListBean = gson.fromJson(response,CompanyAdressBean.class);
                        Log.v("BaseActivity","addressListBean     "+addressListBean.toString());
                        if(addressListBean!=null&&addressListBean.getRows()!=null){
                            mRechargeViewMediator.refreshDz(addressListBean.getRows().get(0));
                            addressId = ""+addressListBean.getRows().get(0).getPaId();
                        }else{
                            mRechargeViewMediator.refreshDz(null);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Sends the user id, the token as appKey, "android" as os and the OS version as query
     * parameters.
     */
    public void getInvoiceList(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();


            buffer.append("https://api.paycenter.example/api/").append("invoice2/index")
                    .append("?").append("userId=").append(UserInfoUtils.getUserId())
                    .append("&").append("appKey=").append(UserInfoUtils.getToken())
                    .append("&").append("os=android")
                    .append("&").append("osVer=").append(PhoNetInfo.getOsVersion());


        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getInvoiceListSucess(), Error, false, null, "invoice2");
    }


    /**
     * Follows the same first-row rule as the address callback: the first row's invoice title is
     * displayed and kept in invoiceTo. Null rows clear the display but keep the previous
     * invoiceTo.
     */
    private Response.Listener<String> getInvoiceListSucess() {
        return new Response.Listener<String>() {
            public synchronized void onResponse(String response) {
                if (response != null){
                    Log.v("BaseActivity","getRechargeList     "+response);
                    try {
                        Gson gson = new Gson();
                        InvoiceBean invoiceBeanBean = gson.fromJson(response,InvoiceBean.class);
                        Log.v("BaseActivity","invoiceBeanBean     "+invoiceBeanBean.toString());
                        if(invoiceBeanBean!=null&&invoiceBeanBean.getRows()!=null){
                            mRechargeViewMediator.refreshGs(invoiceBeanBean.getRows().get(0).getInvoiceTo());
                            invoiceTo = invoiceBeanBean.getRows().get(0).getInvoiceTo();
                        }else{
                            mRechargeViewMediator.refreshGs(null);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    /**
     * One listener serves both GalmevelRecharge and this activity's payOver and payError. Success
     * and onRechargeError refresh the balance and close the screen. The other three failure
     * callbacks only refresh the balance, so the screen stays open.
     */
    public void initRecharge(){
        mGalmevelRecharge = GalmevelRecharge.startPay(this);

        mOnRechargeListener = new OnRechargeListener() {
            @Override
            public void onRechargeSucess() {
                getBalance();
                finish();
            }

            @Override
            public void onRechargeError() {
                getBalance();
                finish();
            }
            public void onRechargeGetDdError() {
                getBalance();
            }

            @Override
            public void onAlipayError() {
                getBalance();
            }

            @Override
            public void onWXError() {
                getBalance();
            }
        };
        mGalmevelRecharge.setOnListener(mOnRechargeListener);
    }
    /**
     * Puts the turn type into the RechargeManager singleton and the invoice fields into
     * PayInterface statics before paying, because payOver reads those statics back when it builds
     * the order. For example, with the invoice option off, invoice is 0 and invoiceTo and
     * addressId are "" whatever was fetched.
     */
    public void gpay(String paytype,String money ){
        RechargeManager.obtain(this).setTurnType(turn_type);
        boolean fapiao = mRechargeViewMediator.isInvoice();
        PayInterface.invoice = fapiao ? 1 : 0;
        PayInterface.invoiceTo = fapiao ? invoiceTo : "";
        PayInterface.addressId = fapiao ? addressId : "";
        mGalmevelRecharge.payCoupon(paytype,money);
    }
    /**
     * Posts the order with a fixed payType of 1, the chosen option's point id, the invoice statics
     * and the order code from the payment helper's response. On success the shared listener
     * refreshes the balance and closes the screen. Errors go to Error, which only logs, so the
     * screen stays open.
     */
    public void payOver(int turn_type){
        PayResponse payResponse = mGalmevelRecharge.getPayResponse();
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.paycenter.example/api/").append("recharge/recharge");
        Log.v("BaseActivity",buffer.toString());
        HashMap<String,Object> map = new HashMap<>();
        map.put("userId", UserInfoUtils.getUserId());
        map.put("accountType", turn_type);
        map.put("rpId", bean.getPointId());
        map.put("payType",1);
        map.put("invoice",PayInterface.invoice);
        map.put("invoiceTo",PayInterface.invoiceTo);
        map.put("addressId",PayInterface.addressId);
        map.put("orderCode",payResponse.order_code);
        Log.v("BaseActivity",map.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), 1, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.e("RechargeManager", "pay suecss to server response=====" + response);
                mOnRechargeListener.onRechargeSucess();
            }
        }, Error, false, null, "recharge");
    }

    public void payError(){
        // onWXError only refreshes the balance and keeps the screen open.
        mOnRechargeListener.onWXError();
    }

    /**
     * The query string is the raw user token, the same as in the address request.
     */
    public void getBalance(){
        MyVolley.init(this);
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.paycenter.example/api/").append("balance/balance?")
                .append(UserInfoUtils.getUserToken()) ;

        NetworkUtils.getDataFromNet(buffer.toString(), 0, null,balanceSucess(), Error, false, null, "login");
    }


    /**
     * Each of "company" and "profession" is stored only when the reply text contains that key, and
     * the shown amount changes only for the key matching turn_type. For example, with turn_type 2
     * and both keys present, both values are stored but only the company amount is displayed.
     */
    private Response.Listener<String> balanceSucess() {
        return new Response.Listener<String>() {
            public synchronized void onResponse(String response) {
                if(response!=null){
                    Log.v("BaseActivity","login     "+response);
                    try {
					     JSONObject gson = new JSONObject(response);
                             if(gson!=null){
                                 if (gson.toString().contains("company")){
                                     String companyMoney = gson.optString("company");
                                     UserInfoUtils.updateCompanyomoney(companyMoney);
                                     if(turn_type==2){
                                         mRechargeViewMediator.setMoney(""+UserInfoUtils.getCompanyomoney());
                                     }
                                 }
                                 if(gson.toString().contains("profession")){
                                     String proMoney = gson.optString("profession");
                                     UserInfoUtils.updateUserMoney(proMoney);
                                     if(turn_type==1){
                                         mRechargeViewMediator.setMoney(""+UserInfoUtils.getPromoney());
                                     }
                                 }
                             }
                        
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Every request in this activity uses this listener, which only logs the message and gives no
     * retry or on-screen feedback.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError error) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
        }
    };

    public void registerReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("wxpay");
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Pairs with registerReceiver; Android throws IllegalArgumentException if the receiver is
     * unregistered when it is not registered.
     */
    public void unregisterReceiver(){
        unregisterReceiver(receiver);
    }

}
