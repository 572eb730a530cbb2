/*
 * Drives the purchase view and turns its clicks into events for the owning activity. The
 * constructor caches the data, progress and error panels, which later calls rely on. When the
 * activity hands over a BuyBean, setMoneyData picks the first account to show, fills in the
 * balances and wires the switch, recharge and consult controls. The isProfession flag is shared by
 * all three handlers, so switching accounts changes what recharge and consult send. Consult and
 * retry become BUY_NOTICE_MEDIATOR_CONSULT and BUY_NOTICE_MEDIATOR_FRESH_DATA events, while
 * recharge and cancel act on the activity directly.
 */
package com.ixdavia.jsb.Notice.BuyNotice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Recharge.RachargeActivity;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.NeedBean;
import com.ixdavia.jsb.utils.Log;

public class BuyNoticeMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "BuyNoticeMediator";
    public static final String BUY_NOTICE_MEDIATOR_CONSULT = "buy_notice_mediator_consult";
    public static final String BUY_NOTICE_MEDIATOR_FRESH_DATA = "buy_notice_mediator_fresh_data";
    private View mRootView;
    private BuyNoticeActivity mCtx;
    private LinearLayout ll_data_show;
    private ProgressBar mProgressBar;
    private LinearLayout mError;
    /**
     * Starts false; true means the personal account is selected.
     */
    private boolean isProfession;
    BuyNoticeMediator(BuyNoticeActivity buyNoticeActivity, View view) {
        this.mCtx = buyNoticeActivity;
        this.mRootView = view;
        initActionBar();
    }

    /**
     * Shows the popularize price from the item lookup; string concatenation turns whatever type
     * the getter returns into text.
     */
    public void setNeedMoney(NeedBean needBean) {
        if (needBean != null) {
            TextView tv_one_year_money = (TextView) mRootView.findViewById(R.id.one_year_money);
            tv_one_year_money.setText("" + needBean.getPopularizePrice());
        }
    }
    /**
     * Called when the balance lookup fails: hides the data panel and spinner and shows the error
     * panel, whose retry button is wired in initActionBar.
     */
    public void setMoneyNullData() {
        ll_data_show.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a decimal string and truncates toward zero, so "99.8" gives 99 and "-0.5" gives 0. A
     * null or empty string gives 0, and a non-numeric one throws NumberFormatException.
     */
    private int getMoney(String monsy) {
        int money = 0;
        if (!TextUtils.isEmpty(monsy)) {
            double trueMoney = Double.parseDouble(monsy);
            money = (int) trueMoney;
        }
        return money;
    }

    public void setMoneyData(final BuyBean buyBean) {
        if (buyBean != null) {
            Log.v(TAG, buyBean.toString());
            ll_data_show.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
            final TextView type = (TextView) mRootView.findViewById(R.id.type);
            final TextView money = (TextView) mRootView.findViewById(R.id.money);
            final TextView tv_account_money = (TextView) mRootView.findViewById(R.id.tv_account_money);
            final TextView tv_account = (TextView) mRootView.findViewById(R.id.tv_account);
            final String company_money = buyBean.getCompany();
            final String profession = buyBean.getProfession();
            // These truncated balances feed the balance line and the consult zero check, while the
            // money field shows the raw string, so "12.5" appears as 12.5 there but as 12 in the
            // balance line.
            final int companyMoney = getMoney(company_money);
            final int professionMonsy = getMoney(profession);
            Log.v(TAG, "company_money:" + company_money);
            // The starting account is chosen only while isProfession is false: personal when its
            // balance string parses to zero or more, otherwise enterprise, with an empty string
            // counted as -1.
            if (!isProfession) {
                double pMoney = TextUtils.isEmpty(profession) ? -1 : Double.parseDouble(profession);
                if (pMoney >= 0) {
                    type.setText("个人账户");
                    Log.v(TAG, "个人账户:");
                    money.setText(buyBean.getProfession() + "元");
                    tv_account.setText("个人账户");
                    tv_account_money.setText("您的个人账户余额为" + professionMonsy + "元");
                    isProfession = true;
                } else {
                    type.setText("企业账户");
                    Log.v(TAG, "企业账户:");
                    money.setText(company_money + "元");
                    tv_account.setText("企业账户");
                    tv_account_money.setText("您的企业账户余额为" + companyMoney + "元");
                    isProfession = false;
                }
            }

            TextView tv_account_change = (TextView) mRootView.findViewById(R.id.tv_account_change);
            // setOnClickListener replaces the previous handler, so repeated calls do not stack
            // listeners; each handler captures this call's bean, balances and views.
            tv_account_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "onClick    isProfession:  " + isProfession);
                    if (isProfession) {
                        // Switching to enterprise needs a non-empty, non-negative company balance.
                        // A negative one shows a toast and an empty one does nothing; both keep
                        // personal selected.
                        if (!TextUtils.isEmpty(company_money)) {
                            double cMoney = Double.parseDouble(company_money);
                            if (cMoney >= 0) {
                                type.setText("企业账户");
                                money.setText(company_money + "元");
                                tv_account.setText("企业账户");
                                tv_account_money.setText("您的企业账户余额为" + companyMoney + "元");
                                isProfession = false;
                                Log.v(TAG, "onClick  企业账户  isProfession:  " + isProfession);
                            } else {
                                Toast.makeText(mCtx, "您还没有企业账户呦！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (!isProfession) {
                        // Switching back to personal has no balance check.
                        type.setText("个人账户");
                        money.setText(buyBean.getProfession() + "元");
                        tv_account.setText("个人账户");
                        tv_account_money.setText("您的个人账户余额为" + professionMonsy + "元");
                        isProfession = true;
                        Log.v(TAG, "onClick  个人账户  isProfession:  " + isProfession);
                    }
                }
            });


            TextView tv_charge = (TextView) mRootView.findViewById(R.id.tv_charge);
            tv_charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, RachargeActivity.class);
                    intent.putExtra("type", isProfession ? 1 : 2);    // 1表示个人 2表示企业
                    mCtx.startActivity(intent);
                }
            });

            LinearLayout tv_start_consult = (LinearLayout) mRootView.findViewById(R.id.tv_start_consult);
            tv_start_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleEvent event = new SimpleEvent(BUY_NOTICE_MEDIATOR_CONSULT);
                    int isProfession;
                    // The truncated balance decides, so a personal balance of "0.7" becomes 0 and
                    // is refused with a toast, while a negative balance is non-zero and passes.
                    if (BuyNoticeMediator.this.isProfession) {
                        isProfession = 1;
                        if (professionMonsy != 0) {
                            event.setData(isProfession);
                            dispatchEvent(event);
                        } else {
                            Toast.makeText(mCtx, "您的个人账号余额为零，请立即充值", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        isProfession = 2;
                        if (companyMoney != 0) {
                            event.setData(isProfession);
                            dispatchEvent(event);
                        } else {
                            Toast.makeText(mCtx, "您的企业帐号余额为零，请立即充值", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Runs from the constructor because setMoneyData and setMoneyNullData use the three panel
     * views cached here.
     */
    private void initActionBar() {
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("您需要支付");
        LinearLayout ll_cancel = (LinearLayout) mRootView.findViewById(R.id.ll_cancel);
        ll_cancel.setVisibility(View.VISIBLE);
        ll_cancel.setOnClickListener(this);
        ll_data_show = (LinearLayout) mRootView.findViewById(R.id.ll_data_show);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mError = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner before dispatching so the user sees the refetch that the
                // activity starts on this event.
                mProgressBar.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(BUY_NOTICE_MEDIATOR_FRESH_DATA));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener; it closes the screen without
        // setting a result.
        switch (v.getId()) {
            case R.id.ll_cancel:
                mCtx.finish();
                break;
        }
    }
}
