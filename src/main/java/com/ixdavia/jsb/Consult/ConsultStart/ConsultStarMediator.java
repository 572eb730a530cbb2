/*
 * Drives the screen shown before a paid consultation. It switches between loading, error and data
 * views, turns the company and personal balances plus the start and per-minute prices into a count
 * of consult minutes (adding a coupon when allowed), and lets the user switch account, top up, or
 * start a named or anonymous consultation. The constructor binds the header and state views. The
 * activity then calls setCouponDate before setMoneyData, because the coupon is read only while
 * minutes are computed, or it calls setMoneyData with a null bean or setMoneyNullData when no
 * balance is available. The click handlers wired in setMoneyData share isPersonal, freeId and
 * mCurrentMinute.
 */
package com.ixdavia.jsb.Consult.ConsultStart;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Balance.BalanceActivity;
import com.ixdavia.jsb.Consult.ConsultQuestion.ConsultQuestionActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.CouponBean;
import com.ixdavia.jsb.utils.Log;

public class ConsultStarMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "ConsultStarMediator";
    /**
     * Event type dispatched when the user taps retry on the error view.
     */
    public static final String CONSULT_STAR_MEDIATOR_FRESH_DATA = "consult_star_mediator_fresh_data";

    private ConsultStartActivity mCtx;
    private View mRootView;
    private int mStart;
    private int mStep;

    /**
     * Holds "-1" when the bean has no usable company balance. Every account switch and display
     * branch tests for that value to treat the company account as absent.
     */
    private String mCompanyMoney = "0";
    private int mCompanyMinute;
    private int mPersonalMinute;
    private int mCompanyAll;
    private int mPersonalAll;
    private String mProfessionMoney = "0";

    private TextView mTv_account_money;
    private TextView mTv_account;
    private TextView mTv_time;
    /**
     * Minutes for the account currently shown. Both start buttons refuse to continue while it is
     * 0.
     */
    private int mCurrentMinute;
    private boolean isPersonal;
    private CheckBox mCb_savemoney;
    private int freeId;//是否使用优惠券   0不使用   >0使用
    private CouponBean.RowsBean rowsBean;
    private LinearLayout mLl_show_data;
    private ProgressBar mProgressBar;
    private LinearLayout mError;

    /**
     * Binding the header and state views here is required, because setMoneyData and
     * setMoneyNullData use those views without looking them up.
     */
    ConsultStarMediator(ConsultStartActivity aCtx, View aRootView) {
        this.mCtx = aCtx;
        this.mRootView = aRootView;
        initActionBar();
    }

    /**
     * An empty or null string gives 0. Any text that is not a plain integer, such as "12.5", makes
     * parseInt throw NumberFormatException, which is why setMoneyData cuts balances at the decimal
     * point first.
     */
    private int String2Int(String s) {
        return (!TextUtils.isEmpty(s)) ? Integer.parseInt(s) : 0;
    }

    /**
     * 计算可咨询的分钟数（可使用优惠券时计入优惠券金额）
     */
    private int getMinute(boolean isFree, int freeMoney, int accountMoney, int startMoney, int stepMoney) {
        int minite = 0;
        // All amounts are whole yuan and the quotient is integer division, so a step price of 0
        // throws ArithmeticException. The fixed 5 is the five minutes the start price includes, as
        // the notice text states.
        if (isFree) {//免费之后进行超时计费
            // The coupon alone covers the start price, so the whole balance buys extra minutes.
            // For example, coupon 30, start 20, account 17 and step 5 give 17/5 = 3 and 3.5f
            // truncated to 3, so 8 minutes.
            if (freeMoney > startMoney) {//优惠券金额大于起步价

                int accountMinute = (int) (accountMoney / stepMoney + 0.5f);
                minite = 5 + accountMinute;

            } else if (freeMoney + accountMoney >= startMoney) {//优惠券加账户大于等于起步价

                int accountMinute = (int) ((accountMoney - (startMoney - freeMoney)) / stepMoney + 0.5f);
                minite = 5 + accountMinute;

            } else if (freeMoney + accountMoney < startMoney) {//优惠券加账户小于起步价
                minite = 0;

            }
        } else {//不能免，就看这个金额能不能启动咨询
            minite = getMinute(accountMoney, startMoney, stepMoney);
        }

        return minite;
    }

    /**
     * Without a coupon the balance must reach the start price. For example, account 32, start 20
     * and step 5 give (32 - 20)/5 = 2, so 7 minutes, while a balance of exactly 20 gives 5
     * minutes.
     */
    private int getMinute(int aAccountMoney, int aStartMoney, int aStepMoney) {
        int minite = 0;
        if (aAccountMoney <= 0) {//可提现余额为0 无法免费
            minite = 0;
        } else {
            if (aAccountMoney < aStartMoney) {//可提现余额小于起步价
                minite = 0;
            } else if (aAccountMoney == aStartMoney) {//可提现余额等于起步价
                minite = 5;
            } else if (aAccountMoney > aStartMoney) {//可提现余额大于起步价

                int accountMinute = (int) ((aAccountMoney - aStartMoney) / aStepMoney + 0.5f);
                minite = 5 + accountMinute;

            }
        }
        return minite;
    }

    /**
     * A null argument is ignored, so a coupon set earlier stays in effect.
     */
    public void setCouponDate(CouponBean.RowsBean date) {
        if (date != null) {
            rowsBean = date;
        }
    }

    /**
     * Returns 0 with no coupon. The free branch of getMinute then only adds minutes once the
     * balance reaches the start price.
     */
    private int getFreeValue() {
        int getFreeValue = 0;
        if (rowsBean != null) {
            getFreeValue = rowsBean.getValue();
        }
        return getFreeValue;
    }

    public void setMoneyNullData() {
        mLl_show_data.setVisibility(View.GONE);
        mError.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * A null bean changes nothing, so the progress bar keeps spinning.
     */
    public void setMoneyData(BuyBean buyBean) {
        if (buyBean != null) {
            mLl_show_data.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mCompanyMoney = buyBean.getCompany();
            Log.v(TAG, "mCompanyMone11111111111y" + mCompanyMoney);
            // Decimals are dropped by cutting the string, not by rounding, so "12.9" becomes 12
            // yuan.
            if (!TextUtils.isEmpty(mCompanyMoney) && !mCompanyMoney.equals("-1")) {
                if (mCompanyMoney.contains("."))
                    mCompanyMoney = mCompanyMoney.substring(0, mCompanyMoney.indexOf("."));
                Log.v(TAG, "mCompanyMoney::::" + mCompanyMoney);
            } else mCompanyMoney = "-1";
            mProfessionMoney = buyBean.getProfession();
            // An empty profession string is kept as it is and becomes 0 through String2Int.
            if (!TextUtils.isEmpty(mProfessionMoney) && !mProfessionMoney.equals("-1") && mProfessionMoney.contains(".")) {
                mProfessionMoney = mProfessionMoney.substring(0, mProfessionMoney.indexOf("."));
                Log.v(TAG, "mProfessionMoney::::" + mProfessionMoney);
            }
            String start = mCtx.getStartPrice();
            String step = mCtx.getStepPrice();
            TextView tv_notice = (TextView) mRootView.findViewById(R.id.tv_notice);
            tv_notice.setText("起步价：" + String2Int(start) + "元（含5分钟），超时：" + String2Int(step) + "元/分钟");

            Log.v(TAG, "startPrice:" + start);
            Log.v(TAG, "stepPrice:" + step);
            Log.v(TAG, "companyMoney:" + mCompanyMoney);
            Log.v(TAG, "professionMoney:" + mProfessionMoney);

            mCompanyAll = String2Int(mCompanyMoney);
            mPersonalAll = String2Int(mProfessionMoney);
            mStart = String2Int(start);
            mStep = String2Int(step);
            Log.v(TAG, "companyAll:" + mCompanyAll);
            Log.v(TAG, "personalAll:" + mPersonalAll);
            Log.v(TAG, "start:" + mStart);
            Log.v(TAG, "step:" + mStep);

            mCb_savemoney = (CheckBox) mRootView.findViewById(R.id.cb_savemoney);

            // Whether a coupon may apply at all. When it is true and a coupon exists, the starting
            // minutes already include the coupon, matching the checkbox being checked below.
            final boolean isFree = mCtx.getTdFree();

            mCompanyMinute = getMinute(isFree, getFreeValue(), mCompanyAll, mStart, mStep);

            mPersonalMinute = getMinute(isFree, getFreeValue(), mPersonalAll, mStart, mStep);

            mTv_account_money = (TextView) mRootView.findViewById(R.id.tv_account_money);
            mTv_time = (TextView) mRootView.findViewById(R.id.tv_time);

            mTv_account = (TextView) mRootView.findViewById(R.id.tv_account);
            // With no company account the personal account is shown and isPersonal is set.
            // Otherwise isPersonal keeps its current value while the company figures are shown.
            if (mCompanyMoney.equals("-1")) {
                isPersonal = true;
                mTv_account.setText("个人账户");

                mTv_account_money.setText("个人账户的余额为" + (mPersonalAll) + "元");
                mTv_time.setText((mPersonalMinute) + "分钟");
                mCurrentMinute = mPersonalMinute;
            } else {
                mTv_account.setText("企业账户");

                mTv_account_money.setText("企业账户的余额为" + (mCompanyAll) + "元");
                mTv_time.setText((mCompanyMinute) + "分钟");
                mCurrentMinute = mCompanyMinute;
            }
            if (!isFree) {
                Log.v(TAG, "不免的时候不使用优惠券");
                mCb_savemoney.setVisibility(View.INVISIBLE);
            } else if (rowsBean != null) {
                // The box is checked before the listener is attached, so this initial check does
                // not run the listener. The values computed above already reflect the coupon.
                mCb_savemoney.setChecked(true);
                freeId = rowsBean.getCsnId();
                mCb_savemoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Both accounts' minutes are recomputed on every toggle, so a later
                        // account switch shows figures that match the coupon choice.
                        if (b) {
                            Log.v(TAG, "使用优惠券");
                            freeId = rowsBean.getCsnId();
                            mCompanyMinute = getMinute(true, getFreeValue(), mCompanyAll, mStart, mStep);
                            mPersonalMinute = getMinute(true, getFreeValue(), mPersonalAll, mStart, mStep);
                            Log.v(TAG, "使用优惠券    个人账户mPersonalMinute：：：" + mPersonalMinute);
                            Log.v(TAG, "使用优惠券    个人账户mCompanyMinute：：：" + mCompanyMinute);
                            if (isPersonal) {
                                Log.v(TAG, "使用优惠券    个人账户");
                                mTv_account.setText("个人账户");

                                mTv_account_money.setText("个人账户的余额为" + (mPersonalAll) + "元");
                                mTv_time.setText((mPersonalMinute) + "分钟");
                                mCurrentMinute = mPersonalMinute;
                            } else if (!mCompanyMoney.equals("-1")) {
                                Log.v(TAG, "使用优惠券    企业账户");
                                mTv_account.setText("企业账户");

                                mTv_account_money.setText("企业账户的余额为" + (mCompanyAll) + "元");
                                mTv_time.setText((mCompanyMinute) + "分钟");
                                mCurrentMinute = mCompanyMinute;
                            }
                        } else {
                            Log.v(TAG, "不使用优惠券");
                            freeId = 0;
                            // With the coupon turned off, the non-coupon rule applies even though
                            // getTdFree allowed one. freeId 0 tells the next screen no coupon is
                            // used.
                            mCompanyMinute = getMinute(false, getFreeValue(), mCompanyAll, mStart, mStep);
                            mPersonalMinute = getMinute(false, getFreeValue(), mPersonalAll, mStart, mStep);
                            if (isPersonal) {
                                Log.v(TAG, "使用优惠券    个人账户");
                                mTv_account.setText("个人账户");

                                mTv_account_money.setText("个人账户的余额为" + (mPersonalAll) + "元");
                                mTv_time.setText((mPersonalMinute) + "分钟");
                                mCurrentMinute = mPersonalMinute;
                            } else if (!mCompanyMoney.equals("-1")) {
                                Log.v(TAG, "使用优惠券    企业账户");
                                mCurrentMinute = mCompanyMinute;
                                mTv_account.setText("企业账户");

                                mTv_account_money.setText("企业账户的余额为" + (mCompanyAll) + "元");
                                mTv_time.setText((mCompanyMinute) + "分钟");
                                mCurrentMinute = mCompanyMinute;
                            }
                        }
                    }
                });
            } else {
                Log.v(TAG, "可以免，但是无优惠券");
                mCb_savemoney.setVisibility(View.INVISIBLE);
            }

            TextView tv_account_change = (TextView) mRootView.findViewById(R.id.tv_account_change);
            tv_account_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching to company is silently refused when no company account exists.
                    // Switching to personal always succeeds.
                    if (isPersonal) {
                        //转换账户
                        if (!mCompanyMoney.equals("-1")) {
                            Log.v(TAG, "企业账户");
                            mTv_account.setText("企业账户");
                            mTv_account_money.setText("企业账户的余额为" + (mCompanyAll) + "元");
                            mTv_time.setText((mCompanyMinute) + "分钟");
                            mCurrentMinute = mCompanyMinute;
                            isPersonal = false;
                        }
                    } else {
                        Log.v(TAG, "个人账户");
                        mTv_account.setText("个人账户");
                        mTv_account_money.setText("个人账户的余额为" + (mPersonalAll) + "元");
                        mTv_time.setText((mPersonalMinute) + "分钟");
                        mCurrentMinute = mPersonalMinute;
                        isPersonal = true;
                    }
                }
            });

            TextView tv_account_charge = (TextView) mRootView.findViewById(R.id.tv_account_charge);
            tv_account_charge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //充值
                    mCtx.startActivity(new Intent(mCtx, BalanceActivity.class));
                    // This screen closes, so returning from top-up does not come back to stale
                    // balances.
                    mCtx.finish();
                }
            });
            LinearLayout tv_start_consult = (LinearLayout) mRootView.findViewById(R.id.tv_start_consult);
            tv_start_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Zero minutes means the selected balance (plus any coupon) cannot cover the
                    // start price.
                    if (mCurrentMinute != 0) {
                        //实名进行咨询
                        //在这里处理的是咨询的类型
                        Intent intent = new Intent(mCtx, ConsultQuestionActivity.class);
                        intent.putExtra("professionId", mCtx.getProfessionId());
                        intent.putExtra("type_name", "true_name");
                        // Carries the coupon id, or 0 when the coupon was unchecked or never
                        // applied.
                        intent.putExtra("free_id", freeId);

                        if (isPersonal) {
                            // Account flag for the next screen: 0 means personal and 1 means
                            // company, following isPersonal at tap time.
                            intent.putExtra("free_account", 0);
                        } else {
                            intent.putExtra("free_account", 1);
                        }

                        mCtx.startActivity(intent);
                        mCtx.finish();
                    } else {
                        Toast.makeText(mCtx, "余额不足，请充值", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Same checks and extras as the named start, except type_name is "false_name".
            LinearLayout tv_start_consult_noname = (LinearLayout) mRootView.findViewById(R.id.tv_start_consult_noname);
            tv_start_consult_noname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrentMinute != 0) {
                        Intent intent = new Intent(mCtx, ConsultQuestionActivity.class);
                        intent.putExtra("professionId", mCtx.getProfessionId());
                        intent.putExtra("type_name", "false_name");
                        intent.putExtra("free_id", freeId);
                        if (isPersonal) {
                            intent.putExtra("free_account", 0);
                        } else {
                            intent.putExtra("free_account", 1);
                        }
                        mCtx.startActivity(intent);
                        mCtx.finish();
                    } else {
                        Toast.makeText(mCtx, "余额不足，请充值", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initActionBar() {
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        // The view lookups here must succeed before any money data arrives. Both data methods rely
        // on the three state views found here.
        title.setText("咨询提示");
        LinearLayout ll_cancel = (LinearLayout) mRootView.findViewById(R.id.ll_cancel);
        ll_cancel.setVisibility(View.VISIBLE);
        ll_cancel.setOnClickListener(this);

        mLl_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);
        mError = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        final Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown again until setMoneyData or setMoneyNullData hides it.
                // The reload request goes out through the inherited event dispatcher.
                mProgressBar.setVisibility(View.VISIBLE);
                mError.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(CONSULT_STAR_MEDIATOR_FRESH_DATA));
            }
        });

    }

    public void onDestroy() {
        // Releases the activity reference. Click handlers that call mCtx must not run after this.
        mCtx = null;
    }

    @Override
    public void onClick(View v) {
        // Only ll_cancel registers this listener, so the switch has the single case that closes
        // the screen.
        switch (v.getId()) {
            case R.id.ll_cancel:
                mCtx.finish();
                break;
        }
    }

}
