/*
 * Connects the policy studio screen's views to its hosting PolicyActivity, which it reaches only
 * through dispatched SimpleEvents and the public setter methods. The constructor finds and wires
 * every view once: pull-to-refresh, a retry button, back and search buttons, and three filter tabs
 * that each open a popup grid. User actions leave as events (refresh, load more, filter chosen
 * with its id, review), and the activity answers by calling setTopData, setBusinessData or
 * setTaxData to fill the popup grid, and setListViewData or setListViewNullData to deliver list
 * pages. A tab click must create the popup grid before its matching grid setter runs. Loaded rows
 * pile up in one shared list until a filter choice or review clears it, and three flags decide
 * when the footer hides after paging.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.types.PolicyBean;
import com.ixdavia.jsb.utils.DrawableUtils;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Events go out through the inherited dispatchEvent, and this object is itself the click listener
 * for the back and search buttons and for the review button case in onClick.
 */
public class PolicyMediator extends EventDispatcher implements View.OnClickListener{

    private static final String TAG = "PolicyMediator";

    /**
     * Cast from the constructor's Context, so the view must be built with a PolicyActivity or the
     * constructor throws ClassCastException; used for inflating, resources and starting
     * activities.
     */
    private PolicyActivity mCtx;
    /**
     * Replaced on every showSingleDialog call, so the grid setters fill whichever popup opened
     * last.
     */
    private GridView mGridview;
    private PopupWindow mPopupWindow;
    private View mRootView;
    private ListView mListview;
    private ListviewAdapter mAdapter;

    /**
     * Every row received since the last clear; ListviewAdapter holds this same list object, so
     * clearing it here empties the adapter too once notifyDataSetChanged runs.
     */
    private List<PolicyBean.RowsBean> oldListData;
    private LinearLayout ll_footer_view;
    /**
     * Grid cells for the open popup: index 0 is the "全部" entry and index i+1 is source row i, so a
     * grid position indexes this list directly.
     */
    private ArrayList<DataBean> mDataArrayList;
    private ProgressBar mProgressbar;
    private LinearLayout mEror;
    private LinearLayout ll_show_data;
    private RefreshableView mRefresh;
    private LinearLayout tv_null_data;
    /**
     * Set when setListViewNullData runs after the footer was flagged, and reset by the next touch
     * scroll; while set, onScroll will not flag the footer again.
     */
    private boolean isNullData;
    /**
     * Becomes true in onScroll once the footer row is on screen after a touch scroll; the two list
     * setters hide the footer only while it is true and then reset it.
     */
    private boolean isVisible;
    /**
     * Stays false until the first touch scroll, so onScroll calls caused by the first layout
     * cannot flag the footer.
     */
    private boolean isfirst;
    public static final String POLICY_DEDIATOR_TOPIC = "policy_dediator_topic";
    public static final String POLICY_DEDIATOR_BUSINESS = "policy_dediator_business";
    public static final String POLICY_DEDIATOR_TAX = "policy_dediator_tax";
    public static final String POLICY_DATA_CHECK_TOP_ITEM = "policy_data_check_top_item";
    public static final String POLICY_DATA_CHECK_TAX_ITEM = "policy_data_check_tax_item";
    protected static final String POLICY_MEDIATOR_GET_MORE_DATA = "policy_mediator_get_more_data";
    protected static final String POLICY_MEDIATOR_REFRESH_DATA = "policy_mediator_refresh_data";
    public static final String POLICY_DATA_CHECK_BUSINESS_ITEM = "policy_data_check_business_item";
    public static final String POLICY_DATA_BACK_ITEM = "policy_data_back_item";

    /**
     * Package-private constructor: all view lookup and listener wiring happens here, so rootView
     * must already contain every id used in initActionBar.
     */
    PolicyMediator(Context ctx, View rootView) {
        mCtx = (PolicyActivity) ctx;
        mRootView = rootView;
        initActionBar();
    }

    /**
     * Clears the grid entries and the stored rows; the popup reference is dropped without calling
     * dismiss.
     */
    public void onDestroy(){
        if (mDataArrayList != null && mDataArrayList.size() > 0){
            mDataArrayList.clear();
            mDataArrayList = null;
        }
        removeLIstData();
        mPopupWindow = null;
    }

