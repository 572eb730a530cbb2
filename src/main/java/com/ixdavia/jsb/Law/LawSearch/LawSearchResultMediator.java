/*
 * Runs the law search results screen. It builds the list, a load-more footer, and the error and
 * empty-state panels. It turns the retry button, pull-to-refresh, scrolling to the bottom, item
 * taps and the back arrow into SimpleEvents for its listeners. Results come back through setData
 * and setNullData. setData merges each page into oldListData, which the single Adapter renders.
 * Read state is a comma-separated id string stored through ReadUtils. The flags isVisible,
 * isNullData and isfirst carry footer state between the scroll callbacks and setData/setNullData.
 */
package com.ixdavia.jsb.Law.LawSearch;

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

import com.ixdavia.jsb.Law.LawDetailActivity;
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

public class LawSearchResultMediator extends EventDispatcher implements View.OnClickListener {

    public static final String LAW_SEARCH_RESULT_RESEARCH = "law_search_result_research";
    public static final String LAW_SEARCH_RESULT_SELECT_ITEM = "law_search_result_select_item";
    public static final String LAW_SEARCH_RESULT_GET_MORE_DATA = "law_search_result_get_more_data";

    private static final String TAG = "LawSearchResultMediator";
    private View mRootView;
    private LawSearchResultActivity mCtx;
    private Adapter mAdapter;
    private List<LawBean.DataBean.RowsBean> oldListData;
    private ListView mListview;
    private RefreshableView mRefresh;
    private boolean isNullData;
    private LinearLayout ll_footer_view;
    private boolean isVisible;
    private LinearLayout mEror;
    private ProgressBar mProgressbar;
    private boolean isfirst;
    private LinearLayout mTv_null_data;

    /**
     * The action bar and the views are both looked up under root_view, so root_view must already
     * hold the inflated screen layout.
     */
    LawSearchResultMediator(View root_view, LawSearchResultActivity lawSearchResultActivity) {
        this.mRootView = root_view;
        this.mCtx = lawSearchResultActivity;
        initActionBar();
        initView();
    }

