/*
 * Owns the level screen's views and switches between three panels: a progress bar while loading,
 * an error layout with a retry button, and a scroll view with the level table. The activity passes
 * the model's result to setData or setNullData. The retry button switches back to the progress
 * panel and dispatches a refresh event for the activity to act on. setData turns a list of exactly
 * five levels into header, name and price lines, trimming prices to their whole part. The back
 * arrow and score button use the activity held in mCtx, which onDestroy clears.
 */
package com.ixdavia.jsb.Personal.Setting.Level;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavia.jsb.Personal.Setting.Score.ScoreActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ConsultBuildBean;

import java.util.List;

public class LevelMediator extends EventDispatcher {
    public static final String TAG = "LevelMediator";
    /**
     * Event type dispatched by the retry button; LevelActivity listens for it and calls
     * LevelModel.getLevel again.
     */
    public static final String LEVEL_MEDIATORL_LEVEL_FRESH = "level_mediatorl_level_fresh";

    private LevelActivity mCtx;
    private View mRootView;
    private ProgressBar mProgressbar;
    private LinearLayout mImg_error;
    private ScrollView mSc_data_show;
    /**
     * Both init methods look up views through mRootView, so the root must be stored before they
     * run.
     */
    LevelMediator(LevelActivity activity,View root) {
        mCtx = activity;
        mRootView = root;
        initActionBar();
        initView();
    }

    public void onDestroy(){
        mCtx = null;
    }

