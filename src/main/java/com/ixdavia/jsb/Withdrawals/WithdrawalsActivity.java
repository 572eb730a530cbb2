/*
 * Shows a withdrawal screen for either a personal or a company balance and sends the withdrawal to
 * the server. onCreate subscribes one listener to the view mediator's finish, withdraw and
 * choose-bank events and shows the balance chosen by the intent's type. Each onResume fetches the
 * bank card list, and its success listener stores the first card's id in bank_num. The withdraw
 * request later sends that id with turn_type, so a withdrawal made before the list arrives sends
 * bank_num as 0.
 */
package com.ixdavia.jsb.Withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.ManageBank.ManageBankActivktiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BankCardBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 描述：提现
 */
public class WithdrawalsActivity extends BaseActivity {
  private View mRootView;
  private WithdrawalsViewMediator mWithdrawalsViewMediator;
  /**
   * Id of the first card in the latest bank card response, sent as bId; an empty list leaves the
   * previous value in place.
   */
  private int bank_num;
  /**
   * Intent extra "type", -1 when absent; 1 selects the personal balance and 2 the company balance,
   * and it is sent unchanged as withdrawType.
   */
  private int turn_type;
  private String ye;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mRootView = View.inflate(this, R.layout.activity_withdrawals, null);
    setContentView(mRootView);
    mWithdrawalsViewMediator = new WithdrawalsViewMediator(this, mRootView);
    mWithdrawalsViewMediator.addListener(WithdrawalsViewMediator.ON_FINISH, mViewEventListener);
    mWithdrawalsViewMediator.addListener(WithdrawalsViewMediator.ON_TURNOUT_MONEY,
        mViewEventListener);
    mWithdrawalsViewMediator.addListener(WithdrawalsViewMediator.ON_CHOOSE_BANK,
        mViewEventListener);
    turn_type = getIntent().getIntExtra("type", -1);
    ye = getIntent().getStringExtra("ye");
    // Only types 1 and 2 fill in the balance, so any other value, including the -1 default, leaves
    // it unset.
    if (turn_type==1){
      // Keeps the passed string when it equals the stored balance, otherwise shows the stored
      // value; for example "100" passed against "120" stored shows "120".
      if (ye.equals(UserInfoUtils.getPromoney())){
        mWithdrawalsViewMediator.refreshYe(ye);
      }else {
        mWithdrawalsViewMediator.refreshYe(""+UserInfoUtils.getPromoney());
      }
    }else if(turn_type==2){//公司余额
      if (ye.equals(UserInfoUtils.getCompanyomoney())){
        mWithdrawalsViewMediator.refreshYe(ye);
      }else {
        mWithdrawalsViewMediator.refreshYe(""+UserInfoUtils.getCompanyomoney());
      }
    }
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onResume() {
    super.onResume();
    // Fetching here rather than in onCreate reloads the card list each time the screen returns to
    // the foreground, including after the bank-managing screen opened by ON_CHOOSE_BANK closes.
    getBankCardList();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Undoes the three registrations made in onCreate so the mediator stops calling back into a
    // destroyed activity.
    mWithdrawalsViewMediator.removeListener(WithdrawalsViewMediator.ON_FINISH, mViewEventListener);
    mWithdrawalsViewMediator.removeListener(WithdrawalsViewMediator.ON_TURNOUT_MONEY,
        mViewEventListener);
    mWithdrawalsViewMediator.removeListener(WithdrawalsViewMediator.ON_CHOOSE_BANK,
        mViewEventListener);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  private EventListener mViewEventListener = new EventListener() {
    @Override public void onEvent(Event ev) {
      String type = ev.getType();
      if (type.equals(WithdrawalsViewMediator.ON_FINISH)) {
        finish();
      } else if (type.equals(WithdrawalsViewMediator.ON_TURNOUT_MONEY)) {
        // The amount string from the view goes through to the request as price without parsing or
        // checks.
        String value = (String) ev.getData();
        postWithdraw(value);
      } else if (type.equals(WithdrawalsViewMediator.ON_CHOOSE_BANK)) {
        Intent i = new Intent();
        i.putExtra("type", 1);
        i.setClass(WithdrawalsActivity.this, ManageBankActivktiy.class);
        startActivity(i);
      }
    }
  };
  //提现
  public void postWithdraw(String price) {
    MyVolley.init(this);
    StringBuffer buffer = new StringBuffer();
    // appKey, os and osVer go both into this query string and into the parameter map below.
    buffer.append("https://api.sample-service.example/api/").append("balance/withdraw").append("?")
        .append("appKey=").append(UserInfoUtils.getToken())
        .append("&os=android")
        .append("&osVer=").append(PhoNetInfo.getOsVersion());

    HashMap<String, Object> map = new HashMap<>();
    // Integer.parseInt throws NumberFormatException if the stored user id is not a decimal
    // integer, and the request is then never sent.
    map.put("uId", Integer.parseInt(UserInfoUtils.getUserId()));
    map.put("bId", bank_num);
    map.put("price", price);
    map.put("withdrawType", turn_type);
    map.put("appKey", UserInfoUtils.getToken());
    map.put("os", "android");
    map.put("osVer", PhoNetInfo.getOsVersion());
    // token stays out of the log
    Log.v("BaseActivity", "balance/withdraw" + "-------------------" + map.keySet().toString());
    NetworkUtils.getDataFromNet(buffer.toString(), 1, map, postWithdrawSucess(), Error, false, null,
        "bank-card");
  }

  private Response.Listener<String> postWithdrawSucess() {
    Response.Listener<String> bankCardSuccess = new Response.Listener<String>() {
      @Override public synchronized void onResponse(String response) {
        if (response != null) {
          Log.v("BaseActivity", "postWithdrawSucess     " + response);
          try {
            // A response with no code field counts as 200, and both 200 and 201 are treated as
            // success; a body that is not JSON throws and falls to the catch, so nothing is shown
            // and the screen stays open.
            int code = new JSONObject(response).optInt("code", 200);
            if (code != 200 && code != 201) {
              Toast.makeText(WithdrawalsActivity.this, "提现失败", Toast.LENGTH_LONG).show();
              return;
            }
            Toast.makeText(WithdrawalsActivity.this, "提现已完成，预计3-7个工作日到账，请注意查收！",
                Toast.LENGTH_LONG).show();
            // Closing the screen only on success leaves it open after a failure so the user can
            // try again.
            finish();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    };
    return bankCardSuccess;
  }
  private Response.Listener<String> getBankCardListSucess() {
    Response.Listener<String> bankCardSuccess = new Response.Listener<String>() {
      @Override public synchronized void onResponse(String response) {
        if (response != null) {
          Log.v("BaseActivity", "getRechargeList     " + response);
          try {
            Gson gson = new Gson();
            BankCardBean bankCardBean = gson.fromJson(response, BankCardBean.class);
            Log.v("BaseActivity", "bankCardBean     " + bankCardBean.toString());
            // Only the first card is used; a missing or empty rows list clears the card display
            // through refreshGs(null).
            if (bankCardBean != null && bankCardBean.getRows() != null
                && !bankCardBean.getRows().isEmpty()) {
              mWithdrawalsViewMediator.refreshGs(bankCardBean.getRows().get(0));
              bank_num = bankCardBean.getRows().get(0).getPbId();
            } else {
              mWithdrawalsViewMediator.refreshGs(null);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    };
    return bankCardSuccess;
  }

  //获取银行卡列表
  public void getBankCardList() {
    MyVolley.init(this);
    StringBuffer buffer = new StringBuffer();
    buffer.append("https://api.sample-service.example/api/").append("balance/bank-card")
        .append("?")
        .append("&token=").append(UserInfoUtils.getToken());
    // token stays out of the log
    Log.v("BaseActivity", "balance/bank-card");
    // Unlike the withdrawal call, this one passes 0 and no parameter map, so the token travels
    // only in the URL.
    NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getBankCardListSucess(), Error, false,
        null, "bank-card");
  }

  /* 网络有关的监听 */

  private Response.ErrorListener Error = new Response.ErrorListener() {
    @Override
    public void onErrorResponse(VolleyError error) {
      // Both requests share this listener, which only logs, so a network failure leaves the screen
      // as it was with no message to the user.
      Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
    }
  };
}
