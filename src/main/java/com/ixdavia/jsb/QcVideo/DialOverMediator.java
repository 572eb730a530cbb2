/*
 * Fills the end-of-call summary screen from the intent that started DialOverActivity. The
 * constructor stores the view and intent and sets the title and the cancel control. It then writes
 * the talk time, the fee and the paying account into text views. The cancel control and the
 * confirm control both just finish the activity.
 */
package com.ixdavia.jsb.QcVideo;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.utils.Log;

public class DialOverMediator extends EventDispatcher {
    public static final String TAG="DialOverMediator";
    private DialOverActivity mCtx;
    private View mRootView;
    private Intent mIntent;
    private TextView mTitle;

    DialOverMediator(DialOverActivity ctx, View v) {
        mCtx = ctx;
        mRootView = v;
        mIntent = mCtx.getIntent();
        initActionBar();
        initView();
    }
    private void initActionBar() {
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        // SEND_ID selects the title: SEND_CONSULT (107) and SEND_USER (108) each set their own
        // text. A missing extra reads as 0 and, like any other value, leaves the layout's title
        // unchanged.
        int type = mIntent.getIntExtra(QcsdkType.SEND_ID,0);
        if (type == QcsdkType.SEND_CONSULT) {
            mTitle.setText("此单收入");
        } else if (type == QcsdkType.SEND_USER) {
            mTitle.setText("共计支付");
        }
        LinearLayout ll_cancel = (LinearLayout) mRootView.findViewById(R.id.ll_cancel);
        ll_cancel.setVisibility(View.VISIBLE);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.finish();
            }
        });
    }
    private void initView() {
        TextView tv_video_time = (TextView)mRootView.findViewById(R.id.tv_video_time);
        int minute = mIntent.getIntExtra(QcsdkType.FACT_TIME,0);
        int second = mIntent.getIntExtra(QcsdkType.FACT_TIME_SECOND,0);
        Log.v(TAG, "minute==" + minute);
        Log.v(TAG, "second==" + second);

        // With minute 3 and second 20 the text reads "您共计咨询了3分钟20秒"; missing extras show 0.
        tv_video_time.setText("您共计咨询了" + minute + "分钟" + second+"秒");
        TextView tv_video_money_describe = (TextView)mRootView.findViewById(R.id.tv_video_money_describe);
        TextView tv_video_money = (TextView)mRootView.findViewById(R.id.tv_video_money);
        // FACT_MONEY must be put as a numeric String extra. getStringExtra returns null for an int
        // or absent extra, and Integer.parseInt then throws NumberFormatException before the
        // screen appears.
        int money=Integer.parseInt(mIntent.getStringExtra(QcsdkType.FACT_MONEY));
        tv_video_money_describe.setText("共计费用"+money+"元");
        tv_video_money.setText(money + "元");

        TextView tv_video_which = (TextView)mRootView.findViewById(R.id.tv_video_which);
        // ACCOUNT_WHICH is also parsed from a String: 1 matches ACCOUNT_COMPANY and 0 matches
        // ACCOUNT_USER, and any other number leaves the label unchanged.
        int type = Integer.parseInt(mIntent.getStringExtra(QcsdkType.ACCOUNT_WHICH));
        if (type == 1) {
            tv_video_which.setText("企业账户");
        } else if (type == 0) {
            tv_video_which.setText("个人账户");
        }

        LinearLayout ll_video_confirm=(LinearLayout)mRootView.findViewById(R.id.ll_video_confirm);
        ll_video_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.finish();
            }
        });

    }
}
