/*
 * Drives the home screen: it binds header, entry and popup buttons, a pull-to-refresh container,
 * an auto-advancing ad carousel, the one-minute news headline and a classroom list inside a scroll
 * view. Data is pushed in from outside through setAdPictureData, setNewsName and setClassRoomData.
 * A pull on the refresh view is turned into a FIRST_MEDIATOR_REFRESH_DATA event for listeners to
 * reload. The carousel advances by re-posting a PICTUREPLAY message to mHandler every 4 seconds.
 * The city label follows "location_broadcast" broadcasts. The receiver is registered in the
 * constructor, and destroy() must be called to unregister it and stop pending carousel messages.
 */
package com.ixdavia.jsb.FirstPage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.Consult.ConsultBuild.ConsultBuildActivity;
import com.ixdavia.jsb.Counseller.CounsellorActivtiy;
import com.ixdavia.jsb.Invitation.InvitationActivity;
import com.ixdavia.jsb.Law.LawActivity;
import com.ixdavia.jsb.Login.LoginActivity;
import com.ixdavia.jsb.Notice.NoticeActivity;
import com.ixdavia.jsb.OneMinuteNews.NewsDetailsActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyDetailActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.View.ListViewNoScroll;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.WebBrowser.WebViewActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.FirstAdBean;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick handles the header, entry, consult and invitation-popup views by id. Its
 * EventDispatcher base is used only to announce refresh requests.
 */
