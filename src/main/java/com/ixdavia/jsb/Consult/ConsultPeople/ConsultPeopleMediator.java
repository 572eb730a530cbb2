/*
 * Drives the consultant profile screen. The constructor looks up the views once, and callers then
 * fill them with setData (full consultant record) or setNormalData (reduced record), or switch to
 * the error layout with setNullData. Network actions are not performed here. The follow control
 * and the retry button send SimpleEvents through the inherited dispatchEvent, and concern() and
 * delConcern() later move the follow label and count to their new state. Three list loaders feed
 * the analysis, classroom and consult tabs through the shared Adapter, whose row layout depends on
 * a type constant, while CanAdapter fills the topic, tax and industry grids.
 */
package com.ixdavia.jsb.Consult.ConsultPeople;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavia.jsb.Consult.ConsultStart.ConsultStartActivity;
import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.ListViewNoScroll;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.ConsultItemBean;
import com.ixdavia.jsb.types.ConsultItemConsultBean;
import com.ixdavia.jsb.types.ConsultItemLawBean;
import com.ixdavia.jsb.types.ConsultPeopleBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;
import com.ixdavia.jsb.utils.UIUtils;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class ConsultPeopleMediator extends EventDispatcher {
    public static final String TAG = "ConsultPeopleMediator";
    /**
     * Event type sent by the retry button in the error layout; it carries no data, so a listener
     * has to reload using its own state.
     */
    public static final String CONSULT_PEOPLE_MEDIATOR_FRESH_DATA = "consult_people_mediator_fresh_data";

    /**
     * ctx is cast to ConsultPeopleActivity, so any other Context throws ClassCastException here.
     * initView runs before initUiView, and both only look up views and wire retry. Every setter
     * and click handler relies on the fields they set, so nothing else may run before the
     * constructor returns.
     */
    ConsultPeopleMediator(Context ctx, View view) {
        mCtx = (ConsultPeopleActivity) ctx;
        mRootView = view;
        initView();
        initUiView();
    }

    /**
     * Swaps the loading spinner for the error layout. The retry button wired in initView reverses
     * this swap and asks for fresh data.
     */
    public void setNullData() {
        mProgressbar.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the follow control into its not-followed state: the follow label plus the add icon. It
     * then lowers the shown follower count by one, both in the label and in the stored bean. The
     * count changes only after setData has stored a bean. A count of 0 stays 0; for example gSum 3
     * becomes 2 in both places.
     */
    public void concern() {
        if (mTvFocuse != null) {
            mTvFocuse.setText("关注他");
            mTv_focuse_add.setVisibility(View.VISIBLE);
        }
        if (mAttention != null && mConsultItemBean != null) {
            int gSum = mConsultItemBean.getGSum();
            if (gSum > 0) {
                mAttention.setText("关注：" + (gSum - 1));
                mConsultItemBean.setGSum(gSum - 1);
            }
        }
    }

    /**
     * Puts the control into the followed state and raises the count. The prefix ++ updates the
     * local before it is printed and stored, so gSum 3 shows and stores 4. As in concern(), the
     * count is left alone unless setData stored a bean.
     */
    public void delConcern() {
        if (mTvFocuse != null) {
            mTvFocuse.setText("取消关注");
            mTv_focuse_add.setVisibility(View.GONE);
        }
        if (mAttention != null && mConsultItemBean != null) {
            int gSum = mConsultItemBean.getGSum();
            mAttention.setText("关注：" + ++gSum);
            mConsultItemBean.setGSum(gSum);
        }
    }

    /**
     * Event types sent by the follow control. Each carries the consultant's proId as its data.
     */
    public static final String CONSULT_PEOPLE_MEDIATOR_CONCERN = "consult_people_mediator_concern";
    public static final String CONSULT_PEOPLE_MEDIATOR_CANCLE_CONCERN = "consult_people_mediator_cancle_concern";

    /**
     * Shows a reduced profile from a ConsultPeopleBean. The consult button, the follower and
     * flower counts, and the fee, company, city, skill and introduction blocks are hidden, as are
     * the classroom and consult tabs. Only the introduction and analysis tabs remain. A null bean
     * is ignored and the spinner is left as it was. mConsultItemBean is not set, so later
     * concern()/delConcern() calls change only the label.
     */
    public void setNormalData(ConsultPeopleBean consultItemBean) {
        if (consultItemBean != null) {
            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.GONE);
            mWant_consult.setVisibility(View.GONE);
            mSc_show_data.setVisibility(View.VISIBLE);
            // The back button is looked up again on each call, and its listener only finishes the
            // hosting activity.
            ImageButton mIboK = (ImageButton) mRootView.findViewById(R.id.back);
            mIboK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCtx.finish();
                }
            });
            // Here the followed flag comes from getConcern(): 1 shows the unfollow label, and any
            // other value shows the follow label with its add icon.
            int concern = consultItemBean.getConcern();
            if (concern == 1) {
                mTvFocuse.setText("取消关注");
                mTv_focuse_add.setVisibility(View.GONE);
            } else {
                mTvFocuse.setText("关注他");
                mTv_focuse_add.setVisibility(View.VISIBLE);
            }
            final int proId = consultItemBean.getProId();
            // The handler decides which request to send by reading the current label text, so the
            // label itself holds the follow state. It dispatches the event but does not change the
            // label. Only concern(), delConcern() or a new setter call update it, so repeated taps
            // before that send the same request again.
            mFocuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String textcontent = mTvFocuse.getText().toString();
                    if (textcontent.equals("关注他")) {
                        SimpleEvent simpleEvent = new SimpleEvent(CONSULT_PEOPLE_MEDIATOR_CONCERN);
                        simpleEvent.setData(proId);
                        dispatchEvent(simpleEvent);
                    } else if (textcontent.equals("取消关注")) {
                        SimpleEvent simpleEvent = new SimpleEvent(CONSULT_PEOPLE_MEDIATOR_CANCLE_CONCERN);
                        simpleEvent.setData(proId);
                        dispatchEvent(simpleEvent);
                    }
                }
            });

            mIcon.setImageUrl(consultItemBean.getPhoto(), MyVolley.getImageLoader());
            mIcon.setDefaultImageResId(R.drawable.activity_consult_room_default_icon);
            mTitle = (TextView) mRootView.findViewById(R.id.title);
            // Status codes other than 0, 1 or 2 leave the title with whatever text it already had.
            int proOnline = consultItemBean.getProOnline();
            if (proOnline == 0) {//0离线 1/在线 2通话中
                mTitle.setText("离线");
            } else if (proOnline == 1) {
                mTitle.setText("在线");
            } else if (proOnline == 2) {
                mTitle.setText("通话中");
            }
            // Name and job are joined with three spaces. If the name is empty the job keeps its
            // leading spaces, so a job alone gives "   job". If both are empty the name view is
            // cleared.
            String describe = "";
            if (!TextUtils.isEmpty(consultItemBean.getProName())) {
                describe += consultItemBean.getProName();
            }
            if (!TextUtils.isEmpty(consultItemBean.getProJob())) {
                describe += ("   " + consultItemBean.getProJob());
            }
            mName.setText(describe);

            // In this reduced view the level slot shows the company name, and the city slot shows
            // province and city joined by a hyphen.
            mLevel.setText(consultItemBean.getCompanyName());
            mIntroduce_city.setText(consultItemBean.getProvinceName() + "-" + consultItemBean.getCityName());
            mAttention.setVisibility(View.GONE);
            mFlower.setVisibility(View.GONE);

            LinearLayout ll_money = (LinearLayout) mRootView.findViewById(R.id.ll_money);
            View specieal_indicator = mRootView.findViewById(R.id.specieal_indicator);
            LinearLayout ll_consult_item = (LinearLayout) mRootView.findViewById(R.id.ll_consult_item);
            View company_indecator = mRootView.findViewById(R.id.company_indecator);
            LinearLayout ll_company = (LinearLayout) mRootView.findViewById(R.id.ll_company);
            View v_city = mRootView.findViewById(R.id.v_city);
            LinearLayout ll_can = (LinearLayout) mRootView.findViewById(R.id.ll_can);
            View ll_can_indecator = mRootView.findViewById(R.id.ll_can_indecator);
            View ll_indicator = mRootView.findViewById(R.id.ll_indicator);
            LinearLayout ll_introduce = (LinearLayout) mRootView.findViewById(R.id.ll_introduce);
            ll_indicator.setVisibility(View.GONE);
            ll_introduce.setVisibility(View.GONE);
            ll_can.setVisibility(View.GONE);
            ll_can_indecator.setVisibility(View.GONE);
            v_city.setVisibility(View.GONE);
            company_indecator.setVisibility(View.GONE);
            ll_consult_item.setVisibility(View.GONE);
            specieal_indicator.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
            ll_company.setVisibility(View.GONE);
            mLl_top.setVisibility(View.GONE);
            mLl_tax.setVisibility(View.GONE);
            mLl_business.setVisibility(View.GONE);

            // INVISIBLE keeps the classroom and consult tabs' space in the tab row, so the two
            // remaining tabs stay in place. GONE on the sections above removes them from the
            // layout entirely.
            mClassroom.setVisibility(View.INVISIBLE);
            mConsult.setVisibility(View.INVISIBLE);
            mConsult_content.setVisibility(View.GONE);
            // With only two tabs showing, these handlers switch only the introduction and analysis
            // pair. The classroom and consult panes are not touched.
            mIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntroduce_describe.setTextColor(mCtx.getResources().getColor(R.color.blue));
                    mAnalysis_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mIntroduce_indicator.setVisibility(View.VISIBLE);
                    mAnalysis_indicator.setVisibility(View.INVISIBLE);
                    mIntroduce_content.setVisibility(View.VISIBLE);
                    mAnalysis_content.setVisibility(View.GONE);
                }
            });
            mAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntroduce_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mAnalysis_describe.setTextColor(mCtx.getResources().getColor(R.color.blue));
                    mIntroduce_indicator.setVisibility(View.INVISIBLE);
                    mAnalysis_indicator.setVisibility(View.VISIBLE);
                    mIntroduce_content.setVisibility(View.GONE);
                    mAnalysis_content.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The last bean passed to setData. concern() and delConcern() read and update its gSum so the
     * follower count stays in step with the label.
     */
    private ConsultItemBean mConsultItemBean;
    private ImageView mTv_focuse_add;
    private LinearLayout mImg_error;
    private TextView mLevel;
    private TextView mAttention;
    private TextView mFlower;
    private TextView mIntroduce_company;
    private TextView mIntroduce_city;
    private ScrollView mSc_show_data;
    /**
     * Label whose text doubles as the follow state. The follow click handlers compare it against
     * the two fixed strings.
     */
    private TextView mTvFocuse;
    private ConsultPeopleActivity mCtx;
    private ProgressBar mProgressbar;
    private View mRootView;
    private LinearLayout mLl_top;
    private LinearLayout mLl_tax;
    private LinearLayout mLl_business;

    /**
     * Looks up the state views (spinner, error layout, data scroll view, consult button) and wires
     * retry. Retry shows the spinner, hides the error layout and sends the refresh event, leaving
     * the reload itself to whoever listens.
     */
    private void initView() {
        mWant_consult = (Button) mRootView.findViewById(R.id.want_consult);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mSc_show_data = (ScrollView) mRootView.findViewById(R.id.sc_show_data);
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressbar.setVisibility(View.VISIBLE);
                mImg_error.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MEDIATOR_FRESH_DATA));
            }
        });
    }

    /**
     * Looks up the profile, grid-container and tab views once. The setters and tab handlers reuse
     * these references, while mTitle and several single-use views are looked up inside the setters
     * instead.
     */
    private void initUiView() {
        mFocuse = (LinearLayout) mRootView.findViewById(R.id.focuse);
        mTv_focuse_add = (ImageView) mRootView.findViewById(R.id.tv_focuse_add);
        mIcon = (RoundImageView) mRootView.findViewById(R.id.icon);
        mLevel = (TextView) mRootView.findViewById(R.id.level);
        mAttention = (TextView) mRootView.findViewById(R.id.attention);
        mFlower = (TextView) mRootView.findViewById(R.id.flower);
        mIntroduce_company = (TextView) mRootView.findViewById(R.id.introduce_company);
        mIntroduce_city = (TextView) mRootView.findViewById(R.id.introduce_city);
        mLl_top = (LinearLayout) mRootView.findViewById(R.id.ll_top);
        mLl_tax = (LinearLayout) mRootView.findViewById(R.id.ll_tax);
        mLl_business = (LinearLayout) mRootView.findViewById(R.id.ll_business);


        mName = (TextView) mRootView.findViewById(R.id.name);
        mTvFocuse = (TextView) mRootView.findViewById(R.id.tv_focuse);
        mIntroduce = (LinearLayout) mRootView.findViewById(R.id.introduce);
        mIntroduce_content = (LinearLayout) mRootView.findViewById(R.id.introduce_content);
        mConsult_content = (LinearLayout) mRootView.findViewById(R.id.consult_content);
        mIntroduce_describe = (TextView) mRootView.findViewById(R.id.introduce_describe);
        mIntroduce_indicator = mRootView.findViewById(R.id.introduce_indicator);
        mAnalysis = (LinearLayout) mRootView.findViewById(R.id.analysis);
        mAnalysis_content = (LinearLayout) mRootView.findViewById(R.id.analysis_content);
        mAnalysis_describe = (TextView) mRootView.findViewById(R.id.analysis_describe);
        mAnalysis_indicator = mRootView.findViewById(R.id.analysis_indicator);
        mClassroom = (LinearLayout) mRootView.findViewById(R.id.classroom);
        mClassroom_content = (LinearLayout) mRootView.findViewById(R.id.classroom_content);
        mClassroom_describe = (TextView) mRootView.findViewById(R.id.classroom_describe);
        mClassroom_indicator = mRootView.findViewById(R.id.classroom_indicator);
        mConsult = (LinearLayout) mRootView.findViewById(R.id.consult);
        mConsult_describe = (TextView) mRootView.findViewById(R.id.consult_describe);
        mConsult_indicator = mRootView.findViewById(R.id.consult_indicator);
    }

    /**
     * Trimmed start and step prices and the free-consult value from the last setData that had a
     * level. The consult button reads these fields at click time, so they persist between calls. A
     * later record with an empty price string keeps the earlier value, and one never given a price
     * sends null.
     */
    private String mStartPrice;
    private String mStepPrice;
    private int tdFree;

    /**
     * Fills the full profile from a ConsultItemBean and stores it for concern()/delConcern(). A
     * null bean is ignored. Each nested part (construct, level, duration) is optional. When one is
     * null its views keep their previous text, and for a null level no click handler is set on the
     * consult button in this call.
     */
    public void setData(ConsultItemBean consultItemBean) {
        if (consultItemBean != null) {
            mConsultItemBean = consultItemBean;
            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.GONE);
            mSc_show_data.setVisibility(View.VISIBLE);
            mWant_consult.setVisibility(View.VISIBLE);
            ImageButton mIboK = (ImageButton) mRootView.findViewById(R.id.back);
            mIboK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCtx.finish();
                }
            });
            final int counltId = consultItemBean.getProId();
            // Unlike setNormalData, the followed flag here comes from getFollow(). Values other
            // than 0 and 1 leave the label and icon unchanged.
            int follow = consultItemBean.getFollow();
            if (follow == 0) {//表明未关注，设置界面为：关注他
                mTvFocuse.setText("关注他");
                mTv_focuse_add.setVisibility(View.VISIBLE);
            } else if (follow == 1) {//表明已经关注，设置界面为：取消关注
                mTvFocuse.setText("取消关注");
                mTv_focuse_add.setVisibility(View.GONE);
            }
            // Same label-driven dispatch as in setNormalData, carrying proId (held in counltId) as
            // the event data.
            mFocuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String textcontent = mTvFocuse.getText().toString();
                    if (textcontent.equals("关注他")) {
                        SimpleEvent simpleEvent = new SimpleEvent(ConsultPeopleMediator.CONSULT_PEOPLE_MEDIATOR_CONCERN);
                        simpleEvent.setData(counltId);
                        dispatchEvent(simpleEvent);
                    } else if (textcontent.equals("取消关注")) {
                        SimpleEvent simpleEvent = new SimpleEvent(ConsultPeopleMediator.CONSULT_PEOPLE_MEDIATOR_CANCLE_CONCERN);
                        simpleEvent.setData(counltId);
                        dispatchEvent(simpleEvent);
                    }
                }
            });

            mIcon.setImageUrl(consultItemBean.getUserPic(), MyVolley.getImageLoader());
            mIcon.setDefaultImageResId(R.drawable.activity_consult_room_default_icon);
            mTitle = (TextView) mRootView.findViewById(R.id.title);
            int proOnline = consultItemBean.getProOnline();
            if (proOnline == 0) {//0离线 1/在线 2通话中
                mTitle.setText("离线");
            } else if (proOnline == 1) {
                mTitle.setText("在线");
            } else if (proOnline == 2) {
                mTitle.setText("通话中");
            }
            mName.setText(consultItemBean.getProName());
            TextView location = (TextView) mRootView.findViewById(R.id.location);
            // Job names are joined with three spaces. The first entry is appended bare, and each
            // later non-empty one gets the separator, so ["Tax", "", "Audit"] gives "Tax   Audit",
            // while an empty first entry makes the text start with spaces. The location text is
            // set only when the job list is non-empty.
            ConsultItemBean.ConstructBean constructBean = consultItemBean.getConstruct();
            if (constructBean != null) {
                List<ConsultItemBean.ConstructBean.JobsBean> jobs = constructBean.getJobs();
                if (jobs != null && jobs.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < jobs.size(); i++) {
                        ConsultItemBean.ConstructBean.JobsBean jobsBean = jobs.get(i);
                        if (jobsBean != null) {
                            String jobsName = jobsBean.getJobsName();
                            if (!TextUtils.isEmpty(jobsName) && i == 0) {
                                stringBuffer.append(jobsName);
                            } else if (!TextUtils.isEmpty(jobsName) && i > 0) {
                                stringBuffer.append("   " + jobsName);
                            }
                        }
                    }
                    location.setText(stringBuffer.toString());
                }
            }
            TextView start_money = (TextView) mRootView.findViewById(R.id.start_money);
            TextView add_time = (TextView) mRootView.findViewById(R.id.add_time);
            ConsultItemBean.LevelBean levelBean = consultItemBean.getLevel();
            if (levelBean != null) {
                mLevel.setText(levelBean.getLevelName());
                String startPrice = levelBean.getStartPrice();
                if (!TextUtils.isEmpty(startPrice)) {
                    // keep only the integer part of the price
                    int startDot = startPrice.indexOf(".");
                    // For example "12.50" has its dot at index 2 and becomes "12". A string with
                    // no dot, such as "30", is kept whole.
                    mStartPrice = startDot >= 0 ? startPrice.substring(0, startDot) : startPrice;
                    // The label text always mentions 5 included minutes, whatever the level says.
                    start_money.setText("起步价" + mStartPrice + "元(含5分钟)");
                }
                String stepPrice = levelBean.getStepPrice();
                if (!TextUtils.isEmpty(stepPrice)) {
                    int stepDot = stepPrice.indexOf(".");
                    mStepPrice = stepDot >= 0 ? stepPrice.substring(0, stepDot) : stepPrice;
                    add_time.setText("加时" + mStepPrice + "元/分钟");
                }
                // tdFree is read from the top-level bean, but it is only refreshed when a level
                // block exists.
                tdFree = consultItemBean.getTdFree();
                // The listener reads mStartPrice, mStepPrice and tdFree when clicked, not values
                // captured now. It also passes the activity's professionId to the start screen.
                mWant_consult.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mCtx, ConsultStartActivity.class);
                        intent.putExtra("tdFree", tdFree);
                        intent.putExtra("startPrice", mStartPrice);
                        intent.putExtra("stepPrice", mStepPrice);
                        intent.putExtra("professionId", mCtx.getProfessionId());
                        mCtx.startActivity(intent);
                    }
                });
            }
            // Follower and flower counts are written whenever a bean is given. setNormalData hides
            // these same views instead.
            mAttention.setText("关注：" + consultItemBean.getGSum());
            mFlower.setText(consultItemBean.getProFlower() + "");
            TextView specialStartTime = (TextView) mRootView.findViewById(R.id.special_start_time);
            TextView specialAddTime = (TextView) mRootView.findViewById(R.id.special_add_time);
            TextView sum_time = (TextView) mRootView.findViewById(R.id.sum_time);
            TextView count = (TextView) mRootView.findViewById(R.id.count);
            ConsultItemBean.DurationBean durationBean = consultItemBean.getDuration();
            if (durationBean != null) {

                int duration = durationBean.getDuration();
                // The duration is divided by 60 with integer division and shown as minutes, so 125
                // gives 2 and 59 gives 0.
                sum_time.setText("咨询时长：" + duration / 60 + "分钟");
                int couSum = durationBean.getCouSum();
                count.setText("咨询：" + couSum + "人");
                TextView consult_service = (TextView) mRootView.findViewById(R.id.consult_service);
                // The same couSum is shown twice, once as the consult count and once as the number
                // of people served.
                consult_service.setText("共服务" + couSum + "人");
                TextView teach_count = (TextView) mRootView.findViewById(R.id.teach_count);
                // pNum comes from the top-level bean, yet the teaching count is only written when
                // a duration block exists.
                int pNum = consultItemBean.getPNum();
                teach_count.setText("授课人数：" + pNum + "人");

                TextView introduce_personal_introduce = (TextView) mRootView.findViewById(R.id.introduce_personal_introduce);
                TextView introduceConfirmShenfen = (TextView) mRootView.findViewById(R.id.introduce_confirm_shenfen);
                TextView introduceConfirmZige = (TextView) mRootView.findViewById(R.id.introduce_confirm_zige);
                // The construct is fetched again here. Company, city and introduction fall back to
                // the no-data text when empty. The whole block, including the three grids, is
                // skipped when the duration is null.
                ConsultItemBean.ConstructBean construct = consultItemBean.getConstruct();
                if (construct != null) {
                    String proCompany = construct.getProCompany();
                    if (!TextUtils.isEmpty(proCompany)) {
                        mIntroduce_company.setText("公  司：" + proCompany);
                    } else {
                        mIntroduce_company.setText("公  司：" + "暂无");
                    }
                    String city = construct.getCity();
                    if (!TextUtils.isEmpty(city)) {
                        mIntroduce_city.setText("城  市：" + city);
                    } else {
                        mIntroduce_city.setText("城  市：" + "暂无");
                    }
                    String info = construct.getInfo();
                    if (!TextUtils.isEmpty(info)) {
                        introduce_personal_introduce.setText(info);
                    } else {
                        introduce_personal_introduce.setText("暂无");
                    }
                    List<ConsultItemBean.ConstructBean.TopicBean> topic = construct.getTopic();
                    if (topic != null && topic.size() > 0) {
                        // Null topic beans are skipped, but a bean with a null name still adds
                        // null, which the grid cell shows as empty text.
                        GridView gv_top = (GridView) mRootView.findViewById(R.id.gv_top);
                        ArrayList<String> topicList = new ArrayList<String>();
                        for (int i = 0; i < topic.size(); i++) {
                            ConsultItemBean.ConstructBean.TopicBean topicBean = topic.get(i);
                            if (topicBean != null) {
                                String topicName = topicBean.getTopicName();
                                topicList.add(topicName);
                            }
                        }
                        // The grid container's height is set by hand: items are laid out in rows
                        // of three, rounded up, at 25 dip per row. For 7 topics, 7/3 is 2 with a
                        // remainder, so 3 rows give 75 dip before dip2px converts it to pixels. If
                        // every bean was null the list is empty and the height is 0.
                        int length = topicList.size() / 3;
                        int rem = topicList.size() % 3 == 0 ? 0 : 1;
                        int height = (length + rem) * 25;
                        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mCtx, height));
                        mLl_top.setLayoutParams(rparams);
                        Log.v(TAG, "topicList: height  " + height);
                        Log.v(TAG, "topicList:" + topicList.toString());
                        CanAdapter myTopicAdapter = new CanAdapter(topicList);
                        gv_top.setAdapter(myTopicAdapter);
                    } else {
                        // With no topics the block is hidden. Nothing in this class makes it
                        // visible again, so a later call that has topics still finds it hidden.
                        mLl_top.setVisibility(View.GONE);
                    }


                    // Same sizing rule as the topic grid: 3 tax names make one row of 25 dip, and
                    // 4 make two rows of 50 dip.
                    List<ConsultItemBean.ConstructBean.TaxesBean> taxes = construct.getTaxes();
                    if (taxes != null && taxes.size() > 0) {
                        GridView gv_tax = (GridView) mRootView.findViewById(R.id.gv_tax);
                        ArrayList<String> taxList = new ArrayList<String>();
                        for (int i = 0; i < taxes.size(); i++) {
                            ConsultItemBean.ConstructBean.TaxesBean taxesBean = taxes.get(i);
                            if (taxesBean != null) {
                                String taxesName = taxesBean.getTaxesName();
                                taxList.add(taxesName);
                            }
                        }
                        int length = taxList.size() / 3;
                        int rem = taxList.size() % 3 == 0 ? 0 : 1;
                        int height = (length + rem) * 25;
                        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mCtx, height));
                        mLl_tax.setLayoutParams(rparams);
                        Log.v(TAG, "taxList: height  " + height);
                        Log.v(TAG, "taxList:" + taxList.toString());
                        CanAdapter taxListAdapter = new CanAdapter(taxList);
                        gv_tax.setAdapter(taxListAdapter);
                    } else {
                        mLl_tax.setVisibility(View.GONE);
                    }


                    // The same rule again for industries. The three blocks are sized
                    // independently, so each can have a different height.
                    List<ConsultItemBean.ConstructBean.IndustryBean> industry = construct.getIndustry();
                    if (industry != null && industry.size() > 0) {
                        GridView gv_business = (GridView) mRootView.findViewById(R.id.gv_business);
                        ArrayList<String> industryList = new ArrayList<String>();
                        for (int i = 0; i < industry.size(); i++) {
                            ConsultItemBean.ConstructBean.IndustryBean industryBean = industry.get(i);
                            if (industryBean != null) {
                                String industryName = industryBean.getIndustryName();
                                industryList.add(industryName);
                            }
                        }
                        int length = industryList.size() / 3;
                        int rem = industryList.size() % 3 == 0 ? 0 : 1;
                        int height = (length + rem) * 25;
                        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mCtx, height));
                        mLl_business.setLayoutParams(rparams);
                        Log.v(TAG, "industryList: height  " + height);
                        Log.v(TAG, "industryList:" + industryList.toString());
                        CanAdapter industryListAdapter = new CanAdapter(industryList);
                        gv_business.setAdapter(industryListAdapter);
                    } else {
                        mLl_business.setVisibility(View.GONE);
                    }

                }
            }
            // Each of the four tab handlers colours its own label blue and the others word_change.
            // It shows only its own indicator, with the others INVISIBLE so the tab row keeps its
            // width, and only its own content pane, with the others GONE. Adding or removing a tab
            // means updating all four handlers.
            mIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntroduce_describe.setTextColor(mCtx.getResources().getColor(R.color.blue));
                    mAnalysis_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mClassroom_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mConsult_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));

                    mIntroduce_indicator.setVisibility(View.VISIBLE);
                    mAnalysis_indicator.setVisibility(View.INVISIBLE);
                    mClassroom_indicator.setVisibility(View.INVISIBLE);
                    mConsult_indicator.setVisibility(View.INVISIBLE);

                    mIntroduce_content.setVisibility(View.VISIBLE);
                    mAnalysis_content.setVisibility(View.GONE);
                    mClassroom_content.setVisibility(View.GONE);
                    mConsult_content.setVisibility(View.GONE);
                }
            });
            mAnalysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntroduce_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mAnalysis_describe.setTextColor(mCtx.getResources().getColor(R.color.blue));
                    mClassroom_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mConsult_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));

                    mIntroduce_indicator.setVisibility(View.INVISIBLE);
                    mAnalysis_indicator.setVisibility(View.VISIBLE);
                    mClassroom_indicator.setVisibility(View.INVISIBLE);
                    mConsult_indicator.setVisibility(View.INVISIBLE);

                    mIntroduce_content.setVisibility(View.GONE);
                    mAnalysis_content.setVisibility(View.VISIBLE);
                    mClassroom_content.setVisibility(View.GONE);
                    mConsult_content.setVisibility(View.GONE);
                }
            });
            mClassroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntroduce_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mAnalysis_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mClassroom_describe.setTextColor(mCtx.getResources().getColor(R.color.blue));
                    mConsult_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));

                    mIntroduce_indicator.setVisibility(View.INVISIBLE);
                    mAnalysis_indicator.setVisibility(View.INVISIBLE);
                    mClassroom_indicator.setVisibility(View.VISIBLE);
                    mConsult_indicator.setVisibility(View.INVISIBLE);

                    mIntroduce_content.setVisibility(View.GONE);
                    mAnalysis_content.setVisibility(View.GONE);
                    mClassroom_content.setVisibility(View.VISIBLE);
                    mConsult_content.setVisibility(View.GONE);
                }
            });
            mConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntroduce_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mAnalysis_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mClassroom_describe.setTextColor(mCtx.getResources().getColor(R.color.word_change));
                    mConsult_describe.setTextColor(mCtx.getResources().getColor(R.color.blue));

                    mIntroduce_indicator.setVisibility(View.INVISIBLE);
                    mAnalysis_indicator.setVisibility(View.INVISIBLE);
                    mClassroom_indicator.setVisibility(View.INVISIBLE);
                    mConsult_indicator.setVisibility(View.VISIBLE);

                    mIntroduce_content.setVisibility(View.GONE);
                    mAnalysis_content.setVisibility(View.GONE);
                    mClassroom_content.setVisibility(View.GONE);
                    mConsult_content.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Row types for the shared Adapter. Each one selects both the row layout and the bean class
     * that getView casts rows to.
     */
    private static final int CONSULT_ANALISIS = 100;
    private static final int CONSULT_CLASSROOM = 101;
    private static final int CONSULT_CONSULT = 102;

    /**
     * Binds law-explanation rows to the analysis list. A null or empty list is ignored, leaving
     * any earlier adapter in place. Data and type are set on the adapter before setAdapter, so the
     * first getView already knows which layout to build.
     */
    public void setAnaLysisData(List<ConsultItemLawBean.DataBean.RowsBean> rowsBeen) {
        if (rowsBeen != null && rowsBeen.size() > 0) {
            Log.e(TAG, "setAnaLysisData" + rowsBeen.toString());
            ListViewNoScroll lv_analysis = (ListViewNoScroll) mRootView.findViewById(R.id.analysis_service_listview);
            Adapter adapter = new Adapter();
            adapter.setData(rowsBeen, CONSULT_ANALISIS);
            // The list is moved to its first item, disabled and made unfocusable before the
            // adapter is attached. Row clicks are handled by listeners that getView sets on each
            // row view.
            lv_analysis.setSelection(0);
            lv_analysis.setEnabled(false);
            lv_analysis.setFocusable(false);
            lv_analysis.requestFocus(-1);

            lv_analysis.setAdapter(adapter);
        }
    }

    /**
     * Binds user comment rows to the consult tab with the same null/empty rule. Here the type is
     * set after the list setup, but still before setAdapter, which is the order getView depends
     * on.
     */
    public void setConsultData(List<ConsultItemConsultBean.DataBean.RowsBean> rowsBeen) {
        if (rowsBeen != null && rowsBeen.size() > 0) {
            ListViewNoScroll lv_consult = (ListViewNoScroll) mRootView.findViewById(R.id.consult_service_listview);
            Adapter adapter = new Adapter();
            lv_consult.setSelection(0);
            lv_consult.setEnabled(false);
            lv_consult.setFocusable(false);
            lv_consult.requestFocus(-1);
            adapter.setData(rowsBeen, CONSULT_CONSULT);
            lv_consult.setAdapter(adapter);
        }
    }

    /**
     * Binds classroom rows to the classroom tab with the same rule. Each row opens
     * PolicyPlayActivity, as set up in getView.
     */
    public void setClassRoomData(List<ClassRoomBean.RowsBean> rowsBeen) {
        if (rowsBeen != null && rowsBeen.size() > 0) {
            Log.e(TAG, "setClassRoomData" + rowsBeen.toString());
            ListViewNoScroll classroom_service_listview = (ListViewNoScroll) mRootView.findViewById(R.id.classroom_service_listview);
            Adapter adapter = new Adapter();
            classroom_service_listview.setSelection(0);
            classroom_service_listview.setEnabled(false);
            classroom_service_listview.setFocusable(false);
            classroom_service_listview.requestFocus(-1);
            adapter.setData(rowsBeen, CONSULT_CLASSROOM);
            classroom_service_listview.setAdapter(adapter);
        }
    }

    /**
     * One adapter class serves all three tab lists. setData stores the rows as an untyped list
     * together with a type constant, and getView casts each row to the bean class for that type.
     * setData must therefore run before the adapter is attached, and the list must hold beans of
     * the matching class.
     */
    class Adapter extends BaseAdapter {

        private List<?> rows;
        private int type;

        public void setData(List<?> rowsBeen, int type) {
            this.rows = rowsBeen;
            this.type = type;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter reports zero rows before setData runs.
            return (rows != null && rows.size() > 0) ? rows.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list; otherwise it returns the raw bean for the
            // position, still untyped.
            return (rows != null && rows.size() > 0) ? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Analysis rows reuse a recycled view's holder from its tag. Only the title and the
            // relative creation time are filled, and the four badge views are hidden.
            if (type == CONSULT_ANALISIS) {
                final ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_law_item, null);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.old = (TextView) convertView.findViewById(R.id.old);
                    holder.before = (TextView) convertView.findViewById(R.id.before);
                    holder.official = (TextView) convertView.findViewById(R.id.official);
                    holder.order = (TextView) convertView.findViewById(R.id.order);
                    holder.top = (TextView) convertView.findViewById(R.id.top);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final ConsultItemLawBean.DataBean.RowsBean data = (ConsultItemLawBean.DataBean.RowsBean) rows.get(position);
                holder.title.setText(data.getTitle());
                // createdAt is turned into a string, converted to a date string by TimeStamp2Date,
                // then shown as a relative time by friendly_time.
                holder.before.setText(StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + data.getCreatedAt())));
                holder.old.setVisibility(View.INVISIBLE);
                holder.official.setVisibility(View.INVISIBLE);
                holder.order.setVisibility(View.INVISIBLE);
                holder.top.setVisibility(View.INVISIBLE);
                AnalyShow = data;
                // The listener captures this row's bean, so a click opens LawDetailActivity with
                // the lawExplainId of the row currently shown, even after the view has been
                // rebound.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, LawDetailActivity.class);
                        intent.putExtra("itemId", data.getLawExplainId());
                        mCtx.startActivity(intent);
                    }
                });
            } else if (type == CONSULT_CLASSROOM) {
                ViewHolder mViewHolder;
                if (convertView == convertView) {
                    mViewHolder = new ViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_policy_item, null);
                    mViewHolder.video_icon = (NetworkImageView) convertView.findViewById(R.id.video_icon);
                    mViewHolder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon);
                    mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    mViewHolder.reverse = (TextView) convertView.findViewById(R.id.reverse);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    mViewHolder.teacher = (TextView) convertView.findViewById(R.id.teacher);
                    mViewHolder.tt_flower = (TextView) convertView.findViewById(R.id.flower);
                    mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
                    mViewHolder.join = (TextView) convertView.findViewById(R.id.join);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                final ClassRoomBean.RowsBean rowsBean = (ClassRoomBean.RowsBean) rows.get(position);
                mViewHolder.video_icon.setDefaultImageResId(R.drawable.picture_error);
                mViewHolder.video_icon.setImageUrl(rowsBean.getImageUrl(), MyVolley.getImageLoader());
                // Start and end times are multiplied by 1000 before comparing with
                // System.currentTimeMillis(), so the bean holds seconds. A class that has ended or
                // is in progress gets the play icon. One that has not started gets the watch icon
                // plus a preview line with its start time.
                long endTime = rowsBean.getEndTime();
                long startTime = rowsBean.getStartTime();
                long currentTime = System.currentTimeMillis();
                if (endTime * 1000 < currentTime) {
                    mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
                } else if (startTime * 1000 <= currentTime && endTime * 1000 >= currentTime) {
                    mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
                } else if (startTime * 1000 > currentTime) {
                    mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_watch);
                    mViewHolder.reverse.setText("预告：" + StringUtils.TimeStamp2Date("" + rowsBean.getStartTime()));
                }


                mViewHolder.title.setText(rowsBean.getTitle());
                mViewHolder.icon.setImageUrl(rowsBean.getProfLogo(), MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                mViewHolder.teacher.setText("主讲人：" + rowsBean.getTeacher());
                mViewHolder.tt_flower.setText(rowsBean.getRoseNum() + "");
                mViewHolder.money.setText(rowsBean.getPrice() + "");
                // Both enrollment states use the same background and white text and differ only in
                // their label. Values other than 0 or 1 leave the join view unchanged.
                int enrolled = rowsBean.getEnrolled();
                if (enrolled == 1) {//1：是；0否
                    mViewHolder.join.setBackgroundResource(R.drawable.activity_policy_join);
                    mViewHolder.join.setTextColor(Color.WHITE);
                    mViewHolder.join.setText("已报名");
                } else if (enrolled == 0) {
                    mViewHolder.join.setBackgroundResource(R.drawable.activity_policy_join);
                    mViewHolder.join.setTextColor(Color.WHITE);
                    mViewHolder.join.setText("我要报名");
                }
                classRoomShow = rowsBean;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                        // Classroom id and end time are passed as strings built by concatenation,
                        // so id 42 arrives as "42".
                        intent.putExtra("classroomid", "" + rowsBean.getClassroomId());
                        intent.putExtra("endtime", "" + rowsBean.getEndTime());
                        mCtx.startActivity(intent);
                    }
                });
            } else if (type == CONSULT_CONSULT) {
                ViewHolder mViewHolder;
                // Comment rows recycle through the holder tag. The flower icon is INVISIBLE rather
                // than GONE when isFlo is not 1, so every row keeps the same layout.
                if (convertView == null) {
                    mViewHolder = new ViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_consult_people_consult_item, null);
                    mViewHolder.round_icon = (RoundImageView) convertView.findViewById(R.id.round_icon);
                    mViewHolder.flower = (ImageView) convertView.findViewById(R.id.flower);
                    mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    mViewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                ConsultItemConsultBean.DataBean.RowsBean rowsBean = (ConsultItemConsultBean.DataBean.RowsBean) rows.get(position);
                mViewHolder.round_icon.setImageUrl(rowsBean.getUserPic(), MyVolley.getImageLoader());
                mViewHolder.round_icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                int isFlo = rowsBean.getIsFlo();
                if (isFlo == 1) {
                    mViewHolder.flower.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.flower.setVisibility(View.INVISIBLE);
                }
                mViewHolder.title.setText(rowsBean.getProName());//用户名
                mViewHolder.time.setText("发表于" + StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + rowsBean.getCreatedAt())));
                mViewHolder.comment.setText(rowsBean.getProCom());//评论
            }
            return convertView;
        }

        private ConsultItemLawBean.DataBean.RowsBean AnalyShow;
        private ClassRoomBean.RowsBean classRoomShow;
    }

    /**
     * A single holder class shared by the three row layouts. Each branch of getView fills only the
     * fields its layout has and leaves the rest null, so a holder created for one type must not be
     * used with another.
     */
    class ViewHolder {
        public RoundImageView round_icon;
        public TextView title;
        public TextView comment;
        public ImageView flower;
        public TextView old;
        public TextView reverse;
        public TextView top;
        public TextView official;
        public TextView teacher;
        public TextView time;
        public TextView money;
        public TextView before;
        public TextView order;
        public TextView join;
        public NetworkImageView video_icon;
        public RoundImageView icon;
        public ImageView show_icon;
        public TextView tt_flower;
    }

    /**
     * mTitle is reassigned by each setter. The other references here are set once in initUiView or
     * initView and read by the setters and tab handlers.
     */
    private TextView mTitle;
    private LinearLayout mFocuse;
    private Button mWant_consult;
    private RoundImageView mIcon;
    private TextView mName;
    private TextView mAnalysis_describe;
    private View mAnalysis_indicator;
    private View mClassroom_indicator;
    private TextView mClassroom_describe;
    private LinearLayout mConsult_content;
    private TextView mIntroduce_describe;
    private View mIntroduce_indicator;
    private LinearLayout mAnalysis_content;
    private LinearLayout mConsult;
    private View mConsult_indicator;
    private LinearLayout mClassroom_content;
    private TextView mConsult_describe;
    private LinearLayout mIntroduce_content;
    private LinearLayout mClassroom;
    private LinearLayout mAnalysis;
    private LinearLayout mIntroduce;


    /**
     * Holds the single label of a tag cell so recycled cells skip findViewById.
     */
    static class CanViewHolder {
        public TextView name;
    }

    /**
     * Shows a fixed list of strings, one per grid cell, for the topic, tax and industry grids. The
     * list is given once in the constructor and never changed.
     */
    class CanAdapter extends BaseAdapter {

        CanAdapter(ArrayList<String> data) {
            this.data = data;
        }

        private ArrayList<String> data;

        @Override
        public int getCount() {
            return (data != null && data.size() > 0) ? data.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public String getItem(int position) {
            return (data != null && data.size() > 0) ? data.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the holder from their tag, so only setText runs for them. A
            // null entry shows as an empty cell.
            CanViewHolder mCanViewHolder;
            if (convertView == null) {
                mCanViewHolder = new CanViewHolder();
                convertView = View.inflate(mCtx, R.layout.activity_consult_people_can, null);
                mCanViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(mCanViewHolder);
            } else {
                mCanViewHolder = (CanViewHolder) convertView.getTag();
            }
            final String name = data.get(position);
            mCanViewHolder.name.setText(name);
            return convertView;
        }
    }
}