    /**
     * Wires every view of the root once; the footer is inflated from its own layout, hidden, and
     * added before any adapter is set on the list.
     */
    private void initActionBar() {
        mListview = (ListView) mRootView.findViewById(R.id.listview);
        oldListData = new ArrayList<PolicyBean.RowsBean>();
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        View view = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) view.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar pb_footer_view = (ProgressBar) view.findViewById(R.id.pb_footer_view);
        TextView tv_footer_describe = (TextView) view.findViewById(R.id.tv_footer_describe);
        // The footer adds one row after the adapter rows, which is why the scroll checks subtract
        // one from getLastVisiblePosition.
        mListview.addFooterView(view);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        ll_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        //        更多-刷新listview
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {

            @Override
            public void onRefresh(final RefreshableView view) {
                // Ignores a pull that arrives while a refresh is already running; otherwise the
                // spinner is closed after 1000 ms no matter when data arrives.
                if (!view.isRefreshing()) {
                    mRefresh.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    // With no adapter yet nothing has ever loaded, so the full-screen progress bar
                    // replaces the content; once an adapter exists the current list stays visible
                    // during refresh.
                    if (mAdapter == null){
                        mProgressbar.setVisibility(View.VISIBLE);
                        ll_show_data.setVisibility(View.GONE);
                    }else{
                        mProgressbar.setVisibility(View.INVISIBLE);
                        ll_show_data.setVisibility(View.VISIBLE);
                    }
                    tv_null_data.setVisibility(View.GONE);
                    mEror.setVisibility(View.GONE);
                    // Stored rows are not cleared here, so refreshed rows merge into the list
                    // through the duplicate check in setListViewData.
                    dispatchEvent(new SimpleEvent(POLICY_MEDIATOR_REFRESH_DATA));
                    notifyDataSetChanged();
                }

            }
        });
        //        返回
        final LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        //        标题
        final TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("政策演播室");
        //        搜索
        final ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.firstfragment_search);
        addpeople.setOnClickListener(this);
        //        主题
        final LinearLayout single = (LinearLayout) mRootView.findViewById(R.id.single);
        final View single_show = mRootView.findViewById(R.id.single_show);
        //        行业
        final LinearLayout business = (LinearLayout) mRootView.findViewById(R.id.business);
        final View business_show = mRootView.findViewById(R.id.business_show);
        //        税种
        final LinearLayout tax = (LinearLayout) mRootView.findViewById(R.id.tax);
        final View tax_show = mRootView.findViewById(R.id.tax_show);
        // Each tab opens its popup first, which creates mGridview, then marks itself with its
        // underline view and asks the activity for that tab's categories.
        single.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSingleDialog(single);
                single_show.setVisibility(View.VISIBLE);
                business_show.setVisibility(View.INVISIBLE);
                tax_show.setVisibility(View.INVISIBLE);
                dispatchEvent(new SimpleEvent(POLICY_DEDIATOR_TOPIC));
            }
        });
        business.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSingleDialog(business);
                single_show.setVisibility(View.INVISIBLE);
                business_show.setVisibility(View.VISIBLE);
                tax_show.setVisibility(View.INVISIBLE);
                dispatchEvent(new SimpleEvent(POLICY_DEDIATOR_BUSINESS));
            }
        });
        tax.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSingleDialog(tax);
                single_show.setVisibility(View.INVISIBLE);
                business_show.setVisibility(View.INVISIBLE);
                tax_show.setVisibility(View.VISIBLE);
                dispatchEvent(new SimpleEvent(POLICY_DEDIATOR_TAX));
            }
        });

        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        // Retry uses the same visibility rules as pull-to-refresh and then requests the data
        // again.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                if (mAdapter == null){
                    mProgressbar.setVisibility(View.VISIBLE);
                    ll_show_data.setVisibility(View.GONE);
                }else{
                    mProgressbar.setVisibility(View.INVISIBLE);
                    ll_show_data.setVisibility(View.VISIBLE);
                }
                mEror.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(POLICY_MEDIATOR_REFRESH_DATA));
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Safe to call before the first page arrives, because it does nothing until setListViewData
     * has created the adapter.
     */
    private void notifyDataSetChanged() {
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a reply with no rows: if the footer was flagged it is hidden and isNullData stops
     * onScroll from flagging it again until the next touch scroll.
     */
    public void setListViewNullData(){
        Log.v(TAG, "setNullData");
        if(isVisible){
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        // When nothing was ever loaded the error view with its retry button replaces the progress
        // bar; otherwise the rows already shown stay.
        if (mAdapter == null){
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
            ll_show_data.setVisibility(View.GONE);
        }else{
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            ll_show_data.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows, skipping any the list already contains as judged by RowsBean equals;
     * for example 10 stored rows plus a page of 10 with 3 repeats leaves 17.
     */
    public void setListViewData(List<PolicyBean.RowsBean> rows) {
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        ll_show_data.setVisibility(View.VISIBLE);
        if(isVisible){
            Log.v(TAG, "setData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        // The adapter is created on the first page only; later pages reuse it and just pass the
        // same list again.
        if (mAdapter == null){
            mAdapter = new ListviewAdapter();
            mListview.setAdapter(mAdapter);
        }

        if (rows != null && rows.size() > 0){
            tv_null_data.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            for (int i = 0; i < rows.size(); i++) {
                PolicyBean.RowsBean rowsBean = rows.get(i);
                if (!oldListData.contains(rowsBean)){
                    oldListData.add(rowsBean);
                }
            }
        } else if (oldListData.size() == 0) {
            Log.v(TAG, "数据为空");
            mListview.setVisibility(View.GONE);
            tv_null_data.setVisibility(View.VISIBLE);
        }
        // Hands over the shared list itself, so clearing it elsewhere also affects what the
        // adapter reports.
        mAdapter.setData(oldListData);
        notifyDataSetChanged();
    }

    /**
     * Empties the stored rows so the next setListViewData starts a fresh list rather than merging
     * with the old filter's rows.
     */
    private void removeLIstData() {
        if (oldListData != null && oldListData.size() > 0){
            oldListData.clear();
        }
    }

    /**
     * Fills the open popup grid with tax categories; null or empty input changes nothing and
     * leaves the new popup grid empty, and mGridview must exist, so a tab click has to come first.
     */
    public void setTaxData(List<ClassRoomTaxBean.RowsBean> rows){
        if (rows != null && rows.size() > 0){
            Log.v(TAG, "setTopData     " + rows.toString());
            if (mDataArrayList == null){
                mDataArrayList = new ArrayList<DataBean>();
            }
            mDataArrayList.clear();
            if (mDataArrayList != null){
                // The leading "全部" entry carries id "0", which the activity receives when the user
                // picks that cell.
                DataBean mDataBean = new DataBean();
                TextView textView = new TextView(mCtx);
                textView.setText("全部");
                // Every cell gets its own background selector and text color list, so pressed or
                // selected cells change color one by one.
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                textView.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                textView.setTextColor(colorStateList);
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                mDataBean.view = textView;
                mDataBean.id = "0";
                mDataArrayList.add(mDataBean);
            }
            // With 3 tax rows the grid shows 4 cells; tapping position 2 sends the id of
            // rows.get(1).
            for (int i = 0; i < rows.size(); i++) {
                ClassRoomTaxBean.RowsBean rowsBean = rows.get(i);
                DataBean mDataBean = new DataBean();
                TextView textView = new TextView(mCtx);
                textView.setText(rowsBean.getTaxesName());
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                textView.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                textView.setTextColor(colorStateList);
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                mDataBean.view = textView;
                // Concatenating with "" turns the numeric id into the string carried by the event.
                mDataBean.id = "" + rows.get(i).getTaxesId();
                mDataArrayList.add(mDataBean);
            }
            mGridview.setAdapter(new GridviewAdapter(mDataArrayList));
            // On a pick the popup closes, the stored rows are cleared and the list redrawn empty
            // before the event asks the activity for the filtered rows.
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Setting the field to null means a later pick can only happen after another
                    // showSingleDialog has created a new popup.
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                    DataBean showTopData = mDataArrayList.get(position);
                    Log.v(TAG, "onItemClick     ");
                    removeLIstData();
                    notifyDataSetChanged();
                    SimpleEvent itemData = new SimpleEvent(POLICY_DATA_CHECK_TAX_ITEM);
                    itemData.setData(showTopData.id);
                    dispatchEvent(itemData);
                }
            });
        }
    }

    /**
     * Same flow as setTaxData for industry categories, using each row's name and id and sending
     * POLICY_DATA_CHECK_BUSINESS_ITEM on a pick.
     */
    public void setBusinessData(List<ClassRoomIndustryBean.RowsBean> rows){
        if (rows != null && rows.size() > 0){
            Log.v(TAG, "setTopData     " + rows.toString());
            if (mDataArrayList == null){
                mDataArrayList = new ArrayList<DataBean>();
            }
            mDataArrayList.clear();
            if (mDataArrayList != null){
                DataBean mDataBean = new DataBean();
                TextView textView = new TextView(mCtx);
                textView.setText("全部");
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                textView.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                textView.setTextColor(colorStateList);
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                mDataBean.view = textView;
                mDataBean.id = "0";
                mDataArrayList.add(mDataBean);
            }
            for (int i = 0; i < rows.size(); i++) {
                ClassRoomIndustryBean.RowsBean rowsBean = rows.get(i);
                DataBean mDataBean = new DataBean();
                TextView textView = new TextView(mCtx);
                textView.setText(rowsBean.getName());
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                textView.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                textView.setTextColor(colorStateList);
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                mDataBean.view = textView;
                mDataBean.id = "" + rows.get(i).getId();
                mDataArrayList.add(mDataBean);
            }
            mGridview.setAdapter(new GridviewAdapter(mDataArrayList));
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                    DataBean showTopData = mDataArrayList.get(position);
                    Log.v(TAG, "onItemClick     ");
                    removeLIstData();
                    notifyDataSetChanged();
                    SimpleEvent itemData = new SimpleEvent(POLICY_DATA_CHECK_BUSINESS_ITEM);
                    itemData.setData(showTopData.id);
                    dispatchEvent(itemData);
                }
            });
        }
    }

    /**
     * Same flow as setTaxData for topic categories, using topic name and topic id and sending
     * POLICY_DATA_CHECK_TOP_ITEM on a pick.
     */
    public void setTopData(List<ClassRoomClassfiyBean.RowsBean> rows) {
        if (rows != null && rows.size() > 0){
            Log.v(TAG, "setTopData     " + rows.toString());
            if (mDataArrayList == null){
                mDataArrayList = new ArrayList<DataBean>();
            }
            mDataArrayList.clear();
            if (mDataArrayList != null){
                DataBean mDataBean = new DataBean();
                TextView textView = new TextView(mCtx);
                textView.setText("全部");
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                textView.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                textView.setTextColor(colorStateList);
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                mDataBean.view = textView;
                mDataBean.id = "0";
                mDataArrayList.add(mDataBean);
            }
            for (int i = 0; i < rows.size(); i++) {
                ClassRoomClassfiyBean.RowsBean rowsBean = rows.get(i);
                DataBean mDataBean = new DataBean();
                TextView textView = new TextView(mCtx);
                textView.setText(rowsBean.getTopicName());
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                textView.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                textView.setTextColor(colorStateList);
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                mDataBean.view = textView;
                mDataBean.id = "" + rows.get(i).getTopicId();
                mDataArrayList.add(mDataBean);
            }
            mGridview.setAdapter(new GridviewAdapter(mDataArrayList));
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                    DataBean showTopData = mDataArrayList.get(position);
                    Log.v(TAG, "onItemClick     ");
                    removeLIstData();
                    notifyDataSetChanged();
                    SimpleEvent itemData = new SimpleEvent(POLICY_DATA_CHECK_TOP_ITEM);
                    itemData.setData(showTopData.id);
                    dispatchEvent(itemData);
                }
            });
        }
    }

    /**
     * Builds a new full-width popup below the given tab on each call and stores its grid in
     * mGridview for the grid setters that follow.
     */
    public void showSingleDialog(View single) {
        //        弹出对话框
        View view = View.inflate(mCtx, R.layout.dialog_policy, null);
        mGridview = (GridView) view.findViewById(R.id.gridview);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the focusable popup close on outside touches and the back key
        // on older platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.showAsDropDown(single);
    }

    /**
     * Shows the prebuilt TextViews of mDataArrayList, so cell views are made in the grid setters
     * and never recycled here.
     */
    class GridviewAdapter extends BaseAdapter{

        private ArrayList<DataBean> data;

        GridviewAdapter(ArrayList<DataBean> data1) {
            data = data1;
        }

        @Override
        public int getCount() {
            if (data != null && data.size() > 0){
                return data.size();
            }
            return 0;
        }

        @Override
        public DataBean getItem(int position) {
            if (data != null && data.size() > 0){
                return data.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Ignores convertView and returns the stored TextView for the position, so each cell keeps
         * the view built for it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            if (data != null && data.size() > 0){
                DataBean showData = data.get(position);
                textView = showData.view;
            }
            return textView;
        }

    }

    /**
     * One grid cell: its ready-made label view and the category id sent when it is picked.
     */
    class DataBean{
        public TextView view;
        public String id;
    }

    /**
     * Shows the stored policy rows; its list comes from setData and is read live, so changes to
     * that list show after notifyDataSetChanged.
     */
    class ListviewAdapter extends BaseAdapter{

        private List<PolicyBean.RowsBean> rows;

        public void setData(List<PolicyBean.RowsBean> rows){
            this.rows = rows;
        }

        @Override
        public int getCount() {
            if (rows != null && rows.size() > 0){
                return rows.size();
            }
            return 0;
        }


        @Override
        public PolicyBean.RowsBean getItem(int position) {

            // Positions past the end still reach rows.get and throw, which is why the item click
            // checks position against getCount first.
            return (rows != null && rows.size() > 0) ? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Standard holder pattern: child views are looked up once per inflated row and reused
            // through the view tag.
            if (convertView == null){
                mHolder = new ViewHolder();
                convertView = View.inflate(mCtx, R.layout.activity_policy_item, null);
                mHolder.video_icon = (NetworkImageView) convertView.findViewById(R.id.video_icon);
                mHolder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon);
                mHolder.title = (TextView) convertView.findViewById(R.id.title);
                mHolder.reverse = (TextView) convertView.findViewById(R.id.reverse);
                mHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                mHolder.teacher = (TextView) convertView.findViewById(R.id.teacher);
                mHolder.money = (TextView) convertView.findViewById(R.id.money);
                mHolder.flower = (TextView) convertView.findViewById(R.id.flower);
                mHolder.join = (TextView) convertView.findViewById(R.id.join);
                convertView.setTag(mHolder);
            }else{
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The cover image loads through the shared Volley image loader, with picture_error
            // shown until a URL loads or when loading fails.
            PolicyBean.RowsBean data = rows.get(position);
            String imageUrl = data.getImgUrl();
            Log.v(TAG, "视频图片imageUrl:" + imageUrl);
            mHolder.video_icon.setDefaultImageResId(R.drawable.picture_error);
            mHolder.video_icon.setImageUrl(imageUrl, MyVolley.getImageLoader());
            String profLogo = data.getUserImg();
            Log.v(TAG, "任务头像：" + profLogo);
            mHolder.icon.setBackgroundResource(R.drawable.activity_policy_mediator_icon);
            mHolder.flower.setVisibility(View.INVISIBLE);
            mHolder.reverse.setVisibility(View.INVISIBLE);
            mHolder.title.setText(data.getTitle());
            mHolder.teacher.setText("发布人：示例官方");
            // playTime is in seconds and becomes milliseconds for the comparison with the clock,
            // so 1,700,000,000 becomes 1,700,000,000,000 ms.
            long playTime = data.getPlayTime() * 1000L;
            // Started rows show the play icon and viewer count; future rows show the reservation
            // icon and reserved count; when playTime equals the current time exactly, neither
            // branch runs and a recycled row keeps its previous icon and texts.
            if (playTime < System.currentTimeMillis()){//已开播
                mHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
                mHolder.join.setTextColor(Color.RED);
                mHolder.join.setText("观看人数："+data.getViewNum());
                // Duration is in minutes; 90 becomes 90 × 60 × 1000 = 5,400,000 ms before
                // formatting.
                mHolder.money.setText("时长："+StringUtils.formatMills(data.getDuration()*60L*1000L));
            }else if (playTime > System.currentTimeMillis()){//预约
                mHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_watch);
                mHolder.join.setTextColor(Color.RED);
                mHolder.join.setText("预约人数："+data.getYNum());
                mHolder.money.setText("时长："+StringUtils.formatMills(data.getDuration()*60L*1000L));
            }
            // Each getView call sets the list's click and scroll listeners again, replacing the
            // earlier ones.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The footer row has position equal to getCount, so with 10 rows a tap on the
                    // footer at position 10 yields null and opens nothing.
                    PolicyBean.RowsBean item = position < getCount() ? getItem(position) : null;
                    if (item != null){
                        Intent intent = new Intent(PolicyMediator.this.mCtx, PolicyDetailActivity.class);
                        // The detail screen receives the studio id as a string extra named
                        // "policyStudioId".
                        intent.putExtra("policyStudioId", item.getPolicyStudioId() + "");
                        PolicyMediator.this.mCtx.startActivity(intent);
                    }
                }

            });

            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
