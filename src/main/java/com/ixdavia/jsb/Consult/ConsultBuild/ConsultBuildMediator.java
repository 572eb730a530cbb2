/*
 * Drives the consultation-room opening screen for its activity. It binds the action bar and the
 * retry button, fills five price levels from a ConsultBuildBean, lets the user pick one of the
 * levels their score unlocks, and can swap the form for a success or failure panel. It reports
 * back only by dispatching SimpleEvents: a refresh request from the retry button, and an open
 * request carrying the chosen level id. The level views and their click listeners exist only after
 * setData has run with a five-entry level list. The chosen level lives in levelid, which the level
 * click listeners write and ok() reads.
 */
package com.ixdavia.jsb.Consult.ConsultBuild;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ConsultBuildBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * Acts as the EventDispatcher for this screen and as the shared click listener for the back arrow
 * and the top-right button, which onClick tells apart by view id.
 */
public class ConsultBuildMediator extends EventDispatcher implements View.OnClickListener {
    /**
     * Event type dispatched when the retry button asks for the data to be loaded again; it carries
     * no data.
     */
    public static final String CONSULT_BUILD_MEDIATOR_DATA_FRESH = "consult_build_mediator_data_fresh";
    /**
     * Event type dispatched by ok() with the chosen level id attached as its data.
     */
    public static final String CONSULT_BUILD_MEDIATOR_OK_OPEN = "consult_build_mediator_ok_open";
    public static final String TAG = "ConsultBuildMediator";
    private ConsultBuildActivity mCtx;
    private View mRootView;
    private Button mBack_watch_button;
    private TextView mTitle;
    private LinearLayout mLl_level_1;
    private TextView mLl_consult_level_1;
    private TextView mLl_consult_level_1_describe;
    private LinearLayout mLl_level_2;
    private TextView mLl_consult_level_2;
    private TextView mLl_consult_level_2_describe;
    private LinearLayout mLl_level_3;
    private TextView mLl_consult_level_3;
    private TextView mLl_consult_level_3_describe;
    private LinearLayout mLl_level_4;
    private TextView mLl_consult_level_4;
    private TextView mLl_consult_level_4_describe;
    private LinearLayout mLl_level_5;
    private TextView mLl_consult_level_5;
    private TextView mLl_consult_level_5_describe;
    /**
     * Level id of the row the user last tapped; 0 means nothing is chosen yet, and ok() refuses to
     * dispatch while it is 0.
     */
    private int levelid = 0;
    private LinearLayout ll_continue;
    private LinearLayout ll_ok_result;
    private TextView ll_continue_next_step;
    private TextView tv_ok_result;
    private LinearLayout mLl_show_data;
    private ProgressBar mProgressbar;
    private LinearLayout mEror;
    private TextView mTv_money_describe;

    /**
     * Binds the action bar before the body views; the level rows are bound later in setData.
     */
    ConsultBuildMediator(ConsultBuildActivity ctx, View rootView) {
        this.mCtx = ctx;
        this.mRootView = rootView;
        initActionBar();
        initView();
    }


