/*
 * Fills the policy-detail screen from data that the owning activity fetches, and turns user
 * actions into events. setData picks one of three states by comparing the item's play and end
 * times, given in seconds, against the device clock: ended (replay), live, or not yet started
 * (countdown). Collect, reserve, play and share clicks are not handled here; each becomes a
 * SimpleEvent, sometimes carrying a Bundle, that is sent to listeners through the inherited
 * EventDispatcher. Back and comment clicks go straight to the activity. A not-yet-started item
 * runs a CountDownTimer subclass that rewrites four day/hour/minute/second views once a second.
 * The constructor must run first because it looks up the shared container views, and onDestroy
 * cancels the timer and stops the player if it is playing.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavia.jsb.Player.FinalVideoLayout;
import com.ixdavia.jsb.Player.PlayerView;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.View.ExpandableListViewNoScroll;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.comment.CommentActivity;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CommentBean;
import com.ixdavia.jsb.types.PolicyBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as an event source for the activity and as the click listener for the back and share
 * buttons, which share the onClick switch at the end.
 */
public class PolicyDetailMediator extends EventDispatcher implements View.OnClickListener{


    public static final String TAG = "PolicyDetailMediator";
    /**
     * Dispatched when the collect button is pressed; its Bundle carries "sId" and "action", the
     * second holding the current value of the action field.
     */
    public static final String POLICYDETAIL__ADD = "policydetail__add";
    /**
     * Dispatched for reservation clicks; its Bundle carries "sId" and "recAction".
     */
    public static final String POLICYDETAIL__RECOMMENT = "policydetail__recomment";
    /**
     * Dispatched with no data right after playback has been started.
     */
    public static final String POLICYDETAIL_PLAY = "POLICYDETAIL_PLAY";
    /**
     * Dispatched with no data by the share button.
     */
    public static final String ON_SHARE = "on_share";
    private PolicyDetailActivity mCtx;
    private View mRootView;
    private FinalVideoLayout mRl_show_data;//动态改变的父控件容器
    private LinearLayout mProgressbar;//进度指示
    private LinearLayout mImg_error;//无数据提示
    private Button mText_error;//重试
    private ScrollView mScrollView;//父容器scrollview
    private ExpandableListViewNoScroll mListview;//不滚动的listview
    private TextView dayView;//倒计时天
    private TextView hourView;//倒计时小时
    private TextView minuteView;//倒计时分钟
    private TextView secondView;//倒计时秒钟

    /**
     * Collect request sent with POLICYDETAIL__ADD. setData sets it from isCol, and the click
     * listener reads it at click time, so the value from the latest setData call is the one sent.
     */
    private String action;
    /**
     * Reservation request. Only the live branch of setData recomputes it from isSub; otherwise it
     * keeps the "del-col" set at the start of that section.
     */
    private String recAction;

    private TimeTask mTimeTask;//倒计时
    private PlayerView mVideo_play;//播放器
    /**
     * Static, so a single flag is shared by every instance of this class and outlives any one
     * mediator. It decides whether the full-screen button goes to landscape or back to portrait.
     */
    private static boolean isfull = false;
    private LinearLayout time_gap;

    /**
     * Created on the constructing thread, so its Looper is that thread's; used only for the
     * delayed scroll to the top.
     */
    private Handler mHandler = new Handler();

    /**
     * Countdown target in milliseconds, written only by initFormatDate; setData declares a local
     * variable of the same name that hides this field.
     */
    private Long timestamp;//播放开始时间戳（毫秒）
    private BottomDialog mDialog;// 对话框