//                    根据listview状态切换自动加载状态
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
//                            获取最后一条可见的位置
                            if (mListview.getLastVisiblePosition()-1 == mAdapter.getCount()-1) {
                                Log.e(TAG, "onScrollStateChanged");
                                ll_footer_view.setVisibility(View.VISIBLE);
                                // Showing the footer and then selecting the last visible position
                                // keeps the loading footer on screen while the next page is
                                // requested.
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                PolicyMediator.this.dispatchEvent(new SimpleEvent(PolicyMediator.POLICY_MEDIATOR_GET_MORE_DATA));
                            }
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            // A touch scroll allows onScroll to flag the footer and clears the
                            // no-more-data flag, so paging can be retried.
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    // Only flags the footer after a user touch scroll, while no empty reply is
                    // pending and the footer is not already flagged, using the same end check as
                    // the idle case.
                    if (isfirst && !isNullData && !isVisible){
//                    获取最后一条可见的位置
                        if (mListview.getLastVisiblePosition()-1 == mAdapter.getCount()-1) {
                            isVisible = true;
                            Log.e(TAG, "onScroll");
                        }
                    }
                }
            });
            return convertView;
        }

    }
    static class ViewHolder{
        /**视频*/
        public NetworkImageView video_icon;
        /**播放按钮*/
        public ImageView show_icon;
        /**时长*/
        public TextView money;
        /**标题*/
        public TextView title;
        /**观看或预约人数*/
        public TextView join;
        /**头像*/
        public RoundImageView icon;
        /**
         * Hidden in getView for every row, together with flower.
         */
        public TextView reverse;
        public TextView flower;
        /**发布人*/
        public TextView teacher;
        /**小时, 分钟, 秒*/
        public TextView hour, minute, second;
        /**天*/
        public TextView day;
        /**时间*/
        public LinearLayout time_gap;
    }



    /**
     * Back finishes the activity and search opens SearchAllActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left://后退
                mCtx.finish();
                break;
            case R.id.addpeople://搜索
                mCtx.startActivity(new Intent(mCtx, SearchAllActivity.class));
                break;
            // Review clears the stored rows first, so the rows that come back replace the list
            // instead of merging with it.
            case R.id.back_watch_button://回顾
                if (oldListData != null && oldListData.size() > 0){
                    Log.v(TAG, "回顾");
                    oldListData.clear();
                }
                dispatchEvent(new SimpleEvent(POLICY_DATA_BACK_ITEM));
                break;
            default:
                break;
        }
    }
}
