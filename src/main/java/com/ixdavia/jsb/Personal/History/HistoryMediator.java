/*
 * Drives the playback-history list. It shows a spinner, an error panel with a retry button, an
 * empty-data panel or a pull-to-refresh list, and turns user gestures into events for the
 * activity. Refresh, retry and reaching the footer at the end of the list each dispatch an event;
 * the activity answers by calling setData with a page of rows or setNullData on failure. Rows
 * build up in one list that the adapter holds by reference, so each page is appended to what is
 * shown rather than replacing it. Whether an adapter exists yet marks whether any load has
 * succeeded, and that decides which view a failure shows.
 */
package com.ixdavia.jsb.Personal.History;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.HistoryBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class HistoryMediator extends EventDispatcher implements View.OnClickListener {

    private HistoryActivity mCtx;
    private View mRootView;

    public static final String TAG = "HistoryMediator";

    private LinearLayout mEror;
    private ProgressBar mProgressbar;
    private ListView mListview;
    private HistoryAdapter mHistoryAdapter;
    /**
     * Set by onScroll once the user has dragged the list down to the footer; setData and
     * setNullData hide the footer and clear this flag only while it is set.
     */
    private boolean isVisible;
    private LinearLayout ll_footer_view;
    private RefreshableView mRefresh;
    /**
     * Holds every row shown so far; the adapter keeps this same list object. It is created in
     * initView and cleared in onDestroy.
     */
    private List<HistoryBean.RowsBean> oldDataList;
    private LinearLayout tv_null_data;
    public static final String HISTORY_MEDIATOR_DATA_FRESH = "history_mediator_data_fresh";
    public static final String HISTORY_MEDIATOR_GET_MORE_DATA = "history_mediator_get_more_data";
    /**
     * Set when a failure arrives while isVisible is set; it stops onScroll from setting isVisible
     * again until the next drag clears it.
     */
    private boolean isNullData;
    /**
     * Becomes true at the first touch scroll and never goes back to false, so onScroll does
     * nothing until the user has dragged the list.
     */
    private boolean isfirst;

    HistoryMediator(HistoryActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
        initView();
    }

    public void onDestroy() {
        // This must be the last call on the mediator, because setData and the adapter use this
        // list and it is null afterwards.
        oldDataList.clear();
        oldDataList = null;
    }

    private void initView() {
        mListview = (ListView) mRootView.findViewById(R.id.listview);
        oldDataList = new ArrayList<HistoryBean.RowsBean>();
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        // The load-more footer holds a spinner and a text line and starts hidden. It is added
        // before setAdapter, which older Android versions require, so footer positions come after
        // the data rows.
        View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar footerProgressBar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView footerDescribe = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        mListview.addFooterView(myFooterView);

        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No adapter means no load has succeeded yet, so the spinner takes the list's
                // place; otherwise the list stays visible while the reload runs.
                if (mHistoryAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    mRefresh.setVisibility(View.GONE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    mRefresh.setVisibility(View.VISIBLE);
                }
                mEror.setVisibility(View.GONE);
                // The activity answers by requesting page 1 again.
                dispatchEvent(new SimpleEvent(HISTORY_MEDIATOR_DATA_FRESH));
            }
        });
        //下拉刷新控件
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {
                // Ignores a second trigger while a refresh is already running.
                boolean isRefreshing = view.isRefreshing();
                if (!isRefreshing) {
                    // The refresh indicator is closed after one second, independent of when the
                    // data arrives.
                    mRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    if (mHistoryAdapter == null) {
                        mProgressbar.setVisibility(View.VISIBLE);
                        mRefresh.setVisibility(View.GONE);
                    } else {
                        mProgressbar.setVisibility(View.INVISIBLE);
                        mRefresh.setVisibility(View.VISIBLE);
                    }
                    mEror.setVisibility(View.GONE);
                    dispatchEvent(new SimpleEvent(HISTORY_MEDIATOR_DATA_FRESH));
                }
            }
        });

    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("播放记录");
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

    //没有数据
    public void setNullData() {
        // The load-more footer is hidden only if the user had reached it; isNullData then stops
        // onScroll from setting isVisible again until the next touch scroll.
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }

        // With no adapter nothing has ever been shown, so the error panel with its retry button
        // appears; otherwise the failure leaves the existing list on screen.
        if (mHistoryAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mRefresh.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mRefresh.setVisibility(View.VISIBLE);
            mEror.setVisibility(View.GONE);
        }
    }

    public void setData(List<HistoryBean.RowsBean> rows) {
        //加载完数据
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        mRefresh.setVisibility(View.VISIBLE);
        if (isVisible) {
            Log.v(TAG, "setData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        // The adapter is created on the first successful load; the refresh, retry and failure
        // branches all test whether it exists.
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new HistoryAdapter();
            mListview.setAdapter(mHistoryAdapter);
        }
        if (rows != null && rows.size() > 0) {
            tv_null_data.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
                for (int i = 0; i < rows.size(); i++) {
                    HistoryBean.RowsBean rowsBean = rows.get(i);
                    // Only rows not already held are appended, using the list's contains check and
                    // therefore RowsBean equality. Example: with A and B held, a refresh returning
                    // A, B and C adds only C, at the end.
                    if (!oldDataList.contains(rowsBean)) {
                        oldDataList.add(rowsBean);
                    }
                }
        } else if (oldDataList.size() == 0) {
            Log.v(TAG, "数据为空");
            mListview.setVisibility(View.GONE);
            tv_null_data.setVisibility(View.VISIBLE);
        }

        // The same list object is passed each time, so the adapter always sees all the rows built
        // up so far.
        mHistoryAdapter.setData(oldDataList);
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the child views of one row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public NetworkImageView icon;
        public TextView title;
        public TextView money;
        public TextView name;
        public TextView yes_or_no;
        public TextView buy_time;
    }

    class HistoryAdapter extends BaseAdapter {

        private List<HistoryBean.RowsBean> rows;

        public void setData(List<HistoryBean.RowsBean> rows) {
            this.rows = rows;
        }

        @Override

        public int getCount() {
            // Counts data rows only and is 0 for a null or empty list. The footer is not included,
            // so its list position equals this count.
            return rows != null && rows.size() > 0 ? rows.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public HistoryBean.RowsBean getItem(int position) {
            // Returns null for positions past the data, such as the footer: with 10 rows, the
            // footer at position 10 gives null.
            return rows != null && position < rows.size() ? rows.get(position) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row inflates its layout once and stores the holder as its tag; a recycled row
            // reads the holder back from that tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mCtx, R.layout.activity_personal_buy_class_item, null);
                mViewHolder.icon = (NetworkImageView) convertView.findViewById(R.id.icon);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
                mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                mViewHolder.yes_or_no = (TextView) convertView.findViewById(R.id.yes_or_no);
                mViewHolder.buy_time = (TextView) convertView.findViewById(R.id.buy_time);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            HistoryBean.RowsBean rowsBean = rows.get(position);
            // The image loads from the row's URL through the shared Volley image loader, with a
            // bundled drawable as the default.
            mViewHolder.icon.setImageUrl(rowsBean.getImageUrl(), MyVolley.getImageLoader());
            mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
            mViewHolder.title.setText(rowsBean.getTitle());
            mViewHolder.name.setText("发布人：" + rowsBean.getTeacher());
            // The click and scroll listeners are set on the whole list each time a row is bound;
            // each new one replaces the one set before.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem returns null for the footer position, so tapping the footer starts
                    // nothing.
                    HistoryBean.RowsBean item = mHistoryAdapter.getItem(position);
                    if (item != null) {
                        Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                        // The classroom id is passed to the player as a string extra.
                        intent.putExtra("classroomid", item.getClassroomId() + "");
                        mCtx.startActivity(intent);
                    }
                }
            });
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:
                            // Positions include the footer after the data rows, so this holds when
                            // the footer is the last visible item. Example: with 10 rows the
                            // footer is at position 10, and 10 - 1 equals 10 - 1.
                            if (mListview.getLastVisiblePosition() - 1 == mHistoryAdapter.getCount() - 1) {
                                Log.e(TAG, "onScrollStateChanged");
                                ll_footer_view.setVisibility(View.VISIBLE);
                                // Scrolls to the footer position so the spinner just shown stays
                                // on screen while the request goes out.
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                // The activity answers by requesting the next page.
                                dispatchEvent(new SimpleEvent(HISTORY_MEDIATOR_GET_MORE_DATA));
                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL://触屏滚动
                            // A drag resets isNullData, so after a failure the user can reach the
                            // footer and set isVisible again.
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        case SCROLL_STATE_FLING://飞速滚动
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Records that the user dragged down to the footer, unless the last load
                    // failed.
                    if (isfirst && !isNullData && !isVisible && (mListview.getLastVisiblePosition() - 1 == mHistoryAdapter.getCount() - 1)) {
                        isVisible = true;
                        Log.e(TAG, "onScroll");
                    }
                }
            });
            return convertView;
        }
    }
}
