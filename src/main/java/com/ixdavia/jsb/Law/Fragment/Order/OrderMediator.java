/*
 * Runs a paged, pull-to-refresh list of paid interpretation rows inside a FragmentActivity's root
 * view, and reports what the user wants by dispatching SimpleEvents instead of loading data
 * itself. The owner pushes results back in through setdata, setNullData, setMoney, paySuccess and
 * payFailed. Rows from every page build up in oldListData, which the lazily created adapter shares
 * by reference. The flags isfirst, isVisible and isNullData control when the load-more footer is
 * shown and hidden. Tapping an unpaid row opens a tip dialog that dispatches a buy event, and
 * paySuccess acts on the row recorded at that tap.
 */
package com.ixdavia.jsb.Law.Fragment.Order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import android.widget.Toast;

import com.ixdavia.jsb.Balance.BalanceActivity;
import com.ixdavia.jsb.Law.TipActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener for the action bar's back arrow, and inherits dispatchEvent to
 * pass requests to whoever listens.
 */
public class OrderMediator extends EventDispatcher implements View.OnClickListener {

    private FragmentActivity mCtx;//上下文
    private View mRootView;//根布局
    private ListView mListview;
    /**
     * Becomes true on the first touch-scroll and is never reset here; until then onScroll ignores
     * the footer.
     */
    private boolean isfirst;
    /**
     * True once onScroll has seen the footer reach the bottom; setdata and setNullData hide the
     * footer and clear it.
     */
    private boolean isVisible;
    private ProgressBar mProgressbar;
    private LinearLayout mEror;
    private MyAdapter mMyAdapter;

    public static final String TAG = "OrderMediator";
    /**
     * Accumulates every page's rows; the same list object is handed to the adapter, so adding to
     * or clearing it changes what the adapter shows.
     */
    private List<LawItemBean.DataBean.RowsBean> oldListData;
    private LinearLayout tv_null_data;
    private LinearLayout ll_footer_view;
    /**
     * Whole-yuan balances from setMoney, clamped to zero or more; the dialog copies them when it
     * opens.
     */
    private int companyMoney;
    private int professionMoney;
    /**
     * Selected account in the open dialog: 0 means personal, 1 means company.
     */
    private int count;
    /**
     * List position from the last row tap; the footer comes after the rows, so this indexes
     * oldListData directly.
     */
    private int itemPosition;
    /**
     * Set by setNullData when a load-more returned nothing, so onScroll stops re-arming the footer
     * until the next touch-scroll clears it.
     */
    private boolean isNullData;

    /**
     * Both init steps look up views in rootView, so rootView must already hold the inflated layout
     * with those ids.
     */
    OrderMediator(FragmentActivity context, View rootView) {
        this.mCtx = context;
        this.mRootView = rootView;
        initActionBar();
        initRefreshView();


    }

    private void setSelectItem(int position) {
        itemPosition = position;
    }

    /*清空创建的Mediator*/
    public void onDestroy() {
        // We need to remove all the reference to the destroyed controller
        if (oldListData != null && oldListData.size() > 0) {
            oldListData.clear();
            oldListData = null;
        }
        mCtx = null;
    }

    /*初始化列表、底部加载布局及下拉刷新*/
    private void initRefreshView() {

        mListview = (ListView) mRootView.findViewById(R.id.lv_listview);
        // Created here so setdata can call contains and add without a null check.
        oldListData = new ArrayList<>();
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);

        //底部加载更多布局
        View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        // The footer stays hidden until an idle scroll reaches the bottom.
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar progressBar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView textView = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        // The footer is added here, before setdata attaches an adapter.
        mListview.addFooterView(myFooterView);

