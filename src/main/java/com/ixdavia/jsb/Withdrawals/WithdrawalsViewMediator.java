/*
 * Binds the withdrawal layout: it sets up the title bar, finds the card, balance and amount views,
 * and turns clicks into events dispatched through EventDispatcher to whatever listeners the owning
 * activity registered. Data flows back the other way through refreshYe for the balance text and
 * refreshGs for the card row. The bank row and the add-bank text both raise the same choose-bank
 * event.
 */
package com.ixdavia.jsb.Withdrawals;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BankCardBean;

public class WithdrawalsViewMediator extends EventDispatcher implements View.OnClickListener {
  private View mRootView;
  private Context mCtx;
  /**
   * Listeners match these event type strings with equals, so their values must stay unique.
   */
  public static final String ON_TURNOUT_MONEY = "on_turnout_money";
  public static final String ON_FINISH = "on_finish";
  public static final String ON_CHOOSE_BANK = "on_choose_bank";
  private EditText value_money;
  private TextView yue_text;
  private TextView bank_name;
  private TextView bank_num;
  private LinearLayout bank_ll;
  private TextView add_bank;

  /**
   * rootView must be stored before initTitle and initView run, because both look up child views in
   * it.
   */
  WithdrawalsViewMediator(Context ctx, View rootView) {
    mCtx = ctx;
    mRootView = rootView;
    initTitle();
    initView();
  }


  private void initTitle() {
    LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
    arrows_left.setVisibility(View.VISIBLE);
    arrows_left.setOnClickListener(this);
    TextView title = (TextView) mRootView.findViewById(R.id.title);
    title.setText("提现");
    // The search icon is given an image but then hidden, so it takes no space in this title bar.
    ImageView search = (ImageView) mRootView.findViewById(R.id.search);
    search.setImageResource(R.drawable.firstfragment_search);
    search.setVisibility(View.GONE);
  }

  public void initView() {
    bank_name = (TextView) mRootView.findViewById(R.id.bank_name);
    bank_num = (TextView) mRootView.findViewById(R.id.bank_num);
    value_money = (EditText) mRootView.findViewById(R.id.value_money);
    yue_text = (TextView) mRootView.findViewById(R.id.yue_text);
    bank_ll = (LinearLayout) mRootView.findViewById(R.id.bank_ll);
    bank_ll.setOnClickListener(this);
    Button trunout_money = (Button) mRootView.findViewById(R.id.trunout_money);
    trunout_money.setOnClickListener(this);
    add_bank = (TextView) mRootView.findViewById(R.id.add_bank);
    add_bank.setOnClickListener(this);
  }
  /**
   * The card row and the add-bank prompt are mutually exclusive: a non-null row shows the card's
   * bank and number, and null shows only the prompt.
   */
  public void refreshGs(BankCardBean.RowsBean ar) {
    if (ar!=null){
      bank_name.setText(ar.getPbBank());
      bank_num.setText(ar.getPbNumber());
      bank_ll.setVisibility(View.VISIBLE);
      add_bank.setVisibility(View.GONE);
    }else {
      bank_ll.setVisibility(View.GONE);
      add_bank.setVisibility(View.VISIBLE);
    }
  }

  public void refreshYe(String date) {
    // A null or empty string leaves the previous balance text in place.
    if (!TextUtils.isEmpty(date)) {
      yue_text.setText(date);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.arrows_left://左侧返回键
        dispatchEvent(new SimpleEvent(ON_FINISH));
        break;
      case R.id.add_bank:
      case R.id.bank_ll:
        dispatchEvent(new SimpleEvent(ON_CHOOSE_BANK));
        break;
      case R.id.trunout_money:
        // The amount is only trimmed, not validated, so an empty string is still dispatched as the
        // event data.
        String str = value_money.getText().toString().trim();
        SimpleEvent clickEv = new SimpleEvent(ON_TURNOUT_MONEY);
        clickEv.setData(str);
        dispatchEvent(clickEv);
        break;
      default:
        break;
    }
  }
}
