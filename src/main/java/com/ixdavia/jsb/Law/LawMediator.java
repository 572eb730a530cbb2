/*
 * Drives the regulation list screen: it wires the header, pull-to-refresh, the error retry button
 * and a load-more footer. Every row received so far is kept in oldListData, which the Adapter
 * displays. Refresh and retry dispatch LAWMEDIATOR_REFRESH_DATA, and reaching the footer calls
 * LawActivity.getData for the next page; the activity answers through setData or setNullData.
 * Tapping a row records it as read in local storage, dispatches LAWMEDIATOR_NOTICE_PID with the
 * row and opens LawDetailActivity. Three flags control the footer: isVisible while it shows,
 * isfirst after a touch scroll, and isNullData after a load fails while it shows.
 */
package com.ixdavia.jsb.Law;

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

import com.ixdavia.jsb.Law.LawSearch.LawSearchActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.ReadUtils;
import com.ixdavia.jsb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LawMediator extends EventDispatcher implements View.OnClickListener {
    protected static final String LAWMEDIATOR_REFRESH_DATA = "lawmediator_refresh_data";
    public static final String LAWMEDIATOR_NOTICE_PID = "lawmediator_notice_pid";
    private LawActivity mCtx;
    private View mRootView;
    private ListView mListview;
    private RefreshableView mRefresh;
    private ProgressBar mProgressbar;
    private LinearLayout mEror;
    private Adapter mAdapter;
    /**
     * Grows with each page and is emptied only in onDestroy. The Adapter holds this same list
     * object, so adding rows and calling notifyDataSetChanged is enough to update the screen.
     */
    private List<LawBean.DataBean.RowsBean> oldListData;
    private LinearLayout tv_null_data;
    private LinearLayout ll_footer_view;
    /**
     * True while the loading footer is shown; onScroll sets it, and setData and setNullData clear
     * it.
     */
    private boolean isVisible;
    /**
     * Set on the first touch scroll and never cleared here, so the footer stays hidden until the
     * user has dragged the list once.
     */
    private boolean isfirst;
    /**
     * Set when a load fails while the footer shows and cleared by the next touch scroll; while it
     * is set, onScroll will not show the footer.
     */
    private boolean isNullData;
    private static final String TAG = "LawMediator";


    LawMediator(LawActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
    }

    private void initActionBar() {

        mListview = (ListView) mCtx.findViewById(R.id.lv_listview);
        oldListData = new ArrayList<>();
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        // The footer is added to the ListView, so it sits at list position getCount(), one past
        // the last row; the load-more checks in the Adapter rely on that.
        View myfooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myfooterView.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar mFooterPb = (ProgressBar) myfooterView.findViewById(R.id.pb_footer_view);
        TextView mFooterLoadMore = (TextView) myfooterView.findViewById(R.id.tv_footer_describe);
        mListview.addFooterView(myfooterView);
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("法规速递");
        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.firstfragment_search);
        addpeople.setOnClickListener(this);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setVisibility(View.VISIBLE);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {
                // Acts only when no refresh is running; the pull indicator is closed after a fixed
                // 1000 ms, whether or not data has arrived.
                boolean f = view.isRefreshing();
                if (!f) {
                    mRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);

                    Log.v(TAG, "setRefreshListener");
                    // The full-screen progress bar shows only before the first successful load,
                    // while mAdapter is still null.
                    if (mAdapter == null) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.INVISIBLE);
                    }
                    tv_null_data.setVisibility(View.GONE);
                    // mEror is assigned further down in this method; this listener only runs after
                    // construction, by which point it is set.
                    mEror.setVisibility(View.GONE);
                    // LawActivity handles this by resetting to page 1 and requesting it.
                    SimpleEvent se = new SimpleEvent(LAWMEDIATOR_REFRESH_DATA);
                    dispatchEvent(se);
                    notifyDataSetChanged();

                }
            }
        });
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // Does the same steps as a refresh, for the retry button on the error view that
                // setNullData shows.
                if (mAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                }
                mEror.setVisibility(View.GONE);
                SimpleEvent se = new SimpleEvent(LAWMEDIATOR_REFRESH_DATA);
                dispatchEvent(se);
                notifyDataSetChanged();
            }
        });

    }

    public void setNullData() {
        Log.v(TAG, "setNullData");
        // A failure during load-more hides the footer and sets isNullData, so onScroll does not
        // show it again before the next touch scroll.
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        // If no adapter exists yet, the first page failed and the error view replaces the list;
        // otherwise the rows already shown stay visible.
        if (mAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            mRefresh.setVisibility(View.VISIBLE);
        }
    }


    public void setData(final List<LawBean.DataBean.RowsBean> rows) {

        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        mRefresh.setVisibility(View.VISIBLE);
        if (isVisible) {
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }

        // The adapter is created on the first successful response, which is also the point where
        // refresh and retry stop showing the full-screen progress bar.
        if (mAdapter == null) {
            mAdapter = new Adapter();
            mListview.setAdapter(mAdapter);
        }

        if (rows != null && rows.size() > 0) {
            Log.v(TAG, "setData");
            tv_null_data.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            for (int i = 0; i < rows.size(); i++) {
                LawBean.DataBean.RowsBean rowsBean = rows.get(i);
                // Checking with contains stops a refresh of page 1 from adding rows already shown,
                // as far as RowsBean equality recognises them; new rows are appended at the end.
                if (!oldListData.contains(rowsBean)) {
                    oldListData.add(rowsBean);
                }
            }
        } else {
            // An empty page leaves earlier rows in place; the empty-state view appears only if
            // nothing has ever been loaded.
            if (oldListData.size()== 0) {
                Log.v(TAG, "数据为空");
                mListview.setVisibility(View.GONE);
                tv_null_data.setVisibility(View.VISIBLE);

            }
        }

        mAdapter.setData(oldListData);
        notifyDataSetChanged();

    }

    public void notifyDataSetChanged() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }


    public void onDestroy() {

        // After this, oldListData is null, so setData must not be called again.
        mCtx = null;
        oldListData.clear();
        oldListData = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;

            case R.id.addpeople:
                Intent intent = new Intent(mCtx, LawSearchActivity.class);
                mCtx.startActivity(intent);
                break;


        }
    }

    class Adapter extends BaseAdapter {
        private List<LawBean.DataBean.RowsBean> rows;

        public void setData(List<LawBean.DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return (rows != null && rows.size() > 0) ? rows.size() : 0;
        }

        @Override
        public LawBean.DataBean.RowsBean getItem(int position) {
            return (rows != null && rows.size() > 0) ? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Viewholder viewholder;
            if (convertView == null) {
                viewholder = new Viewholder();
                convertView = View.inflate(mCtx, R.layout.activity_law_item, null);
                viewholder.title = (TextView) convertView.findViewById(R.id.title);
                viewholder.old = (TextView) convertView.findViewById(R.id.old);
                viewholder.before = (TextView) convertView.findViewById(R.id.before);
                viewholder.official = (TextView) convertView.findViewById(R.id.official);
                viewholder.order = (TextView) convertView.findViewById(R.id.order);
                viewholder.top = (TextView) convertView.findViewById(R.id.top);
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }

            // getView is only called for positions below getCount, so the row always exists here.
            LawBean.DataBean.RowsBean bean = rows.get(position);
            viewholder.title.setText(bean.getRegulationTitle());
            String infor = ReadUtils.getString(mCtx, "2_readed_ids","");
            // Read ids are stored as a comma-terminated list such as "12,15,". Prefixing a comma
            // and matching ",id," avoids partial hits: id 5 is not found in ",12,15,". The unread
            // marker is also hidden when the row's isOpen is 1.
            if (("," + infor).contains("," + bean.getRegulationId() + ",")||bean.getIsOpen()==1) {
                viewholder.old.setVisibility(View.INVISIBLE);
            } else {
                viewholder.old.setVisibility(View.VISIBLE);
            }
            // createdAt is turned into a date string first and then into a relative time text.
            viewholder.before.setText(StringUtils.friendly_time(StringUtils.TimeStamp2Date(bean.getCreatedAt() + "")));
            viewholder.official.setText("官方解读(" + bean.getOfficial() + ")");
            viewholder.order.setText("特约解读(" + bean.getContributing() + ")");
            viewholder.top.setText("高手解读(" + bean.getSuperior() + ")");
            // Each getView call replaces the previous listener; the handler reads the row from the
            // adapter by position.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions at or past getCount belong to the footer, which has no row, so
                    // tapping it does nothing.
                    LawBean.DataBean.RowsBean item = position < getCount() ? getItem(position) : null;
                    if (item != null) {
                        String infor = ReadUtils.getString(mCtx, "2_readed_ids","");
                        // The id is appended with a trailing comma only if it is not already
                        // there, which keeps the format that the check in getView expects.
                        if (!("," + infor).contains("," + item.getRegulationId() + ",")){
                            infor += (item.getRegulationId()+"");
                            ReadUtils.putString(mCtx,"2_readed_ids",infor+",");
                        }

                        // Hides the marker on the tapped row at once, without waiting for the list
                        // to redraw.
                        View rootView = view.findViewById(R.id.old);
                        rootView.setVisibility(View.INVISIBLE);
                        // LawActivity turns this into a read-mark request to the server.
                        SimpleEvent se = new SimpleEvent(LAWMEDIATOR_NOTICE_PID);
                        se.setData(item);
                        dispatchEvent(se);
                        Intent intent = new Intent(mCtx, LawDetailActivity.class);
                        // LawDetailActivity reads this back under the same key with getIntExtra.
                        intent.putExtra("itemId", item.getRegulationId());
                        Log.v(TAG, "itemId::    " + item.getRegulationId());
                        mCtx.startActivity(intent);
                    }
                }
            });

            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                // 1.当停止滚动的时候，判断最后一个可见条目是否是最后一个条目
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        // Example with 10 rows: the rows take positions 0 to 9 and the footer
                        // takes 10, so when the footer is the last visible item the test is 10 - 1
                        // == 10 - 1 and the next page is loaded.
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 判断最后一个可见条目是否是最后一个条目，如果是就加载下一页数据
                            if (mListview.getLastVisiblePosition() - 1 == (mAdapter.getCount() - 1)) {
                                Log.e(TAG, "onScrollStateChanged");
                                // Moves the list to the last visible position, the footer, before
                                // the next page is requested.
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                // Advances the page in LawActivity and requests it; the answer
                                // comes back through setData or setNullData, and both hide the
                                // footer.
                                mCtx.getData();

                            }
                            break;

                    }
                }

                // 2.滑动的时候不断调用（firstVisibleItem,第一个可见条目；visibleItemCount，一共显示了多少个条目；totalItemCount，一共多少个条目）
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Shows the footer only after a touch scroll, only if the last load did not
                    // fail, and only if it is not already showing; the position test is the same
                    // as in onScrollStateChanged.
                    if (isfirst && !isNullData && !isVisible) {
                        if (mListview.getLastVisiblePosition() - 1 == (mAdapter.getCount() - 1)) {
                            ll_footer_view.setVisibility(View.VISIBLE);//让底部显示正在加载
                            isVisible = true;
                            Log.e(TAG, "onScroll");
                        }

                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Holds the views of one row; they are found once per inflated row and kept in its tag for
     * reuse.
     */
    static class Viewholder {
        public TextView title;
        public TextView before;
        public TextView old;
        public TextView official;
        public TextView order;
        public TextView top;

    }
}
