/*
 * Holds the views of the teaching summary screen for MyTeachActivity. The constructor sets up the
 * back arrow and title, then finds three tappable section tiles and eight text fields. refresh
 * writes report figures into those fields with a unit suffix, and onClick opens the explanation,
 * consultation or class list screen for the tapped tile.
 */
package com.ixdavia.jsb.Personal.PersonalTeach;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.types.ReportBean;

public class MyTeachMediator extends EventDispatcher implements View.OnClickListener {
    /**
     * The owning activity, used to finish the screen and to start the list screens.
     */
    private MyTeachActivity mCtx;
    private View mRootView;

    private View jiedu;
    private View zixun;
    private View ketang;

    private TextView jd_leCount;
    private TextView jd_usercount;
    private TextView jd_moneysum;

    private TextView zx_usernum;
    private TextView zx_moneysum;

    private TextView kt_usernum;
    private TextView kt_moneysum;
    private TextView kt_num;


    /**
     * initActionBar and initView both look up views in mRootView, so the root must already be
     * inflated.
     */
    MyTeachMediator(MyTeachActivity mCtx, View mRootView) {
        this.mCtx = mCtx;
        this.mRootView = mRootView;
        initActionBar();
        initView();
    }

    private void initActionBar() {
        LinearLayout left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the owning activity, not the mediator.
                mCtx.finish();
            }
        });
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("教学专区");
    }

    private void initView() {
        jiedu = mRootView.findViewById(R.id.jiedu);
        // All three tiles share this object as their listener and are told apart by view id in
        // onClick.
        jiedu.setOnClickListener(this);
        zixun = mRootView.findViewById(R.id.zixun);
        zixun.setOnClickListener(this);
        ketang = mRootView.findViewById(R.id.ketang);
        ketang.setOnClickListener(this);

        jd_leCount = (TextView) mRootView.findViewById(R.id.jd_leCount);
        jd_usercount = (TextView) mRootView.findViewById(R.id.jd_usercount);
        jd_moneysum = (TextView) mRootView.findViewById(R.id.jd_moneysum);

        zx_usernum = (TextView) mRootView.findViewById(R.id.zx_usernum);
        zx_moneysum = (TextView) mRootView.findViewById(R.id.zx_moneysum);

        kt_usernum = (TextView) mRootView.findViewById(R.id.kt_usernum);
        kt_moneysum = (TextView) mRootView.findViewById(R.id.kt_moneysum);
        kt_num = (TextView) mRootView.findViewById(R.id.kt_num);

    }
    /**
     * Each section is filled only when the report contains it; a missing section leaves its fields
     * as they were, and a null report changes nothing.
     */
    public void refresh(ReportBean reportBean){
        if(reportBean!=null){
            if(reportBean.getLawExplain()!=null){
                // String concatenation turns each number into text before the unit is added.
                jd_leCount.setText(reportBean.getLawExplain().getLeCount()+"篇");
                jd_usercount.setText(reportBean.getLawExplain().getUserCount()+"人");
                jd_moneysum.setText(reportBean.getLawExplain().getMoneySum()+"元");
            }
            if(reportBean.getConsult()!=null) {
                zx_usernum.setText(reportBean.getConsult().getUserCount()+"人");
                zx_moneysum.setText(reportBean.getConsult().getMoneySum()+"元");
            }
            if(reportBean.getClassroom()!=null) {
                kt_usernum.setText(reportBean.getClassroom().getUserCount()+"人");
                kt_moneysum.setText(reportBean.getClassroom().getMoneySum()+"元");
                kt_num.setText(reportBean.getClassroom().getLiveCount()+"次");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three tile ids start an activity; any other id does nothing.
        switch (v.getId()) {
            case R.id.jiedu:
                // Explanations tile opens the list of the user's explanations.
                mCtx.startActivity(new Intent(mCtx,MyLawExplainActivity.class));
                break;
            case R.id.zixun:
                // Consultation tile opens the list of consultations.
                mCtx.startActivity(new Intent(mCtx,ConsultActivity.class));
                break;
            case R.id.ketang:
                // Classroom tile opens the list of online classes.
                mCtx.startActivity(new Intent(mCtx,MyClassActivity.class));
                break;
        }
    }
}
