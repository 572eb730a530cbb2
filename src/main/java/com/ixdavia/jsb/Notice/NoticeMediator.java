/*
 * Drives the invitation-notice list screen by binding views under the given root view and turning
 * user actions into SimpleEvents dispatched through EventDispatcher. Pull-to-refresh, the retry
 * button, reaching the list bottom, sort choices and region choices each dispatch an event, and a
 * listener answers by calling setData, setNullData or setLocationData. Pages of rows pile up in
 * oldListData, and the adapter holds that same list instance, so clearList followed by
 * notifyDataSetChanged empties the screen before a new query. The constructor must run first
 * because it builds every view reference the other methods use.
 */
package com.ixdavia.jsb.Notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.jsb.Notice.Publish.PublishActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.AddresPopupWindow;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.View.widget.ResultListener;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.AddressBean;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.types.NoticeLocationBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.ReadUtils;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeMediator extends EventDispatcher implements View.OnClickListener{

    public static final String TAG ="NoticeMediator";
    public static final String NOTICE_LOCATION_ORDER = "notice_location_order";//省市级
    public static final String NOTICE_LOCATION_ORDER_BY_ITEM = "notice_location_order_by_item";//省市级
    public static final String NOTICE_DATA_ORDER_BY_CREATDATE ="notice_data_order_by_creatdate";//按创建时间排序
    public static final String NOTICE_DATA_ORDER_BY_ENDDATE ="notice_data_order_by_enddate";//按截止时间排序
    public static final String NOTICE_DATA_ORDER_BY_MONEY ="notice_data_order_by_money";//按金额排序
    /**
     * Dispatched by both the retry button and pull-to-refresh; neither clears oldListData, so a
     * refreshed page is merged into the current rows by setData's duplicate check.
     */
    protected static final String NOTICE_MEDIATOR_REFRESH_DATA ="notice_mediator_refresh_data";//下拉刷新
    /**
     * Dispatched from the scroll listener when the list stops with its last data row visible; the
     * answer comes back through setData or setNullData, which hide the loading footer again.
     */
    protected static final String NOTICE_MEDIATOR_GET_MORE_DATA ="notice_mediator_get_more_data";//上滑刷新

    private View mRootView;
    private Adapter mAdapter;
    /**
     * Indexes 0, 1 and 2 match the three sort items in the popup and the three sort events; the
     * chosen string is also copied into the time_button label.
     */
    private String[]showData={"按发布日期排序","按照截止日期排序","按照金额排序"};
    private LinearLayout mLinearLayout,mEror;
    /**
     * Accumulated rows from every page since the last clearList; the adapter gets this exact
     * instance through setdata, so changing it in place changes what the list shows.
     */
    private List<NoticeBean.RowsBean> oldListData;
    private Button mPublish;
    private NoticeActivity mCtx;
    private AddresPopupWindow mAddresPopupWindow;
    private PopupWindow mDataPopupWindow;
    private ProgressBar mProgressbar;
    private ListView mListiview;
    private LinearLayout tv_null_data,ll_footer_view;
    /**
     * True while the loading footer is active after the user reached the bottom; set by onScroll
     * and cleared by setData or setNullData.
     */
    private boolean isVisible;
    /**
     * Becomes true on the first touch scroll, so onScroll ignores the scroll callbacks fired
     * during the first layout, before any user drag.
     */
    private boolean isfirst;
    /**
     * Set when a load-more request returned nothing; it keeps onScroll from re-arming isVisible
     * until the next touch scroll clears it.
     */
    private boolean isNullData;
    private RefreshableView  mRefresh;

    NoticeMediator(Context ctx, View rootView) {

        // The cast throws ClassCastException unless the context is a NoticeActivity, which finish
        // and startActivity are later called on.
        mCtx = (NoticeActivity) ctx;
        mRootView = rootView;

        initActionBar();
        initButtonView();
    }

    /**
     * Drops the activity and popup references and empties then releases the shared row list; the
     * adapter still holds the list object it was given, which is now empty.
     */
    public void onDestroy() {
        mCtx = null;
        mAddresPopupWindow = null;
        oldListData.clear();
        oldListData = null;
    }
    private void initActionBar() {

        //1,显示listiview
        mListiview = (ListView) mRootView.findViewById(R.id.listiview);
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        oldListData = new ArrayList<NoticeBean.RowsBean>();
        // The footer is inflated with no parent and added before any adapter exists, because older
        // Android versions accept addFooterView only before setAdapter.
        View myFooterView = View.inflate(mCtx,R.layout.pull_load_more_item,null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);
        final ProgressBar bar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        final TextView mfooterText = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        mListiview.addFooterView(myFooterView);
        //2,显示数据的区域
        mLinearLayout = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        //进度条
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // A null adapter means no page has ever loaded, so the full-screen spinner is
                // shown and publish hidden; otherwise the current list stays visible with publish
                // available.
                if (mAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    mPublish.setVisibility(View.GONE);
                }else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    mPublish.setVisibility(View.VISIBLE);
                }
                mEror.setVisibility(View.GONE);

                NoticeMediator.this.dispatchEvent(new SimpleEvent(NOTICE_MEDIATOR_REFRESH_DATA));
                NoticeMediator.this.notifyDataSetChanged();
            }
        });
        //3,发布按钮
        mPublish = (Button) mRootView.findViewById(R.id.publish);
        mPublish.setOnClickListener(this);

        //下拉刷新
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {
                // Skips a new request while one refresh animation is running; the animation is
                // closed after a fixed 1000 ms whether or not the data has arrived.
                boolean isRefreshing = view.isRefreshing();
                if (!isRefreshing) {
                    mRefresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG,"setRefreshListener");
                    if (mAdapter == null) {
                        mPublish.setVisibility(View.GONE);
                        mProgressbar.setVisibility(View.VISIBLE);
                    }else {
                        mPublish.setVisibility(View.VISIBLE);
                        mProgressbar.setVisibility(View.INVISIBLE);
                    }
                    mEror.setVisibility(View.GONE);
                    NoticeMediator.this.dispatchEvent(new SimpleEvent(NOTICE_MEDIATOR_REFRESH_DATA));
                    NoticeMediator.this.notifyDataSetChanged();
                }
            }
        });


        // The back arrow and the sort and region bars share this class's onClick, which routes on
        // view id.
        LinearLayout back = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(this);

        ((TextView) mRootView.findViewById(R.id.title)).setText("邀标公告");

    }

    private void initButtonView() {
        //日期排序的界面
        LinearLayout date = (LinearLayout) mRootView.findViewById(R.id.date);
        date.setOnClickListener(this);
        //地区排序的界面
        LinearLayout location = (LinearLayout) mRootView.findViewById(R.id.location);
        location.setOnClickListener(this);
    }

    /**
     * Handles an empty or failed response. With no adapter yet the error panel with its retry
     * button replaces the data area; with rows already shown only the spinner and error panel are
     * hidden, so the list stays.
     */
    public void setNullData() {
        Log.v(TAG, "setNullData");
        if (mAdapter == null) {
            mPublish.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.INVISIBLE);
        }else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            mPublish.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
        // If a load-more was pending, the footer is hidden and isNullData blocks onScroll from
        // re-arming until the user drags again, so an exhausted list does not keep requesting.
        if (isVisible) {
            Log.v(TAG,"setNullData   isVisible="+isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData =true;
        }
    }

    /**
     * 追加一页数据，已有的条目不重复添加
     * @param rows
     */
    public void setData( List<NoticeBean.RowsBean> rows) {
        Log.v(TAG, "setData");
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.VISIBLE);
        mPublish.setVisibility(View.VISIBLE);
        // A pending load-more has been answered, so the footer goes away and the bottom check can
        // fire again.
        if (isVisible) {
            Log.v(TAG,"setData   isVisible="+isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        // Created lazily on the first answer; until then a null mAdapter is the signal, used by
        // retry, refresh and setNullData, that nothing has loaded yet.
        if (mAdapter == null) {
            mAdapter = new Adapter();
            mListiview.setAdapter(mAdapter);
        }
        //数据
        if (rows != null && rows.size() > 0) {
            tv_null_data.setVisibility(View.GONE);
            mListiview.setVisibility(View.VISIBLE);
            //请求到的数据
            for (int i = 0; i < rows.size(); i++){
                NoticeBean.RowsBean rowsBean = rows.get(i);
                boolean contains =false;
                for (int j = 0; j < oldListData.size(); j++){
                    if (oldListData.contains(rowsBean)) {
                        contains = true;
                    }
                }
                if (!contains) {
                    oldListData.add(rowsBean);
                }

            }
        }else if (oldListData != null && oldListData.size() ==0 ) {
            Log.v(TAG, "数据为空");
            tv_null_data.setVisibility(View.VISIBLE);
            mListiview.setVisibility(View.GONE);
        }
        // Passes the same list instance each time, so the adapter always reads the current
        // accumulated rows.
        mAdapter.setdata(oldListData);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place rather than replacing it, keeping the instance the adapter holds.
     */
    private void clearList() {
        Log.v(TAG,"clearList clearList clearList clearList");
        if (oldListData!= null&&oldListData.size()>0) {
            oldListData.clear();
        }
    }


    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arrows_left:
                // Uses return instead of break, but both leave the switch with nothing run after
                // it.
                mCtx.finish();
                return;
            case R.id.location:
                showLocationPopuwindow();
                break;
            case R.id.date:
                // The list is cleared as soon as the sort bar is tapped, before a sort is chosen;
                // if the popup is dismissed without a choice the list stays empty until the next
                // load.
                clearList();
                notifyDataSetChanged();
                LinearLayout date = (LinearLayout) mRootView.findViewById(R.id.date);
                showDataPopuwindow(date);
                break;
            case R.id.publish:
                mCtx.startActivity(new Intent(mCtx, PublishActivity.class));
                break;
            // The three ids below belong to the views inside the sort popup, so mDataPopupWindow
            // has already been created by showDataPopuwindow when they are clicked. Each case
            // clears the rows, updates the label, closes the popup and dispatches the matching
            // sort event.
            case R.id.invation:
                clearList();
                notifyDataSetChanged();
                TextView button = (TextView) mRootView.findViewById(R.id.time_button);
                button.setText(showData[0]);
                mDataPopupWindow.dismiss();
                dispatchEvent(new SimpleEvent(NOTICE_DATA_ORDER_BY_CREATDATE));
                break;
            case R.id.creat_cunsult:
                clearList();
                notifyDataSetChanged();
                TextView time_1button = (TextView) mRootView.findViewById(R.id.time_button);
                time_1button.setText(showData[1]);
                mDataPopupWindow.dismiss();
                dispatchEvent(new SimpleEvent(NOTICE_DATA_ORDER_BY_ENDDATE));
                break;
            case R.id.creat_classroom:
                clearList();
                notifyDataSetChanged();
                TextView time_2button = (TextView) mRootView.findViewById(R.id.time_button);
                time_2button.setText(showData[2]);
                mDataPopupWindow.dismiss();
                dispatchEvent(new SimpleEvent(NOTICE_DATA_ORDER_BY_MONEY));
                break;

            default:
                break;
        }
    }

    public void setLocationNullData() {

    }

    /**
     * Receives the region list requested by showLocationPopuwindow. One AddresPopupWindow is
     * created and reused, shown anchored to the bottom of R.id.main, and its result listener is
     * replaced on each call.
     */
    public void setLocationData(List<NoticeLocationBean.RowsBean> data) {
        Log.v(TAG,"setLocationData:"+data.toString());
        if(mAddresPopupWindow == null){

            mAddresPopupWindow = new AddresPopupWindow(mCtx);
        }
        mAddresPopupWindow.setData(data);
        mAddresPopupWindow.showAtLocation((View) mRootView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mAddresPopupWindow.setOnChooseResultListener(new ResultListener() {

            @Override
            public void NoticeResult(AddressBean provinceBean, AddressBean cityBean) {

                // A missing province or city leaves its id at 0; for example a province with peId
                // 5 and no city sends provinceBeanPeid 5 and cityBeanPeid 0 in the bundle.
                int provinceBeanPeid = 0,cityBeanPeid = 0;
                if (provinceBean != null) {
                    Log.v(TAG, "provinceBean:" + provinceBean.toString());
                    provinceBeanPeid = provinceBean.peId;
                }
                if (cityBean != null) {
                    Log.v(TAG,"provinceBean:"+cityBean.toString());
                    cityBeanPeid = cityBean.peId;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("provinceBeanPeid",provinceBeanPeid);
                bundle.putInt("cityBeanPeid",cityBeanPeid);
                // The old rows are cleared before the region event so the filtered answer is not
                // merged into rows from the previous region.
                clearList();
                notifyDataSetChanged();
                SimpleEvent simpleEvent = new SimpleEvent(NOTICE_LOCATION_ORDER_BY_ITEM);
                simpleEvent.setData(bundle);
                NoticeMediator.this.dispatchEvent(simpleEvent);
            }
        });


    }

    /**
     * Shows nothing by itself; it only asks for region data, and the popup appears later when
     * setLocationData is called with the answer.
     */
    public void showLocationPopuwindow() {
        dispatchEvent(new SimpleEvent(NOTICE_LOCATION_ORDER));

    }
    /**
     * Builds a new popup each time under the given anchor. A focusable window with a background
     * drawable is dismissed by touches outside it, and its three items route their clicks back to
     * this class's onClick.
     */
    public void showDataPopuwindow(View show) {
        // 用于PopupWindow的View

        View view = View.inflate(mCtx, R.layout.first_dialog_invitation, null);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        mDataPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mDataPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // 设置PopupWindow显示在指定控件的下方
        mDataPopupWindow.showAsDropDown(show);
        TextView invation = (TextView) view.findViewById(R.id.invation);
        invation.setText(showData[0]);
        invation.setOnClickListener(this);
        TextView creat_cunsult = (TextView) view.findViewById(R.id.creat_cunsult);
        creat_cunsult.setText(showData[1]);
        creat_cunsult.setOnClickListener(this);
        TextView creat_classroom = (TextView) view.findViewById(R.id.creat_classroom);
        creat_classroom.setText(showData[2]);
        creat_classroom.setOnClickListener(this);
    }

    /**
     * Reads the shared row list given by setdata; it never copies it, so any change to oldListData
     * shows after notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {
        private List<NoticeBean.RowsBean> rows;

        public void setdata(List<NoticeBean.RowsBean> rows) {
            this.rows = rows;
        }

        @Override
        //如果没数据返回是个零
        public int getCount() {
            return rows != null&&rows.size() > 0? rows.size() : 0;
        }
        @Override
        //如果没数据返回null
        public NoticeBean.RowsBean getItem(int position) {
            // The footer occupies position rows.size(), so a tap on the footer yields null here
            // and the click handler ignores it.
            return rows != null && position >= 0 && position < rows.size()? rows.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //复用控件
            Viewholder holder;
            // A recycled row reuses the holder stored in its tag, avoiding inflating and finding
            // the child views again.
            if (convertView == null) {
                holder = new Viewholder();
                convertView = View.inflate(mCtx, R.layout.activity_notice_item, null);
                holder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                holder.old = (ImageView) convertView.findViewById(R.id.old);
                holder.topic = (TextView) convertView.findViewById(R.id.topic);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.city = (TextView) convertView.findViewById(R.id.city);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.describe = (TextView) convertView.findViewById(R.id.describe);
                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            //每一条 Bean的数据
            NoticeBean.RowsBean beanData = rows.get(position);
            //logo 图片
            holder.icon.setImageUrl(beanData.getLogoUrl(), MyVolley.getImageLoader());
            holder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
            //是否是新的邀标公告
            String infor = ReadUtils.getString(mCtx,"1_notice__readed_ids","");
            if (("," + infor).contains("," + beanData.getId() + ",") ||beanData.getRead() ==1) {
                holder.old.setVisibility(View.INVISIBLE);
            }else {
                holder.old.setVisibility(View.VISIBLE);
            }

            //标题
            holder.topic.setText(beanData.getTitle());
            //时间
            Long timestamp = beanData.getExpiredTime()*1000l;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = simpleDateFormat.format(new Date(timestamp));
            holder.time.setText("截止至"+date);
            //城市
            holder.city.setText(beanData.getCityName());

            //价格
            holder.money.setText(beanData.getBidPrice()+"元");

            //需求
            holder.describe.setText(beanData.getBidContent());

            // Set again on every getView call; each new listener replaces the old one with the
            // same behavior.
            mListiview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NoticeBean.RowsBean item = getItem(position);
                    if (item != null) {
                        String infor = ReadUtils.getString(mCtx, "1_notice__readed_ids", "");
                        // Appends the id with a trailing comma only if it is not already present,
                        // for example "12," becomes "12,34,", which keeps the format the check
                        // above relies on.
                        if (!("," + infor).contains("," + item.getId() + ",")) {

                            infor = infor + item.getId() + ",";

                            ReadUtils.putString(mCtx, "1_notice__readed_ids", infor);
                        }
                        // Hides the badge on the tapped row at once instead of waiting for the
                        // list to redraw.
                        view.findViewById(R.id.old).setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(mCtx, NoticeDetailActivity.class);
                        intent.putExtra("item",item);
                        mCtx.startActivity(intent);
                    }

                }
            });

            //监听移动
            mListiview.setOnScrollListener(new AbsListView.OnScrollListener() {
                //firstVisibleItem:当前能看见的第一个列表项ID（从0开始）
                //visibleItemCount:当前能看见的列表项个数（小半个也算）
                //totalItemCount:列表项共数

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止
                            //判断是否到了最底部，然后做自己想做的事情
                            if (mListiview.getLastVisiblePosition()-1 == (mAdapter.getCount() - 1)) {
                                Log.e(TAG, "onScrollStateChanged");
                                //到底了
                                ll_footer_view.setVisibility(View.VISIBLE);
                                // Scrolls so the now-visible footer with its progress bar comes
                                // into view while the next page loads.
                                mListiview.setSelection(mListiview.getLastVisiblePosition());
                                NoticeMediator.this.dispatchEvent(new SimpleEvent(NOTICE_MEDIATOR_GET_MORE_DATA));

                            }
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 开始滚动
                            //首次滑动
                            isfirst= true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        default:
                            break;
                    }
                }
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    //滑动到底部时记录状态
                    if (isfirst &&!isNullData) {
                        if (!isVisible) {
                            if (mListiview.getLastVisiblePosition() - 1 == (mAdapter.getCount() - 1)) {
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

    /**
     * Holds the child views of one row so recycled rows skip repeated findViewById calls.
     */
    static class Viewholder {
        public RoundImageView icon;
        public TextView topic;
        public TextView city;
        public TextView time;
        public TextView describe;
        public TextView money;
        public ImageView old;
    }
}
