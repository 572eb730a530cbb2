/*
 * Drives the news details screen: one featured item (title, date, video, description, praise
 * count) sits above a list of further items, and the screen switches between a progress bar, an
 * error panel and the content. Results arrive through setData or setNullData. setData may take the
 * first row as the featured item and hands the rest to the Adapter. User actions (retry, read,
 * praise, favourite, share) are not handled here; they become SimpleEvents sent to listeners, and
 * addGood updates the shown count once a praise succeeds. Whether mAdapter exists is the shared
 * signal for whether content has ever been shown, and onDestroy stops and releases the player.
 */
package com.ixdavia.jsb.OneMinuteNews;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavia.jsb.Player.FinalVideoLayout;
import com.ixdavia.jsb.Player.PlayerView;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.View.ListViewNoScroll;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.ixdavia.jsb.utils.ReadUtils;
import com.ixdavia.jsb.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * State shared by all handlers: views looked up once in initActionBar, and mitemData, the featured
 * item that the praise, favourite and share-dialog branches of onClick read.
 */
public class NewsDetailsMediator extends EventDispatcher implements View.OnClickListener  {
    /**
     * Event types sent to listeners. READ carries the news id as returned by getNewsId, GOOD and
     * HIDE carry it converted to a String, and FRESH and ON_SHARE carry no data.
     */
    public static final String NEWS_MEDIATOR_DATAILS_DATA_FRESH = "news_mediator_datails_data_fresh";
    public static final String NEWS_MEDIATOR_DATAILS_DATA_READ = "news_mediator_datails_data_read";
    public static final String NEWS_MEDIATOR_DATAILS_DATA_GOOD = "news_mediator_details_data_good";
    public static final String NEWS__MEDIATOR_DATAILS_DATA_HIDE = "news_mediator_details_data_hide";
    public static final String ON_SHARE = "on_share";

    public static final String TAG = "NewsDetailsMediator";

    /**
     * True while the player is in landscape; it starts false, so the first press of the
     * full-screen button goes landscape, and it is not reset when another item is shown.
     */
    private boolean isfull;
    private TextView mNewstitle;
    private TextView mTime;
    /**
     * Created on the thread that builds the mediator, so the delayed scroll posted through it runs
     * on that thread.
     */
    private Handler mHandler = new Handler();
    private FinalVideoLayout mRl_data_show;
    private Adapter mAdapter;
    private LinearLayout mEror;
    private ProgressBar mProgressbar;
    private ListViewNoScroll mListview;
    private PlayerView mVideoPlay;
    private ScrollView mScrollview;
    private LinearLayout mActionbarview;

    private NewsDetailsActivity mCtx;
    private View mRootView;
    private OneMinuteNewsBean.RowsBean mitemData;
    private BottomDialog mDialog;

    /**
     * ctx is cast to NewsDetailsActivity, so any other Context fails here. root must already hold
     * the layout, because views are looked up at once.
     */
    NewsDetailsMediator(Context ctx, View root) {
        mCtx = (NewsDetailsActivity) ctx;
        mRootView = root;

        initActionBar();
    }