    /**
     * The view passed in must contain every id looked up here and in setData, or findViewById
     * returns null and later calls fail.
     */
    PolicyDetailMediator(PolicyDetailActivity context, View view) {
        mCtx = context;
        mRootView = view;
        initView();//初始化子view
    }
    //设置评论列表数据
    public void setCommentListData(List<CommentBean.RowsBean> rows) {
        // A null list skips everything. An empty list still sets the count to "0" and installs an
        // empty adapter.
        if (rows != null && rows.size() >= 0) {
            TextView pubglun_count = (TextView) mRootView.findViewById(R.id.pubglun_count);
            // Counts top-level comments only; replies nested under them are not included.
            pubglun_count.setText(rows.size()+"");
            CommentAdapter mCommentAdapter = new CommentAdapter();
            mCommentAdapter.setData(rows);
            mListview.setAdapter(mCommentAdapter);
            mListview.setGroupIndicator(null);
            // Read before any group is expanded, when the list holds only collapsed groups. Each
            // group is then expanded, so replies always appear under their comment.
            int groupCount = mListview.getCount();
            for (int i = 0; i < groupCount; i++) {
                mListview.expandGroup(i);
            }
            mListview.setSelection(0);
            // The list is disabled and made non-focusable, and isChildSelectable returns false
            // below, so the list itself takes neither selection nor focus.
            mListview.setEnabled(false);
            mListview.setFocusable(false);
            mListview.requestFocus(-1);
            scroowToTop();//滑动到scrollview的顶部
        }
    }