    /**
     * Binds the result panel, the progress bar, the data panel and the error panel that
     * setNullData, setData, goConsult and goon toggle.
     */
    private void initView() {
        ll_continue = (LinearLayout) mRootView.findViewById(R.id.ll_continue);
        ll_ok_result = (LinearLayout) mRootView.findViewById(R.id.ll_ok_result);
        ll_continue_next_step = (TextView) mRootView.findViewById(R.id.ll_continue_next_step);
        tv_ok_result = (TextView) mRootView.findViewById(R.id.tv_ok_result);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mLl_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        // Retry puts the screen back into its loading state and asks for fresh data; the result of
        // that request comes back through setData or setNullData.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the error panel for the progress bar before dispatching keeps the
                // spinner visible while the reload runs.
                mProgressbar.setVisibility(View.VISIBLE);
                mEror.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(CONSULT_BUILD_MEDIATOR_DATA_FRESH));
            }
        });
    }

    /**
     * Shows the back arrow and the top-right action button, both routed to this class's onClick,
     * and sets the screen title that goon later restores.
     */
    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        // The back arrow is matched by R.id.arrows_left in onClick and closes the activity.
        arrows_left.setOnClickListener(this);
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mTitle.setText("开通咨询室");
        mBack_watch_button = (Button) mRootView.findViewById(R.id.back_watch_button);
        mBack_watch_button.setVisibility(View.VISIBLE);
        mBack_watch_button.setText("立即开通");
        // The action button is matched by R.id.back_watch_button in onClick and calls ok().
        mBack_watch_button.setOnClickListener(this);

    }

    /**
     * Failure path for a load: it hides the spinner and shows the error panel, whose retry button
     * leads back to a refresh event.
     */
    public void setNullData() {
        Log.v(TAG, "setNullData");
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the level rows from the loaded bean and enables clicks on the levels the user's score
     * reaches. A null bean changes nothing, so the spinner stays up. A non-null bean whose level
     * list is not exactly five entries still reveals the data panel, but it leaves the rows, the
     * price line and the listeners untouched.
     */
    public void setData(ConsultBuildBean rows) {
        Log.v(TAG, "setData");
        // With a null bean no view is touched, so neither the data panel nor the error panel
        // appears.
        if (rows != null) {
            Log.v(TAG, rows.toString());
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            // The data panel is shown before the level count is checked, so it appears even when
            // the rows are then left unfilled.
            mLl_show_data.setVisibility(View.VISIBLE);

            // These views are looked up on every call, so the level fields stay null until the
            // first non-null bean arrives; setSumListener and the click handlers depend on that
            // having happened.
            mTv_money_describe = (TextView) mRootView.findViewById(R.id.tv_money_describe);
            // 第一等级
            mLl_level_1 = (LinearLayout) mRootView.findViewById(R.id.ll_level_1);
            mLl_consult_level_1 = (TextView) mRootView.findViewById(R.id.ll_consult_level_1);
            mLl_consult_level_1_describe = (TextView) mRootView.findViewById(R.id.ll_consult_level_1_describe);
            // 第二等级
            mLl_level_2 = (LinearLayout) mRootView.findViewById(R.id.ll_level_2);
            mLl_consult_level_2 = (TextView) mRootView.findViewById(R.id.ll_consult_level_2);
            mLl_consult_level_2_describe = (TextView) mRootView.findViewById(R.id.ll_consult_level_2_describe);
            // 第三等级
            mLl_level_3 = (LinearLayout) mRootView.findViewById(R.id.ll_level_3);
            mLl_consult_level_3 = (TextView) mRootView.findViewById(R.id.ll_consult_level_3);
            mLl_consult_level_3_describe = (TextView) mRootView.findViewById(R.id.ll_consult_level_3_describe);
            // 第四等级
            mLl_level_4 = (LinearLayout) mRootView.findViewById(R.id.ll_level_4);
            mLl_consult_level_4 = (TextView) mRootView.findViewById(R.id.ll_consult_level_4);
            mLl_consult_level_4_describe = (TextView) mRootView.findViewById(R.id.ll_consult_level_4_describe);
            // 第五等级
            mLl_level_5 = (LinearLayout) mRootView.findViewById(R.id.ll_level_5);
            mLl_consult_level_5 = (TextView) mRootView.findViewById(R.id.ll_consult_level_5);
            mLl_consult_level_5_describe = (TextView) mRootView.findViewById(R.id.ll_consult_level_5_describe);
            // 获得系统分数，计算可选等级数
            int Sumpoint = rows.getPoint();
            // Number of levels, counted from the first, whose minimum score the user's point
            // reaches; setSumListener uses it to decide how many rows become clickable.
            int sum = 0;
            // 根据服务器对等级的排序，解析对真实数据
            List<ConsultBuildBean.LevelBean> level = rows.getLevel();
            // The five rows are hard-wired to list positions 0 to 4, so any other list size skips
            // filling and leaves every row without a listener.
            if (level != null && level.size() == 5) {

                // Row n shows list entry n-1 in server order; the score banding below treats each
                // entry's core as that level's minimum score.
                ConsultBuildBean.LevelBean levelBean1 = level.get(0);
                ConsultBuildBean.LevelBean levelBean2 = level.get(1);
                ConsultBuildBean.LevelBean levelBean3 = level.get(2);
                ConsultBuildBean.LevelBean levelBean4 = level.get(3);
                ConsultBuildBean.LevelBean levelBean5 = level.get(4);

                // 获得每个等级的最低分数
                int core1 = levelBean1.getCore();
                int core2 = levelBean2.getCore();
                int core3 = levelBean3.getCore();
                int core4 = levelBean4.getCore();
                int core5 = levelBean5.getCore();


                // 按第一等级显示价格说明
                mTv_money_describe.setText("起步价" + getStartPrice(levelBean1) + "元，加时" + getStepPrice(levelBean1) + "元/分钟");

                // 设置等级1的名称和分数
                mLl_consult_level_1.setText((levelBean1.getName()) + "（" + core1 + "分以上）");
                // 设置等级2的名称和分数
                mLl_consult_level_2.setText((levelBean2.getName()) + "（" + core2 + "分以上）");

                // 设置等级3的名称和分数
                mLl_consult_level_3.setText((levelBean3.getName()) + "（" + core3 + "分以上）");

                // 设置等级4的名称和分数
                mLl_consult_level_4.setText((levelBean4.getName()) + "（" + core4 + "分以上）");

                // 设置等级5的名称和分数
                mLl_consult_level_5.setText((levelBean5.getName()) + "（" + core5 + "分以上）");

                // 设置各等级的价格说明

                mLl_consult_level_1_describe.setText("起步价" + getStartPrice(levelBean1) + "元，加时" + getStepPrice(levelBean1) + "元/分钟");

                // Every row uses the same description format as the header line, with prices cut
                // to their whole part by getStartPrice and getStepPrice.
                mLl_consult_level_2_describe.setText("起步价" + getStartPrice(levelBean2) + "元，加时" + getStepPrice(levelBean2) + "元/分钟");

                mLl_consult_level_3_describe.setText("起步价" + getStartPrice(levelBean3) + "元，加时" + getStepPrice(levelBean3) + "元/分钟");

                mLl_consult_level_4_describe.setText("起步价" + getStartPrice(levelBean4) + "元，加时" + getStepPrice(levelBean4) + "元/分钟");

                mLl_consult_level_5_describe.setText("起步价" + getStartPrice(levelBean5) + "元，加时" + getStepPrice(levelBean5) + "元/分钟");


                // Counts reached thresholds on the assumption that core1 to core5 rise. For
                // example, with cores 0, 60, 70, 80, 90 and a point of 75, the point is at least
                // 70 but below 80, so sum becomes 3. A point below core1 gives 0, and a point that
                // fits no branch also leaves sum at 0.
                if (Sumpoint < core1) {
                    sum = 0;
                } else if (Sumpoint >= core1 && Sumpoint < core2) {
                    sum = 1;
                } else if (Sumpoint >= core2 && Sumpoint < core3) {
                    sum = 2;
                } else if (Sumpoint >= core3 && Sumpoint < core4) {
                    sum = 3;
                } else if (Sumpoint >= core4 && Sumpoint < core5) {
                    sum = 4;
                } else if (Sumpoint >= core5) {
                    sum = 5;
                }
                // 显示系统分数: Sumpoint
                TextView ll_money_level = (TextView) mRootView.findViewById(R.id.ll_money_level);
                // Shows the user's point and the number of price levels they can choose from,
                // which is the same count passed to setSumListener.
                ll_money_level.setText("您当前的系统评分为" + Sumpoint + "分，您可以选择一下" + sum + "种价格标准。");

                // Only the first sum rows receive click listeners; the rows above that count keep
                // whatever listener they already have.
                setSumListener(sum, level);
            }
        }
    }

    // 设置动态等级显示对监听事件
    private void setSumListener(int Sum, final List<ConsultBuildBean.LevelBean> level) {
        // Sum picks how many of the first rows get click listeners. A tapped row stores its level
        // id in levelid, turns green with white text, and resets the other enabled rows to gray
        // with a black name and a red description. Rows beyond Sum are never reset by these
        // handlers.
        switch (Sum) {
            // With a score below the first threshold no row is clickable, so levelid stays 0 and
            // ok() only shows the selection toast.
            case 0:
                // 什么也没有
                break;
            // With a single enabled row there is nothing else to reset, so the handler only
            // highlights row 1; tapping it again just repeats the same state.
            case 1:
                // 第一等级
                mLl_level_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored id comes from the bean's own getLevel(), not from the row
                        // position; ok() treats an id of 0 the same as no selection.
                        levelid = level.get(0).getLevel();
                        mLl_level_1.setBackgroundResource(R.color.green);
                        mLl_consult_level_1.setTextColor(Color.WHITE);
                        mLl_consult_level_1_describe.setTextColor(Color.WHITE);
                    }
                });
                break;
            // Each case repeats the same pattern for one more row: the tapped row is highlighted
            // and the remaining enabled rows, and only those, are reset.
            case 2:
                // 第一等级
                mLl_level_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(0).getLevel();
                        mLl_level_1.setBackgroundResource(R.color.green);
                        mLl_consult_level_1.setTextColor(Color.WHITE);
                        mLl_consult_level_1_describe.setTextColor(Color.WHITE);

                        // The reset colors (gray background, black name, red description) are the
                        // unselected look these handlers restore; rows are not set to that look
                        // anywhere else in this class.
                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);
                    }
                });
                // 第二等级
                mLl_level_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(1).getLevel();
                        mLl_level_2.setBackgroundResource(R.color.green);
                        mLl_consult_level_2.setTextColor(Color.WHITE);
                        mLl_consult_level_2_describe.setTextColor(Color.WHITE);

                        // Selecting row 2 must clear row 1, or both rows would look selected while
                        // levelid holds only row 2's id.
                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                    }
                });
                break;
            // Three enabled rows: each of the three handlers resets the other two.
            case 3:
                // 第一等级
                mLl_level_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(0).getLevel();
                        mLl_level_1.setBackgroundResource(R.color.green);
                        mLl_consult_level_1.setTextColor(Color.WHITE);
                        mLl_consult_level_1_describe.setTextColor(Color.WHITE);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);
                    }
                });
                // 第二等级
                mLl_level_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(1).getLevel();
                        mLl_level_2.setBackgroundResource(R.color.green);
                        mLl_consult_level_2.setTextColor(Color.WHITE);
                        mLl_consult_level_2_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);


                    }
                });
                // 第三等级
                mLl_level_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(2).getLevel();
                        mLl_level_3.setBackgroundResource(R.color.green);
                        mLl_consult_level_3.setTextColor(Color.WHITE);
                        mLl_consult_level_3_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);
                    }
                });

                break;
            // Four enabled rows: row 5 gets no listener here, and no handler in this case resets
            // it.
            case 4:
                // 第一等级
                mLl_level_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(0).getLevel();
                        mLl_level_1.setBackgroundResource(R.color.green);
                        mLl_consult_level_1.setTextColor(Color.WHITE);
                        mLl_consult_level_1_describe.setTextColor(Color.WHITE);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);
                    }
                });
                // 第二等级
                mLl_level_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(1).getLevel();
                        mLl_level_2.setBackgroundResource(R.color.green);
                        mLl_consult_level_2.setTextColor(Color.WHITE);
                        mLl_consult_level_2_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);

                    }
                });
                // 第三等级
                mLl_level_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(2).getLevel();
                        mLl_level_3.setBackgroundResource(R.color.green);
                        mLl_consult_level_3.setTextColor(Color.WHITE);
                        mLl_consult_level_3_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);

                    }
                });
                // 第四等级
                mLl_level_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(3).getLevel();
                        mLl_level_4.setBackgroundResource(R.color.green);
                        mLl_consult_level_4.setTextColor(Color.WHITE);
                        mLl_consult_level_4_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                    }
                });

                break;
            // All five rows are enabled, and each handler resets the other four.
            case 5:
                // 第一等级
                mLl_level_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(0).getLevel();
                        mLl_level_1.setBackgroundResource(R.color.green);
                        mLl_consult_level_1.setTextColor(Color.WHITE);
                        mLl_consult_level_1_describe.setTextColor(Color.WHITE);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);

                        mLl_level_5.setBackgroundResource(R.color.gray);
                        mLl_consult_level_5.setTextColor(Color.BLACK);
                        mLl_consult_level_5_describe.setTextColor(Color.RED);
                    }
                });
                // 第二等级
                mLl_level_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(1).getLevel();
                        mLl_level_2.setBackgroundResource(R.color.green);
                        mLl_consult_level_2.setTextColor(Color.WHITE);
                        mLl_consult_level_2_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);

                        mLl_level_5.setBackgroundResource(R.color.gray);
                        mLl_consult_level_5.setTextColor(Color.BLACK);
                        mLl_consult_level_5_describe.setTextColor(Color.RED);

                    }
                });
                // 第三等级
                mLl_level_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(2).getLevel();
                        mLl_level_3.setBackgroundResource(R.color.green);
                        mLl_consult_level_3.setTextColor(Color.WHITE);
                        mLl_consult_level_3_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);

                        mLl_level_5.setBackgroundResource(R.color.gray);
                        mLl_consult_level_5.setTextColor(Color.BLACK);
                        mLl_consult_level_5_describe.setTextColor(Color.RED);
                    }
                });
                // 第四等级
                mLl_level_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        levelid = level.get(3).getLevel();
                        mLl_level_4.setBackgroundResource(R.color.green);
                        mLl_consult_level_4.setTextColor(Color.WHITE);
                        mLl_consult_level_4_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                        mLl_level_5.setBackgroundResource(R.color.gray);
                        mLl_consult_level_5.setTextColor(Color.BLACK);
                        mLl_consult_level_5_describe.setTextColor(Color.RED);

                    }
                });
                // 第五等级
                mLl_level_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row 5 reads list position 4, the last of the five entries setData
                        // requires.
                        levelid = level.get(4).getLevel();
                        mLl_level_5.setBackgroundResource(R.color.green);
                        mLl_consult_level_5.setTextColor(Color.WHITE);
                        mLl_consult_level_5_describe.setTextColor(Color.WHITE);

                        mLl_level_1.setBackgroundResource(R.color.gray);
                        mLl_consult_level_1.setTextColor(Color.BLACK);
                        mLl_consult_level_1_describe.setTextColor(Color.RED);

                        mLl_level_2.setBackgroundResource(R.color.gray);
                        mLl_consult_level_2.setTextColor(Color.BLACK);
                        mLl_consult_level_2_describe.setTextColor(Color.RED);

                        mLl_level_3.setBackgroundResource(R.color.gray);
                        mLl_consult_level_3.setTextColor(Color.BLACK);
                        mLl_consult_level_3_describe.setTextColor(Color.RED);

                        mLl_level_4.setBackgroundResource(R.color.gray);
                        mLl_consult_level_4.setTextColor(Color.BLACK);
                        mLl_consult_level_4_describe.setTextColor(Color.RED);

                    }
                });
                break;
        }
    }


    /**
     * Success panel: it hides the form and the action button and retitles the screen. Its continue
     * button notifies and closes the activity, so this call replaces any earlier continue
     * listener, including the one set by goon.
     */
    public void goConsult() {
        ll_ok_result.setVisibility(View.VISIBLE);
        mLl_show_data.setVisibility(View.GONE);
        mBack_watch_button.setVisibility(View.GONE);
        mTitle.setText("开通成功");
        tv_ok_result.setText("您现在可以接受用户的咨询了");
        ll_continue_next_step.setText("去咨询室");
        ll_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 开通成功：通知首页，然后关闭当前页面
                mCtx.sendBroadcast(new Intent("FirstMediator"));
                // The broadcast goes out before finish(), while mCtx is still set; onDestroy
                // clears mCtx afterwards.
                mCtx.finish();
            }
        });


    }

    /**
     * Failure panel: it mirrors goConsult's layout, but its continue button brings the form back
     * instead of leaving the screen.
     */
    public void goon() {
        ll_ok_result.setVisibility(View.VISIBLE);
        mLl_show_data.setVisibility(View.GONE);
        mBack_watch_button.setVisibility(View.GONE);
        mTitle.setText("开通失败");
        tv_ok_result.setText("开通失败");
        ll_continue_next_step.setText("重新开通");
        ll_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果开通失败
                // 重新展示开通页面
                ll_ok_result.setVisibility(View.GONE);
                // Restoring the data panel, the action button and the original title returns to
                // the level picker; levelid and the row highlights keep their earlier values, so
                // the user can press the action button again without re-selecting.
                mLl_show_data.setVisibility(View.VISIBLE);
                mBack_watch_button.setVisibility(View.VISIBLE);
                mTitle.setText("开通咨询室");


            }
        });

    }

    /**
     * Handler for the top-right button: it dispatches the open request only after a level has been
     * picked, otherwise it shows a short toast.
     */
    private void ok() {
        // A level whose getLevel() returns 0 can never be submitted, because 0 is the unselected
        // marker.
        if (levelid != 0) {
            SimpleEvent simpleEvent = new SimpleEvent(CONSULT_BUILD_MEDIATOR_OK_OPEN);
            // The level id travels as the event's data; listeners read it from the event to know
            // which price level to open.
            simpleEvent.setData(levelid);
            dispatchEvent(simpleEvent);
        } else {
            Toast.makeText(mCtx, "请选择一项呦！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the level's start price as text with everything from the first dot onward removed,
     * for example "88.50" becomes "88" and "100" stays "100". A null level gives "", and a null or
     * empty price is returned unchanged.
     */
    private String getStartPrice(ConsultBuildBean.LevelBean level) {
        String startPrice = "";
        if (level != null) {
            // TextUtils.isEmpty accepts null, so a missing price skips the trimming below without
            // throwing.
            startPrice = level.getStartPrice();
            if (!TextUtils.isEmpty(startPrice)) {
                // 去掉小数部分
                int dot = startPrice.indexOf(".");
                // indexOf returns -1 when there is no dot, so whole-number strings pass through
                // unchanged; a leading dot such as ".5" trims to an empty string.
                if (dot >= 0) {
                    startPrice = startPrice.substring(0, dot);
                }
            }
        }
        return startPrice;
    }

    /**
     * Same trimming as getStartPrice, applied to the per-minute price, for example "2.00" becomes
     * "2".
     */
    private String getStepPrice(ConsultBuildBean.LevelBean level) {
        String stepPrice = "";
        if (level != null) {
            stepPrice = level.getStepPrice();
            if (!TextUtils.isEmpty(stepPrice)) {
                // 去掉小数部分
                int dot = stepPrice.indexOf(".");
                if (dot >= 0) {
                    stepPrice = stepPrice.substring(0, dot);
                }
            }
        }
        return stepPrice;
    }

    /**
     * Shared listener for the two action bar views registered in initActionBar; any other view id
     * falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
            // The top-right button only submits; whether a level is selected is checked inside
            // ok().
            case R.id.back_watch_button:
                ok();
                break;
        }

    }

    /**
     * Drops the reference to the activity. Anything that uses mCtx afterwards, such as the toast
     * in ok() or the continue handler from goConsult, would then be working with a null context.
     */
    public void onDestroy() {
        mCtx = null;
    }
}
