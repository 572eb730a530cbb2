/*
 * Runs the news list screen. It sets up the title bar, a pull-to-refresh container and a list with
 * a hidden "load more" footer, and turns user actions into events for its listeners. Rows arrive
 * through setData, which merges each batch into one growing list without duplicates and hands it
 * to the inner Adapter. setNullData shows the error panel when nothing has loaded yet. The flags
 * isfirst, isVisible and isNullData are shared by the scroll listener and these two methods to
 * decide when the footer shows or hides. Tapping a row records its id as read, dispatches a read
 * event and opens the detail screen.
 */
package com.ixdavia.jsb.OneMinuteNews;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.ReadUtils;
import com.ixdavia.jsb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻Mediator
 */
public class NewsMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "NewsMediator";
    private View mRootView;
    private NewsActivity mCtx;
    private Adapter mAdapter;
    // 点击读取时发的事件
    protected static final String NEWSMEDIATOR_READ_SUCCESS = "newsmediator_read_success";
    // 阅读失败时发的事件
    protected static final String NEWSMEDIATOR_READ_FAILED = "newsmediator_read_failed";
    // null点击刷新新闻时发的事件
    protected static final String NEWSMEDIATOR_REFRESH_DATA = "newsmediator_refresh_data";
    private LinearLayout ll_footer_view;
    private ListView mListview;
    /**
     * Stays false until the user first drags the list, so onScroll never shows the footer before a
     * real drag.
     */
    private boolean isfirst;
    /**
     * True while the load-more footer is shown; setData and setNullData hide the footer and clear
     * this flag.
     */
    private boolean isVisible;
    /**
     * Set when a load comes back empty so the footer does not reappear; the next drag clears it.
     */
    private boolean isNullData;

    /**
     * noData
     */
    private LinearLayout mImg_error;
    private Button mBt_error;
    private ProgressBar mProgressbar;
    /**
     * Holds every row from every page in arrival order; the adapter keeps a reference to this same
     * list.
     */
    private List<OneMinuteNewsBean.RowsBean> oldListData;

    NewsMediator(Context ctx, View root) {
        // The cast requires the context to be a NewsActivity, since later code calls its finish
        // and getData.
        mCtx = (NewsActivity) ctx;
        mRootView = root;
        initActionBar();
        initRefreshVIew();
    }

    private void initActionBar() {
        mRootView.findViewById(R.id.arrows_left).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.arrows_left).setOnClickListener(this);
        ((TextView) mRootView.findViewById(R.id.title)).setText("财税新闻");
    }

    private void initRefreshVIew() {

        mListview = (ListView) mRootView.findViewById(R.id.listview);
        View view = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) view.findViewById(R.id.ll_footer_view);
        // Hidden at start; only the onScroll check makes it visible.
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar pb_footer_view = (ProgressBar) view.findViewById(R.id.pb_footer_view);
        TextView tv_footer_describe = (TextView) view.findViewById(R.id.tv_footer_describe);
        // The footer becomes one extra list position after the last data row, which the
        // end-of-list checks rely on: with 10 rows the footer sits at position 10, and a last
        // visible position of 10 gives 10 - 1 == 9, the last data index.
        mListview.addFooterView(view);

        final RefreshableView refresh_direct = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        refresh_direct.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {
                boolean isRefreshing = view.isRefreshing();
                // A pull that arrives while a refresh is already running is ignored.
                if (!isRefreshing) {
                    // The header closes after one second, whether or not new data has arrived by
                    // then.
                    refresh_direct.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    // With no adapter yet, nothing is listed, so the centre spinner shows;
                    // otherwise the current rows stay visible.
                    if (mAdapter == null) {

                        mProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.INVISIBLE);
                    }
                    mImg_error.setVisibility(View.GONE);
                    dispatchEvent(new SimpleEvent(NEWSMEDIATOR_REFRESH_DATA));
                    notifyDataSetChanged();
                }
            }
        });

        // These are assigned after the refresh listener is set, but the listener reads them only
        // when a later pull happens.
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mBt_error = (Button) mRootView.findViewById(R.id.bt_error);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
    }

    /**
     * 设置无网络、null情况
     */
    public void setNullData() {
        Log.v(TAG, "setNullData");
        // Hides the footer and sets isNullData so onScroll will not show it again until the user
        // drags.
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        // The error panel appears only if no rows have ever loaded; if rows are already listed, a
        // failure just hides the spinner.
        if (mAdapter == null) {

            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.VISIBLE);
        } else {

            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.GONE);

        }
        // The retry handler is set again on each call. It hides the panel, shows the spinner and
        // asks listeners to reload.
        mBt_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, ".getCount() <= 0)");
                mImg_error.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
                dispatchEvent(new SimpleEvent(NEWSMEDIATOR_REFRESH_DATA));

            }
        });
    }

    public void setData(List<OneMinuteNewsBean.RowsBean> list) {
        Log.v(TAG, "setData" + list.toString());
        // A null or empty batch leaves the list as it was, but notifyDataSetChanged still runs.
        if (list != null && list.size() > 0) {
            mImg_error.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            // The adapter is created only on the first non-empty batch, so elsewhere mAdapter ==
            // null means no rows have been shown.
            if (mAdapter == null) {
                mAdapter = new Adapter();
                mListview.setAdapter(mAdapter);
            }
            if (isVisible) {
                Log.v(TAG, "setData   isVisible=" + isVisible);
                ll_footer_view.setVisibility(View.GONE);
                isVisible = false;
            }
            if (oldListData == null) {
                oldListData = new ArrayList<>();
            }
            // List.contains compares rows with equals, so repeated rows are skipped and new ones
            // are appended: old [A, B] plus incoming [B, C] gives [A, B, C].
            for (int i = 0; i < list.size(); i++) {
                OneMinuteNewsBean.RowsBean rowsBean = list.get(i);
                if (!oldListData.contains(rowsBean)) {
                    oldListData.add(rowsBean);
                }
            }
            mAdapter.setData(oldListData);
        }
        notifyDataSetChanged();


    }

    /**
     * 刷新listview
     */
    public void notifyDataSetChanged() {
        // Does nothing until the first batch has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;

            default:
                break;
        }

    }

    /**
     * Serves rows from the list it is given; it keeps a reference to that list rather than a copy.
     */
    class Adapter extends BaseAdapter {
        private List<OneMinuteNewsBean.RowsBean> data;

        public void setData(List<OneMinuteNewsBean.RowsBean> rows) {
            this.data = rows;
        }

        @Override
        public int getCount() {
            // Returns 0 when no list has been set or the list is empty.
            int length = 0;
            if (data != null && data.size() > 0) {
                length = data.size();

            }
            return length;
        }

        @Override
        public OneMinuteNewsBean.RowsBean getItem(int position) {
            OneMinuteNewsBean.RowsBean rowsBeen = null;
            // Returns null when there is no data; a position past the end still reaches data.get.
            if (data != null && data.size() > 0) {
                rowsBeen = data.get(position);
            }
            return rowsBeen;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder = new Viewholder();
                //加载布局文件
                convertView = View.inflate(mCtx, R.layout.activity_one_minute_news_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.describe = (TextView) convertView.findViewById(R.id.describe);
                holder.old = (ImageView) convertView.findViewById(R.id.old);
                holder.before = (TextView) convertView.findViewById(R.id.before);
                holder.read = (TextView) convertView.findViewById(R.id.read);
                holder.good = (TextView) convertView.findViewById(R.id.good);
                //设置tag
                convertView.setTag(holder);
            } else {
                //取出上次设置好的tag
                holder = (Viewholder) convertView.getTag();
            }
            final OneMinuteNewsBean.RowsBean bean = getItem(position);
            //设置新闻每条item标题
            holder.title.setText(bean.getTitle());
            //设置新闻每条item文字
            holder.describe.setText(bean.getContent());
            //判断新闻状态
            int isnew = bean.getIsnew();
            //判断是否已读状态
            String infor = ReadUtils.getString(mCtx, "readed_ids", "");
            // Read ids are stored as "a,b,c,". Adding a leading comma makes the match exact: with
            // the stored value "12,3,", id 3 matches ",3," but id 2 does not. The marker shows
            // only when the row is unread and isnew is not 1.
            if (!("," + infor).contains("," + bean.getNewsId() + ",") && isnew != 1) {
                holder.old.setVisibility(View.VISIBLE);
            } else {
                holder.old.setVisibility(View.INVISIBLE);
            }
            //设置新闻当前时间和发表时间的时间差
            holder.before.setText(StringUtils.friendly_time(StringUtils.TimeStamp2Date("" + bean.getWhen())));
            // 设置新闻阅读数量
            holder.read.setText("阅读"+bean.getRead());
            //设置新闻点赞数量
            holder.good.setText(bean.getPraise()+"");
            // This click listener and the scroll listener below are set again on the list each
            // time a row is bound; each new one replaces the one before.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A position at or past getCount is the footer, which gives null, so tapping
                    // the footer does nothing.
                    OneMinuteNewsBean.RowsBean rowsBeen = position < getCount() ? getItem(position) : null;
                    if (null != rowsBeen) {
                        SimpleEvent data = new SimpleEvent(NEWSMEDIATOR_READ_SUCCESS);
                        data.setData(rowsBeen.getNewsId());
                        dispatchEvent(data);
                        int read = rowsBeen.getRead();
                        ++read;
                        String infor = ReadUtils.getString(mCtx, "readed_ids", "");
                        // The id is appended only if it is not already in the list, so it is
                        // stored once.
                        if (!("," + infor).contains("," + rowsBeen.getNewsId() + ",")) {
                            infor += rowsBeen.getNewsId() + ",";
                            ReadUtils.putString(mCtx, "readed_ids", infor);

                        }

                        // Hides the marker on the tapped row right away, without waiting for a
                        // rebind.
                        View viewById = view.findViewById(R.id.old);
                        viewById.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(mCtx, NewsDetailsActivity.class);
                        // The whole row object is passed under the "newsid" key, so the bean type
                        // must be one that Intent extras accept.
                        intent.putExtra("newsid",rowsBeen);
                        intent.putExtra("type","NewsMediator");
                        mCtx.startActivity(intent);
                    }

                }
            });
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 判断滚动到底部
                            if(mListview.getLastVisiblePosition() -1== (mAdapter.getCount()-1) ){
                                //加载更多新闻
                              Log.e(TAG, "onScrollStateChanged");
                                // Runs when scrolling stops and the footer is the last visible
                                // row: it jumps to that row and asks the activity for the next
                                // page.
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                mCtx.getData();
                            }
                            break;
                        // 手指没有离开屏幕，视图正在滑动
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            // A drag allows the footer to show again and arms onScroll.
                            isNullData = false;
                            isfirst = true;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The footer shows only after a drag, when no empty result is pending, while
                    // it is hidden, and once the footer row is the last visible one.
                    if (isfirst) {
                        if (!isNullData) {
                            if (!isVisible) {
                                if (mListview.getLastVisiblePosition() -1== (mAdapter.getCount()-1) ) {
                                    ll_footer_view.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                    Log.e(TAG, "onScroll");
                                }

                            }
                        }
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Caches each row's child views in the row's tag so binding avoids repeated lookups.
     */
    static class Viewholder {
        public ImageView icon;
        public TextView title;
        public TextView describe;
        public ImageView old;
        public TextView before;
        public TextView good;
        public TextView read;
    }


}