    /**
     * 滑动到scrollview的顶部
     */
    private void scroowToTop() {
        // The 300 ms delay lets the scroll run after the newly expanded list has been laid out
        // inside the ScrollView.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "scroowToTop");

                mScrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        }, 300);

    }

    /**
     * 初始化自定义view
     */
    private void initView() {
        // Each cast requires the layout element with that id to be of the named type, or a
        // ClassCastException is thrown here.
        mRl_show_data = (FinalVideoLayout) mRootView.findViewById(R.id.rl_show_data);
        mProgressbar = (LinearLayout) mRootView.findViewById(R.id.progressbar);
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mText_error = (Button) mRootView.findViewById(R.id.text_error);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.sc_scroollview);
        mListview = (ExpandableListViewNoScroll) mRootView.findViewById(R.id.listview);

    }

    /**
     * 当没数据的提示
     */
    public void setNullData() {

        // Swaps the spinner for the error panel. The retry listener is replaced on every call, so
        // repeated calls never stack handlers.
        mProgressbar.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
        mText_error.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mImg_error.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
                // The retry asks the activity to fetch again, which ends in setData or
                // setNullData. mCtx is cleared in onDestroy, so this relies on the click arriving
                // before that.
                mCtx.getData();//重试
            }
        });
    }
    /**
     * 数据显示
     * 成功获取数据后在这个方法里设置数据与相关事件监听器
     *
     * @param itemData 需要设置到view上的数据
     */
    public void setData( final PolicyBean.RowsBean itemData) {

        // A null item leaves the spinner or error state exactly as it was.
        if (itemData != null) {
            mProgressbar.setVisibility(View.GONE);//进度转动条Gone
            mImg_error.setVisibility(View.GONE);//无数据提示Gone
            mRl_show_data.setVisibility(View.VISIBLE);//父容器View
            mScrollView.setVisibility(View.VISIBLE);//父容器ScrollView

            Log.v(TAG, itemData.toString());//将当前item对象输出到控制台
            ImageView iv_back = (ImageView) mRootView.findViewById(R.id.iv_back);//返回
            iv_back.setOnClickListener(this);
            NetworkImageView net_picture = (NetworkImageView) mRootView.findViewById(R.id.net_picture);
            Log.v(TAG, "图片地址：" + itemData.getImgUrl());
            // The default image is shown while the network image loads or when it cannot be
            // loaded.
            net_picture.setDefaultImageResId(R.drawable.picture_error);
            //设置网络请求到的图片
            net_picture.setImageUrl(itemData.getImgUrl(), MyVolley.getImageLoader());

            TextView topic = (TextView) mRootView.findViewById(R.id.topic);
            String title = itemData.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // A title of 11 or more characters is cut to its first 11 characters plus "...".
                // For example, a 15-character title shows 11 characters followed by "...", while a
                // 10-character title is shown whole. An empty or null title leaves the view's
                // existing text.
                if (title.length() >= 11) {
                    topic.setText(title.substring(0, 11) + "...");
                } else {
                    topic.setText(title);
                }
            }

            TextView time = (TextView) mRootView.findViewById(R.id.time);//发布时间
            time.setTextColor(Color.RED);
            // Play time comes in seconds. Multiplying by 1000L forces long arithmetic, so
            // 1,600,000,000 s becomes 1,600,000,000,000 ms without int overflow.
            Long timestamp = itemData.getPlayTime() * 1000L;
            Log.v(TAG, "直播时间 timestamp==" + timestamp);
            // No locale or time zone is passed, so the month.day hour:minute text follows the
            // device defaults.
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM.dd HH:mm");
            String date = simpleDateFormat1.format(new Date(timestamp));
            time.setText("发布时间：" + date);
            TextView money = (TextView) mRootView.findViewById(R.id.money);
            money.setVisibility(View.GONE);
            TextView count = (TextView) mRootView.findViewById(R.id.count);
            count.setText("观看人数：" + itemData.getViewNum());
            TextView describe = (TextView) mRootView.findViewById(R.id.describe);
            describe.setText(itemData.getContent());//普通的文本内容显示
            Button share = (Button) mRootView.findViewById(R.id.share);//分享
            share.setOnClickListener(this);
            // Starts as "collect". isCol "1" switches the label to cancel and the action to
            // "del-col"; "2" sets the collect label; any other value keeps "collect" and leaves
            // the button's text as the layout had it.
            action = "collect";
            final Button add = (Button) mRootView.findViewById(R.id.add);//收藏<-->取消收藏
            final String isCol = itemData.getIsCol();//收藏状态
            if (!TextUtils.isEmpty(isCol)) {
                if (isCol.equals("1")) {
                    add.setText("取消收藏");
                    action = "del-col";
                } else if (isCol.equals("2")) {
                    add.setText("收藏");
                    action = "collect";
                }
            }
            // Reads the action field when clicked instead of capturing it now, so a later setData
            // call changes what this button sends.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putString("sId", itemData.getPolicyStudioId()+"");
                    data.putString("action", action);
                    SimpleEvent event = new SimpleEvent(POLICYDETAIL__ADD);
                    event.setData(data);
                    dispatchEvent(event);
                }
            });

            final Button download = (Button) mRootView.findViewById(R.id.download);//下载
            final ImageView tv_play = (ImageView) mRootView.findViewById(R.id.tv_play);//图片上的圆角矩形播放button
            time_gap = (LinearLayout) mRootView.findViewById(R.id.time_gap);//倒计时父控件
            final TextView join = (TextView) mRootView.findViewById(R.id.join);//预约
            // Default reservation action; only the live branch below overrides it.
            recAction = "del-col";
            final String isSub = itemData.getIsSub();//根据isSub 显示预约与取消预约
            mVideo_play = (PlayerView) mRootView.findViewById(R.id.video_play);
            // Duration comes in minutes, so 90 minutes becomes 90 × 60 × 1000 = 5,400,000 ms of
            // total length for the player.
            final long duration = itemData.getDuration() * 60L * 1000L;//将分钟毫秒化
            final String videoUrl = itemData.getStudioUrl();

            // Three states: ended (end < now), live (play < now < end) and upcoming (play > now).
            // An item whose play or end time equals the current millisecond matches none of them,
            // and only the comment entry below is set up.
            if (itemData.getEndTime() * 1000L < System.currentTimeMillis()) {//如果结束时间 < 当前系统时间
                Drawable image = mCtx.getResources().getDrawable(R.drawable.activity_policy_play_download);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first, or the icon would be drawn with empty bounds.
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                download.setCompoundDrawables(null, image, null, null);
                download.setText("下载");
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Reservation makes no sense for an ended item, so the button is hidden and its
                // listener does nothing.
                join.setVisibility(View.INVISIBLE);//设置预约不可见
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                time_gap.setVisibility(View.GONE);
                // The play overlay is shown only when the player is idle, so calling setData again
                // during playback does not cover the video.
                if (!mVideo_play.isPlaying()) {
                    tv_play.setVisibility(View.VISIBLE);
                }
                tv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the overlay and poster, then gives the player the total length and
                        // its container before play is called.
                        tv_play.setVisibility(View.GONE);
                        net_picture.setVisibility(View.GONE);

                        // 播放视频
                        //设置视频总时长
                        mVideo_play.setSumPosition(duration);
                        //设置视频播放器所在Activity和外层容器
                        mVideo_play.setNeedParams(mCtx, mRl_show_data);
                        mVideo_play.play(videoUrl);

                        // Lets listeners react to playback starting, for example by recording a
                        // view; no data is attached.
                        PolicyDetailMediator.this.dispatchEvent(new SimpleEvent(POLICYDETAIL_PLAY));//发送播放事件

                        Button fullBUtton = mVideo_play.getFullBUtton();//全屏播放按钮
                        // When playback ends, the overlay and poster return so the item can be
                        // played again.
                        mVideo_play.setListener(new PlayerView.listenr() {
                            @Override
                            public void over() {
                                tv_play.setVisibility(View.VISIBLE);
                                net_picture.setVisibility(View.VISIBLE);
                            }
                        });
                        // Toggles orientation on the static isfull flag: first press goes
                        // landscape, the next returns to portrait.
                        fullBUtton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.v(TAG, "isfull::" + isfull);
                                if (!isfull) {
                                    mVideo_play.landscape();
                                    isfull = true;

                                } else {
                                    mVideo_play.portrait();
                                    isfull = false;
                                }
                            }
                        });
                    }
                });

            } else if (itemData.getPlayTime() * 1000L < System.currentTimeMillis() && itemData.getEndTime() * 1000L > System.currentTimeMillis()) {
                // Live state: the countdown is hidden, the non-download icon is shown, and the
                // download button gets no listener in this branch.
                time_gap.setVisibility(View.GONE);
                if (!mVideo_play.isPlaying()) {
                    tv_play.setVisibility(View.VISIBLE);
                }
                Drawable image = mCtx.getResources().getDrawable(R.drawable.activity_policy_play_not_download);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                download.setCompoundDrawables(null, image, null, null);
                download.setText("下载");
                // isSub "1" gives an orange cancel button with "del-col"; "2" gives a blue reserve
                // button with "collect"; any other value keeps the layout's look and the default
                // "del-col".
                if (!TextUtils.isEmpty(isSub)) {
                    if (isSub.equals("1")) {
                        join.setBackgroundResource(R.color.orange);
                        join.setText("取消预约");
                        recAction = "del-col";
                    } else if (isSub.equals("2")) {
                        join.setBackgroundResource(R.color.blue);
                        join.setText("立即预约");
                        recAction = "collect";
                    }
                }
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putString("sId", itemData.getPolicyStudioId()+"");
                        // The Bundle key here is "recAction", unlike "action" used by the collect
                        // event.
                        data.putString("recAction", recAction);
                        SimpleEvent event = new SimpleEvent(POLICYDETAIL__RECOMMENT);
                        event.setData(data);
                        dispatchEvent(event);
                    }
                });

                tv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_play.setVisibility(View.GONE);
                        net_picture.setVisibility(View.GONE);
                        // 播放视频
                        mVideo_play.setCurrentModel();//设置正在播放控件
                        //设置视频总时长
                        mVideo_play.setSumPosition(duration);
                        //设置视频播放器所在Activity和外层容器
                        mVideo_play.setNeedParams(mCtx, mRl_show_data);
                        mVideo_play.play(videoUrl);
                        PolicyDetailMediator.this.dispatchEvent(new SimpleEvent(POLICYDETAIL_PLAY));

                        Button fullBUtton = mVideo_play.getFullBUtton();
                        mVideo_play.setListener(new PlayerView.listenr() {
                            @Override
                            public void over() {
                                tv_play.setVisibility(View.VISIBLE);
                                net_picture.setVisibility(View.VISIBLE);
                            }
                        });
                        fullBUtton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.v(TAG, "isfull::" + isfull);
                                if (!isfull) {
                                    mVideo_play.landscape();
                                    isfull = true;

                                } else {
                                    mVideo_play.portrait();
                                    isfull = false;
                                }
                            }
                        });
                    }
                });

            } else if (itemData.getPlayTime() * 1000L > System.currentTimeMillis()) {
                // Upcoming state: the countdown panel is shown and the play overlay hidden, since
                // there is nothing to play yet.
                time_gap.setVisibility(View.VISIBLE);
                tv_play.setVisibility(View.GONE);
                long startTime = itemData.getPlayTime();
                Drawable image = mCtx.getResources().getDrawable(R.drawable.activity_policy_play_not_download);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                download.setCompoundDrawables(null, image, null, null);
                download.setText("下载");
                // Here the download button sends a reservation event with a fixed "collect" action
                // instead of downloading.
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putString("sId", itemData.getPolicyStudioId()+"");
                        data.putString("recAction", "collect");
                        SimpleEvent event = new SimpleEvent(POLICYDETAIL__RECOMMENT);
                        event.setData(data);
                        dispatchEvent(event);
                    }
                });

                // Passes seconds; initFormatDate converts them to milliseconds and starts the
                // countdown.
                initFormatDate(startTime);

            }

            // Opens the comment screen for the video itself with refId "0" and objectType "1".
            // Request code 100 is the same one that replies in the adapter use.
            TextView comment = (TextView) mRootView.findViewById(R.id.comment);//评论
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, CommentActivity.class);
                    intent.putExtra("refId", "0");//refId 0 表示对那条视频评论
                    intent.putExtra("objectType", "1");//objectType 1 表示对视频评论而不是回复某人
                    intent.putExtra("objectId", mCtx.getPolicyStudioId());
                    mCtx.startActivityForResult(intent, 100);
                }
            });
        }
    }
    /**
     * duration毫秒换成天:时:分:秒
     */
    public static String formatMills(long duration) {
        // Division truncates each field to whole units. For example, 90,061,000 ms is 90,061 s,
        // which gives 1 day, 1 hour, 1 minute and 1 second, formatted as "01:01:01:01". Days above
        // 99 print with more digits.
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    private void initFormatDate(long timestampString) {
        dayView = (TextView) mRootView.findViewById(R.id.day);
        hourView = (TextView) mRootView.findViewById(R.id.hour);
        minuteView = (TextView) mRootView.findViewById(R.id.minute);
        secondView = (TextView) mRootView.findViewById(R.id.second);
        // Converts the start time from seconds to milliseconds and keeps it in the field.
        timestamp = timestampString * 1000;
        // The timer is built only once. A later call restarts the same timer with its first
        // length, so the countdown target stays the one from the first call until overCountDown
        // clears the timer.
        if (mTimeTask == null) {
            mTimeTask = new TimeTask(timestamp - System.currentTimeMillis(), 1000);
        }
        mTimeTask.start();
        String day = "00";
        String hour = "00";
        String minute = "00";
        String second = "00";
        // Fills the four views right away instead of waiting for the timer's first tick.
        String allsnow = formatMills(timestamp - System.currentTimeMillis());
        Log.v(TAG, "allsnow  ："+allsnow);
        if (!TextUtils.isEmpty(allsnow)) {
            String[] split = allsnow.split(":");
            // The format has exactly three colons, so the split gives four parts; the "00"
            // defaults remain only if it does not.
            if(split != null && split.length == 4){
                day = split[0];
                hour = split[1];
                minute = split[2];
                second = split[3];
            }
        }
        dayView.setText(day);
        hourView.setText(hour);
        minuteView.setText(minute);
        secondView.setText(second);
    }

    /**
     * 完成倒计时<br/>
     * <br/>
     */
    private void overCountDown() {
        Log.v(TAG, "overCountDown");
        // time_gap is null if setData never got past the null check, for example when onDestroy
        // runs before any data arrives.
        if(time_gap !=null){
            time_gap.setVisibility(View.GONE);
        }
        // Clearing the reference lets the next initFormatDate build a fresh timer with a newly
        // computed length.
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    /**
     * 销毁播放器
     */
    private void destroyPlayView() {
        if (mVideo_play != null) {
            // Position updates are always cancelled, while stop and release run only when the
            // player reports it is playing.
            mVideo_play.cancleUpdateCurrentPosition();
            if (mVideo_play.isPlaying()) {
                mVideo_play.stop();
                mVideo_play.release();
            }
        }
    }
    /**
     * 生命周期管理
     */
    public void onDestroy() {
        // The context is dropped first. The two cleanup calls that follow do not use it, but click
        // handlers that reach mCtx afterwards would fail.
        mCtx = null;
        overCountDown();
        destroyPlayView();
    }

    /**
     * 倒计时
     */
    class TimeTask extends CountDownTimer {
        /**
         * The caller passes target minus now as the length, with a 1000 ms interval, so onTick
         * fires about once per second.
         */
        public TimeTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.v(TAG, "倒计时结束");
            // Only hides the countdown and discards the timer; the screen moves to the live state
            // only when setData runs again.
            overCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.v(TAG, "onTick+millisUntilFinished："+millisUntilFinished);
            String day = "00";
            String hour = "00";
            String minute = "00";
            String second = "00";
            // Same splitting as initFormatDate, applied to the remaining milliseconds reported by
            // the timer.
            String content = formatMills(millisUntilFinished);
            Log.v(TAG, "content  :"+content);
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(content)) {
                    String[] split = content.split(":");
                    if(split != null && split.length == 4){
                        day = split[0];
                        hour = split[1];
                        minute = split[2];
                        second = split[3];
                    }
                }
            }
            // The four views were looked up in initFormatDate, which always runs before the timer
            // is created.
            dayView.setText(day);
            hourView.setText(hour);
            minuteView.setText(minute);
            secondView.setText(second);
        }
    }
    /**
     * showDialog
     */
    public void showDialog(String shareContent, String sharetitile, String shareurl, String shareimage) {
        // Built lazily with the activity and then reused. init refills it with the given share
        // text, title, link and image on each call.
        if (mDialog == null) {
            mDialog = new BottomDialog(mCtx);
        }
        mDialog.init(shareContent, sharetitile, shareurl, shareimage);
        mDialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back finishes the activity directly, while share only dispatches ON_SHARE and
                // leaves the response to listeners.
                mCtx.finish();//返回键
                break;
            case R.id.share:
                dispatchEvent(new SimpleEvent(ON_SHARE));//分享
                break;
            default:
                break;
        }
    }

    /**
     * Group rows fill all five fields; child rows fill only title and content.
     */
    static class Viewholder {
        public RoundImageView video_icon;
        public TextView title;
        public TextView content;
        public TextView join;
        public TextView time;
    }

    /**
     * Groups are the top-level comments and children are each comment's follow-up replies.
     */
    class CommentAdapter extends BaseExpandableListAdapter {

        private List<CommentBean.RowsBean> rowsBeanList;

        public void setData(List<CommentBean.RowsBean> rowsBeanList) {
            this.rowsBeanList = rowsBeanList;
        }

        @Override
        public int getGroupCount() {
            // A null or empty list yields zero groups.
            return rowsBeanList != null && rowsBeanList.size() > 0 ? rowsBeanList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes setData was called before groups are counted; a null or empty follow list
            // yields zero children.
            List<CommentBean.RowsBean.FollowBean> follow = rowsBeanList.get(groupPosition).getFollow();
            return follow != null && follow.size() > 0 ? rowsBeanList.get(groupPosition).getFollow().size() : 0;
        }

        @Override
        public CommentBean.RowsBean getGroup(int groupPosition) {
            return rowsBeanList != null && rowsBeanList.size() > 0 ? rowsBeanList.get(groupPosition) : null;
        }

        @Override
        public CommentBean.RowsBean.FollowBean getChild(int groupPosition, int childPosition) {
            List<CommentBean.RowsBean.FollowBean> follow = rowsBeanList.get(groupPosition).getFollow();
            return follow != null && follow.size() > 0 ? rowsBeanList.get(groupPosition).getFollow().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so ids are not kept when the
            // data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Viewholder viewholder;
            if (convertView == null) {
                viewholder = new Viewholder();
                // Inflated with no parent; the holder is stored as the tag so reused rows skip the
                // lookups.
                convertView = View.inflate(mCtx, R.layout.activity_policy_detail_item, null);
                viewholder.video_icon = (RoundImageView) convertView.findViewById(R.id.video_icon);
                viewholder.title = (TextView) convertView.findViewById(R.id.title);
                viewholder.content = (TextView) convertView.findViewById(R.id.content);
                viewholder.time = (TextView) convertView.findViewById(R.id.time);
                viewholder.join = (TextView) convertView.findViewById(R.id.join);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            final CommentBean.RowsBean rowsBean = rowsBeanList.get(groupPosition);
            String logoUrl = rowsBean.getLogoUrl();
            Log.v(TAG, "评论人头像：" + logoUrl);
            viewholder.video_icon.setImageUrl(logoUrl, MyVolley.getImageLoader());
            viewholder.title.setText(rowsBean.getUserName());
            viewholder.content.setText(rowsBean.getContent());
            // The creation time is turned into a string, passed through StringUtils.TimeStamp2Date
            // and friendly_time, and shown after the prefix.
            viewholder.time.setText("发表于" + StringUtils.friendly_time(StringUtils.TimeStamp2Date(rowsBean.getCreatedAt() + "")));
            // Reply button: objectType "2" with this comment's id as refId, unlike the "0"/"1"
            // pair used for commenting on the video in setData.
            viewholder.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, CommentActivity.class);
                    intent.putExtra("refId", rowsBean.getCommentId()+"");//回复的评论id
                    intent.putExtra("objectType", "2");//objectType 2 表示回复评论
                    intent.putExtra("objectId", mCtx.getPolicyStudioId());
                    mCtx.startActivityForResult(intent, 100);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Viewholder viewholder;
            if (convertView == null) {
                viewholder = new Viewholder();
                // The child layout lacks the icon, time and join views, so those holder fields
                // stay null for child rows.
                convertView = View.inflate(mCtx, R.layout.activity_policy_detail_item_child, null);
                viewholder.title = (TextView) convertView.findViewById(R.id.title);
                viewholder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            CommentBean.RowsBean rowsBean = rowsBeanList.get(groupPosition);
            List<CommentBean.RowsBean.FollowBean> follow = rowsBean.getFollow();
            // childPosition stays below the size reported by getChildrenCount, so this is reached
            // only when follow is non-empty.
            CommentBean.RowsBean.FollowBean followBean = follow.get(childPosition);
            // The replier's name is shown followed by a colon, ahead of the reply text.
            viewholder.title.setText(followBean.getUserName() + ":");
            viewholder.content.setText(followBean.getContent());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows never take selection, matching the disabled, non-focusable list set up in
            // setCommentListData.
            return false;
        }
    }
}
