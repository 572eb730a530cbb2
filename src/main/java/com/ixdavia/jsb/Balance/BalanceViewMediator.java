/*
 * Binds the balance layout's widgets and turns their clicks into named events for listeners
 * subscribed through EventDispatcher. The constructor stores the root view before initTitle and
 * initView look widgets up in it, so that order must hold. After that, prfresh sets the amounts
 * and withdraw-button visibility from a UserBean, prfreshMoney redraws the amounts from
 * UserInfoUtils, and hideCompany hides the company section.
 */
package com.ixdavia.jsb.Balance;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.UserBean;

public class BalanceViewMediator extends EventDispatcher implements View.OnClickListener {
    private TextView geren_money, qiye_money;
    private Button geren_turnout, qiye_turnout;
    /**
     * Looked up in initTitle, so hideCompany depends on the constructor having run it.
     */
    private View company_view;


    BalanceViewMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
        initView();
    }


    private void initTitle() {

        LinearLayout title_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("余额");

        ImageView title_right = (ImageView) mRootView.findViewById(R.id.search);
        title_right.setImageResource(R.drawable.firstfragment_search);
        title_right.setVisibility(View.GONE);

        Button tv_right = (Button) mRootView.findViewById(R.id.register);
        // The search icon and this transaction-record button are set to GONE. A gone view takes no
        // clicks, so ON_TRANSACTION_DETAIL is not raised while the button stays hidden.
        tv_right.setVisibility(View.GONE);
        tv_right.setText("交易记录");
        tv_right.setOnClickListener(this);

        company_view = mRootView.findViewById(R.id.company_view);

    }

    public void initView() {
        geren_money = (TextView) mRootView.findViewById(R.id.geren_money);
        qiye_money = (TextView) mRootView.findViewById(R.id.qiye_money);

        geren_turnout = (Button) mRootView.findViewById(R.id.geren_turnout);

        geren_turnout.setOnClickListener(this);

        Button gr_recharge = (Button) mRootView.findViewById(R.id.gr_recharge);
        gr_recharge.setOnClickListener(this);

        qiye_turnout = (Button) mRootView.findViewById(R.id.qiye_turnout);

        qiye_turnout.setOnClickListener(this);

        Button qy_recharge = (Button) mRootView.findViewById(R.id.qy_recharge);
        qy_recharge.setOnClickListener(this);


    }

    /**
     * Only the withdraw buttons depend on the type: 2 shows geren_turnout alone, 4 shows both, 1
     * and 3 hide both, and any other value leaves them as they were. The recharge buttons are
     * never touched, and a null bean changes nothing.
     */
    public void prfresh(UserBean bean) {
        if (bean != null) {
            if (bean.getProType()==1) {
                geren_turnout.setVisibility(View.GONE);
                qiye_turnout.setVisibility(View.GONE);
            }
            if (bean.getProType()==2) {
                geren_turnout.setVisibility(View.VISIBLE);
                qiye_turnout.setVisibility(View.GONE);
            }
            if (bean.getProType()==3) {
                geren_turnout.setVisibility(View.GONE);
                qiye_turnout.setVisibility(View.GONE);
            }
            if (bean.getProType()==4) {
                geren_turnout.setVisibility(View.VISIBLE);
                qiye_turnout.setVisibility(View.VISIBLE);
            }
            // Appending an empty string passes a String to setText, so the value is never read as
            // a resource id, whatever type the getter returns.
            qiye_money.setText(bean.getCompanyMoney() + "");
            geren_money.setText(bean.getProMoney() + "");

        }
    }

    public void hideCompany() {
        company_view.setVisibility(View.GONE);
    }


    /**
     * Reads the amounts straight from the cache, which getBalance's response has just updated, so
     * no bean is needed.
     */
    public void prfreshMoney() {
        qiye_money.setText(UserInfoUtils.getCompanyomoney() + "");
        geren_money.setText(UserInfoUtils.getPromoney() + "");
    }


    public static final String ON_FINISH = "on_finish";//返回上一界面
    public static final String ON_TRANSACTION_DETAIL = "on_transaction_detail";//交易详情
    /**
     * Listeners compare against these string values. ON_GE_TURNOUT's value is "on_gr_turnout", so
     * code must use the constant rather than spell out a string from its name.
     */
    public static final String ON_GE_TURNOUT = "on_gr_turnout";
    public static final String ON_GR_RECHARGE = "on_gr_recharge";
    public static final String ON_QY_TURNOUT = "on_qy_turnout";
    public static final String ON_QY_RECHARGE = "on_qy_recharge";

    @Override
    public void onClick(View v) {
        // Each of the six ids given this listener maps to one event type; SimpleEvent carries only
        // the type, with no data.
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                dispatchEvent(new SimpleEvent(ON_TRANSACTION_DETAIL));
                break;
            case R.id.geren_turnout:
                dispatchEvent(new SimpleEvent(ON_GE_TURNOUT));
                break;
            case R.id.gr_recharge:
                dispatchEvent(new SimpleEvent(ON_GR_RECHARGE));
                break;
            case R.id.qiye_turnout:
                dispatchEvent(new SimpleEvent(ON_QY_TURNOUT));
                break;
            case R.id.qy_recharge:
                dispatchEvent(new SimpleEvent(ON_QY_RECHARGE));
                break;
        }
    }

    private Context mCtx;
    private View mRootView;

}
