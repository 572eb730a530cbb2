/*
 * Runs the online-classroom screen: it wires the header buttons, the pull-to-refresh view, the
 * retry button and a list of classroom rows, and it reports each user action as a named
 * SimpleEvent instead of loading data itself. The listener answers those events by calling
 * setData, setNullData or one of the three show*Popuwindow methods. Rows build up in oldListData,
 * which the list adapter holds by reference; it is cleared before every refresh or filter choice.
 * A filter button first opens an empty grid popup through showPopuwindow, and only then may the
 * matching show*Popuwindow fill it, because the fill reads mGridView and mPopupWindowLocation. The
 * flags isfirst, isNullData and isVisible hand the load-more footer state between the scroll
 * callbacks and the arrival of data.
 */
package com.ixdavia.jsb.ClassRoom;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.ixdavia.jsb.Login.LoginActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.utils.DrawableUtils;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Subclasses EventDispatcher so a listener can subscribe to the string constants below, and it
 * handles the header buttons' clicks itself.
 */
public class ClassRoomMediator extends EventDispatcher implements View.OnClickListener {
    private MainActivity mCtx;
    private View mRootView;
    private ListView mListview;
    /**
     * Fired with no data: GET_MORE_DATA when the list comes to rest with its footer in view,
     * REFRESH_DATA from the retry button and from pull-to-refresh.
     */
    protected static final String CLASSROOM_MEDIATOR_GET_MORE_DATA = "classroom_mediator_get_more_data";
    protected static final String CLASSROOM_MEDIATOR_REFRESH_DATA = "classroom_mediator_refresh_data";
    /**
     * onClick dispatches these with no data, and each filter button's event comes just before its
     * popup opens.
     */
    public static final String CLASSROOM_DATA_BACK_WATCH = "classroom_data_back_watch";
    public static final String CLASSROOM_DATA_TOP = "classroom_data_top";
    public static final String CLASSROOM_DATA_BUSINESS = "classroom_data_business";
    public static final String CLASSROOM_DATA_TAX = "classroom_data_tax";
    /**
     * These carry the chosen grid entry's id as a String, and the id is "0" for the leading all
     * entry.
     */
    public static final String CLASSROOM_DATA_CHECK_TOP_ITEM = "classroom_data_check_top_item";
    public static final String CLASSROOM_DATA_CHECK_BUSINESS_ITEM = "classroom_data_check_business_item";
    public static final String CLASSROOM_DATA_CHECK_TAX_ITEM = "classroom_data_check_tax_item";
    public static final String TAG = "ClassRoomMediator";
    private LinearLayout tv_null_data;   //调用接口未获取到数据显示
    private GridView mGridView;  //用于弹出显示数据
    private PopupWindow mPopupWindowLocation;     //自定义点击上级菜单点击显示的数据
    /**
     * Entries of the grid popup now on screen, in grid order, so an item-click position indexes
     * straight into it; each show*Popuwindow call rebuilds it.
     */
    private ArrayList<ShowData> mViewsArray;

    private ListviewAdapter mAdapter;
    /**
     * Accumulated list rows. setData hands this same list to the adapter, so clearing it empties
     * the visible list at the next notifyDataSetChanged.
     */
    private List<ClassRoomBean.RowsBean> oldListData;

    private LinearLayout ll_footer_view;        //上拉加载更多时出现的视图
    //控制上拉更过数据时的状态
    private boolean isfirst;
    //控制没有数据了，上拉时不显示视图
    private boolean isNullData;
    //控制显示上拉视图也只是在第一次显示
    private boolean isVisible;
    private LinearLayout mEror;    //网络异常,或者后台错误时显示的视图
    private ProgressBar mProgressbar;
    private LinearLayout ll_show_data;    //网络请求成功时才显示
    private RefreshableView mRefresh;

    /**
     * The context is cast to MainActivity, so any other Context type throws ClassCastException
     * here; every view lookup happens in initActionBar, so the other methods depend on this
     * constructor having run.
     */
    ClassRoomMediator(Context pCtx, View pRootView) {
        mCtx = (MainActivity) pCtx;
        mRootView = pRootView;
        initActionBar();
    }