    private void initView() {
        mListview = (ListView) mRootView.findViewById(R.id.listview);
        // oldListData accumulates rows across every page received. The adapter is handed this same
        // list instance, not a copy.
        oldListData = new ArrayList<>();
        mTv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        //底部加载更多
        View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        // The footer starts hidden. It is shown when the list settles on its last row, and hidden
        // again by setData, or by setNullData once the scroll flags have marked it.
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar footerProgress = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView footerDescribe = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        // As a footer it sits at position count, right after the data rows. That is why the scroll
        // checks subtract 1 from getLastVisiblePosition: with 10 rows the footer is at 10, and 10
        // - 1 == 10 - 1 means the footer is on screen.
        mListview.addFooterView(myFooterView);

        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        //网络异常提示 点击重新请求
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is made fully visible only when no page has ever been shown (adapter
                // not yet created). Otherwise it is made INVISIBLE, which keeps its layout space.
                if (mAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                }
                mEror.setVisibility(View.GONE);
                LawSearchResultMediator.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_RESULT_RESEARCH));
            }
        });
        //下拉刷新
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {
                // Work is done only when the view reports it is not already refreshing.
                // finishRefresh is posted for 1000 ms later, independent of when the reloaded data
                // arrives.
                boolean isFresh = view.isRefreshing();
                if (!isFresh) {
                    mRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    if (mAdapter == null) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.INVISIBLE);
                    }
                    mTv_null_data.setVisibility(View.GONE);
                    mEror.setVisibility(View.GONE);
                    // This is the same research event as the retry button, so both paths go
                    // through one reload handler.
                    LawSearchResultMediator.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_RESULT_RESEARCH));
                }
            }
        });
    }

    /**
     * Marks the end of data only if onScroll has set isVisible. In that case it hides the footer
     * and sets isNullData, so onScroll stops re-marking the footer until the next touch scroll
     * clears it.
     */
    public void setNullData() {
        Log.v(TAG, "setNullData");
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        // The error panel appears only when nothing has been rendered yet. With a list already
        // showing, both the spinner and the error panel are just hidden.
        if (mAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
        }
    }

    /**
     * Merges a page of rows into the accumulated list and redraws. The adapter is created and
     * attached once, on the first call.
     */
    public void setData(List<LawBean.DataBean.RowsBean> rows) {
        Log.v(TAG, "setData");
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        mRefresh.setVisibility(View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new Adapter();
            mListview.setAdapter(mAdapter);
        }
        if (isVisible) {
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        if (rows != null && rows.size() > 0) {
            mListview.setVisibility(View.VISIBLE);
            mTv_null_data.setVisibility(View.GONE);
            for (int i = 0; i < rows.size(); i++) {
                LawBean.DataBean.RowsBean rowsData = rows.get(i);
                // Duplicates are dropped through List.contains, both against earlier pages and
                // within the same page. This costs a linear scan per incoming row.
                if (!oldListData.contains(rowsData))
                    oldListData.add(rowsData);// 添加数据进去
            }
        } else {
            // An empty or null page shows the empty-state panel only when nothing has accumulated.
            // A later empty page leaves the existing list on screen.
            if (oldListData.size() == 0) {
                mListview.setVisibility(View.GONE);
                mTv_null_data.setVisibility(View.VISIBLE);
            }
        }

        // Passing the accumulated list keeps the adapter pointed at oldListData, so
        // notifyDataSetChanged picks up the merged rows.
        mAdapter.setData(oldListData);
        notifyDataSetChanged();
    }

    /**
     * Clears and drops the list only when it has rows. An empty list is left in place.
     */
    public void onDestroy() {
        if (oldListData != null && oldListData.size() > 0) {
            oldListData.clear();
            oldListData = null;
        }
    }

    /**
     * Renders whatever list setData last gave it. getCount is 0 for a null or empty list.
     */
    class Adapter extends BaseAdapter {
        private List<LawBean.DataBean.RowsBean> rows;

        public void setData(List<LawBean.DataBean.RowsBean> data) {
            this.rows = data;
        }

        @Override
        public int getCount() {
            return (rows != null) && (rows.size() > 0) ? rows.size() : 0;
        }

        @Override
        public LawBean.DataBean.RowsBean getItem(int i) {
            // Returns null for a null or empty list. Otherwise the index goes straight to
            // List.get.
            return (rows != null) && (rows.size() > 0) ? rows.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Views are inflated and looked up once per recycled row view, then cached in the tag
            // and reused.
            Viewholder holder = null;
            if (convertView == null) {
                holder = new Viewholder();
                convertView = View.inflate(mCtx, R.layout.activity_law_item, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.old = (TextView) convertView.findViewById(R.id.old);
                holder.before = (TextView) convertView.findViewById(R.id.before);
                holder.official = (TextView) convertView.findViewById(R.id.official);
                holder.order = (TextView) convertView.findViewById(R.id.order);
                holder.top = (TextView) convertView.findViewById(R.id.top);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }
            final LawBean.DataBean.RowsBean bean = rows.get(i);
            holder.title.setText(bean.getRegulationTitle());

            Log.v(TAG, "bean.getOriginal():=" + bean.getOriginal());
            Log.v(TAG, "bean.getOriginal():=" + bean.getRegulationTitle());
            Log.v(TAG, "bean.getOriginal():=" + bean.getRegulationTitle());


            String infor = ReadUtils.getString(mCtx, "2_readed_ids", "");
            // Prefixing a comma makes every id comma-bounded. For example, stored "12,34," is
            // checked as ",12,34,": ",34," matches, while id 3 looks for ",3," and does not match
            // 34. Rows with isOpen == 1 also hide the unread marker.
            if (("," + infor).contains("," + bean.getRegulationId() + ",") || bean.getIsOpen() == 1) {
                holder.old.setVisibility(View.INVISIBLE);
            } else {
                holder.old.setVisibility(View.VISIBLE);
            }

            // createdAt is turned into a string, converted to a date, then to a relative time
            // text.
            holder.before.setText(StringUtils.friendly_time(StringUtils.TimeStamp2Date(bean.getCreatedAt() + "")));
            holder.official.setText("官方解读(" + bean.getOfficial() + ")");
            holder.order.setText("特约解读（" + bean.getContributing() + ")");
            holder.top.setText("高手解读（" + bean.getSuperior() + ")");

            // The item-click and scroll listeners are set again on each getView. Each call
            // replaces the previous listener, and they all work on the mediator's shared fields.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                    // Positions at or past getCount, such as a tap on the footer, yield null and
                    // are ignored.
                    LawBean.DataBean.RowsBean item = i < getCount() ? getItem(i) : null;
                    if (item != null) {
                        //记录条目是否阅读
                        String infor = ReadUtils.getString(mCtx, "2_readed_ids", "");
                        // The id is appended with a trailing comma, so the format stays what the
                        // contains check expects. For example, "" becomes "12," and then "12,34,".
                        if (!("," + infor).contains("," + item.getRegulationId() + ",")) {
                            infor += item.getRegulationId() + ",";
                            ReadUtils.putString(mCtx, "2_readed_ids", infor);
                        }
                        // The tapped row's marker is hidden right away, without waiting for a
                        // rebind.
                        view.findViewById(R.id.old).setVisibility(View.INVISIBLE);
                        // The selection event carries the RowsBean and is dispatched before the
                        // detail activity starts with the id under "itemId".
                        SimpleEvent e = new SimpleEvent(LAW_SEARCH_RESULT_SELECT_ITEM);
                        e.setData(item);
                        dispatchEvent(e);
                        //跳到下一个activity    itemId
                        Intent intent = new Intent(mCtx, LawDetailActivity.class);
                        intent.putExtra("itemId", item.getRegulationId());

                        Log.v(TAG, "itemId::    " + item.getRegulationId());
                        mCtx.startActivity(intent);
                    }
                }
            });
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    switch (i) {
                        case SCROLL_STATE_IDLE:
                            // Each time scrolling stops with the footer in view, this shows the
                            // footer, snaps to the last position and asks listeners for the next
                            // page.
                            if (mListview.getLastVisiblePosition() - 1 == mAdapter.getCount() - 1) {
                                //滚动到最后一行
                                Log.e(TAG, "onScrollStateChanged");
                                ll_footer_view.setVisibility(View.VISIBLE);
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                LawSearchResultMediator.this.dispatchEvent(new SimpleEvent(LAW_SEARCH_RESULT_GET_MORE_DATA));
                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            // A finger drag re-arms onScroll by setting isfirst and clearing the
                            // end-of-data mark.
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        case SCROLL_STATE_FLING:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // onScroll only sets isVisible, at most once until setData or setNullData
                    // clears it. That flag is what lets those two methods hide the footer.
                    if (isfirst && !isNullData) {
                        if (!isVisible) {
                            if (mListview.getLastVisiblePosition() - 1 == mAdapter.getCount() - 1) {
                                isVisible = true;
                                Log.e(TAG, "onScroll");
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    static class Viewholder {
        public TextView title;
        public TextView old;
        public TextView before;
        public TextView official;
        public TextView order;
        public TextView top;
    }


    /**
     * Does nothing before the first setData creates the adapter.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the left arrow, routes it to onClick and sets the screen title.
     */
    private void initActionBar() {
        LinearLayout llLeft = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        llLeft.setVisibility(View.VISIBLE);
        llLeft.setOnClickListener(this);
        TextView text = (TextView) mRootView.findViewById(R.id.title);
        text.setText("检索结果");
    }

    /**
     * Handles two view ids, but within this class only arrows_left is given this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.back_watch_button:
                this.dispatchEvent(new SimpleEvent(LAW_SEARCH_RESULT_RESEARCH));
                break;
        }
    }

}