public class FirstMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "FirstMediator";
    /**
     * Event type sent through dispatchEvent when the user pulls to refresh; listeners added on
     * this dispatcher receive it and are expected to fetch fresh data.
     */
    public static final String FIRST_MEDIATOR_REFRESH_DATA = "first_mediator_refresh_data";

    private View mRootView;
    private Context mCtx;
    private TextView mCityView;//城市
    private PopupWindow mShowPopupWindow;
    private FirstFragment mFirstFragment;
    private RefreshableView mRefresh;
    private ViewPager mViewPager;//放图片的mViewPager
    private List<NetworkImageView> imagerData;
    private MyAdapter myAdapter;//图片适配器
    /**
     * Page index the carousel moves to on the next tick. It is re-read from the pager on each
     * tick, so a manual swipe by the user is respected.
     */
    private int currentItem;
    private ListViewNoScroll mListview;
    private ListviewAdapter mListviewAdapter;
    private LocationReceiver mCast;//地址改变广播
    private final int PICTUREPLAY = 0;//图片轮播
    /**
     * Ad rows kept in the same order as imagerData, so one pager position indexes both lists.
     */
    private List<FirstAdBean.RowsBean> adDataList;
    private  ScrollView mScrollView;

    /**
     * The init calls look views up in rootView, so the layout must already be inflated.
     * registerLocation registers a receiver on ctx, which destroy() has to undo.
     */
    FirstMediator(Context ctx, View rootView, FirstFragment firstFragment) {
        mFirstFragment = firstFragment;
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();//初始化标题
        initRefreshView();//初始化下拉刷新控件
        initNews();//初始化新闻列表
        initNetwork();//初始化法规、课堂、通告入口
        initConsult();
        iniScrollview();
        registerLocation();//注册地址改变广播
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so ticks run on that
     * thread. Only PICTUREPLAY is acted on; any other message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PICTUREPLAY://图片轮播
                    picturePlay();
                    break;
            }
        }
    };

    //图片轮播
    private void picturePlay() {
        currentItem = mViewPager.getCurrentItem();
        currentItem++;
        // Wrap-around: with 3 images on page 2, the index becomes 3, which exceeds the last index
        // 2, so it resets to 0. With a single image, 0+1=1 also wraps back to 0.
        if (currentItem > imagerData.size() - 1) {
            currentItem = 0;
        }
        NetworkImageView networkImageView = imagerData.get(currentItem);
        //点击事件
        networkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean login = UserInfoUtils.isLogin();
                if (login) {//已经登陆
                    int shownItem = mViewPager.getCurrentItem();
                    // This works only because adDataList and imagerData were built from the same
                    // rows in the same order.
                    FirstAdBean.RowsBean rowsBean = adDataList.get(shownItem);
                    Log.v(TAG, "currentItem:" + shownItem + "---------rowsBean:" + rowsBean.toString());
                    // Only types 0, 1 and 2 open a screen; any other advType makes the click do
                    // nothing.
                    int advType = rowsBean.getAdvType();//广告类型：0:专栏轮播图片，1.课堂轮播图片,2.链接轮播图片
                    int advPid = rowsBean.getAdvPid();
                    rowsBean.getStartTime();
                    int endTime = rowsBean.getEndTime();

                    if (advType == 0) {//专栏
                        Intent intent = new Intent(mCtx, PolicyDetailActivity.class);
                        // Concatenating with "" sends the id as a String extra, so the receiving
                        // screen must read it with getStringExtra.
                        intent.putExtra("policyStudioId", "" + advPid);
                        mCtx.startActivity(intent);
                    } else if (advType == 1) {//课堂
                        Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                        intent.putExtra("classroomid", "" + advPid);
                        intent.putExtra("endtime", "" + endTime);
                        mCtx.startActivity(intent);
                    } else if (advType == 2) {//链接
                        Intent intent = new Intent(mCtx, WebViewActivity.class);
                        intent.putExtra("WebViewActivity", rowsBean.getAdvUrl());
                        intent.putExtra("name", "解税宝");
                        mCtx.startActivity(intent);
                    }
                } else {//未登陆
                    mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                }
            }
        });
        mViewPager.setCurrentItem(currentItem);//切换当前显示的图片
        // Clearing everything before re-posting keeps exactly one tick pending. It also drops any
        // scroll-to-top runnable that scroowToTop posted on this same handler and that has not yet
        // run.
        mHandler.removeCallbacksAndMessages(null);
        // 4000 ms between slides; each tick schedules the next one, so the loop runs until
        // destroy() removes PICTUREPLAY.
        mHandler.sendEmptyMessageDelayed(PICTUREPLAY, 4000);//发送延迟信息，进行循环播放
    }

    //注意滚动视图里嵌套ListView的处理
    private void iniScrollview(){
        mScrollView = (ScrollView) mRootView.findViewById(R.id.view_scrolview);
        // Turning focus off on the scroll view is part of handling a ListView nested inside a
        // ScrollView, as the comment above notes.
        mScrollView.setFocusable(false);
    }

    private void scroowToTop() {
        // Posted on mHandler with a 500 ms delay, so the jump to the top happens after
        // setClassRoomData has handed the new rows to the list.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 500);
    }

    private void initRefreshView() {
        mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {

            @Override
            public void onRefresh(final RefreshableView view) {
                // A pull that arrives while a refresh is already running is ignored, so at most
                // one event is sent per refresh cycle.
                boolean isRefreshing = view.isRefreshing();
                if (!isRefreshing){
                    // The spinner is closed after a fixed 1000 ms whether or not the requested
                    // data has arrived.
                    mRefresh.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            view.finishRefresh();//完成刷新
                        }
                    }, 1000);
                    //请求网络
                    Log.v(TAG, "setRefreshListener");
                    dispatchEvent(new SimpleEvent(FIRST_MEDIATOR_REFRESH_DATA));//变化通知，请求更新网络数据上
                }
            }
        });
    }

    //注册地址改变广播
    private void registerLocation() {
        // Registers at most once per instance; a second call with mCast set does nothing.
        if (mCast == null) {
            mCast = new LocationReceiver();
            mCtx.registerReceiver(mCast, new IntentFilter("location_broadcast"));
        }
    }

    //解除广播接收者
    private void destroyLocationReceiver() {
        if (mCast != null) {
            mCtx.unregisterReceiver(mCast);
        }
    }

    private void initActionBar() {
        mCityView = (TextView) mRootView.findViewById(R.id.city);
        // Last saved city, or "全国" when none is stored; LocationReceiver later overwrites the
        // label when a new city is broadcast.
        String citydata = LocationUtils.getString(mCtx,"locationcity","全国");//默认全国
        mCityView.setText(citydata);
        mCityView.setVisibility(View.VISIBLE);
        // City, search and invitation icons all route to this class's onClick, which checks login
        // first.
        mCityView.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("解税宝");
        //搜索
        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setOnClickListener(this);
        //邀请
        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.firstfragment_invitation);
        addpeople.setOnClickListener(this);
    }

    private void initConsult(){
        LinearLayout consult = (LinearLayout)mRootView.findViewById(R.id.consult);
        consult.setOnClickListener(this);
    }

    //设置课堂空数据
    public void setClassRoomNullData() {
    }

    //设置课堂数据
    public void setClassRoomData(List<ClassRoomBean.RowsBean> data) {
        // Null or empty data leaves the section unchanged: it stays hidden, or it keeps showing
        // the previous rows.
        if (data != null && data.size() > 0) {
            //显示课堂列表区域
            LinearLayout new_reverse = (LinearLayout) mRootView.findViewById(R.id.new_reverse);
            new_reverse.setVisibility(View.VISIBLE);
            mListview = (ListViewNoScroll) mRootView.findViewById(R.id.listview);
            // The adapter is created and attached once; later calls only swap its data list and
            // notify.
            if (mListviewAdapter == null) {
                mListviewAdapter = new ListviewAdapter();
                mListview.setAdapter(mListviewAdapter);
            }
            // Scrolling the list back to the first row before the data swap keeps a refreshed list
            // starting at the top.
            mListview.setSelection(0);
            mListview.setFocusable(false);
            mListviewAdapter.setData(data);
            notifyDataSetChanged();
            scroowToTop();
        }
    }

    /**
     * Safe to call before any classroom data has arrived, because the adapter is only touched once
     * it exists.
     */
    public void notifyDataSetChanged() {
        if (mListviewAdapter != null) {
            mListviewAdapter.notifyDataSetChanged();
        }
    }

    //显示邀请弹窗
    public void showInvitationDialog(ImageView show) {
        View view = View.inflate(mCtx, R.layout.first_dialog_invitation, null);
        // The true argument makes the popup focusable, so it takes touches and key events while
        // shown.
        mShowPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background drawable to dismiss on an outside touch; an empty
        // ColorDrawable supplies one without a visible colour.
        mShowPopupWindow.setBackgroundDrawable(new ColorDrawable());//设置背景颜色
        //显示到什么控件下面
        mShowPopupWindow.showAsDropDown(show);
        TextView invation = (TextView) view.findViewById(R.id.invation);//邀请
        // All three popup items are handled by this class's onClick under the invitation,
        // creat_cunsult and creat_classroom ids, and each one closes the popup.
        invation.setOnClickListener(this);
        TextView creat_cunsult = (TextView) view.findViewById(R.id.creat_cunsult);//创建咨询室
        creat_cunsult.setOnClickListener(this);
        TextView creat_classroom = (TextView) view.findViewById(R.id.creat_classroom);//创建课堂
        creat_classroom.setOnClickListener(this);
    }

    //课堂弹窗
    private void showClassRoomDialog( boolean isConfirm) {
        //一个自定义的布局，作为显示的内容
        View view = View.inflate(mCtx, R.layout.dialog_class_room, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        Button tv_go = (Button) view.findViewById(R.id.tv_go);
        // When already certified, the dialog only informs and hides the go button. Otherwise the
        // go button leads to role selection.
        if (isConfirm) {//已经认证
            tv_describe.setText(R.string.first_dialog_class_room_already);
            tv_go.setVisibility(View.GONE);
        }else{
            tv_describe.setText(R.string.first_dialog_class_room);//未认证
            tv_go.setVisibility(View.VISIBLE);
            tv_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed after starting the activity, so it does not stay
                    // open behind the new screen.
                    mCtx.startActivity(new Intent(mCtx, RoleSelectionActivity.class));//角色选择
                    dialog.dismiss();
                }
            });
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //显示需要认证弹窗
    private void showConsultDialog(){
        //一个自定义的布局，作为显示的内容
        View view = View.inflate(mCtx, R.layout.dialog_consult,null);
        // Shown when a user with a permitted role is not certified; confirm leads to
        // CounsellorActivtiy.
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        Button bu_cancle = (Button)view.findViewById(R.id.bu_cancle);
        bu_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button bu_confirm = (Button)view.findViewById(R.id.bu_confirm);
        bu_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.startActivity(new Intent(mCtx, CounsellorActivtiy.class));
                dialog.dismiss();
            }
        });
    }

    //影藏弹窗
    private void hidePopuWindow() {
        // Null until the first invitation popup is shown, so this is a no-op before then.
        if (mShowPopupWindow != null) {
            mShowPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id switch, so a logged-out user gets the login screen
        // from every view wired here, whatever was tapped.
        boolean login = UserInfoUtils.isLogin();
        if (login) {
            switch (v.getId()) {
                case R.id.city://切换地址
                    mCtx.startActivity(new Intent(mCtx, AddressActivity.class));
                    break;
                case R.id.search://搜索
                    mCtx.startActivity(new Intent(mCtx, SearchAllActivity.class));
                    break;
                case R.id.addpeople://邀请
                    // The view is looked up again from the root view rather than using v; both
                    // refer to the same addpeople icon that the popup anchors under.
                    ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
                    showInvitationDialog(addpeople);//顶部加的邀请弹窗
                    break;
                case R.id.consult://线上咨询
                    // The consult entry opens nothing directly; it sends a broadcast with action
                    // "FirstMediator" for a receiver registered elsewhere to handle.
                    mCtx.sendBroadcast(new Intent("FirstMediator"));
                    break;
                case R.id.invation://邀请——弹窗条目
                    mCtx.startActivity(new Intent(mCtx, InvitationActivity.class));
                    hidePopuWindow();
                    break;
                case R.id.creat_cunsult://创建咨询室
                    // The popup is closed before the role check, so a refused user sees the toast
                    // with the popup already gone.
                    hidePopuWindow();
                    int jiaose = UserInfoUtils.getProtype();
                    // Only protype values 2 and 4 may create a consult room; every other value
                    // gets the refusal toast.
                    if (jiaose == 2 || jiaose == 4) {//创建咨询室权限
                        // Is_Attestation returns a Boolean that is unboxed in the if; uncertified
                        // users get showConsultDialog instead of the build flow.
                        Boolean aBoolean = UserInfoUtils.Is_Attestation();
                        if(aBoolean){
                            mCtx.startActivity(new Intent(mCtx, ConsultBuildActivity.class));//建房流程第一步
                        }else{
                            showConsultDialog();
                        }
                    } else {
                        Toast.makeText(mCtx, "对不起，您不是咨询师，不能创建咨询室。", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.creat_classroom://创建课堂
                    hidePopuWindow();
                    int juese = UserInfoUtils.getProtype();
                    if (juese ==2 || juese ==4) {//创建课堂权限
                        // Uses the same role gate as the consult room; certification status only
                        // changes what the dialog says.
                        showClassRoomDialog(UserInfoUtils.Is_Attestation());//按认证状态显示课堂弹窗
                    } else {
                        Toast.makeText(mCtx, "对不起，您不是咨询师，不能创建在线课堂。", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.news://1分钟要闻点击跳转
                    Intent intent = new Intent(mCtx, NewsDetailsActivity.class);
                    // The "type" extra tells NewsDetailsActivity which screen it was opened from.
                    intent.putExtra("type", "FirstMediator");
                    mCtx.startActivity(intent);
                    break;
                case R.id.rb_law:
                        mCtx.startActivity(new Intent(mCtx, LawActivity.class));//法规
                        break;
                    case R.id.rb_lawroom:
                        mCtx.startActivity(new Intent(mCtx, PolicyActivity.class));//政策课堂
                        break;
                    case R.id.rb_notice:
                        mCtx.startActivity(new Intent(mCtx, NoticeActivity.class));//租税通告
                        break;
            }
        } else {
            mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
        }
    }

    //法规、课堂、通告入口
    private void initNetwork() {
        // These three buttons are handled by the rb_law, rb_lawroom and rb_notice cases in
        // onClick, behind the same login gate.
        Button rb_law = (Button) mRootView.findViewById(R.id.rb_law);
        rb_law.setOnClickListener(this);
        Button rb_lawroom = (Button) mRootView.findViewById(R.id.rb_lawroom);
        rb_lawroom.setOnClickListener(this);
        Button rb_notice = (Button) mRootView.findViewById(R.id.rb_notice);
        rb_notice.setOnClickListener(this);
    }

    //一分钟要闻入口
    private void initNews() {
        LinearLayout news = (LinearLayout) mRootView.findViewById(R.id.news);
        news.setOnClickListener(this);
    }

    //设置图片轮播
    public void setAdPictureData(List<FirstAdBean.RowsBean> rows) {
        // Null or empty rows leave the carousel untouched, with no header added and no ticks
        // started.
        if (rows != null && rows.size() > 0) {
            if (adDataList == null) {
                adDataList = new ArrayList<FirstAdBean.RowsBean>();
            }
            // The field now points at the caller's list itself, so destroy() clearing adDataList
            // clears the caller's list too.
            adDataList = rows;
            FrameLayout mFramLayout = (FrameLayout) mRootView.findViewById(R.id.viewpager);
            View headerview = View.inflate(mCtx, R.layout.activity_header_view, null);
            //初始化滑动指示
            CirclePageIndicator mIndicator = (CirclePageIndicator) headerview.findViewById(R.id.circle_indicator);
            mViewPager = (ViewPager) headerview.findViewById(R.id.vp_top_news);
            // Each call inflates and adds another header into the FrameLayout, so the pager and
            // indicator are rebuilt per call.
            mFramLayout.addView(headerview);
            imagerData = new ArrayList<>();
            // One image view per row, in row order, so page i shows rows.get(i) and clicks resolve
            // through adDataList.get(i).
            for (int i = 0; i < rows.size(); i++) {
                FirstAdBean.RowsBean rowsBean = rows.get(i);
                NetworkImageView networkImageView = new NetworkImageView(mCtx);
                networkImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // This placeholder is shown while the image loads, or when the row has no URL.
                networkImageView.setDefaultImageResId(R.drawable.picture_error);
                networkImageView.setImageUrl(rowsBean.getAdvImage(), MyVolley.getImageLoader());
                imagerData.add(networkImageView);
            }
            if (myAdapter == null) {
                myAdapter = new MyAdapter();
            }
            myAdapter.setData(imagerData);//设置
            mViewPager.setAdapter(myAdapter);//设置适配器
            myAdapterNotifyDataSetChanged();
            // The indicator is attached after the adapter is set, so it reads the right page
            // count.
            mIndicator.setViewPager(mViewPager);//关联
            mIndicator.setSnap(true);
            mHandler.removeCallbacksAndMessages(null);
            // A zero delay runs the first tick on the next loop pass. With several images, it
            // moves from page 0 to page 1 right away and attaches the click listener that pages
            // need.
            mHandler.sendEmptyMessageDelayed(PICTUREPLAY, 0);//立即开始轮播
        }
    }

    public void myAdapterNotifyDataSetChanged() {
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    //设置一分钟要闻
    public void setNewsName(List<OneMinuteNewsBean.RowsBean> rows) {
        // Only the first row's title is shown; other rows are ignored, and a null first row leaves
        // the old text in place.
        if (rows != null && rows.size() > 0) {
            TextView tv_news_name = (TextView) mRootView.findViewById(R.id.tv_news_name);
            OneMinuteNewsBean.RowsBean rowsBean = rows.get(0);
            if (rowsBean != null) {
                tv_news_name.setText(rowsBean.getTitle());
            }
        }
    }

    public void destroy() {
        // Removes pending carousel ticks so the handler stops re-posting after teardown; without
        // this call the loop keeps running.
        mHandler.removeMessages(PICTUREPLAY);//取消未发送信息
        destroyLocationReceiver();//解除广播
        // When adDataList is empty, the field is kept as is rather than set to null.
        if (adDataList != null && adDataList.size() > 0) {
            adDataList.clear();
            adDataList = null;
        }
    }

    //加载网络图片的适配器
    class MyAdapter extends PagerAdapter {
        private List<NetworkImageView> rows;

        public void setData(List<NetworkImageView> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            // Null and empty both report zero pages, so the pager shows nothing before setData is
            // called.
            return (rows == null || rows.size() <= 0) ? 0 : rows.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, which is why instantiateItem returns the
            // view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt views that are reused, not inflated here. The pager's destroyItem
            // detaches a view before it is attached again.
            NetworkImageView networkImageView = rows.get(position);
            container.addView(networkImageView);
            return networkImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy is required: adding the same instance twice to a
            // ViewGroup throws because the child already has a parent.
            container.removeView((View) object);
        }

    }

    //课堂列表适配器
    class ListviewAdapter extends BaseAdapter {
        private List<ClassRoomBean.RowsBean> data;

        public void setData(List<ClassRoomBean.RowsBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return (data == null || data.size() <= 0) ? 0 : data.size();
        }

        @Override
        public ClassRoomBean.RowsBean getItem(int position) {
            // Returns null for empty or null data, which the item-click guard relies on; an index
            // past the end still throws from data.get.
            return (data == null || data.size() <= 0) ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not the classroom id; clicks look the row up through
            // getItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            if (convertView == convertView) {
                // A fresh row is inflated and its child views are cached in a ViewHolder stored as
                // the row's tag.
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mCtx, R.layout.activity_policy_item, null);
                mViewHolder.video_icon = (NetworkImageView) convertView.findViewById(R.id.video_icon);
                mViewHolder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                mViewHolder.reverse = (TextView) convertView.findViewById(R.id.reverse);
                mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                mViewHolder.teacher = (TextView) convertView.findViewById(R.id.teacher);
                mViewHolder.flower = (TextView) convertView.findViewById(R.id.flower);
                mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
                mViewHolder.join = (TextView) convertView.findViewById(R.id.join);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            ClassRoomBean.RowsBean rowsBean = data.get(position);
            // The error image resource is set after the URL, so it takes effect from this bind
            // onward.
            mViewHolder.video_icon.setImageUrl(rowsBean.getImageUrl(), MyVolley.getImageLoader());

            mViewHolder.video_icon.setErrorImageResId(R.drawable.picture_error);
            //判断是否直播开始的结束
            if (rowsBean.getEndTime() * 1000L < System.currentTimeMillis()) {//结束时间小于此时此刻,保存视频
                mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
            } else if (rowsBean.getStartTime() * 1000L <= System.currentTimeMillis() && rowsBean.getEndTime() * 1000L >= System.currentTimeMillis()) {
                mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);
            } else if (rowsBean.getStartTime() * 1000L > System.currentTimeMillis()) {
                mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_watch);
                Long timestamp = rowsBean.getStartTime() * 1000L;
                // Formatted in the device's default time zone as month.day hour:minute, for
                // example "03.07 19:30".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM.dd HH:mm");
                String date = simpleDateFormat.format(new Date(timestamp));
                mViewHolder.reverse.setText("预告：" + date);
            }
            mViewHolder.title.setText(rowsBean.getTitle());
            mViewHolder.icon.setImageUrl(rowsBean.getProfLogo(), MyVolley.getImageLoader());
            mViewHolder.teacher.setText("发布人：" + rowsBean.getTeacher());
            mViewHolder.flower.setText(rowsBean.getRoseNum() + "");
            mViewHolder.money.setText(rowsBean.getPrice() + "元");
            int enrolled = rowsBean.getEnrolled();
            // Only 1 and 0 set the badge; any other enrolled value leaves the badge as inflated
            // from the layout.
            if (enrolled == 1) {
                mViewHolder.join.setBackgroundResource(R.drawable.activity_policy_join);
                mViewHolder.join.setTextColor(Color.WHITE);
                mViewHolder.join.setText("已报名");
            } else if (enrolled == 0) {
                mViewHolder.join.setBackgroundResource(R.drawable.activity_policy_join);
                mViewHolder.join.setTextColor(Color.WHITE);
                mViewHolder.join.setText("我要报名");
            }
            // The click listener belongs to the whole list, so each getView call replaces it with
            // an equivalent one. The row is resolved by click position through getItem.
            mListview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                //一分钟课堂条目点击事件
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ClassRoomBean.RowsBean item = getItem(position);
                    if (item != null) {//防止空指针
                        boolean login = UserInfoUtils.isLogin();
                        if (login) {//登陆跳到详情，未登陆进登陆页面
                            //课堂
                            Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                            // Same string extras as an ad of type 1, so PolicyPlayActivity
                            // receives one format from both entry points.
                            intent.putExtra("classroomid", "" + item.getClassroomId());
                            intent.putExtra("endtime", "" + item.getEndTime());
                            mCtx.startActivity(intent);
                        } else {
                            mCtx.startActivity(new Intent(mCtx, LoginActivity.class));
                        }
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Static, so it holds no reference to the mediator; one instance per inflated row, kept in the
     * row's tag.
     */
    static class ViewHolder {
        NetworkImageView video_icon;
        RoundImageView icon;
        TextView money, teacher, title, reverse, flower, join;
        ImageView show_icon;
    }

    //刷新城市
    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registered in registerLocation admits only this action, so the check just
            // confirms it before the label is updated.
            if (action.equals("location_broadcast")) {
                String cityData = intent.getStringExtra("locationcity");
                // The label is set to whatever city the broadcast carries, with no default.
                mCityView.setText(cityData);
            }
        }

    }
}