    /**
     * Posted 100 ms later so the scroll runs after the current click handling and the layout
     * changes it set off, rather than against the old content height.
     */
    private void scroowToTop() {
        //将ScrollView滚动到顶部
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 100);
    }

    /**
     * Besides the lookups, wires back (finishes the activity), share (goes to this.onClick) and
     * retry.
     */
    private void initActionBar() {
        mScrollview = (ScrollView) mRootView.findViewById(R.id.scrollview);
        ImageView iv_back = (ImageView) mRootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });

        mVideoPlay = (PlayerView) mRootView.findViewById(R.id.video);
        mRl_data_show = (FinalVideoLayout) mRootView.findViewById(R.id.rl_data_show);

        LinearLayout tv_share = (LinearLayout) mRootView.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);

        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // Before anything has been loaded, only the spinner shows; once a list exists, the
                // old content stays visible while the reload runs.
                if (null == mAdapter) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    mScrollview.setVisibility(View.GONE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    mScrollview.setVisibility(View.VISIBLE);
                }
                mEror.setVisibility(View.GONE);
                // FRESH asks listeners to load again; the screen itself waits for the next setData
                // or setNullData.
                dispatchEvent(new SimpleEvent(NEWS_MEDIATOR_DATAILS_DATA_FRESH));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Called when loading yields nothing. The error panel appears only if no list was ever built;
     * otherwise the earlier content stays on screen.
     */
    public void setNullData() {
        if (null == mAdapter) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
            mScrollview.setVisibility(View.GONE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            mScrollview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty rows leaves the screen unchanged, spinner included.
     */
    public void setData(List<OneMinuteNewsBean.RowsBean> rows) {
        if (rows != null && rows.size() > 0) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            mScrollview.setVisibility(View.VISIBLE);
            mRl_data_show.setVisibility(View.VISIBLE);
            String mediatorData = mCtx.getNewsMediator();
            // With no mediator string from the activity, the first row is removed from the
            // caller's list and becomes the featured item. For example, 5 rows give 1 featured
            // item and 4 list entries. With a string present, all rows go to the list and the
            // featured item is left as it was.
            if (TextUtils.isEmpty(mediatorData)) {
                mitemData = rows.remove(0);
            }
            Log.v(TAG, "remove= rows.size():" + rows.size() + "rows=" + rows.toString());
            // If the removal left the list empty (one row in), setArrayList does nothing, so
            // mAdapter keeps its previous value.
            setArrayList(rows);
            if (TextUtils.isEmpty(mediatorData)) {
                setItemData(mitemData);
            }
        }
    }


    /**
     * Position updates are cancelled before stopping and releasing, so they no longer poll the
     * player being torn down.
     */
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        if (null != mVideoPlay) {
            mVideoPlay.cancleUpdateCurrentPosition();
            mVideoPlay.stop();
            mVideoPlay.release();
        }

    }

    /**
     * A null item is ignored. Otherwise it replaces mitemData, rebinds every detail view, starts
     * the new video, re-registers the listeners and reports the item as read.
     */
    public void setItemData(OneMinuteNewsBean.RowsBean itemData) {
        if (itemData != null) {
            mitemData = itemData;
            TextView newstitle = (TextView) mRootView.findViewById(R.id.newstitle);
            newstitle.setText(mitemData.getTitle());
            TextView time = (TextView) mRootView.findViewById(R.id.time);
            // getWhen is taken as seconds and scaled to milliseconds, e.g. 1500000000 becomes
            // 1500000000000. A non-numeric value throws NumberFormatException, and the date is
            // formatted in the device's default time zone.
            Long longtime = Long.parseLong(mitemData.getWhen() + "") * 1000L;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(new Date(longtime));
            time.setText(date);
            // The player gets the activity and its container before play, which the full-screen
            // toggle below relies on.
            mVideoPlay.setNeedParams(mCtx, mRl_data_show);
            String videoUrl = itemData.getVideoUrl();
            Log.v(TAG, "新闻视频播放地址：" + videoUrl);
            mVideoPlay.play(videoUrl);
            Button fullBUtton = mVideoPlay.getFullBUtton();
            // Setting a new listener replaces the previous one, so repeated setItemData calls do
            // not stack toggles.
            fullBUtton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.v(TAG, "isfull::" + isfull);
                    if (!isfull) {
                        //变全屏
                        mVideoPlay.landscape();
                        isfull = true;
                    } else {
                        //变小
                        mVideoPlay.portrait();
                        isfull = false;
                    }
                }
            });

            TextView describe = (TextView) mRootView.findViewById(R.id.describe);
            describe.setText(mitemData.getContent());
            ImageView add = (ImageView) mRootView.findViewById(R.id.add);
            add.setOnClickListener(this);
            ImageView good = (ImageView) mRootView.findViewById(R.id.good);
            good.setOnClickListener(this);
            TextView goodshow = (TextView) mRootView.findViewById(R.id.goodshow);
            // Shows the praise count from the bean; addGood later displays this value plus one.
            goodshow.setText(mitemData.getPraise() + "");

            SimpleEvent simpleEvent = new SimpleEvent(NEWS_MEDIATOR_DATAILS_DATA_READ);
            simpleEvent.setData(mitemData.getNewsId());
            dispatchEvent(simpleEvent);
        }
    }

    /**
     * A new Adapter wraps the given list each time, replacing any earlier one. A null or empty
     * list changes nothing, including the visibility of the see-more link.
     */
    public void setArrayList(List<OneMinuteNewsBean.RowsBean> arraylist) {
        if (arraylist != null && arraylist.size() > 0) {
            mListview = (ListViewNoScroll) mRootView.findViewById(R.id.list_view);
            mAdapter = new Adapter(arraylist);
            mListview.setAdapter(mAdapter);
            TextView see_more_data = (TextView) mRootView.findViewById(R.id.see_more_data);
            see_more_data.setVisibility(View.VISIBLE);
            see_more_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCtx.startActivity(new Intent(mCtx,NewsActivity.class));
                }
            });
        }
    }


    /**
     * Does nothing until setArrayList has built an adapter.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's child views in the row's tag, so recycled rows skip the findViewById calls.
     */
    static class Viewholder {
        public ImageView icon;
        public TextView title;
        public TextView describe;
        public ImageView old;
        public TextView before;
        public TextView read;
        public TextView good;
    }

    /**
     * Keeps a reference to the list it was given, so removing rows from that list elsewhere
     * changes what the adapter serves.
     */
    class Adapter extends BaseAdapter {
        private List<OneMinuteNewsBean.RowsBean> arraylist;

        Adapter(List<OneMinuteNewsBean.RowsBean> arraylist) {
            this.arraylist = arraylist;
        }

        @Override
        public int getCount() {
            return null != arraylist && arraylist.size() > 0 ? arraylist.size() : 0;
        }

        @Override
        public OneMinuteNewsBean.RowsBean getItem(int position) {
            // Out-of-range positions on a non-empty list throw from List.get; an empty or null
            // list yields null.
            return null != arraylist && arraylist.size() > 0 ? arraylist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder = null;
            // Inflates and caches only when no recycled row is supplied.
            if (null == convertView) {
                holder = new Viewholder();
                convertView = View.inflate(mCtx, R.layout.activity_one_minute_news_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.describe = (TextView) convertView.findViewById(R.id.describe);
                holder.old = (ImageView) convertView.findViewById(R.id.old);
                holder.before = (TextView) convertView.findViewById(R.id.before);
                holder.read = (TextView) convertView.findViewById(R.id.read);
                holder.good = (TextView) convertView.findViewById(R.id.good);

                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            OneMinuteNewsBean.RowsBean item = getItem(position);

            holder.title.setText(item.getTitle());
            holder.describe.setText(item.getContent());
            int isnew = item.getIsnew();

            // readed_ids is a comma-separated list with a trailing comma, e.g. "112,34,".
            // Prefixing a comma makes the search match whole ids only: ",112,34," does not contain
            // ",12,", so id 12 does not count as read.
            String infor = ReadUtils.getString(mCtx, "readed_ids", "");
            // The unread marker shows only for items that are neither recorded as read nor flagged
            // with isnew == 1.
            if (!("," + infor).contains("," + item.getNewsId() + ",") && isnew != 1) {
                holder.old.setVisibility(View.VISIBLE);
            } else {
                holder.old.setVisibility(View.INVISIBLE);
            }

            holder.before.setText(StringUtils.friendly_time(StringUtils.TimeStamp2Date(item.getWhen() + "")));
            holder.read.setText("阅读" + item.getRead());
            holder.good.setText(item.getPraise() + "");

            // Re-registered on every getView call. Each registration replaces the last, and the
            // handler looks items up by the clicked position.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OneMinuteNewsBean.RowsBean item = getItem(position);
                    if (null != item) {

                        //记录点击的，
                        String infor = ReadUtils.getString(mCtx, "readed_ids", "");

                        // Appends the id only when it is missing, so the stored list holds no
                        // duplicates; e.g. "34," plus id 12 becomes "34,12,".
                        if (!("," + infor).contains("," + item.getNewsId() + ",")) {
                            String readedId = infor + item.getNewsId() + ",";
                            //小标点没隐藏记录阅读过的ID
                            ReadUtils.putString(mCtx, "readed_ids", readedId);
                        }
                        // Hides the marker on the clicked row right away instead of waiting for
                        // the list to rebind.
                        view.findViewById(R.id.old).setVisibility(View.INVISIBLE);
                        //当前正在播放，则停止
                        if (mVideoPlay.isPlaying()) {
                            mVideoPlay.stop();
                        }
                        setItemData(item);
                        scroowToTop();
                    }
                }
            });

            return convertView;
        }

    }

    /**
     * Shared click handler. Only share is registered in initActionBar; add and good are registered
     * in setItemData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                //关闭当前页面
                mCtx.finish();
                break;
            case R.id.back_watch_button:
                showDialog("我正在使用解税宝观看一分钟新闻，你也来看看吧！",
                        "解税宝分享", MyConfig.NEWS + "?id=" + mitemData.getNewsId(),
                        MyConfig.ICON);
                break;
            // The label changes at once, before any listener handles HIDE, and the event is sent
            // only when an item is shown.
            case R.id.add:
                TextView addshow = (TextView) mRootView.findViewById(R.id.addshow);
                addshow.setText("已收藏");
                if (mitemData != null) {
                    int newsId = mitemData.getNewsId();
                    SimpleEvent simpleEvent = new SimpleEvent(NEWS__MEDIATOR_DATAILS_DATA_HIDE);
                    simpleEvent.setData(newsId + "");
                    dispatchEvent(simpleEvent);
                }
                break;
            case R.id.good:
                if (mitemData != null) {
                    int newsId = mitemData.getNewsId();
                    SimpleEvent simpleEvent = new SimpleEvent(NEWS_MEDIATOR_DATAILS_DATA_GOOD);
                    simpleEvent.setData(newsId + "");
                    dispatchEvent(simpleEvent);
                }
                break;
            // Only sends ON_SHARE; the listener decides how to share, for example through
            // showDialog.
            case R.id.tv_share:
                dispatchEvent(new SimpleEvent(ON_SHARE));
                break;
        }
    }

    /**
     * Requires mitemData to be set. It displays the stored praise count plus one without changing
     * the bean, so calling it twice still shows the same number.
     */
    public void addGood() {
        // 点赞成功后，提示默认加一，
        TextView goodshow = (TextView) mRootView.findViewById(R.id.goodshow);
        int good = mitemData.getPraise();
        goodshow.setText((good + 1) + "");
    }

    /**
     * The dialog is created on first use and reused; init runs on every call so each share shows
     * the current content.
     */
    public void showDialog(String shareContent, String sharetitile, String shareurl, String shareimage) {
        if (null == mDialog) {
            mDialog = new BottomDialog(mCtx);
        }
        mDialog.init(shareContent, sharetitile, shareurl, shareimage);
        mDialog.show();
    }
}