        //进度条
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        //异常布局
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button text_error = (Button) mRootView.findViewById(R.id.text_error);
        text_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // The spinner is shown only when no data has ever been displayed; otherwise the
                // existing list stays visible during the retry.
                if (mMyAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.GONE);
                }
                mEror.setVisibility(View.GONE);
                // Asks the listener to reload; this class never fetches data itself.
                dispatchEvent(new SimpleEvent(ORDER_MEDIATOR_REFRESH_DATA));
                notifyDataSetChanged();
            }
        });

        //设置Refresh

        final RefreshableView refresh_direct = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
        refresh_direct.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView view) {

                // Ignores pulls while a refresh is running. The indicator is closed after a fixed
                // 1000 ms, whether or not data has arrived.
                boolean refreshing = view.isRefreshing();
                if (!refreshing) {
                    refresh_direct.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    if (mMyAdapter == null) {
                        mProgressbar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.GONE);
                    }
                    tv_null_data.setVisibility(View.GONE);
                    mEror.setVisibility(View.GONE);
                    dispatchEvent(new SimpleEvent(ORDER_MEDIATOR_REFRESH_DATA));
                    notifyDataSetChanged();
                }
            }
        });
    }


    /*设置ActionBar*/
    private void initActionBar() {
        LinearLayout back = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("特约解读");
    }

    /*设置数据为空 */
    public void setNullData() {
        Log.v(TAG, "setNullData");
        // A load-more that returned nothing hides the footer and sets isNullData, so scrolling
        // does not at once mark the footer as reached again.
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        // With no adapter nothing was ever shown, so the error layout with its retry button
        // appears; otherwise the loaded rows remain.
        if (mMyAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);//异常布局
        } else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
        }
    }

    /*取金额字符串的整数部分，负数按0处理*/
    private int getMoney(String money) {
        // Keeps the integer part only: "12.50" gives 12, "-3.2" gives -3 and then 0, and null or
        // "" gives 0. Text with no digits before the dot, such as ".5", reaches parseInt as "" and
        // throws NumberFormatException.
        int moneydate = 0;
        if (!TextUtils.isEmpty(money)) {
            int intdate = money.indexOf(".");
            moneydate = Integer.parseInt(intdate >= 0 ? money.substring(0, intdate) : money);
        }
        if(moneydate<=0){
            moneydate=0;
        }
        return moneydate;
    }

    /*设置企业及个人账户余额*/
    public void setMoney(BuyBean buyBean) {

        if (buyBean != null) {
            String company_money = buyBean.getCompany();
            String profession = buyBean.getProfession();
            Log.v(TAG, "company_money:" + company_money);
            Log.v(TAG, "profession:" + profession);

            // Converted to ints, so the dialog shows whole yuan only.
            companyMoney = getMoney(company_money);
            professionMoney = getMoney(profession);
            Log.v(TAG, "转换后company_money:" + companyMoney);
            Log.v(TAG, "转换后profession:" + professionMoney);

        }
    }

    /*正常布局设置数据*/
    public void setdata(List<LawItemBean.DataBean.RowsBean> list) {

        mEror.setVisibility(View.GONE);//异常布局
        mProgressbar.setVisibility(View.GONE);//进度条

        if (isVisible) {
            Log.v(TAG, "setData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        // The adapter is created on the first delivery, empty or not, which later decides whether
        // the spinner or the error layout shows.
        if (mMyAdapter == null) {
            mMyAdapter = new MyAdapter();
            mListview.setAdapter(mMyAdapter);
        }

        // Appends only rows the list does not already contain, using RowsBean's equals, so a
        // repeated page adds nothing.
        if (list != null && list.size() > 0) {

            mListview.setVisibility(View.VISIBLE);
            tv_null_data.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                LawItemBean.DataBean.RowsBean rowsBean = list.get(i);
                if (!oldListData.contains(rowsBean)) {
                    oldListData.add(rowsBean);
                }
            }
        } else if (oldListData.size() == 0) {
            Log.v(TAG, "数据为空");
            mListview.setVisibility(View.GONE);
            tv_null_data.setVisibility(View.VISIBLE);
        }

        mMyAdapter.setData(oldListData);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    private float getMoney(float companyomoney) {
        float companyo = 0;
        if (companyomoney != 0) {
            if (companyomoney < 0) {
                companyo = 0;
            }
        }
        return companyo;
    }

    /*打赏按钮点击弹框*/
    public void showMoneyDialog(final LawItemBean.DataBean.RowsBean item) {
        Log.e(TAG, "弹出打赏对话框");
        // Builds a fresh dialog on each call; it opens on the personal account.
        View inflate = View.inflate(mCtx, R.layout.dialog_order, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.show();
        Log.v(TAG, "mnoey :" + item.getPayPrice());

        final TextView money = (TextView) inflate.findViewById(R.id.money);
        money.setText(item.getPayPrice() + "元");

        final TextView zhanghu = (TextView) inflate.findViewById(R.id.zhanghu);//账户
        final TextView residue = (TextView) inflate.findViewById(R.id.residue);//余额
        final String companyId = UserInfoUtils.getCompanyId();
        // Balances are copied when the dialog opens, so a later setMoney does not update a dialog
        // that is already showing.
        final int companyomoney = companyMoney;
        final int promoney = professionMoney;
        Log.v(TAG, "个人账户 :");
        // Resets the account choice so each dialog starts on personal, matching the labels set
        // below.
        count = 0;
        zhanghu.setText("个人账户");
        residue.setText("您的个人账户余额为" + promoney);

        TextView change = (TextView) inflate.findViewById(R.id.change);//切换
        TextView recharge = (TextView) inflate.findViewById(R.id.recharge);//充值
        Button tip = (Button) inflate.findViewById(R.id.tip);//打赏
        Button cancel = (Button) inflate.findViewById(R.id.cancel);//取消

        //切换点击事件
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick :");

                // Switching to company works only when a company id is stored; with none, the tap
                // leaves the personal account selected.
                if (count == 0 && !TextUtils.isEmpty(companyId)) {
                    Log.v(TAG, "企业账户 :");
                    zhanghu.setText("企业账户");

                    residue.setText("您的企业账户余额为" + companyomoney);
                    count = 1;
                } else if (count == 1) {
                    Log.v(TAG, "个人账户 :");
                    zhanghu.setText("个人账户");

                    residue.setText("您的个人账户余额为" + promoney);
                    count = 0;
                }
            }
        });
        //充值点击事件
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the balance screen and closes the dialog; the balances shown are refreshed
                // only by a later setMoney.
                Intent intent = new Intent(mCtx, BalanceActivity.class);
                mCtx.startActivity(intent);
                dialog.dismiss();
            }
        });
        //打赏点击事件
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The only check is that the selected account's balance is above zero; it is not
                // compared with the price. The Bundle carries the price under "mnoey", the author
                // id under "pid", the interpretation id and "account" as "0" or "1". The dialog
                // closes only after the event is sent.
                if (count == 0) {
                    if (promoney > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mnoey", item.getPayPrice() + "");
                        bundle.putString("pid", item.getUserId() + "");
                        bundle.putString("lawExplainId", item.getLawExplainId() + "");
                        bundle.putString("account", count + "");

                        SimpleEvent itemData = new SimpleEvent(ORDER_MEDIATOR_MONEY_BUY_LAW);
                        itemData.setData(bundle);
                        dispatchEvent(itemData);

                        dialog.dismiss();
                    } else {
                        Toast.makeText(mCtx, "您的个人，账户为零，请立即充值", Toast.LENGTH_SHORT).show();
                    }
                } else if (count == 1) {
                    if (companyomoney > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mnoey", item.getPayPrice() + "");
                        bundle.putString("pid", item.getUserId() + "");
                        bundle.putString("lawExplainId", item.getLawExplainId() + "");
                        bundle.putString("account", count + "");

                        SimpleEvent itemData = new SimpleEvent(ORDER_MEDIATOR_MONEY_BUY_LAW);
                        itemData.setData(bundle);
                        dispatchEvent(itemData);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mCtx, "您的企业账户为零，请立即充值", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //取消点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*支付成功*/
    public void paySuccess() {
        // Uses itemPosition from the last row tap, so the result must belong to that tap.
        // mMyAdapter cannot be null here, because rows only enter oldListData in setdata after the
        // adapter exists.
        if (oldListData != null && oldListData.size() > 0) {
            LawItemBean.DataBean.RowsBean item = oldListData.get(itemPosition);
            if (item != null) {
                Toast.makeText(mCtx, "打赏成功，马上进入解读", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mCtx, TipActivity.class);
                intent.putExtra("lawExplainId", item.getLawExplainId() + "");
                intent.putExtra("type", "orderMediator");
                mCtx.startActivity(intent);
                //如果打赏成功
                item.setIsPay(1);
                mMyAdapter.notifyDataSetChanged();
            }

        }
    }

    public void payFailed() {
        Toast.makeText(mCtx, "打赏失败", Toast.LENGTH_SHORT).show();
    }

    /*Mediator点击事件*/
    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, and it closes the host activity.
        switch (v.getId()) {
            //返回
            case R.id.arrows_left:
                mCtx.finish();
                break;
        }
    }

    /**
     * Caches a row's child views on the row through setTag, so recycled rows skip findViewById.
     */
    static class Viewholder {
        public RoundImageView icon;
        public TextView name;
        public TextView local;
        public TextView classrom;
        public TextView content;
        public TextView time;
        public TextView all;
    }

    /*解读列表适配器*/
    class MyAdapter extends BaseAdapter {

        private List<LawItemBean.DataBean.RowsBean> data;

        public void setData(List<LawItemBean.DataBean.RowsBean> datas) {
            this.data = datas;
        }

        @Override
        public int getCount() {
            // Treats a null list the same as an empty one and reports zero rows.
            return data != null && data.size() > 0 ? data.size() : 0;
        }

        @Override
        public LawItemBean.DataBean.RowsBean getItem(int i) {
            return data != null && data.size() > 0 ? data.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final Viewholder holder;

            // A null view means no row can be recycled, so one is inflated and its holder is
            // attached.
            if (view == null) {
                holder = new Viewholder();
                view = View.inflate(mCtx, R.layout.fragment_order_item, null);

                holder.icon = (RoundImageView) view.findViewById(R.id.icon);//头像
                holder.name = (TextView) view.findViewById(R.id.name);//名字
                holder.local = (TextView) view.findViewById(R.id.local);//职位
                holder.classrom = (TextView) view.findViewById(R.id.classrom);//公司
                holder.content = (TextView) view.findViewById(R.id.content);//内容
                holder.time = (TextView) view.findViewById(R.id.time);//时间

                holder.all = (TextView) view.findViewById(R.id.all);//全文
                view.setTag(holder);

            } else {
                holder = (Viewholder) view.getTag();
            }

            final LawItemBean.DataBean.RowsBean itemBean = data.get(i);

            Log.v(TAG, "解读头像图片地址" + itemBean.getUrl());
            holder.icon.setImageUrl(itemBean.getUrl(), MyVolley.getImageLoader());
            holder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
            holder.name.setText(itemBean.getName());
            holder.local.setText(itemBean.getJob());
            holder.classrom.setText(itemBean.getCompany_name());
            holder.content.setText(itemBean.getContent());
            // createdAt is in seconds, so multiplying by 1000 gives the milliseconds Date expects;
            // for example, 1 becomes 1000. It is formatted in the device's default time zone.
            Long timestamp = itemBean.getCreatedAt() * 1000L;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

            String date = simpleDateFormat.format(new Date(timestamp));
            holder.time.setText(date);

            // Shows the full-text label when the content is 100 characters or more; shorter
            // content hides it.
            if (holder.content.getText().toString().length() >= 100) {
                holder.all.setVisibility(View.VISIBLE);
            } else {
                holder.all.setVisibility(View.GONE);
            }

            /*listview点击事件*/
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                    setSelectItem(i);
                    // The footer's position equals getCount, so a tap on the footer gives null and
                    // is ignored.
                    LawItemBean.DataBean.RowsBean item = i < getCount() ? getItem(i) : null;
                    if (item != null) {
                        int isPay = item.getIsPay();
                        // An isPay of 0 opens the tip dialog and 1 opens the interpretation; any
                        // other value does nothing.
                        switch (isPay) {
                            case 0:
                                showMoneyDialog(item);
                                break;
                            case 1:
                                Intent intent = new Intent(mCtx, TipActivity.class);
                                intent.putExtra("lawExplainId", item.getLawExplainId() + "");
                                intent.putExtra("type", "orderMediator");
                                mCtx.startActivity(intent);
                                break;
                        }
                    }
                }
            });

            /*listview滑动事件*/
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int view) {
                    switch (view) {
                        // 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL. A new touch-scroll clears
                        // isNullData and enables footer tracking in onScroll.
                        case 1:
                            //手指没有离开屏幕     .SCROLL_STATE_TOUCH_SCROLL
                            isNullData = false;
                            isfirst = true;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;
                        // 0 is AbsListView.SCROLL_STATE_IDLE.
                        case 0:
                            // .SCROLL_STATE_IDLE  视图非滚动状态       数据过多时，主动拉动至最底部，自动刷新加载
                            if (mListview.getLastVisiblePosition() - 1 == mMyAdapter.getCount() - 1) {
                                Log.e(TAG, "onScrollStateChanged");
                                ll_footer_view.setVisibility(View.VISIBLE);
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                //加载更多数据
                                dispatchEvent(new SimpleEvent(ORDER_MEDIATOR_GET_MORE_DATA));
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Sets isVisible when the footer reaches the bottom after a touch-scroll and
                    // no empty load-more has happened since. isVisible is what lets setdata and
                    // setNullData hide the footer again.
                    if (isfirst) {
                        if (isNullData) {
                        } else {
                            if (!isVisible) {
                                if (mListview.getLastVisiblePosition() - 1 == mMyAdapter.getCount() - 1) {
                                    isVisible = true;
                                    Log.e(TAG, "onScroll");
                                }
                            }
                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * Event types the owner listens for: reload the first page, fetch the next page, and buy the
     * selected interpretation with the Bundle payload.
     */
    protected static final String ORDER_MEDIATOR_REFRESH_DATA = "order_mediator_refresh_data";
    protected static final String ORDER_MEDIATOR_GET_MORE_DATA = "order_mediator_get_more_data";
    protected static final String ORDER_MEDIATOR_MONEY_BUY_LAW = "order_mediator_money_buy_law";
}
