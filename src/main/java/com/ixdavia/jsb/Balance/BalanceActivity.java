/*
 * Shows the two balances held in the local user cache and keeps them current. onCreate builds a
 * BalanceViewMediator over the inflated layout, subscribes one listener to its six event types and
 * draws the cached user data. onResume then asks the server for fresh balances, stores any
 * non-empty values back into UserInfoUtils and has the mediator redraw the amounts. Withdraw and
 * recharge taps open other screens with a type of 1 or 2; coming back from them runs onResume
 * again, so the balance is requested again.
 */
package com.ixdavia.jsb.Balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Recharge.RachargeActivity;
import com.ixdavia.jsb.Withdrawals.WithdrawalsActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 余额
 */
public class BalanceActivity extends BaseActivity  {

    private View mRootView;
    private BalanceViewMediator mBalanceViewMediator;
    /**
     * Screen variant read from the launching intent's "id" extra; it is -1 when the extra is
     * absent, and only the value 1 changes anything, by hiding the company section.
     */
    private int id=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRootView = View.inflate(this, R.layout.activity_balance, null);
        setContentView(mRootView);
        id=getIntent().getIntExtra("id",-1);
        mBalanceViewMediator = new BalanceViewMediator(this, mRootView);
        // The listeners are added before refresh() draws the first values. Every type added here
        // is removed again in onDestroy, so a new event type needs a line in both places.
        mBalanceViewMediator.addListener(BalanceViewMediator.ON_FINISH, mViewEventListener);//退出
        mBalanceViewMediator.addListener(BalanceViewMediator.ON_TRANSACTION_DETAIL, mViewEventListener);//交易详情
        mBalanceViewMediator.addListener(BalanceViewMediator.ON_GE_TURNOUT, mViewEventListener);
        mBalanceViewMediator.addListener(BalanceViewMediator.ON_GR_RECHARGE, mViewEventListener);
        mBalanceViewMediator.addListener(BalanceViewMediator.ON_QY_TURNOUT, mViewEventListener);
        mBalanceViewMediator.addListener(BalanceViewMediator.ON_QY_RECHARGE, mViewEventListener);
        // This can only run after the mediator exists, because company_view is looked up in its
        // constructor.
        if(id==1){
            mBalanceViewMediator.hideCompany();
        }
        // Draws the cached values at once; the server figures arrive later through getBalance,
        // which onResume starts.
        refresh();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, including when the withdrawals or recharge screen
        // closes, so the shown amounts follow the server after such a trip.
        getBalance();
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
        // These match the six addListener calls in onCreate one for one, so the mediator stops
        // holding this activity's listener.
        mBalanceViewMediator.removeListener(BalanceViewMediator.ON_FINISH, mViewEventListener);
        mBalanceViewMediator.removeListener(BalanceViewMediator.ON_TRANSACTION_DETAIL, mViewEventListener);
        mBalanceViewMediator.removeListener(BalanceViewMediator.ON_GE_TURNOUT, mViewEventListener);
        mBalanceViewMediator.removeListener(BalanceViewMediator.ON_GR_RECHARGE, mViewEventListener);
        mBalanceViewMediator.removeListener(BalanceViewMediator.ON_QY_TURNOUT, mViewEventListener);
        mBalanceViewMediator.removeListener(BalanceViewMediator.ON_QY_RECHARGE, mViewEventListener);

    }
    /**
     * Copies the cached user fields into a new UserBean and hands it to the mediator. Its prfresh
     * reads only the type and the two money values, to set withdraw-button visibility and amounts.
     */
    public void refresh() {
        UserBean userBean = new UserBean();
        userBean.setProName(UserInfoUtils.getUserName());
        userBean.setImageUrl(UserInfoUtils.getUsericon());
        userBean.setProPoint(UserInfoUtils.getPoint());
        userBean.setToken(UserInfoUtils.getToken());
        userBean.setProCity(UserInfoUtils.getCity());
        userBean.setProCompanyId(UserInfoUtils.getCompanyId());
        userBean.setCompanyMoney(UserInfoUtils.getCompanyomoney());
        userBean.setProMoney(UserInfoUtils.getPromoney());
        userBean.setProOnline(UserInfoUtils.getOnline());
        userBean.setProCompanyAdmin(UserInfoUtils.getCompanyAdmin());
        userBean.setProProvince(UserInfoUtils.getAddress());
        userBean.setProType(UserInfoUtils.getProtype());
        userBean.setProTelephone(UserInfoUtils.getPhoneNum());

        Log.v("BaseActivity", "----------------------" + userBean.toString());

        mBalanceViewMediator.prfresh(userBean);
    }


    /**
     * One handler for every mediator event, told apart by type string. Withdraw events pass type 1
     * with getPromoney() or type 2 with getCompanyomoney() as the "ye" extra, made a String by the
     * + "" concatenation. Recharge events pass only the type, and the transaction-detail branch
     * starts nothing.
     */
    private EventListener mViewEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {

            String eventType = event.getType();

            if (eventType.equals(BalanceViewMediator.ON_FINISH)) {
                BalanceActivity.this.finish();
            } else if (eventType.equals(BalanceViewMediator.ON_TRANSACTION_DETAIL)) {


            } else if (eventType.equals(BalanceViewMediator.ON_GE_TURNOUT)) {
                Intent intent = new Intent();
                intent.putExtra("type",1);
                intent.putExtra("ye",UserInfoUtils.getPromoney()+"");
                intent.setClass(BalanceActivity.this, WithdrawalsActivity.class);
                startActivity(intent);
            } else if (eventType.equals(BalanceViewMediator.ON_GR_RECHARGE)) {
                Intent intent = new Intent();
                intent.putExtra("type",1);
                intent.setClass(BalanceActivity.this, RachargeActivity.class);
                startActivity(intent);
            }else if (eventType.equals(BalanceViewMediator.ON_QY_TURNOUT)) {
                Intent intent = new Intent();
                intent.putExtra("type",2);
                intent.putExtra("ye",UserInfoUtils.getCompanyomoney()+"");
                intent.setClass(BalanceActivity.this, WithdrawalsActivity.class);
                startActivity(intent);
            } else if (eventType.equals(BalanceViewMediator.ON_QY_RECHARGE)) {
                Intent intent = new Intent();
                intent.putExtra("type",2);
                intent.setClass(BalanceActivity.this, RachargeActivity.class);
                startActivity(intent);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Requests both balances for the cached token, which is appended straight after the '?', so
     * its text is the whole query string. MyVolley is initialized with this activity before
     * NetworkUtils sends the request.
     */
    public void getBalance() {
        MyVolley.init(this);
        StringBuffer url = new StringBuffer();
        url.append("https://api.app.example/api/").append("balance/balance?")
                .append(UserInfoUtils.getUserToken()
                );
        Log.v("BaseActivity", "balance/balance");
        NetworkUtils.getDataFromNet(url.toString(),
                0, null, new Response.Listener<String>() {
                    @Override
                    public synchronized void onResponse(String jsonStr) {
                        // A non-empty "profession" or "company" string overwrites the matching
                        // cached amount. A missing key gives optString's empty default, so the old
                        // value stays. Example: {"company":"120.50"} updates only the company
                        // amount, then prfreshMoney redraws both amounts from the cache.
                        if (jsonStr != null) {//数据请求不为空请求
                            Log.v("BaseActivity", "login     " + jsonStr);
                            JSONObject gson = null;
                            try {
                                gson = new JSONObject(jsonStr);
                                if (gson != null) {
                                    String proMoney = gson.optString("profession");
                                    if (!TextUtils.isEmpty(proMoney)) {
                                        Log.v("BaseActivity", "proMoney     " + proMoney);
                                        UserInfoUtils.updateUserMoney(proMoney);
                                    }
                                    String companyMoney = gson.optString("company");
                                    if (!TextUtils.isEmpty(companyMoney)) {
                                        Log.v("BaseActivity", "companyMoney     " + companyMoney);
                                        UserInfoUtils.updateCompanyomoney(companyMoney);
                                    }
                                    mBalanceViewMediator.prfreshMoney();


                                }
                            } catch (Exception e) {
                                // Reached when the body is not valid JSON or a cache update
                                // throws; the amounts on screen stay as they were.
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is only logged; the cached and displayed amounts are
                        // left unchanged.
                        Log.e("BaseActivity", "balance     onErrorResponse = " + error.getMessage());
                    }
                }, false, null, "balance");
    }

}
