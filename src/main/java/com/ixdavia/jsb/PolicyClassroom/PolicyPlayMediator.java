/*
 * Drives the detail screen of one classroom item inside a PolicyPlayActivity. It finds views under
 * a root view and fills them from a ClassRoomBean row. From the item's start and end times it
 * picks one of three modes: ended (replayable video plus download), in progress (live stream) or
 * upcoming (countdown). Actions that need data work are not done here; they go out as SimpleEvent
 * names through the inherited dispatchEvent. setData, setCommentData, setPPTdata and setNullData
 * are the entry points fed from outside, and onDestroy stops the countdown, the socket and the
 * player.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.ClassRoom.BuyClassRoom.BuyClassRoomActivity;
import com.ixdavia.jsb.Player.FinalVideoLayout;
import com.ixdavia.jsb.Player.PlayerView;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.ExpandableListViewNoScroll;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.comment.CommentActivity;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.CommentBean;
import com.ixdavia.jsb.types.PptBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Extends EventDispatcher so listeners can receive the named events below, and implements
 * OnClickListener for the back and share buttons wired in setData.
 */
public class PolicyPlayMediator extends EventDispatcher implements View.OnClickListener {
    /**
     * Set to true once the trial limit has opened the purchase screen, so further money()
     * callbacks from the player do not open it again; nothing in this class sets it back to false.
     */
    public boolean isStartBuy;
    /**
     * Event names passed to dispatchEvent: download on the download button, watch on the replay
     * play button, fresh data on the retry button, cancel/add for the favourite button, and now
     * video when the item is in progress.
     */
    public static final String POLICYPLAY_MEDIATOR_DOWNLOAD = "policyplay_mediator_download";
    public static final String POLICYPLAY_MEDIATOR_WATCH = "policyplay_mediator_watch";
    public static final String POLICYPLAY_MEDIATOR_FRESH_DATA = "policyplay_mediator_fresh_data";
    public static final String POLICYPLAY_MEDIATOR_CANCLE_ADD = "policyplay_mediator_cancle_add";
    public static final String POLICYPLAY_MEDIATOR_ADD = "policyplay_mediator_add";
    public static final String POLICYPLAY_MEDIATOR_NOW_VIDEO = "policyplay_mediator_now_video";
    public static final String TAG = "PolicyPlayMediator";
    /**
     * Created on the thread that builds the mediator; used only to delay the scroll to the top
     * after comments are bound.
     */
    private Handler mHandler = new Handler();
    /**
     * Start time in milliseconds, written by initFormatDate from the item's start time in seconds.
     */
    private Long timestamp;
    /**
     * Created on the first setPPTdata call that has slides, and reused by later calls; closePPT
     * disconnects it.
     */
    private WebSocket webSocket;
    private NetworkImageView mIv_describe;
    private PlayerView mVideo_play;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private PolicyPlayActivity mCtx;
    private FinalVideoLayout mRl_show_data;
    private ExpandableListViewNoScroll mListview;
    private LinearLayout mImg_error;
    private LinearLayout mProgressbar;
    private ScrollView mScrollView;
    /**
     * Countdown to the start time; null until initFormatDate runs and again after overCountDown.
     */
    private TimeTask mTimeTask;
    /**
     * Countdown panel, looked up in setData; stays null until then, which is why overCountDown
     * checks it.
     */
    private LinearLayout time_gap;
    /**
     * Static, so the full-screen flag is shared by every instance and outlives a single screen;
     * each full-screen button toggles it between landscape and portrait.
     */
    private static boolean isfull;
    private View mRootView;

    /**
     * ctx must be a PolicyPlayActivity, or the cast throws ClassCastException; views are looked up
     * at once, so rootView must already be inflated.
     */
    PolicyPlayMediator(Context ctx, View rootView) {
        mCtx = (PolicyPlayActivity) ctx;
        mRootView = rootView;
        initView();
    }

    /**
     * Caches the list, progress, error, content and scroll views used by later calls, and wires
     * the retry button.
     */
    private void initView() {
        mListview = (ExpandableListViewNoScroll) mRootView.findViewById(R.id.listview);
        mProgressbar = (LinearLayout) mRootView.findViewById(R.id.progressbar);
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mRl_show_data = (FinalVideoLayout) mRootView.findViewById(R.id.rl_show_data);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.sc_scroollview);