    private void initView() {
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mSc_data_show = (ScrollView) mRootView.findViewById(R.id.sc_data_show);
        /**
         * 点击重试
         */
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the progress panel shows while the new request runs; the later success or
                // failure event replaces it.
                mProgressbar.setVisibility(View.VISIBLE);
                mImg_error.setVisibility(View.GONE);
                mSc_data_show.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(LEVEL_MEDIATORL_LEVEL_FRESH));
            }
        });
        /**
         * 去评分
         */
        Button go_finish = (Button) mRootView.findViewById(R.id.go_finish);
        go_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.startActivity(new Intent(mCtx, ScoreActivity.class));
            }
        });
    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity that was passed to the constructor, which also ends this
                // screen.
                mCtx.finish();
            }
        });
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("升级攻略");
    }

    /**
     * Failure state: the error panel with its retry button is visible, and progress and data are
     * hidden. Texts filled by an earlier setData stay in the hidden scroll view.
     */
    public void setNullData() {
        mProgressbar.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
        mSc_data_show.setVisibility(View.GONE);
    }

    public void setData(ConsultBuildBean consultBuildBean) {

        // A null bean changes no visibility, so whichever panel was showing, such as the progress
        // bar, stays as it is.
        if (consultBuildBean != null){
            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.GONE);
            mSc_data_show.setVisibility(View.VISIBLE);
            TextView tv_level_1 = (TextView) mRootView.findViewById(R.id.tv_level_1);
            TextView tv_level_2 = (TextView) mRootView.findViewById(R.id.tv_level_2);
            TextView tv_level_3 = (TextView) mRootView.findViewById(R.id.tv_level_3);
            TextView tv_level_4 = (TextView) mRootView.findViewById(R.id.tv_level_4);
            TextView ll_level_1 = (TextView) mRootView.findViewById(R.id.ll_level_1);
            TextView ll_level_2 = (TextView) mRootView.findViewById(R.id.ll_level_2);
            TextView ll_level_3 = (TextView) mRootView.findViewById(R.id.ll_level_3);
            TextView ll_level_4 = (TextView) mRootView.findViewById(R.id.ll_level_4);
            TextView ll_level_5 = (TextView) mRootView.findViewById(R.id.ll_level_5);
            TextView ll_level_1_describe = (TextView) mRootView.findViewById(R.id.ll_level_1_describe);
            TextView ll_level_2_describe = (TextView) mRootView.findViewById(R.id.ll_level_2_describe);
            TextView ll_level_3_describe = (TextView) mRootView.findViewById(R.id.ll_level_3_describe);
            TextView ll_level_4_describe = (TextView) mRootView.findViewById(R.id.ll_level_4_describe);
            TextView ll_level_5_describe = (TextView) mRootView.findViewById(R.id.ll_level_5_describe);
            List<ConsultBuildBean.LevelBean> level = consultBuildBean.getLevel();
            // Texts are written only for exactly five levels. With any other count the data panel
            // is still shown but keeps whatever text it already held.
            if (level != null && level.size() == 5){
                ConsultBuildBean.LevelBean levelBean_1 = level.get(0);
                ConsultBuildBean.LevelBean levelBean_2 = level.get(1);
                ConsultBuildBean.LevelBean levelBean_3 = level.get(2);
                ConsultBuildBean.LevelBean levelBean_4 = level.get(3);
                ConsultBuildBean.LevelBean levelBean_5 = level.get(4);
                // Threshold headers exist for the first four levels only; the fifth level appears
                // only in the name and price rows.
                int core1 = levelBean_1.getCore();
                int core2 = levelBean_2.getCore();
                int core3 = levelBean_3.getCore();
                int core4 = levelBean_4.getCore();
                levelBean_5.getCore();
                String name1 = levelBean_1.getName();
                String name2 = levelBean_2.getName();
                String name3 = levelBean_3.getName();
                String name4 = levelBean_4.getName();
                String name5 = levelBean_5.getName();
                // Example: a level named N with core 60 produces "N（60）分以上".
                tv_level_1.setText(name1+"（"+core1+"）分以上");
                tv_level_2.setText(name2+"（"+core2+"）分以上");
                tv_level_3.setText(name3+"（"+core3+"）分以上");
                tv_level_4.setText(name4+"（"+core4+"）分以上");
                ll_level_1.setText(name1);
                ll_level_2.setText(name2);
                ll_level_3.setText(name3);
                ll_level_4.setText(name4);
                ll_level_5.setText(name5);
                // Each description embeds the trimmed start price and per-minute step price. For
                // example, start "30.00" and step "2.5" give "起步价30元…加时2元/分钟". The ten-minute
                // wording is fixed text, not taken from the bean.
                ll_level_1_describe.setText("起步价"+getStartPrice(levelBean_1)+"元，（10分钟以内，含10分钟），加时"+getStepPrice(levelBean_1)+"元/分钟");
                ll_level_2_describe.setText("起步价"+getStartPrice(levelBean_2)+"元，（10分钟以内，含10分钟），加时"+getStepPrice(levelBean_2)+"元/分钟");
                ll_level_3_describe.setText("起步价"+getStartPrice(levelBean_3)+"元，（10分钟以内，含10分钟），加时"+getStepPrice(levelBean_3)+"元/分钟");
                ll_level_4_describe.setText("起步价"+getStartPrice(levelBean_4)+"元，（10分钟以内，含10分钟），加时"+getStepPrice(levelBean_4)+"元/分钟");
                ll_level_5_describe.setText("起步价"+getStartPrice(levelBean_5)+"元，（10分钟以内，含10分钟），加时"+getStepPrice(levelBean_5)+"元/分钟");
            }
        }
    }

    /**
     * Truncates at the first dot rather than rounding: "30.99" becomes "30" and "30" stays "30". A
     * null bean gives "", while a null or empty price from the bean is returned unchanged.
     */
    private String getStartPrice(ConsultBuildBean.LevelBean levelBean){
        String startPrice = "";
        if (levelBean != null) {
            startPrice = levelBean.getStartPrice();
            if (!TextUtils.isEmpty(startPrice) && startPrice.indexOf(".") >= 0) {
                startPrice = startPrice.substring(0, startPrice.indexOf("."));
            }
        }
        return startPrice;
    }

    /**
     * Applies the same truncation as getStartPrice to the step price, e.g. "1.50" becomes "1".
     */
    private String getStepPrice(ConsultBuildBean.LevelBean levelBean){
        String stepPrice = "";
        if (levelBean != null) {
            stepPrice = levelBean.getStepPrice();
            if (!TextUtils.isEmpty(stepPrice) && stepPrice.indexOf(".") >= 0) {
                stepPrice = stepPrice.substring(0, stepPrice.indexOf("."));
            }
        }
        return stepPrice;
    }
}
