/*
 * Drives the online consultation screen: it wires up its toolbar, the category buttons, the
 * pull-to-refresh list and the load-more footer, and turns taps and scrolls into SimpleEvent
 * dispatches for this EventDispatcher's listeners. Network results come back through setIndexData
 * or setIndexNullData, which switch between the progress, error, empty and list layouts. New pages
 * merge into oldListData, which the list adapter reads directly. The category buttons follow a
 * two-step flow: onClick dispatches a category event and opens an empty grid popup, then a
 * show*Popuwindow call fills that grid, and tapping a cell clears the rows and dispatches a
 * *_CHECK_ITEM event with the chosen id.
 */
package com.ixdavia.jsb.Consult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.Consult.ConsultRoom.ConsultRoomActivity;
import com.ixdavia.jsb.Login.LoginActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.types.ConsultBean;
import com.ixdavia.jsb.utils.DrawableUtils;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediates between the consult fragment's views and its listeners: it holds no network code and
 * only raises events and renders whatever rows it is given.
 */
public class ConsultMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "ConsultMediator";

    /**
     * Raised from the online/all popup; its data is 1 for online only and -1 for all.
     */
    public static final String CONSULT_MEDIATOR_ONLINE = "consult_mediator_online";

    /**
     * Each category has a pair of events: the plain name is raised when its button is tapped and
     * the popup opens, and the _CHECK_ITEM name is raised with the picked id when a grid cell is
     * chosen.
     */
    public static final String CONSULT_MEDIATOR_COUNT = "home_mediator_count";
    public static final String CONSULT_MEDIATOR_COUNT_CHECK_ITEM = "home_mediator_count_check_item";
    public static final String CONSULT_MEDIATOR_COMMENT = "home_mediator_comment";
    public static final String CONSULT_MEDIATOR_COMMENT_CHECK_ITEM = "home_mediator_comment_check_item";
    public static final String CONSULT_MEDIATOR_MONEY = "home_mediator_money";
    public static final String CONSULT_MEDIATOR_MONEY_CHECK_ITEM = "home_mediator_money_check_item";
    public static final String CONSULT_MEDIATOR_BUSINESS = "home_mediator_business";
    public static final String CONSULT_MEDIATOR_BUSINESS_CHECK_ITEM = "home_mediator_business_check_item";
    public static final String CONSULT_MEDIATOR_TAX = "home_mediator_tax";
    public static final String CONSULT_MEDIATOR_TAX_CHECK_ITEM = "home_mediator_tax_check_item";
    public static final String CONSULT_MEDIATOR_TOPIC = "home_mediator_topic";
    public static final String CONSULT_MEDIATOR_TOPIC_CHECK_ITEM = "home_mediator_topic_check_item";
    /**
     * Raised by the retry button and by pull-to-refresh, with no data attached.
     */
    protected static final String CONSULT_MEDIATOR_REFRESH_DATA = "consult_mediator_refresh_data";
    /**
     * Raised when an idle list rests on its footer row.
     */
    protected static final String CONSULT_MEDIATOR_GET_MORE_DATA = "consult_mediator_get_more_data";

    private View mRootView;
    private MainActivity mCtx;
    /**
     * Used as the host for startActivityForResult, so the address result goes back to the fragment
     * rather than to the activity.
     */
    private ConsultFragment mConsult;

    private LinearLayout count;//财税问答分类
    private LinearLayout evaluate;//评价最高分类
    private LinearLayout money;//资金扶持分类
    private Button business;//企业运营分类
    private Button focuse;//热门话题分类
    private Button tax;//税种实务分类

    private GridView mGridView;
    /**
     * Grid cells for the category popup that is open now; each show*Popuwindow call clears and
     * rebuilds it, so only one category's cells exist at a time.
     */
    private ArrayList<ShowData> mViewsArray;
    /**
     * Set by showPopuwindow and set to null once a grid cell is picked, so it refers to the
     * dropdown currently on screen.
     */
    private PopupWindow mPopupWindowLocation; // 分类的popupWindow

    private TextView mOnline;//显示的是在线还是全部
    private LinearLayout mError;

    private ProgressBar mProgressbar;
    private Adapter mAdapter;
    private ListView mListview;

    private RefreshableView mRefresh;//刷新

    /**
     * Becomes true on the first finger drag and is never reset here; until then onScroll does
     * nothing, so layout passes on entry cannot start a load.
     */
    private boolean isfirst;//是否是第一次拖动，防止进入页面自动刷新
    /**
     * Set once a load-more answer comes back empty and cleared on every new finger drag, so one
     * drag cannot flag repeated loads after the data has run out.
     */
    private boolean isNullData;//判断数据是否已经为空，如果为空，不做触底加载更多
    /**
     * True while a load-more is treated as pending; both result callbacks check it to hide the
     * footer again.
     */
    private boolean isVisible;//如果已经显示加载更多的进度条，等待加载更多完毕之后要恢复到隐藏状态

    private LinearLayout tv_null_data;

    /**
     * Created and registered once, in the constructor, and unregistered in onDestroy.
     */
    private LocationReceiver mCast;
    private TextView mCityView;

    /**
     * All rows loaded across refreshes and pages; the adapter keeps this same list object, so
     * clearing or adding here changes what the list shows.
     */
    private List<ConsultBean.RowsBean> oldListData;//所有List数据的集合

    private LinearLayout mLl_show_data;
    /**
     * Load-more progress row inside the list footer; hidden until an idle scroll reaches the end.
     */
    private LinearLayout ll_footer_view;//底部加载更多的进度条
    private LinearLayout img_error;


    /**
     * The context is cast to MainActivity, so any other context throws ClassCastException here.
     * Views are looked up before the receiver is registered, because the receiver writes to
     * mCityView.
     */
    ConsultMediator(Context ctx, View rooView, ConsultFragment mFragment) {
        super();
        mConsult = mFragment;
        mCtx = (MainActivity) ctx;
        mRootView = rooView;

        initView();
        initActionBar();
        registerLocation();//动态注册广播
    }

    private void initView() {
        count = (LinearLayout) mRootView.findViewById(R.id.count);
        evaluate = (LinearLayout) mRootView.findViewById(R.id.evaluate);
        money = (LinearLayout) mRootView.findViewById(R.id.money);
        business = (Button) mRootView.findViewById(R.id.business);
        focuse = (Button) mRootView.findViewById(R.id.focuse);
        tax = (Button) mRootView.findViewById(R.id.tax);

        // One listener handles all six category controls; onClick tells them apart by view id.
        count.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        money.setOnClickListener(this);
        business.setOnClickListener(this);
        focuse.setOnClickListener(this);
        tax.setOnClickListener(this);
    }

    /**
     * 动态注册地址广播
     */
    private void registerLocation() {
        // The null check keeps a second call from registering a second receiver for the same
        // action.
        if (mCast == null) {
            mCast = new LocationReceiver();
            mCtx.registerReceiver(mCast, new IntentFilter("location_broadcast"));
        }
    }

    /**
     * 销毁注册的Receiver
     */
    private void destroyLocationReceiver() {
        // Needs the same context that registered the receiver; mCast keeps its value afterwards.
        if (mCast != null) {
            mCtx.unregisterReceiver(mCast);
        }
    }

    /**
     * Binds the toolbar, list, footer and state layouts, and installs the retry and
     * pull-to-refresh handlers. It must run before any data callback, because those callbacks use
     * the views and oldListData set up here.
     */
    private void initActionBar() {

        mListview = (ListView) mRootView.findViewById(R.id.listview);


        mOnline = (TextView) mRootView.findViewById(R.id.online);
        mOnline.setVisibility(View.VISIBLE);
        mOnline.setOnClickListener(this);

        // The footer is added once, so the list always holds one extra row after the data rows;
        // the scroll checks rely on that offset.
        final View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);

        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);

        ProgressBar bar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView view = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        //添加到listview中
        mListview.addFooterView(myFooterView);


        //展示数据的布局
        mLl_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);


        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mError = (LinearLayout) mRootView.findViewById(R.id.img_error);
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);

        // Created once and reused for the life of the mediator; later code only clears it or adds
        // to it.
        oldListData = new ArrayList<ConsultBean.RowsBean>();

        /**
         * 第一次进入界面显示错误界面，点击重新加载发送联网请求
         */
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null adapter means no rows have ever been shown, so a full-screen spinner
                // replaces the content; otherwise the existing list stays visible while the reload
                // runs.
                if (mAdapter == null) {
                    //联网网络，显示联网的进度条界面
                    mProgressbar.setVisibility(View.VISIBLE);
                    mLl_show_data.setVisibility(View.GONE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    mLl_show_data.setVisibility(View.VISIBLE);
                }
                mError.setVisibility(View.GONE);
                //发送联网请求
                dispatchEvent(new SimpleEvent(CONSULT_MEDIATOR_REFRESH_DATA));
                // Redraws with the current rows at once; new rows arrive later through
                // setIndexData.
                notifyDataSetChanged();

            }
        });

        //listview设置刷新
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {

            @Override
            public void onRefresh(final RefreshableView view) {
                // The refresh spinner always stops after 1000 ms, whether or not the data has come
                // back.
                boolean refreshing = view.isRefreshing();
                //判断刷新状态
                if (!refreshing) {
                    //刷新1s后停止刷新
                    mRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);

                    //在这里可以联网并获取数据
                    Log.v(TAG, "setRefreshListener");
                    // Same spinner-or-list choice as the retry button, and it also hides the
                    // empty-data layout so a refresh can replace it.
                    if (mAdapter == null) {
                        //联网网络，显示联网的进度条界面
                        mProgressbar.setVisibility(View.VISIBLE);
                        mLl_show_data.setVisibility(View.GONE);
                    } else {
                        mProgressbar.setVisibility(View.INVISIBLE);
                        mLl_show_data.setVisibility(View.VISIBLE);
                    }
                    tv_null_data.setVisibility(View.GONE);
                    mError.setVisibility(View.GONE);
                    //发送联网请求
                    dispatchEvent(new SimpleEvent(CONSULT_MEDIATOR_REFRESH_DATA));
                    notifyDataSetChanged();


                }
            }
        });


        //显示地址信息
        mCityView = (TextView) mRootView.findViewById(R.id.city);
        // Shows the saved city, or 全国 if none is stored; LocationReceiver updates it later.
        String citydata = LocationUtils.getString(mCtx, "locationcity", "全国");
        mCityView.setVisibility(View.VISIBLE);
        mCityView.setText(citydata);
        mCityView.setOnClickListener(this);


        TextView textTitle = (TextView) mRootView.findViewById(R.id.title);
        textTitle.setText("在线咨询");

        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.firstfragment_search);
        addpeople.setOnClickListener(this);

    }

    /**
     * 设置网络请求数据为空的错误
     */
    public void setIndexNullData() {
        // Handles an empty or failed answer. With no adapter yet, the error layout with the retry
        // button replaces the content; otherwise the loaded list stays. If a load-more was
        // pending, the footer is hidden and isNullData is set, so onScroll will not flag another
        // load until the user drags again.
        if (mAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
            mLl_show_data.setVisibility(View.GONE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mError.setVisibility(View.GONE);
            mLl_show_data.setVisibility(View.VISIBLE);
        }

        //底部加载更多的进度条已显示时，数据返回后将其隐藏
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;//记录数据已经为空
        }
        notifyDataSetChanged();
    }

    //网络回调,设置数据
    public void setIndexData(List<ConsultBean.RowsBean> rows) {
        // Handles a successful answer for both refreshes and load-more pages; rows are always
        // appended to oldListData, so a caller that wants a fresh list must call removeListData
        // first.
        Log.v(TAG, "setIndexData");
        mProgressbar.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mLl_show_data.setVisibility(View.VISIBLE);

        //底部加载更多的进度条已显示时，数据返回后将其隐藏
        if (isVisible) {
            Log.v(TAG, "setData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }

        // The adapter is created on the first answer, so a null adapter doubles as a flag for
        // whether data has ever been shown.
        if (mAdapter == null) {
            mAdapter = new Adapter();
            mListview.setAdapter(mAdapter);
        }

        // A null or empty rows list counts as no new data.
        if (rows != null && rows.size() > 0) {
            tv_null_data.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            //把新数据展示到界面
            Log.v(TAG, "setIndexDatav  " + rows.toString());
            for (int i = 0; i < rows.size(); i++) {
                ConsultBean.RowsBean rowsBean = rows.get(i);

                // Skips rows that equal one already held, so a page returned twice does not double
                // the list; the check is linear, so each append scans all rows held so far.
                if (!oldListData.contains(rowsBean)) {
                    oldListData.add(rowsBean);
                }

            }


        } else {
            // The empty layout is shown only if nothing at all is loaded; an empty load-more page
            // keeps the existing rows visible.
            if (oldListData.size() == 0) {
                Log.v(TAG, "数据为空");
                mListview.setVisibility(View.GONE);
                tv_null_data.setVisibility(View.VISIBLE);
            }

        }

        // Passes the same list object each time, so the adapter and oldListData never drift apart.
        mAdapter.setData(oldListData);
        notifyDataSetChanged();

    }

    /**
     * 清空已加载的列表数据
     */
    public void removeListData() {
        // Only empties the list; the caller has to call notifyDataSetChanged for the list to
        // redraw.
        if (oldListData != null && oldListData.size() > 0) {
            oldListData.clear();
        }
    }

    /**
     * 通知列表刷新界面
     */
    public void notifyDataSetChanged() {
        // Does nothing before the first answer has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Drops the popup references, empties the grid cells and rows, and unregisters the location
     * receiver; call it once when the fragment is destroyed.
     */
    public void onDestroy() {
        if (mGridView != null) {
            mGridView = null;
        }
        if (mPopupWindowLocation != null) {
            mPopupWindowLocation = null;
        }
        if (mViewsArray != null && mViewsArray.size() > 0) {
            mViewsArray.clear();
            mViewsArray = null;
        }

        removeListData();

        destroyLocationReceiver();
    }

    /**
     * Fills the open popup's grid with tax categories. It expects showPopuwindow to have set
     * mGridView and mPopupWindowLocation first. A null or empty list leaves the grid empty. Cell 0
     * is always 全部 with id -1, followed by one cell per row in order; for example, three rows give
     * four cells, and tapping the second cell sends the first row's tax id.
     */
    public void showTaxPopuwindow(final List<ClassRoomTaxBean.RowsBean> data) {
        if (data != null && data.size() > 0) {
            // The cell list is reused across categories and cleared here, so any grid still bound
            // to the old cells loses them.
            if (mViewsArray == null) {
                mViewsArray = new ArrayList<ShowData>();
            }
            mViewsArray.clear();
            if (mViewsArray != null) {
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText("全部");
                // Each cell has its own selector and color state list, because a drawable cannot
                // be shared safely across several views.
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                // -1 is the id sent when the user picks 全部.
                mShowData.id = "-1";
                mViewsArray.add(mShowData);
            }
            for (int i = 0; i < data.size(); i++) {
                ClassRoomTaxBean.RowsBean rowsBean = data.get(i);
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText(rowsBean.getTaxesName());
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                // The numeric tax id is turned into a string, so every CHECK_ITEM event carries a
                // String.
                mShowData.id = "" + rowsBean.getTaxesId();
                mViewsArray.add(mShowData);
            }
            mGridView.setAdapter(new ShowGridAdapter(mViewsArray));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup is dismissed and its reference cleared before the event goes out,
                    // so a listener that opens a new popup does not have it dismissed here.
                    mPopupWindowLocation.dismiss();
                    mPopupWindowLocation = null;
                    // The cell is read from the shared list at tap time, so the position must
                    // still match the grid that was tapped.
                    ShowData showTopData = mViewsArray.get(position);
                    // Rows of the previous filter are cleared and redrawn before the event, so the
                    // filtered results arriving through setIndexData are not mixed with old rows.
                    removeListData();
                    notifyDataSetChanged();

                    SimpleEvent itemData = new SimpleEvent(CONSULT_MEDIATOR_TAX_CHECK_ITEM);
                    itemData.setData(showTopData.id);
                    dispatchEvent(itemData);

                }
            });
        }
    }

    /**
     * Same build-and-select flow as showTaxPopuwindow, for industry rows, using getName for the
     * label and getId for the id; a pick raises the business check-item event.
     */
    public void showIndustryPopuwindow(final List<ClassRoomIndustryBean.RowsBean> data) {
        if (data != null && data.size() > 0) {
            if (mViewsArray == null) {
                mViewsArray = new ArrayList<ShowData>();
            }
            mViewsArray.clear();
            if (mViewsArray != null) {
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText("全部");
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "-1";
                mViewsArray.add(mShowData);
            }
            for (int i = 0; i < data.size(); i++) {
                ClassRoomIndustryBean.RowsBean rowsBean = data.get(i);
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText(rowsBean.getName());
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "" + rowsBean.getId();
                mViewsArray.add(mShowData);
            }
            mGridView.setAdapter(new ShowGridAdapter(mViewsArray));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopupWindowLocation.dismiss();
                    mPopupWindowLocation = null;
                    ShowData showTopData = mViewsArray.get(position);
                    removeListData();
                    notifyDataSetChanged();

                    SimpleEvent itemData = new SimpleEvent(CONSULT_MEDIATOR_BUSINESS_CHECK_ITEM);
                    itemData.setData(showTopData.id);
                    dispatchEvent(itemData);
                }
            });
        }
    }

    /**
     * Same build-and-select flow for topic rows, using getTopicName and getTopicId; a pick raises
     * the topic check-item event.
     */
    public void showTopPopuwindow(final List<ClassRoomClassfiyBean.RowsBean> data) {
        if (data != null && data.size() > 0) {
            if (mViewsArray == null) {
                mViewsArray = new ArrayList<ShowData>();
            }
            mViewsArray.clear();
            if (mViewsArray != null) {
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText("全部");
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "-1";
                mViewsArray.add(mShowData);
            }
            for (int i = 0; i < data.size(); i++) {
                ClassRoomClassfiyBean.RowsBean rowsBean = data.get(i);
                TextView view = new TextView(mCtx);
                ShowData mShowData = new ShowData();
                view.setText(rowsBean.getTopicName());
                StateListDrawable selector = DrawableUtils.getSelector(mCtx.getResources().getColor(R.color.gray), Color.BLUE, 10, mCtx);
                view.setBackgroundDrawable(selector);
                ColorStateList colorStateList = mCtx.getResources().getColorStateList(R.color.button_text);
                view.setTextColor(colorStateList);
                view.setPadding(10, 10, 10, 10);
                view.setGravity(Gravity.CENTER);
                mShowData.view = view;
                mShowData.id = "" + rowsBean.getTopicId();
                mViewsArray.add(mShowData);
            }
            mGridView.setAdapter(new ShowGridAdapter(mViewsArray));
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopupWindowLocation.dismiss();
                    mPopupWindowLocation = null;
                    ShowData showTopData = mViewsArray.get(position);
                    removeListData();
                    notifyDataSetChanged();

                    SimpleEvent itemData = new SimpleEvent(CONSULT_MEDIATOR_TOPIC_CHECK_ITEM);
                    itemData.setData(showTopData.id);
                    dispatchEvent(itemData);
                }
            });
        }
    }


    /**
     * Opens an empty, full-width, three-column grid as a dropdown under the tapped button; the
     * matching show*Popuwindow call fills it later. A new grid and popup are made on each call.
     */
    private void showPopuwindow(View showView) {
        mGridView = new GridView(mCtx);
        mGridView.setNumColumns(3);
        mGridView.setVerticalSpacing(5);
        mGridView.setHorizontalSpacing(5);
        mGridView.setBackgroundColor(Color.WHITE);
        mGridView.setPadding(5, 5, 5, 5);
        mPopupWindowLocation = new PopupWindow(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the focusable popup closes on an outside touch.
        mPopupWindowLocation.setBackgroundDrawable(new ColorDrawable());
        mPopupWindowLocation.showAsDropDown(showView);
    }

    /**
     * 显示在线或者全部的弹框
     */
    private void showOnlinePopuwindow(View show) {
        // Builds a new online/all dropdown each time; it updates the toolbar label and dispatches
        // the chosen filter before dismissing.
        View view = View.inflate(mCtx, R.layout.dialog_fragment_consult, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(show);
        TextView online = (TextView) view.findViewById(R.id.online);
        online.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnline.setText("在线");
                popupWindow.dismiss();

                SimpleEvent simpleEvent = new SimpleEvent(CONSULT_MEDIATOR_ONLINE);
                // 1 is sent for online only; the all option sends -1.
                simpleEvent.setData(1);
                dispatchEvent(simpleEvent);

            }
        });
        TextView all = (TextView) view.findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnline.setText("全部");
                popupWindow.dismiss();
                SimpleEvent simpleEvent = new SimpleEvent(CONSULT_MEDIATOR_ONLINE);
                simpleEvent.setData(-1);
                dispatchEvent(simpleEvent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        //登录判断
        boolean login = UserInfoUtils.isLogin();
        // Every control here is login-gated: a logged-out user is sent to LoginActivity and no
        // event is raised.
        if (login) {
            switch (v.getId()) {
                case R.id.city:
                    //选择地址
                    Intent intent = new Intent(mCtx, AddressActivity.class);
                    // Request code 100 comes back to the fragment's onActivityResult.
                    mConsult.startActivityForResult(intent, 100);
                    break;
                case R.id.online:
                    //弹出在线或者全部
                    showOnlinePopuwindow(mOnline);
                    break;
                case R.id.addpeople:
                    //搜索
                    mCtx.startActivity(new Intent(mCtx, SearchAllActivity.class));
                    break;
                case R.id.money:
                    // The category event goes out before the grid popup is created, so a listener
                    // that fills the grid at once, inside this same dispatch, would find no new
                    // grid yet.
                    SimpleEvent simpleEvent = new SimpleEvent(CONSULT_MEDIATOR_MONEY);
                    dispatchEvent(simpleEvent);
                    showPopuwindow(money);
                    break;
                case R.id.focuse:
                    SimpleEvent simpleEvent1 = new SimpleEvent(CONSULT_MEDIATOR_TOPIC);
                    dispatchEvent(simpleEvent1);
                    showPopuwindow(focuse);
                    break;
                case R.id.count:
                    SimpleEvent simpleEvent2 = new SimpleEvent(CONSULT_MEDIATOR_COUNT);
                    dispatchEvent(simpleEvent2);
                    showPopuwindow(count);
                    break;
                case R.id.business:
                    SimpleEvent simpleEvent3 = new SimpleEvent(CONSULT_MEDIATOR_BUSINESS);
                    dispatchEvent(simpleEvent3);
                    showPopuwindow(business);
                    break;
                case R.id.tax:
                    SimpleEvent simpleEvent4 = new SimpleEvent(CONSULT_MEDIATOR_TAX);
                    dispatchEvent(simpleEvent4);
                    showPopuwindow(tax);
                    break;
                case R.id.evaluate:
                    SimpleEvent simpleEvent5 = new SimpleEvent(CONSULT_MEDIATOR_COMMENT);
                    dispatchEvent(simpleEvent5);
                    showPopuwindow(evaluate);
                    break;
                default:
                    break;
            }
        } else {
            mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
        }

    }


    /**
     * Caches the child views of one recycled list row, so findViewById runs only when the row is
     * first inflated.
     */
    static class ViewHolder {
        public RoundImageView icon;//头像
        public TextView room;//名字
        public TextView describe;//个人描述
        public TextView flower;//鲜花个数
        public ImageView recommend;//是否推荐
        public TextView line;//是否在线
        public TextView count;//咨询人数


        public TextView company;//是个人还是企业
        public TextView personal;
        public TextView consult_people;
        public TextView start_time;
        public TextView add_time;


    }

    /**
     * Renders consultant rows from the list it is given, without copying it. getView also
     * reinstalls the list's click and scroll listeners, and those carry the load-more logic.
     */
    class Adapter extends BaseAdapter {

        private List<ConsultBean.RowsBean> rows;

        /**
         * Keeps a reference, not a copy; the mediator passes oldListData, so changes to that list
         * show up after notifyDataSetChanged.
         */
        public void setData(List<ConsultBean.RowsBean> rows) {
            this.rows = rows;
        }


        @Override
        public int getCount() {
            // Returns 0 for a null list; an empty list also gives 0.
            return (rows != null && rows.size() > 0) ? rows.size() : 0;
        }

        @Override
        public ConsultBean.RowsBean getItem(int position) {
            // Returns null for any position at or past the end, so a tap on the footer row, at
            // position getCount(), reaches onItemClick with a null item and is ignored.
            return (rows != null && position < rows.size()) ? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // The ViewHolder is stored as the row's tag, so recycled rows skip inflating and
            // looking up views.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mCtx, R.layout.fragment_consult_company_item, null);
                mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                mViewHolder.room = (TextView) convertView.findViewById(R.id.room);
                mViewHolder.describe = (TextView) convertView.findViewById(R.id.describe);
                mViewHolder.flower = (TextView) convertView.findViewById(R.id.flower);
                mViewHolder.recommend = (ImageView) convertView.findViewById(R.id.recommend);
                mViewHolder.line = (TextView) convertView.findViewById(R.id.line);
                mViewHolder.count = (TextView) convertView.findViewById(R.id.count);

                mViewHolder.company = (TextView) convertView.findViewById(R.id.company);
                mViewHolder.personal = (TextView) convertView.findViewById(R.id.personal);
                mViewHolder.consult_people = (TextView) convertView.findViewById(R.id.consult_people);
                mViewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
                mViewHolder.add_time = (TextView) convertView.findViewById(R.id.add_time);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // Reads the row straight from the list, so the position must be under getCount().
            ConsultBean.RowsBean rowsBean = rows.get(position);

            //头像
            mViewHolder.icon.setImageUrl(rowsBean.getPhoto(), MyVolley.getImageLoader());
            mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);

            //描述
            StringBuilder stringBuilder = new StringBuilder();
            // The skill line joins topic, tax and industry names in that order, each followed by a
            // backslash; for example, topic A and tax B give 擅长：A\B\. Null entries are skipped,
            // and with no entries only 擅长： is shown.
            List<ConsultBean.RowsBean.TopicBean> topicbean = rowsBean.getTopic();
            if (topicbean != null && topicbean.size() > 0) {
                for (int i = 0; i < topicbean.size(); i++) {
                    ConsultBean.RowsBean.TopicBean topicBean = topicbean.get(i);
                    if (topicBean != null) {
                        String topicName = topicBean.getTopicName();
                        stringBuilder.append(topicName + "\\");
                    }
                }
            }
            //描述
            List<ConsultBean.RowsBean.TaxesBean> taxes = rowsBean.getTaxes();
            if (taxes != null && taxes.size() > 0) {
                for (int i = 0; i < taxes.size(); i++) {
                    ConsultBean.RowsBean.TaxesBean taxesBean = taxes.get(i);
                    if (taxesBean != null) {
                        String taxesName = taxesBean.getTaxesName();
                        stringBuilder.append(taxesName + "\\");
                    }
                }

            }
            //描述
            List<ConsultBean.RowsBean.InduBean> indu = rowsBean.getIndu();
            if (indu != null && indu.size() > 0) {
                for (int i = 0; i < indu.size(); i++) {
                    ConsultBean.RowsBean.InduBean induBean = indu.get(i);
                    if (induBean != null) {
                        String industryName = induBean.getIndustryName();
                        stringBuilder.append(industryName + "\\");
                    }
                }

            }


            // Every recycled row is given a new skill line, so no old text remains.
            mViewHolder.describe.setText("擅长：" + stringBuilder.toString());

            //推荐
            int free = rowsBean.getRecommend();
            // Only 0 and 1 set the badge; any other value keeps the visibility left by the
            // recycled row.
            if (free == 0) {
                mViewHolder.recommend.setVisibility(View.INVISIBLE);
            } else if (free == 1) {
                mViewHolder.recommend.setVisibility(View.VISIBLE);
            }

            //鲜花个数
            mViewHolder.flower.setText("" + rowsBean.getFlower());
            //咨询人数
            mViewHolder.count.setText("" + rowsBean.getNumber());

            //是否在线
            int proOnline = rowsBean.getOnline();
            // 0, 1 and 2 map to offline, online and in-call; any other value keeps the recycled
            // row's text.
            if (proOnline == 0) {
                mViewHolder.line.setText("离线");
            } else if (proOnline == 1) {
                mViewHolder.line.setText("在线");
            } else if (proOnline == 2) {
                mViewHolder.line.setText("通话中");
            }

            //房间名且是个人Type=2还是企业Type=1
            int companytype = rowsBean.getType();
            // Type 2 is a person, with level and prices shown; type 1 is a company. Any other type
            // leaves the recycled row's name and field visibility unchanged.
            if (companytype == 2) {
                mViewHolder.room.setText(rowsBean.getName());

                mViewHolder.company.setVisibility(View.GONE);
                mViewHolder.personal.setVisibility(View.VISIBLE);
                mViewHolder.consult_people.setVisibility(View.VISIBLE);
                mViewHolder.start_time.setVisibility(View.VISIBLE);
                mViewHolder.add_time.setVisibility(View.VISIBLE);

                //其他个人资料
                ConsultBean.RowsBean.LevelBean level = rowsBean.getLevel();
                if (level != null) {
                    String levelName = level.getLevelName();
                    mViewHolder.consult_people.setText(levelName);
                    String f = level.getStartPrice();
                    if (!TextUtils.isEmpty(f)){
                        // Drops any fractional part by cutting at the first dot; for example,
                        // 30.00 becomes 30, giving 起步价30元(含5分钟), and a value without a dot is used
                        // whole.
                        int fDot = f.indexOf(".");
                        mViewHolder.start_time.setText("起步价"+(f.substring(0, fDot >= 0 ? fDot : f.length()))+"元(含5分钟)");
                    }
                    String s = level.getStepPrice();
                    if (!TextUtils.isEmpty(s)){
                        // Same cut for the per-minute price, so 2.50 is shown as 加时2元/分钟.
                        int sDot = s.indexOf(".");
                        mViewHolder.add_time.setText("加时"+(s.substring(0, sDot >= 0 ? sDot : s.length()))+"元/分钟");
                    }

                }

            } else if (companytype == 1) {
                //企业
                mViewHolder.room.setText(rowsBean.getName());
                // INVISIBLE rather than GONE keeps the company row the same height as a personal
                // one.
                mViewHolder.company.setVisibility(View.VISIBLE);
                mViewHolder.company.setText("企业");
                mViewHolder.personal.setVisibility(View.INVISIBLE);
                mViewHolder.consult_people.setVisibility(View.INVISIBLE);
                mViewHolder.start_time.setVisibility(View.INVISIBLE);
                mViewHolder.add_time.setVisibility(View.INVISIBLE);

            }

            // Installed again on every getView call; each install replaces the previous listener,
            // and all of them behave the same.
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses this adapter's getItem; no header views are added, so the tap position
                    // lines up with the row index.
                    ConsultBean.RowsBean item = getItem(position);
                    if (item != null) {
                        //登录判断
                        boolean login = UserInfoUtils.isLogin();
                        if (login) {
                            //做跳转
                            int type = item.getType();
                            // Personal rows open ConsultPeopleActivity with type as the String 2
                            // and the row id; company rows open ConsultRoomActivity with type as
                            // the int 4 and the company id. Both ids are sent as strings.
                            if (type == 2) {
                                //个人
                                Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("professionId",""+item.getId());
                                mCtx.startActivity(intent);
                            } else if (type == 1) {
                                //企业
                                Intent intent = new Intent(mCtx, ConsultRoomActivity.class);
                                intent.putExtra("type", 4);
                                intent.putExtra("professionId",""+item.getCompany_id());
                                mCtx.startActivity(intent);
                            }
                        } else {
                            //登录
                            mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                        }

                    }
                }
            });

            // Drives automatic load-more. A finger drag sets isfirst and clears isNullData.
            // onScroll marks isVisible once the footer row is visible. When scrolling stops on the
            // footer, the footer spinner is shown and GET_MORE_DATA is raised.
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case SCROLL_STATE_IDLE:

                            // The footer sits at position getCount(), so this holds when the
                            // footer is the last visible row; for example, with 10 rows the footer
                            // is at 10, and 10 - 1 == 10 - 1.
                            if ((mListview.getLastVisiblePosition() - 1) == (mAdapter.getCount() - 1)) {
                                Log.e(TAG, "onScrollStateChanged");
                                //底部自动加载更多
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                ll_footer_view.setVisibility(View.VISIBLE);
                                //发送联网请求
                                dispatchEvent(new SimpleEvent(CONSULT_MEDIATOR_GET_MORE_DATA));


                            }
                            break;
                        case SCROLL_STATE_TOUCH_SCROLL:
                            // Each new drag allows another load-more, even after an earlier empty
                            // answer.
                            isfirst = true;
                            isNullData=false;//默认数据不为空

                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only records that a load is pending. It runs only after the first drag, when
                    // the data is not known to be used up and no load is already marked.
                    if (isfirst) {
                        if (!isNullData){
                            if (!isVisible) {

                                // Same footer-visible check as in onScrollStateChanged; setting
                                // isVisible lets the next result callback hide the footer.
                                if ((mListview.getLastVisiblePosition() - 1) == (mAdapter.getCount() - 1)) {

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
     * 地址获取
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter only matches location_broadcast; a
            // missing locationcity extra would set null text.
            if (intent.getAction().equals("location_broadcast")) {
                String cityData = intent.getStringExtra("locationcity");
                mCityView.setText(cityData);
            }

        }


    }


    /**
     * Feeds the prebuilt TextViews from a ShowData list to the category grid, keeping the list by
     * reference.
     */
    class ShowGridAdapter extends BaseAdapter {
        private ArrayList<ShowData> data;

        ShowGridAdapter(ArrayList<ShowData> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return (data != null && data.size() > 0) ? data.size() : 0;
        }

        @Override
        public ShowData getItem(int position) {
            // Unlike the row adapter, there is no upper bound check, so a position past the end
            // throws IndexOutOfBoundsException.
            return (data != null && data.size() > 0) ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the cell's own prebuilt view and ignores convertView, so each cell always
            // shows the same TextView instance.
            TextView view = null;
            if (data != null && data.size() > 0) {
                ConsultMediator.ShowData showData = data.get(position);
                view = showData.view;
            }
            return view;
        }
    }

    /**
     * One grid cell: its label view and the id sent on selection, which is -1 for the 全部 cell.
     */
    class ShowData {
        public TextView view;
        public String id;
    }

}