        Button mText_error = (Button) mRootView.findViewById(R.id.text_error);
        mText_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the spinner and hides the error panel before asking listeners to
                // reload, so the screen reflects the pending request.
                mProgressbar.setVisibility(View.VISIBLE);
                mImg_error.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(POLICYPLAY_MEDIATOR_FRESH_DATA));
            }
        });
    }

    /**
     * The argument is a start time in seconds, not a string despite its name; it becomes
     * milliseconds before the remaining time is computed.
     */
    private void initFormatDate(long timestampString) {
        dayView = (TextView) mRootView.findViewById(R.id.day);
        hourView = (TextView) mRootView.findViewById(R.id.hour);
        minuteView = (TextView) mRootView.findViewById(R.id.minute);
        secondView = (TextView) mRootView.findViewById(R.id.second);
        timestamp = timestampString * 1000;
        // 倒计时
        if (mTimeTask == null) {
            // An existing timer is reused with the duration it was built with, so only the first
            // call's remaining time drives the countdown.
            mTimeTask = new TimeTask(timestamp - System.currentTimeMillis(), 1000);
        }
        // The timer's ticks arrive later through its message queue, so the four fields below are
        // filled right away instead of waiting for the first tick.
        mTimeTask.start();

        String day = "00";
        String hour = "00";
        String minute = "00";
        String second = "00";
        // Only a result with exactly four colon-separated parts replaces the "00" defaults.
        String allsnow = formatMills(timestamp - System.currentTimeMillis());
        Log.v(TAG, "allsnow  ：" + allsnow);
        if (!TextUtils.isEmpty(allsnow)) {
            String[] split = allsnow.split(":");
            if (split != null && split.length == 4) {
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
     * Counts down to the start time once a second, rewriting the day, hour, minute and second
     * fields on every tick.
     */
    class TimeTask extends CountDownTimer {
        public TimeTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.v(TAG, "倒计时结束");
            // When the start time is reached the countdown panel is hidden and the timer is
            // dropped.
            overCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.v(TAG, "onTick+millisUntilFinished：" + millisUntilFinished);
            String day = "00";
            String hour = "00";
            String minute = "00";
            String second = "00";
            String content = formatMills(millisUntilFinished);
            Log.v(TAG, "content  :" + content);
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(content)) {
                    String[] split = content.split(":");
                    if (split != null && split.length == 4) {
                        day = split[0];
                        hour = split[1];
                        minute = split[2];
                        second = split[3];
                    }
                }
            }
            dayView.setText(day);
            hourView.setText(hour);
            minuteView.setText(minute);
            secondView.setText(second);
        }
    }

    /**
     * Called from onFinish and onDestroy; both steps are guarded, so a second call does nothing.
     */
    private void overCountDown() {
        Log.v(TAG, "overCountDown");
        if (time_gap != null) {
            time_gap.setVisibility(View.GONE);
        }
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
    }

    // 将毫秒格式化为 天:时:分:秒 格式
    public static String formatMills(long millis) {
        // Whole seconds are split into days, hours within a day, minutes and seconds; for example
        // 93,784,000 ms gives 93,784 s, then 1 day, 26 % 24 = 2 hours, 1563 % 60 = 3 minutes and 4
        // seconds, so "01:02:03:04".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Swaps the spinner for the error panel, whose retry button dispatches the refresh event.
     */
    public void setNullData() {
        mProgressbar.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter on each call, shows the comment count, expands every comment so its
     * replies are visible, and then scrolls the page back to the top.
     */
    public void setCommentData(List<CommentBean.RowsBean> rowsBeanList) {
        // size() is never negative, so only a null list is skipped; an empty list still sets the
        // count to 0 and binds an empty adapter.
        if (rowsBeanList != null && rowsBeanList.size() >= 0) {
            TextView pubglun_count = (TextView) mRootView.findViewById(R.id.pubglun_count);
            pubglun_count.setText("" + rowsBeanList.size());
            CommentAdapter mCommentAdapter = new CommentAdapter();
            mCommentAdapter.setData(rowsBeanList);
            mListview.setAdapter(mCommentAdapter);
            mListview.setGroupIndicator(null);
            // No group is expanded yet, so the row count equals the number of comments;
            // expandGroup takes group positions, so the rows its children add do not shift the
            // loop.
            int groupCount = mListview.getCount();
            for (int i = 0; i < groupCount; i++) {
                mListview.expandGroup(i);
            }

            mListview.setSelection(0);
            // The list is made inert and unfocused so it does not take focus and move the
            // surrounding ScrollView.
            mListview.setEnabled(false);
            mListview.setFocusable(false);
            mListview.requestFocus(-1);
            scroowToTop();
        }
    }

    /**
     * Waits 300 ms so the list can finish laying out before the outer ScrollView jumps to its top.
     */
    private void scroowToTop() {
        // 将Scrollview 定于到顶部
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "scroowToTop");
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300);
    }

    /**
     * One holder type serves both row layouts; child rows fill only title and content, so the
     * other fields stay null there.
     */
    static class Viewholder {
        public TextView title;
        public TextView content;
        public RoundImageView video_icon;
        public TextView time;
        public TextView join;
    }

    /**
     * Groups are top-level comments and children are each comment's follow replies.
     */
    class CommentAdapter extends BaseExpandableListAdapter {
        private List<CommentBean.RowsBean> rowsBeanList;

        public void setData(List<CommentBean.RowsBean> rowsBeanList) {
            this.rowsBeanList = rowsBeanList;
        }

        @Override
        public int getGroupCount() {
            // A null or empty list gives zero groups, so the other methods are not asked for rows.
            return rowsBeanList != null && rowsBeanList.size() > 0 ? rowsBeanList.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Runs only for existing groups, so the list is non-null here; a null follow list
            // counts as no replies.
            List<CommentBean.RowsBean.FollowBean> follow = rowsBeanList.get(groupPosition).getFollow();
            return follow != null && follow.size() > 0 ? follow.size() : 0;
        }

        @Override
        public CommentBean.RowsBean getGroup(int groupPosition) {
            return rowsBeanList != null && rowsBeanList.size() > 0 ? rowsBeanList.get(groupPosition) : null;
        }

        @Override
        public CommentBean.RowsBean.FollowBean getChild(int groupPosition, int childPosition) {
            List<CommentBean.RowsBean.FollowBean> follow = rowsBeanList.get(groupPosition).getFollow();

            return follow != null && follow.size() > 0 ? follow.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Viewholder holder;
            // A recycled row keeps its holder in the tag, so the view lookups run once per
            // inflated row.
            if (convertView == null) {
                holder = new Viewholder();
                convertView = View.inflate(mCtx, R.layout.activity_policy_detail_item, null);
                holder.video_icon = (RoundImageView) convertView.findViewById(R.id.video_icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.join = (TextView) convertView.findViewById(R.id.join);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            final CommentBean.RowsBean rowsBean = rowsBeanList.get(groupPosition);
            String logoUrl = rowsBean.getLogoUrl();
            Log.v(TAG, "评论人头像：" + logoUrl);
            holder.video_icon.setImageUrl(logoUrl, MyVolley.getImageLoader());
            holder.title.setText(rowsBean.getUserName());
            holder.content.setText(rowsBean.getContent());
            // createdAt is passed to StringUtils as text and shown with a "发表于" prefix.
            holder.time.setText("发表于" + StringUtils.friendly_time(StringUtils.TimeStamp2Date(rowsBean.getCreatedAt() + "")));
            // The listener is reset on every bind because a recycled row may now show another
            // comment; it captures this row's comment.
            holder.join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, CommentActivity.class);
                    // refId is this comment's id, so CommentActivity replies to it; the comment
                    // button in setData sends "0" with the same object type, object id and request
                    // code 100.
                    intent.putExtra("refId", rowsBean.getCommentId() + "");
                    intent.putExtra("objectType", "2");
                    intent.putExtra("objectId", mCtx.getClassroomItemId());
                    mCtx.startActivityForResult(intent, 100);
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Viewholder holder;
            if (convertView == null) {
                holder = new Viewholder();
                convertView = View.inflate(mCtx, R.layout.activity_policy_detail_item_child, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            // Looks up the reply directly; getChildrenCount keeps childPosition within the follow
            // list.
            CommentBean.RowsBean rowsBean = rowsBeanList.get(groupPosition);
            List<CommentBean.RowsBean.FollowBean> follow = rowsBean.getFollow();
            CommentBean.RowsBean.FollowBean followBean = follow.get(childPosition);
            holder.title.setText(followBean.getUserName() + ":");
            holder.content.setText(followBean.getContent());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Does nothing for a null or empty slide list. Otherwise it shows the slide image view and
     * connects the socket; on open it sends the classroom id, and each text message picks which
     * slide image to show.
     */
    public void setPPTdata(List<PptBean.RowsBean> rows, String classroomItemData) {
        if (rows != null && rows.size() > 0) {
            Log.v(TAG, "setPPTdata:" + rows.toString());
            mIv_describe = (NetworkImageView) mRootView.findViewById(R.id.iv_describe);
            mIv_describe.setVisibility(View.VISIBLE);
            if (webSocket == null) {
                webSocket = new WebSocketConnection(); //长连接
            }
            try {
                // connect returns before the link is up; the handler methods run later, and a
                // failure to start is only printed.
                webSocket.connect("ws://172.17.10.13:8001", new WebSocketConnectionHandler() {

                    @Override
                    public void onOpen() {
                        super.onOpen();
                        Log.v(TAG, "连接服务器，并将对应的classroomid发送给服务器");
                        // The classroom id is sent only after the link opens, because sendPPtId
                        // checks isConnected.
                        sendPPtId(classroomItemData);
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        super.onClose(code, reason);
                        Log.v(TAG, "与服务器连接断开");
                    }

                    @Override
                    public void onTextMessage(String s) {
                        super.onTextMessage(s);
                        Log.v(TAG, "服务器发来的消息" + s);
                        // The slide list from this call is captured, so messages are matched
                        // against the rows passed when connecting.
                        setPiclocation(rows, s);
                    }

                    @Override
                    public void onRawTextMessage(byte[] bytes) {
                        super.onRawTextMessage(bytes);
                        // Only the array's identity is logged, not its bytes; raw and binary
                        // messages do not change the slide.
                        Log.v(TAG, "setPPTdata:   onRawTextMessage:" + bytes.toString());
                    }

                    @Override
                    public void onBinaryMessage(byte[] bytes) {
                        super.onBinaryMessage(bytes);
                        Log.v(TAG, "setPPTdata:   onBinaryMessage:" + bytes.toString());
                    }
                });
            } catch (WebSocketException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a message into PptIdBean and shows the image of the row whose id matches pptId. With
     * rows of ids 3 and 5 and a message {"pptId":5}, row 5's image is loaded. A message without
     * pptId reads as 0; with no match the current image stays. Text that is not JSON makes
     * fromJson throw, and nothing here catches it.
     */
    private void setPiclocation(List<PptBean.RowsBean> rows, String s) {
        if (!TextUtils.isEmpty(s)) {
            Log.v(TAG, "setPiclocation:" + s);
            Gson mGson = new Gson();
            PptIdBean mPptIdBeanc = mGson.fromJson(s, PptIdBean.class);
            int pptId = mPptIdBeanc.pptId;
            String pptImage = null;
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    PptBean.RowsBean rowsBean = rows.get(i);
                    int pptId1 = rowsBean.getPptId();
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // row wins.
                    if (pptId1 == pptId) {
                        pptImage = rowsBean.getPptImage();
                    }
                }
            }

            if (!TextUtils.isEmpty(pptImage)) {
                // The placeholder is shown while the image loads.
                mIv_describe.setDefaultImageResId(R.drawable.picture_error);
                mIv_describe.setImageUrl(pptImage, MyVolley.getImageLoader());
            }
        }
    }

    /**
     * Sends only if the socket is connected. classroomItemData must be a decimal integer, or
     * parseInt throws NumberFormatException. Only id is set, so "12" goes out with id 12, the
     * other ints as 0, and the null action left out by Gson.
     */
    private void sendPPtId(String classroomItemData) {
        if (webSocket != null && webSocket.isConnected()) {
            PptIdBean mPptIdBean = new PptIdBean(Integer.parseInt(classroomItemData));
            Gson gson = new Gson();
            String result = gson.toJson(mPptIdBean);
            if (!TextUtils.isEmpty(result)) {
                Log.v(TAG, "sendPPtId:" + result);
                webSocket.sendTextMessage(result);
            }
        }
    }

    /**
     * Serves both as the outgoing message built from a classroom id and as the shape that incoming
     * messages are parsed into.
     */
    class PptIdBean {
        public int id;
        public int isAdmin;
        public String action;
        public int pptId;
        public int pptIndex;
        public int timeCount;

        public PptIdBean(int classroomid) {
            id = classroomid;
        }
    }

    /**
     * Disconnects only a connected socket; the connection object is kept in the field.
     */
    private void closePPT() {
        if (webSocket != null && webSocket.isConnected()) {
            webSocket.disconnect();
        }
    }

    /**
     * Back finishes the hosting activity; share only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mCtx.finish();
                break;
            case R.id.share:
                Toast.makeText(mCtx, "分享", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Stops the countdown, then the slide socket, then the video, so no timer or socket callback
     * later touches the views.
     */
    public void onDestroy() {
        overCountDown();
        closePPT();
        destroyPlayView();
    }

    /**
     * Position updates are always cancelled, but stop and release run only while the video is
     * playing.
     */
    private void destroyPlayView() {
        if (mVideo_play != null) {
            mVideo_play.cancleUpdateCurrentPosition();
            if (mVideo_play.isPlaying()) {
                mVideo_play.stop();
                mVideo_play.release();
            }
        }
    }

    /**
     * A null item is ignored and the spinner stays. Otherwise the spinner and error panel are
     * hidden and every field and button is rebound, so this can be called again after a refresh or
     * purchase.
     */
    public void setData(final ClassRoomBean.RowsBean itemData) {
        if (itemData != null) {
            Log.v(TAG, itemData.toString());
            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.GONE);
            mRl_show_data.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.VISIBLE);

            mVideo_play = (PlayerView) mRootView.findViewById(R.id.video_play);
            ImageView iv_back = (ImageView) mRootView.findViewById(R.id.iv_back);
            iv_back.setOnClickListener(this);
            final NetworkImageView net_picture = (NetworkImageView) mRootView.findViewById(R.id.net_picture);
            Log.v(TAG, "图片地址：" + itemData.getImageUrl());
            net_picture.setDefaultImageResId(R.drawable.picture_error);
            net_picture.setImageUrl(itemData.getImageUrl(), MyVolley.getImageLoader());
            TextView topic = (TextView) mRootView.findViewById(R.id.topic);
            String title = itemData.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // Titles of 11 or more characters are cut to their first 10 plus "..."; for a
                // 12-character title, 10 remain. An empty title leaves the view's previous text.
                if (title.length() >= 11) {
                    topic.setText(title.substring(0, 10) + "...");
                } else {
                    topic.setText(title);
                }
            }
            TextView time = (TextView) mRootView.findViewById(R.id.time);
            // The start time is in seconds; this local shadows the timestamp field.
            Long timestamp = itemData.getStartTime() * 1000L;
            Log.v(TAG, "发布时间 timestamp==" + timestamp);
            // Uses the device's default locale, giving for example "03.07 14:30".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
            String date = simpleDateFormat.format(new Date(timestamp));
            time.setText("发布时间：" + date);
            TextView money = (TextView) mRootView.findViewById(R.id.money);
            final int price = itemData.getPrice();

            money.setText("价格：" + price + "元");
            TextView count = (TextView) mRootView.findViewById(R.id.count);

            if (itemData.getUserNum() != null) {
                count.setText("报名人数：" + itemData.getUserNum().getEnroll());
            } else {
                count.setText("报名人数：0");
            }

            TextView join = (TextView) mRootView.findViewById(R.id.join);
            // 1 means enrolled and 0 means not; any other value leaves the join button's text and
            // listener as they were.
            final int enrolled = itemData.getEnrolled();
            if (enrolled == 1) {
                join.setText("已报名");
                mVideo_play.set5Minute(false);
                join.setOnClickListener(null);
            } else if (enrolled == 0) {
                if (price != 0) {
                    mVideo_play.set5Minute(true);
                } else {
                    mVideo_play.set5Minute(false);
                }
                join.setText("我要报名");
                join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a positive price opens the purchase screen; tapping join on a free
                        // item does nothing.
                        if (price > 0) {
                            Intent intent = new Intent(mCtx, BuyClassRoomActivity.class);
                            intent.putExtra("classroomId", itemData.getClassroomId());
                            intent.putExtra("price", itemData.getPrice());
                            mCtx.startActivityForResult(intent, 101);
                        }
                    }
                });
            }

            // All share panels start hidden on every bind.
            final LinearLayout ll_share = (LinearLayout) mRootView.findViewById(R.id.ll_share);
            final View ll_share_up = mRootView.findViewById(R.id.ll_share_up);
            final View ll_share_down = mRootView.findViewById(R.id.ll_share_down);
            ll_share_up.setVisibility(View.GONE);
            ll_share_down.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
            final Button download = (Button) mRootView.findViewById(R.id.download);
            Button share = (Button) mRootView.findViewById(R.id.share);
            share.setOnClickListener(this);
            // The label and the event are fixed from this value at bind time, so the button keeps
            // sending the same event until setData runs again.
            int collected = itemData.getCollected();
            final Button add = (Button) mRootView.findViewById(R.id.add);
            if (collected == 1) {
                add.setText("取消收藏");
            } else if (collected == 0) {
                add.setText("收藏");
            }
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (collected == 1) {
                        dispatchEvent(new SimpleEvent(POLICYPLAY_MEDIATOR_CANCLE_ADD));
                    } else if (collected == 0) {
                        dispatchEvent(new SimpleEvent(POLICYPLAY_MEDIATOR_ADD));
                    }
                }
            });

            TextView describe = (TextView) mRootView.findViewById(R.id.describe);
            describe.setText(itemData.getIntroduction());
            final ImageView tv_play = (ImageView) mRootView.findViewById(R.id.tv_play);
            time_gap = (LinearLayout) mRootView.findViewById(R.id.time_gap);
            // The duration is in minutes; for example 45 becomes 45 × 60 × 1000 = 2,700,000 ms.
            final long duration = itemData.getDuration() * 60L * 1000L;//视频时长
            Log.v(TAG, "视频时长：" + duration);
            final String videoUrl = itemData.getVideoUrl();
            // The three branches are tested against the clock in turn. If the end time equals the
            // current millisecond, or the start time does, no branch matches and no play or
            // countdown controls are set.
            if (itemData.getEndTime() * 1000L < System.currentTimeMillis()) {//政策微课堂课程结束
                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.activity_policy_play_download);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                download.setCompoundDrawables(null, drawable, null, null);
                download.setText("下载");
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mCtx, "下载", Toast.LENGTH_SHORT).show();
                        dispatchEvent(new SimpleEvent(POLICYPLAY_MEDIATOR_DOWNLOAD));
                    }
                });
                time_gap.setVisibility(View.GONE);
                // The play button is shown only when nothing is playing, so a rebind during
                // playback does not cover the video.
                if (!mVideo_play.isPlaying()) {
                    tv_play.setVisibility(View.VISIBLE);
                }
                tv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchEvent(new SimpleEvent(POLICYPLAY_MEDIATOR_WATCH));
                        // Besides enrolled and free items, only enrolled == 0 gets playback; any
                        // other value with a non-zero price does nothing after the watch event.
                        if (enrolled == 1 || price == 0) { //已报名或免费视频 === 可以直接播放
                            tv_play.setVisibility(View.GONE);
                            net_picture.setVisibility(View.GONE);
                            mVideo_play.setSumPosition(duration);
                            mVideo_play.setNeedParams(mCtx, mRl_show_data);
                            mVideo_play.set5Minute(false);
                            mVideo_play.play(videoUrl);
                            // The full-screen listener is installed anew on every play tap, after
                            // play has been called.
                            Button full_button = mVideo_play.getFullBUtton();
                            mVideo_play.setListener(new PlayerView.listenr() {
                                @Override
                                public void over() {
                                    tv_play.setVisibility(View.VISIBLE);
                                    net_picture.setVisibility(View.VISIBLE);
                                }
                            });
                            full_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.v(TAG, "isfull::" + isfull);
                                    // The same static flag is toggled here and in the other two
                                    // play paths.
                                    if (!isfull) {
                                        mVideo_play.landscape();
                                        isfull = true;
                                    } else {
                                        mVideo_play.portrait();
                                        isfull = false;
                                    }
                                }
                            });
                        } else if (enrolled == 0) { //没报名的收费视频，只能看5分钟
                            tv_play.setVisibility(View.GONE);
                            net_picture.setVisibility(View.GONE);
                            mVideo_play.setSumPosition(duration);
                            mVideo_play.setNeedParams(mCtx, mRl_show_data);
                            mVideo_play.set5Minute(true);
                            mVideo_play.play(videoUrl);
                            Button full_button = mVideo_play.getFullBUtton();
                            mVideo_play.setMinute5Listenr(new PlayerView.minute5Listenr() {
                                @Override
                                public void money() {
                                    // The purchase screen opens at most once per mediator, because
                                    // of isStartBuy.
                                    if (!isStartBuy) {
                                        Intent intent = new Intent(mCtx, BuyClassRoomActivity.class);
                                        intent.putExtra("classroomId", itemData.getClassroomId());
                                        intent.putExtra("price", itemData.getPrice());
                                        mCtx.startActivityForResult(intent, 101);
                                        isStartBuy = true;
                                    }
                                }
                            });

                            mVideo_play.setListener(new PlayerView.listenr() {
                                @Override
                                public void over() {
                                    tv_play.setVisibility(View.VISIBLE);
                                    net_picture.setVisibility(View.VISIBLE);
                                }
                            });
                            full_button.setOnClickListener(new View.OnClickListener() {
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
                    }
                });
            } else if (itemData.getStartTime() * 1000L < System.currentTimeMillis() && itemData.getEndTime() * 1000L > System.currentTimeMillis()) { //政策微课堂课程正在进行中
                time_gap.setVisibility(View.GONE);
                if (!mVideo_play.isPlaying()) {
                    tv_play.setVisibility(View.VISIBLE);
                }
                // Listeners are told the item is in progress each time an in-progress item is
                // bound.
                dispatchEvent(new SimpleEvent(POLICYPLAY_MEDIATOR_NOW_VIDEO));
                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.activity_policy_play_not_download);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                download.setCompoundDrawables(null, drawable, null, null);
                download.setText("下载");
                tv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-zero price, even a negative one, with no enrollment opens the
                        // purchase screen with request code 101 instead of playing.
                        if (enrolled == 0 && price != 0) { //没有报名并且非免费
                            Intent intent = new Intent(mCtx, BuyClassRoomActivity.class);
                            intent.putExtra("classroomId", itemData.getClassroomId());
                            intent.putExtra("price", itemData.getPrice());
                            mCtx.startActivityForResult(intent, 101);
                        } else if (enrolled == 1 || price == 0) { //已报名或免费视频 === 可以直接播放
                            tv_play.setVisibility(View.GONE);
                            net_picture.setVisibility(View.GONE);
                            //直播流
                            mVideo_play.setCurrentModel();
                            mVideo_play.setNeedParams(mCtx, mRl_show_data);
                            mVideo_play.play(videoUrl);
                            Button full_button = mVideo_play.getFullBUtton();
                            mVideo_play.setListener(new PlayerView.listenr() {
                                @Override
                                public void over() {
                                    tv_play.setVisibility(View.VISIBLE);
                                    net_picture.setVisibility(View.VISIBLE);
                                }
                            });
                            full_button.setOnClickListener(new View.OnClickListener() {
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
                    }
                });
            } else if (itemData.getStartTime() * 1000L > System.currentTimeMillis()) { //政策微课堂课程即将开始
                // Upcoming items show the countdown, hide the play button, and get no download or
                // play listeners.
                time_gap.setVisibility(View.VISIBLE);
                tv_play.setVisibility(View.GONE);
                Drawable drawable = mCtx.getResources().getDrawable(R.drawable.activity_policy_play_not_download);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                download.setCompoundDrawables(null, drawable, null, null);
                download.setText("下载");
                // Passes the start time in seconds; initFormatDate converts it to milliseconds.
                initFormatDate(itemData.getStartTime());
            }

            TextView comment = (TextView) mRootView.findViewById(R.id.comment);
            // Opens CommentActivity for a new top-level comment; refId "0" means it replies to no
            // comment.
            comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, CommentActivity.class);
                    intent.putExtra("refId", "0");
                    intent.putExtra("objectType", "2");
                    intent.putExtra("objectId", mCtx.getClassroomItemId());
                    mCtx.startActivityForResult(intent, 100);
                }
            });
        }
    }
}