    /**
     * Releases the popup entries and the rows; the adapter and the listeners set in initActionBar
     * stay attached.
     */
    public void onDestroy() {
        if (mViewsArray != null && mViewsArray.size() > 0) {
            mViewsArray.clear();
            mViewsArray = null;
        }
        removeDataList();
        mPopupWindowLocation = null;
        mGridView = null;
    }

    /**
     * Looks up the screen's views, adds the footer, and wires the retry button, pull-to-refresh
     * and header buttons; most fields used elsewhere are set only here.
     */
    private void initActionBar() {
        mListview = (ListView) mRootView.findViewById(R.id.listview);
        oldListData = new ArrayList<>();
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        //列表底部的加载更多视图
        View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        // The footer stays hidden until the idle-scroll check finds the list at its bottom.
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar bar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView view = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        // The footer becomes one extra list position after the data rows, which is why the scroll
        // checks subtract 1 from the last visible position.
        mListview.addFooterView(myFooterView);
        //控制显示的布局可见和不可见
        ll_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        //当出现网络异常，或者后台运行异常时需要点击操作按钮
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no adapter yet, no data has ever arrived, so a full-screen spinner stands
                // in for the list; otherwise the old list stays visible while the new data loads.
                if (mAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    ll_show_data.setVisibility(View.GONE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    ll_show_data.setVisibility(View.VISIBLE);
                }
                mEror.setVisibility(View.GONE);
                // Rows are cleared before the event is dispatched, so rows from the reply go into
                // an empty list instead of merging with the old ones.
                removeDataList();
                dispatchEvent(new SimpleEvent(CLASSROOM_MEDIATOR_REFRESH_DATA));
                notifyDataSetChanged();
            }
        });
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {
                //当前不在刷新时，1秒后结束刷新并重新请求数据
                boolean refreshing = view.isRefreshing();
                // A pull that comes while a refresh is already running does nothing, so only one
                // REFRESH_DATA is sent per refresh.
                if (!refreshing) {
                    // The refresh indicator closes after a fixed 1000 ms whether or not data has
                    // arrived by then.
                    mRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    if (mAdapter == null) {
                        mProgressbar.setVisibility(View.VISIBLE);
                        ll_show_data.setVisibility(View.GONE);
                    } else {
                        mProgressbar.setVisibility(View.INVISIBLE);
                        ll_show_data.setVisibility(View.VISIBLE);
                    }
                    // Unlike the retry path, this path also hides the empty-data view, since the
                    // reply will decide again whether to show it.
                    tv_null_data.setVisibility(View.GONE);
                    mEror.setVisibility(View.GONE);
                    removeDataList();
                    dispatchEvent(new SimpleEvent(CLASSROOM_MEDIATOR_REFRESH_DATA));
                    notifyDataSetChanged();
                }
            }
        });


        TextView title = (TextView) mRootView.findViewById(R.id.title);
        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        Button single = (Button) mRootView.findViewById(R.id.single);             //单向课题
        Button business = (Button) mRootView.findViewById(R.id.business);        //行业课题
        Button tax = (Button) mRootView.findViewById(R.id.tax);                  //不同的税

        title.setText("在线课堂");
        addpeople.setImageResource(R.drawable.firstfragment_search);
        addpeople.setOnClickListener(this);
        single.setOnClickListener(this);
        business.setOnClickListener(this);
        tax.setOnClickListener(this);
    }

    /**
     * Called when a request returns nothing usable. Before the first setData there is no adapter,
     * so the error view with its retry button replaces the screen; after that the current list
     * stays on screen.
     */
    public void setNullData() {
        Log.v(TAG, "setNullData");
        if (mAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
            ll_show_data.setVisibility(View.GONE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            ll_show_data.setVisibility(View.VISIBLE);
        }
        // Only when onScroll armed the footer: it is hidden and isNullData is set, so onScroll
        // will not arm it again until a touch scroll clears isNullData.
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        notifyDataSetChanged();
    }

    //数据清除防止重复
    private void removeDataList() {
        if (oldListData != null && oldListData.size() > 0) {
            oldListData.clear();
        }
    }

    /**
     * Appends each incoming row that oldListData does not already contain, judged by
     * RowsBean.equals through contains. Example: with oldListData [A, B] and pData [B, C], the
     * list becomes [A, B, C].
     */
    public void setData(List<ClassRoomBean.RowsBean> pData) {
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        ll_show_data.setVisibility(View.VISIBLE);
        if (isVisible) {
            Log.v(TAG, "setData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        // The adapter is made on the first call only, so mAdapter == null is how the other methods
        // tell that no data has arrived yet.
        if (mAdapter == null) {
            mAdapter = new ListviewAdapter();
            mListview.setAdapter(mAdapter);
        }
        if (pData != null && pData.size() > 0) {
            tv_null_data.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            //oldListData表示原本的数据
            for (int a = 0; a < pData.size(); a++) {
                ClassRoomBean.RowsBean rowsBean = pData.get(a);
                if (!oldListData.contains(rowsBean)) {
                    oldListData.add(rowsBean);
                }
            }
        } else if (oldListData.size() == 0) {
            Log.v(TAG, "数据为空");
            mListview.setVisibility(View.GONE);
            tv_null_data.setVisibility(View.VISIBLE);
        }
        // Passes the shared list itself, so a later removeDataList also empties what the adapter
        // shows.
        mAdapter.setData(oldListData);
        notifyDataSetChanged();
    }

    /**
     * Does nothing until setData has created the adapter.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the popup grid opened by showPopuwindow with an all entry (id "0") followed by one
     * entry per tax row, keyed by getTaxesId. A null or empty list returns at once and leaves the
     * popup empty. Example: taxes with ids 5 and 9 give ids ["0", "5", "9"], and tapping position
     * 2 dispatches CHECK_TAX_ITEM with "9".
     */
    public void showTaxPopuwindow(List<ClassRoomTaxBean.RowsBean> pList) {
        //设置要显示的文字
        if (pList != null && pList.size() > 0) {
            Log.v(TAG, "showClassfiyPopuwindow:" + pList.toString());
            if (mViewsArray == null) {
                mViewsArray = new ArrayList<>();
            }
            mViewsArray.clear();
            if (mViewsArray != null) {
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText("全部");
                StateListDrawable drawable = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(drawable);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "0";
                mViewsArray.add(mShowData);
            }
            for (int i = 0; i < pList.size(); i++) {
                ClassRoomTaxBean.RowsBean rowsBean = pList.get(i);
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText(rowsBean.getTaxesName());
                StateListDrawable drawable = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(drawable);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = rowsBean.getTaxesId() + "";
                mViewsArray.add(mShowData);
            }
            // The grid shows the prebuilt TextViews from mViewsArray directly, and its positions
            // line up with that list.
            mGridView.setAdapter(new ShowGridAdapter(mViewsArray));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The popup is dismissed and dropped, so each new choice requires another
                    // button press, which builds a fresh popup.
                    mPopupWindowLocation.dismiss();
                    mPopupWindowLocation = null;
                    ShowData showTopData = mViewsArray.get(position);
                    // The rows are cleared and redrawn empty before the event, so the filtered
                    // reply replaces the list instead of appending to it.
                    removeDataList();
                    notifyDataSetChanged();
                    SimpleEvent simpleEvent = new SimpleEvent(ClassRoomMediator.CLASSROOM_DATA_CHECK_TAX_ITEM);
                    simpleEvent.setData(showTopData.id);
                    dispatchEvent(simpleEvent);
                }
            });
        }
    }

    /**
     * Same layout as the tax popup, but the labels come from getName and the ids from getId, and a
     * tap dispatches CHECK_BUSINESS_ITEM.
     */
    public void showIndustryPopuwindow(List<ClassRoomIndustryBean.RowsBean> pList) {
        //设置要显示的文字
        if (pList != null && pList.size() > 0) {
            Log.v(TAG, "showClassfiyPopuwindow:" + pList.toString());
            if (mViewsArray == null) {
                mViewsArray = new ArrayList<>();
            }
            mViewsArray.clear();
            if (mViewsArray != null) {
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText("全部");
                StateListDrawable drawable = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(drawable);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "0";
                mViewsArray.add(mShowData);
            }
            for (int i = 0; i < pList.size(); i++) {
                ClassRoomIndustryBean.RowsBean rowsBean = pList.get(i);
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText(rowsBean.getName());
                StateListDrawable drawable = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(drawable);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = rowsBean.getId() + "";
                mViewsArray.add(mShowData);
            }
            mGridView.setAdapter(new ShowGridAdapter(mViewsArray));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    mPopupWindowLocation.dismiss();
                    mPopupWindowLocation = null;
                    ShowData showTopData = mViewsArray.get(position);
                    removeDataList();
                    notifyDataSetChanged();
                    SimpleEvent simpleEvent = new SimpleEvent(ClassRoomMediator.CLASSROOM_DATA_CHECK_BUSINESS_ITEM);
                    simpleEvent.setData(showTopData.id);
                    dispatchEvent(simpleEvent);
                }
            });
        }
    }

    /**
     * Same layout as the tax popup, but the labels come from getTopicName and the ids from
     * getTopicId, and a tap dispatches CHECK_TOP_ITEM.
     */
    public void showTopPopuwindow(List<ClassRoomClassfiyBean.RowsBean> pList) {
        //设置要显示的文字
        if (pList != null && pList.size() > 0) {
            Log.v(TAG, "showClassfiyPopuwindow:" + pList.toString());
            if (mViewsArray == null) {
                mViewsArray = new ArrayList<>();
            }
            mViewsArray.clear();
            if (mViewsArray != null) {
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText("全部");
                StateListDrawable drawable = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(drawable);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "0";
                mViewsArray.add(mShowData);
            }
            for (int i = 0; i < pList.size(); i++) {
                ClassRoomClassfiyBean.RowsBean rowsBean = pList.get(i);
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText(rowsBean.getTopicName());
                StateListDrawable drawable = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(drawable);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = rowsBean.getTopicId() + "";
                mViewsArray.add(mShowData);
            }
            mGridView.setAdapter(new ShowGridAdapter(mViewsArray));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    mPopupWindowLocation.dismiss();
                    mPopupWindowLocation = null;
                    ShowData showTopData = mViewsArray.get(position);
                    removeDataList();
                    notifyDataSetChanged();
                    SimpleEvent simpleEvent = new SimpleEvent(ClassRoomMediator.CLASSROOM_DATA_CHECK_TOP_ITEM);
                    simpleEvent.setData(showTopData.id);
                    dispatchEvent(simpleEvent);
                }
            });
        }
    }

    /**
     * Returns each prebuilt TextView as the cell itself and ignores the recycled view, so each
     * entry keeps one view.
     */
    class ShowGridAdapter extends BaseAdapter {
        private ArrayList<ShowData> data;

        ShowGridAdapter(ArrayList<ShowData> pData) {
            data = pData;
        }

        @Override
        public int getCount() {
            // Null and empty data both count as zero cells, so the grid asks for no views.
            int size = (data != null && data.size() > 0) ? (data.size()) : 0;
            return size;
        }

        @Override
        public ShowData getItem(int i) {
            ShowData showData = (data != null && data.size() > 0) ? (data.get(i)) : null;
            return showData;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View mView = null;
            if (data != null && data.size() > 0) {
                ShowData showData = data.get(i);
                mView = showData.view;
            }
            return mView;
        }
    }

    /**
     * Pairs a grid cell with the id string sent in the selection event.
     */
    class ShowData {
        public TextView view;
        public String id;
    }

    /**
     * Creates a new 3-column grid inside a focusable popup, full width and content height, below
     * the pressed button. The popup opens empty, and the show*Popuwindow call made later fills
     * this grid.
     */
    private void showPopuwindow(View view) {
        mGridView = new GridView(mCtx);
        mGridView.setNumColumns(3);   //显示三列
        mGridView.setVerticalSpacing(5);      //设置每项之间的间距，防止挤在一起
        mGridView.setHorizontalSpacing(5);
        mGridView.setBackgroundColor(Color.WHITE);    //设置背景颜色
        mGridView.setPadding(5, 5, 5, 5);
        mPopupWindowLocation = new PopupWindow(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindowLocation.setBackgroundDrawable(new ColorDrawable());
        mPopupWindowLocation.showAsDropDown(view);
    }

    /**
     * Any click by a user who is not logged in opens the login screen instead of its action.
     */
    @Override
    public void onClick(View view) {
        boolean login = UserInfoUtils.isLogin();
        if (login) {
            switch (view.getId()) {
                case R.id.addpeople:     //搜索
                    mCtx.startActivity(new Intent(mCtx, SearchAllActivity.class));
                    break;
                case R.id.back_watch_button:    //往期回顾
                    dispatchEvent(new SimpleEvent(CLASSROOM_DATA_BACK_WATCH));
                    break;
                case R.id.single:     //单向课题
                    // Each filter button dispatches its request event before showPopuwindow
                    // replaces mGridView, so the listener's fill call has to come after onClick
                    // returns to reach the new grid.
                    Button single = (Button) mRootView.findViewById(R.id.single);
                    dispatchEvent(new SimpleEvent(CLASSROOM_DATA_TOP));
                    showPopuwindow(single);
                    break;
                case R.id.business:    //行业课题
                    Button business = (Button) mRootView.findViewById(R.id.business);
                    dispatchEvent(new SimpleEvent(CLASSROOM_DATA_BUSINESS));
                    showPopuwindow(business);
                    break;
                case R.id.tax:        //税种的不同
                    Button tax = (Button) mRootView.findViewById(R.id.tax);
                    dispatchEvent(new SimpleEvent(CLASSROOM_DATA_TAX));
                    showPopuwindow(tax);
                    break;
            }
        } else {
            mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
        }

    }

    /**
     * Holds the looked-up child views of one list row.
     */
    static class ViewHolder {
        RoundImageView icon;  //头像
        TextView title;     //标题
        TextView teacher;  //老师
        TextView flower;   //鲜花
        TextView money;    //价格
        TextView join;     //参加
        TextView reverse;   //预告
        NetworkImageView video_icon;     //视频图片
        ImageView show_icon;       //预告图片
    }

    /**
     * Shows the rows of oldListData, which setData passes in.
     */
    class ListviewAdapter extends BaseAdapter {
        private List<ClassRoomBean.RowsBean> data;

        public void setData(List<ClassRoomBean.RowsBean> pData) {
            data = pData;
        }

        @Override
        public int getCount() {
            int size = (data != null && data.size() > 0) ? (data.size()) : 0;
            return size;
        }

        @Override
        public ClassRoomBean.RowsBean getItem(int i) {
            // Returns null for any position at or past the data size, such as the footer position,
            // which the item click handler then skips.
            ClassRoomBean.RowsBean rowsBean = (data != null && i < data.size()) ? (data.get(i)) : null;
            return rowsBean;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            //条件恒为真，每次都重新创建视图，不复用
            if (view == view) {
                viewHolder = new ViewHolder();
                view = View.inflate(mCtx, R.layout.activity_policy_item, null);
                viewHolder.video_icon = (NetworkImageView) view.findViewById(R.id.video_icon);
                viewHolder.show_icon = (ImageView) view.findViewById(R.id.show_icon);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.reverse = (TextView) view.findViewById(R.id.reverse);
                viewHolder.icon = (RoundImageView) view.findViewById(R.id.icon);
                viewHolder.teacher = (TextView) view.findViewById(R.id.teacher);
                viewHolder.flower = (TextView) view.findViewById(R.id.flower);
                viewHolder.money = (TextView) view.findViewById(R.id.money);
                viewHolder.join = (TextView) view.findViewById(R.id.join);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The list asks only for positions below getCount, so this index stays within the
            // data.
            ClassRoomBean.RowsBean rowsBean = data.get(i);
            String imageUrl = rowsBean.getImageUrl();
            Log.v(TAG, "视频图片imageUrl:" + imageUrl);
            viewHolder.video_icon.setDefaultImageResId(R.drawable.picture_error);
            viewHolder.video_icon.setImageUrl(imageUrl, MyVolley.getImageLoader());
            //显示直播结束或者是预告的图片
            if (rowsBean.getEndTime() * 1000L < System.currentTimeMillis()) {
                Log.v(TAG, "直播已经结束");
                viewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
            } else if (rowsBean.getStartTime() * 1000L < System.currentTimeMillis() && rowsBean.getEndTime() * 1000L > System.currentTimeMillis()) {
                Log.v(TAG, "正在直播");
                viewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
            } else if (rowsBean.getStartTime() * 1000L > System.currentTimeMillis()) {
                Log.v(TAG, "直播尚未开始:");
                viewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_watch);
                Long timestamp = rowsBean.getStartTime() * 1000L;
                String date = "";
                // Formats in the device's default time zone, so a start time renders as month.day
                // hour:minute local time after the preview prefix.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
                date = simpleDateFormat.format(new Date(timestamp));
                viewHolder.reverse.setText("预告：" + date);
            }
            viewHolder.title.setText(rowsBean.getTitle());

            String profLogo = rowsBean.getProfLogo();
            Log.v(TAG, "任务头像：" + profLogo);
            viewHolder.icon.setImageUrl(profLogo, MyVolley.getImageLoader());
            //教师可能没有
            String teacher1 = rowsBean.getTeacher();
            // A null or empty teacher shows the publisher label with a none placeholder instead of
            // a blank.
            if (!TextUtils.isEmpty(teacher1)) {
                viewHolder.teacher.setText("发布人：" + teacher1);
            } else {
                viewHolder.teacher.setText("发布人：暂无");
            }
            viewHolder.money.setText(rowsBean.getPrice() + "元");
            int enrolled = rowsBean.getEnrolled();
            // Enrolled value 1 shows the signed-up label and 0 shows the sign-up label; any other
            // value leaves the layout's default text.
            if (enrolled == 1) {
                viewHolder.join.setBackgroundResource(R.drawable.activity_policy_join);
                viewHolder.join.setTextColor(Color.WHITE);
                viewHolder.join.setText("已报名");
            } else if (enrolled == 0) {
                viewHolder.join.setBackgroundResource(R.drawable.activity_policy_join);
                viewHolder.join.setTextColor(Color.WHITE);
                viewHolder.join.setText("我要报名");
            }

            // getView sets this listener again on every call, and each new one replaces the last.
            // It reads the row through getItem, so a tap on the footer gets null and does nothing.
            // Logged-in users open the play screen with the classroom id and end time as strings.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ClassRoomBean.RowsBean rowsBean = getItem(position);
                    if (rowsBean != null) {
                        boolean login = UserInfoUtils.isLogin();
                        if (login) {
                            Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                            intent.putExtra("classroomid", rowsBean.getClassroomId() + "");
                            intent.putExtra("endtime", rowsBean.getEndTime() + "");
                            mCtx.startActivity(intent);
                        } else {
                            mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                        }
                    }
                }
            });

            // Also set again on every getView call. An idle stop with the footer in view shows the
            // footer and requests more data. Example: with 10 rows the footer is position 10, so a
            // last visible position of 10 gives 10 - 1 == 9 == getCount() - 1. Every idle stop at
            // the bottom sends the event again, and setData's contains check drops rows that
            // repeat.
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // 判断滚动到底部
                            if (mListview.getLastVisiblePosition() - 1 == (mAdapter.getCount() - 1)) {
                                Log.e(TAG, "onScrollStateChanged");
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                ll_footer_view.setVisibility(View.VISIBLE);
                                //请求更多数据
                                dispatchEvent(new SimpleEvent(CLASSROOM_MEDIATOR_GET_MORE_DATA));
                            }
                            break;
                        // A finger drag arms the footer logic for onScroll and clears the
                        // end-of-data mark left by setNullData.
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    if (isfirst && !isNullData) {
                        //只在第一次滚动到底部时置为true，数据返回后再重置
                        if (!isVisible) {
                            // 判断当前是否已经滚动到底部
                            if ((mListview.getLastVisiblePosition() - 1) == (mAdapter.getCount() - 1)) {
                                isVisible = true;
                                Log.e(TAG, "onScroll");
                            }
                        }
                    }
                }
            });
            return view;
        }
    }
}
