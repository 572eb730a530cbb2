/*
 * Runs the message centre screen, which has two tabs: consult messages and other messages. Each
 * tab is a ListView inside a RefreshableView, with a load-more footer at the bottom. The screen
 * never fetches data itself: pull-to-refresh, the retry button, scrolling to the bottom and
 * tapping a consult row each dispatch a SimpleEvent to this dispatcher's listeners. Results come
 * back through setData or setNullData. setData splits the incoming rows by msgTag into two
 * accumulating lists, which the two ConsultAdapter instances display by reference. Shared boolean
 * flags link the scroll listeners, the refresh listeners and these two callbacks, and decide when
 * lists are cleared and when footers are hidden.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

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

import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.Consult.ConsultRoom.ConsultRoomActivity;
import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyDetailActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.MessageCenterBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageCenterMediator extends EventDispatcher implements View.OnClickListener {
    /**
     * Dispatched from pull-to-refresh on either tab and from the retry button; carries no data.
     */
    public static final String MESSAGE_CENTER_MEDIATOR_FRESH_DATA = "message_center_mediator_fresh_data";
    /**
     * Dispatched each time a list settles with its footer row as the last visible row.
     */
    public static final String MESSAGE_CENTER_MEDIATOR_GET_MORE_DATA = "message_center_mediator_get_more_data";
    /**
     * Dispatched when a consult row is opened; the event data is the row's msgId.
     */
    public static final String MESSAGE_CENTER_MEDIATOR_READ_ITEM = "message_center_mediator_read_item";
    public static final String TAG = "MessageCenterMediator";
    /**
     * Passed to ConsultAdapter.setData, so the adapter renders consult rows (avatar, sender name,
     * unread marker) and installs the consult click and scroll listeners.
     */
    public static final int CONSULT_MESSAGE = 100;
    /**
     * Passed to ConsultAdapter.setData, so rows show the message title and a tag-based icon, and
     * open tag-specific screens when tapped.
     */
    public static final int OTHER_MESSAGE = 101;
    private MessageCenterActivity mCtx;
    private View mRootView;
    private ListView mConsult_listview;
    private ListView mOther_listview;
    /**
     * This field and mConsultAdapter stay null until the first setData call. Both being non-null
     * is used as the sign that data has loaded at least once.
     */
    private ConsultAdapter mOtherAdapter;
    private ConsultAdapter mConsultAdapter;
    private ProgressBar mProgressbar;
    private LinearLayout mEror;
    /**
     * Set by the other list's onScroll once its footer row is reached during a finger drag.
     * setData and setNullData check it to decide whether to hide ll_footer_view.
     */
    private boolean isVisible;    //others底部的View是否显示
    private LinearLayout ll_show_data;//各种消息展示
    private LinearLayout ll_footer_view; //others底部的View
    private LinearLayout ll_consult_footer_view;//consult底部的View
    /**
     * Becomes true on the first finger drag of the other list; until then onScroll does not track
     * the footer.
     */
    private boolean isfirst;//是否是第一次滑动
    private boolean consultIsVisible;
    private boolean consultIsfirst;//是否是第一次滑动
    /**
     * Set by setNullData when the consult footer was flagged visible. It stops onScroll from
     * re-flagging the footer until the next finger drag clears it.
     */
    private boolean consultIsNullData;//是否无更多数据
    private boolean isNullData;//是否无更多数据
    /**
     * Set by either pull-to-refresh. It makes the next setData clear both lists before merging, so
     * a refresh replaces content instead of appending. setNullData also resets it.
     */
    private boolean isRefreshData;//是否为下拉刷新
    private RefreshableView consult_refresh;
    private RefreshableView other_refresh;

    private LinearLayout ll_other_null_data;
    private LinearLayout ll_consult_null_data;
    /**
     * Accumulates across pages. mConsultAdapter holds this same list object, so clearing or adding
     * here changes what the list shows after notifyDataSetChanged.
     */
    private ArrayList<MessageCenterBean.RowsBean> consultList;//咨询类消息数据
    private ArrayList<MessageCenterBean.RowsBean> otherList;//其他类消息数据

    /**
     * initActionBar must run first. It creates consultList and otherList and looks up the state
     * views that setData and setNullData use; initView then adds the footers and tab switching.
     */
    MessageCenterMediator(MessageCenterActivity ctx, View view) {
        mCtx = ctx;
        mRootView = view;
        initActionBar();
        initView();
    }

    /**
     * Both adapters hold these same list objects, so clearing them empties both ListViews on the
     * next redraw. mCtx is dropped so the activity is not retained.
     */
    public void onDestroy() {
        consultList.clear();
        otherList.clear();

        mCtx = null;
    }

    /**
     * Besides the title bar, this looks up the empty, progress, error and content panels, and
     * wires the retry button and both pull-to-refresh views.
     */
    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("消息");
        consultList = new ArrayList<>();
        otherList = new ArrayList<>();
        ll_other_null_data = (LinearLayout) mRootView.findViewById(R.id.ll_other_null_data);
        ll_consult_null_data = (LinearLayout) mRootView.findViewById(R.id.ll_consult_null_data);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        ll_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        // Retry is shown only from the error panel. It does not set isRefreshData, so the lists
        // are not cleared first; rows already present are skipped by setData's contains checks.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEror.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
                dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MEDIATOR_FRESH_DATA));
            }
        });

        consult_refresh = (RefreshableView) mRootView.findViewById(R.id.consult_refresh);
        consult_refresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView refreshableView) {
                // A pull is ignored while the view is already refreshing. Otherwise the spinner is
                // finished after a fixed 1000 ms, whether or not the data has arrived by then.
                final boolean refreshing = refreshableView.isRefreshing();
                if (!refreshing) {
                    consult_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshableView.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    // If both adapters exist, the old content stays on screen under the pull
                    // spinner. On a first load, the full-screen progress bar replaces the content
                    // panel.
                    if (mOtherAdapter != null && mConsultAdapter != null) {
                        mProgressbar.setVisibility(View.INVISIBLE);
                        ll_show_data.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.VISIBLE);
                        ll_show_data.setVisibility(View.GONE);
                    }
                    ll_consult_null_data.setVisibility(View.GONE);
                    mEror.setVisibility(View.GONE);
                    // Refreshing this tab reloads both lists, because setData receives the
                    // combined rows and re-splits them.
                    isRefreshData = true;
                    dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MEDIATOR_FRESH_DATA));
                }
            }
        });
        other_refresh = (RefreshableView) mRootView.findViewById(R.id.other_refresh);
        // Same behaviour as the consult refresh listener, except that it hides the other tab's
        // empty placeholder.
        other_refresh.setRefreshListener(new RefreshableView.RefreshListener() {
            @Override
            public void onRefresh(final RefreshableView refreshableView) {
                final boolean refreshing = refreshableView.isRefreshing();
                if (!refreshing) {
                    other_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshableView.finishRefresh();
                        }
                    }, 1000);
                    Log.v(TAG, "setRefreshListener");
                    if (mOtherAdapter != null && mConsultAdapter != null) {
                        mProgressbar.setVisibility(View.INVISIBLE);
                        ll_show_data.setVisibility(View.VISIBLE);
                    } else {
                        mProgressbar.setVisibility(View.VISIBLE);
                        ll_show_data.setVisibility(View.GONE);
                    }
                    ll_other_null_data.setVisibility(View.GONE);
                    mEror.setVisibility(View.GONE);
                    isRefreshData = true;
                    dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MEDIATOR_FRESH_DATA));
                }
            }
        });
    }

    /**
     * Builds the two tab headers, each with an indicator that swaps which RefreshableView is
     * visible. It also attaches one load-more footer to each ListView.
     */
    private void initView() {
        LinearLayout left = (LinearLayout) mRootView.findViewById(R.id.left);
        final View left_indicator = mRootView.findViewById(R.id.left_indicator);
        LinearLayout right = (LinearLayout) mRootView.findViewById(R.id.right);
        final View right_indicator = mRootView.findViewById(R.id.right_indicator);

        mConsult_listview = (ListView) mRootView.findViewById(R.id.consult_listview);
        mOther_listview = (ListView) mRootView.findViewById(R.id.other_listview);

        // Each ListView gets its own inflated footer, because one view cannot be attached to two
        // parents. The inner ll_footer_view starts hidden and is shown only when load-more is
        // requested.
        View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);

        View myConsultFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_consult_footer_view = (LinearLayout) myConsultFooterView.findViewById(R.id.ll_footer_view);
        ll_consult_footer_view.setVisibility(View.GONE);
        ProgressBar bar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView view1 = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        // addFooterView adds one extra row after the adapter's rows, at position getCount(). The
        // scroll checks below subtract 1 from the last visible position to account for it.
        mConsult_listview.addFooterView(myConsultFooterView);
        mOther_listview.addFooterView(myFooterView);
        // The left tab shows the consult list and hides the other list; the right tab does the
        // reverse. The indicators only go INVISIBLE, so the tab header keeps its layout.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_indicator.setVisibility(View.VISIBLE);
                consult_refresh.setVisibility(View.VISIBLE);
                right_indicator.setVisibility(View.INVISIBLE);
                other_refresh.setVisibility(View.GONE);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                left_indicator.setVisibility(View.INVISIBLE);
                right_indicator.setVisibility(View.VISIBLE);
                other_refresh.setVisibility(View.VISIBLE);
                consult_refresh.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Called when a request returns no rows. A footer only flagged visible by onScroll is hidden,
     * and its no-data flag blocks re-flagging until the next finger drag. If data has never
     * loaded, the error panel with the retry button replaces the content; otherwise only the
     * progress and error panels are hidden.
     */
    public void setNullData() {
        isRefreshData = false;
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        if (consultIsVisible) {
            Log.v(TAG, "setNullData   isVisible=" + consultIsVisible);
            ll_consult_footer_view.setVisibility(View.GONE);
            consultIsVisible = false;
            consultIsNullData = true;
        }
        if (mOtherAdapter != null && mConsultAdapter != null) {
            Log.v(TAG, "smOtherAdapter  mConsultAdapter");
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
        } else {
            Log.v(TAG, "smOtherAdapter == null || mConsultAdapter == null");
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
            ll_show_data.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading and error panels and any flagged footer, and creates the adapters on first
     * use. It clears both lists if a pull-to-refresh is pending, merges the rows into the two
     * lists, updates the empty placeholders and rebinds both adapters. Rows with msgTag 11 to 14
     * go to consultList and all other tags go to otherList.
     */
    public void setData(List<MessageCenterBean.RowsBean> rows) {
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.GONE);
        ll_show_data.setVisibility(View.VISIBLE);
        if (consultIsVisible) {
            Log.v(TAG, " ll_footer_view.setVisibility(View.GONE);");
            ll_consult_footer_view.setVisibility(View.GONE);
            consultIsVisible = false;
        }
        if (isVisible) {
            Log.v(TAG, " ll_footer_view.setVisibility(View.GONE);");
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
        }
        if (mConsultAdapter == null) {
            mConsultAdapter = new ConsultAdapter();
            mConsult_listview.setAdapter(mConsultAdapter);
        }
        if (mOtherAdapter == null) {
            mOtherAdapter = new ConsultAdapter();
            mOther_listview.setAdapter(mOtherAdapter);
        }
        // Clearing happens before the merge, so a refresh that returns rows tagged 12 and 31
        // leaves exactly one row in each list.
        if (isRefreshData) {
            consultList.clear();
            otherList.clear();
            isRefreshData = false;
        }
        // A null or empty rows argument changes neither list, so the placeholders below reflect
        // what was already there. After a pending refresh, both lists end up empty and both
        // placeholders show.
        if (rows != null && rows.size() > 0) {
            Log.v(TAG, rows.toString());
            for (int i = 0; i < rows.size(); i++) {
                MessageCenterBean.RowsBean rowsBean = rows.get(i);
                int msgTag = rowsBean.getMsgTag();
                if (msgTag == 11 || msgTag == 12 || msgTag == 13 || msgTag == 14) {
                    // Skips a row already held, as judged by contains. A page that repeats earlier
                    // rows therefore does not duplicate them.
                    if (!consultList.contains(rowsBean)) {
                        consultList.add(rowsBean);
                    }
                } else {
                    if (!otherList.contains(rowsBean)) {
                        otherList.add(rowsBean);
                    }
                }
            }
        }

        if (consultList.size() == 0) {
            ll_consult_null_data.setVisibility(View.VISIBLE);
        } else {
            ll_consult_null_data.setVisibility(View.GONE);
        }
        if (otherList.size() == 0) {
            ll_other_null_data.setVisibility(View.VISIBLE);
        } else {
            ll_other_null_data.setVisibility(View.GONE);
        }

        // The adapters receive the same list objects on every call, and notifyDataSetChanged makes
        // the ListViews re-read counts and rows.
        mOtherAdapter.setData(otherList, OTHER_MESSAGE);
        mOtherAdapter.notifyDataSetChanged();
        mConsultAdapter.setData(consultList, CONSULT_MESSAGE);
        mConsultAdapter.notifyDataSetChanged();
    }


    /**
     * Gives the right-hand title label: the fixed text for msgTag 12 or 14, and an empty string
     * for any other tag or a null bean.
     */
    private String selectType(MessageCenterBean.RowsBean pushTypeBean) {
        String info = "";
        if (pushTypeBean != null) {
            int msgTag = pushTypeBean.getMsgTag();
            switch (msgTag) {
                case 12:
                case 14:
                    info = "未接通";
                    break;
            }
        }
        return info;
    }

    /**
     * Only the back arrow is registered with this listener; it closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
        }

    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public RoundImageView icon;
        public TextView title;
        public TextView title_right;
        public TextView title_describe;
        public TextView first_time;
        public TextView time;
    }

    /**
     * One adapter class serves both lists. The type passed to setData selects how rows are drawn
     * and which click and scroll listeners getView installs.
     */
    class ConsultAdapter extends BaseAdapter {

        private List<MessageCenterBean.RowsBean> rows;
        private int type;

        /**
         * Keeps the caller's list reference rather than a copy. The caller must call
         * notifyDataSetChanged after changing the list.
         */
        public void setData(List<MessageCenterBean.RowsBean> rows, int type) {
            this.rows = rows;
            this.type = type;
        }

        @Override
        public int getCount() {
            // Returns 0 until setData has supplied a non-empty list.
            if (rows != null && rows.size() > 0) {
                return rows.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns null for any position outside the rows. This includes the footer row at position
         * getCount(), which the click listeners check for before acting.
         */
        @Override
        public MessageCenterBean.RowsBean getItem(int position) {
            if (rows != null && position >= 0 && position < rows.size()) {
                return rows.get(position);
            }
            return null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mCtx, R.layout.activity_message_center_item, null);
                mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                mViewHolder.title_right = (TextView) convertView.findViewById(R.id.title_right);
                mViewHolder.title_describe = (TextView) convertView.findViewById(R.id.title_describe);
                mViewHolder.first_time = (TextView) convertView.findViewById(R.id.first_time);
                mViewHolder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            // getView is only asked for adapter positions below getCount(), so rows.get cannot go
            // past the end here.
            final MessageCenterBean.RowsBean rowsBean = rows.get(position);
            int anonymity = rowsBean.getAnonymity();
            // Consult rows load the sender's logo through MyVolley's image loader, with a default
            // drawable. An anonymity of 1 shows a fixed name and disables the avatar click; 0
            // shows the sender and makes the avatar open that sender's profile. Any other value
            // leaves what the recycled row already showed.
            if (type == CONSULT_MESSAGE) {
                mViewHolder.icon.setImageUrl(rowsBean.getLogoUrl(), MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                //是否匿名
                if (anonymity == 1) {
                    mViewHolder.title.setText("匿名用户");
                    mViewHolder.icon.setOnClickListener(null);
                } else if (anonymity == 0) {
                    mViewHolder.title.setText(rowsBean.getSenderName());
                    mViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                            // The click reads rows.get(position) at tap time, not the bean bound
                            // here. Sender type and id are sent as strings.
                            intent.putExtra("type", rows.get(position).getSenderType() + "");
                            intent.putExtra("professionId", rows.get(position).getSenderId() + "");
                            mCtx.startActivity(intent);
                        }
                    });
                }
            } else if (type == OTHER_MESSAGE) {
                // Other rows show msgTitle. The icon background is picked from msgTag; tags with
                // no case keep the recycled row's background.
                mViewHolder.title.setText(rowsBean.getMsgTitle());
                final int msgTag = rowsBean.getMsgTag();
                switch (msgTag) {
                    case 32://政策工作室
                    case 33:
                    case 34://政策文件
                    case 35:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 46:
                        mViewHolder.icon.setBackgroundResource(R.drawable.activity_message_center_system);
                        break;
                    case 36:  //公司
                        mViewHolder.icon.setBackgroundResource(R.drawable.activity_message_center_system);
                        break;
                    case 31://直播课堂
                        mViewHolder.icon.setBackgroundResource(R.drawable.activity_message_center_classroom);
                        break;

                    //金融
                    case 44:
                    case 45:
                        mViewHolder.icon.setBackgroundResource(R.drawable.activity_message_center_money);
                        break;
                    //市场
                    case 47:
                        mViewHolder.icon.setBackgroundResource(R.drawable.activity_message_center_market);
                        break;
                }
            }
            // Other rows never hold tags 12 or 14, so their right-hand label is always empty.
            mViewHolder.title_right.setText(MessageCenterMediator.this.selectType(rowsBean));
            mViewHolder.title_describe.setText(rowsBean.getMessage());

            // resStatus 0 shows the unread marker and 1 hides it. The other list always hides it
            // afterwards, so only consult rows can show it.
            int resStatus = rowsBean.getResStatus();
            if (resStatus == 0) {
                mViewHolder.first_time.setVisibility(View.VISIBLE);
            } else if (resStatus == 1) {
                mViewHolder.first_time.setVisibility(View.GONE);
            }
            //是否为其他消息（other）
            if (type == OTHER_MESSAGE) {
                //不显示new标识
                mViewHolder.first_time.setVisibility(View.GONE);
            }

            // sendTime is converted through its string form and multiplied by 1000, so a value of
            // 1500000000 becomes 1500000000000 milliseconds. A non-numeric value would throw
            // NumberFormatException.
            Long timestamp = Long.parseLong(rowsBean.getSendTime() + "") * 1000L;
            // The format shows only month and day, using the device's default locale and time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
            String date = simpleDateFormat.format(new Date(timestamp));
            mViewHolder.time.setText(date);

            // The list-level click and scroll listeners are reinstalled on every getView call;
            // each install replaces the previous one with an identical listener.
            if (type == CONSULT_MESSAGE) {
                mConsult_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position parameter comes from the ListView and shadows getView's
                        // position. Tapping the footer yields a position past the last row, so
                        // getItem returns null and nothing happens.
                        final MessageCenterBean.RowsBean item = getItem(position);
                        Log.v(TAG, "mConsult_listview onItemClick");
                        if (item != null) {
                            Log.v(TAG, "onItemClick    != null  ");
                            final int msgType = item.getMsgTag();
                            item.getAnonymity();
                            // msgTag 13 rows open nothing and are not marked read. For the other
                            // consult tags, the read event is sent before the tag-specific screen
                            // opens.
                            if (msgType != 13) {
                                Log.v(TAG, "mConsult_listview onItemClick    msgType ==  " + msgType);
                                //标记该消息已读
                                SimpleEvent simpleEvent = new SimpleEvent(MESSAGE_CENTER_MEDIATOR_READ_ITEM);
                                simpleEvent.setData(item.getMsgId());
                                dispatchEvent(simpleEvent);

                                // Tags 12 and 14 open the detail screen in consult mode with
                                // msgGid. Tag 11 opens it in application mode and also passes
                                // msgId. In both cases resStatus is set to 1 locally, so the
                                // unread marker disappears on redraw without waiting for a reload.
                                if (msgType == 12 || msgType == 14) {
                                    Log.v(TAG, "onItemClick    msgType ==13 || 14 ");
                                    Intent intent = new Intent(mCtx, InfoDetailActivity.class);
                                    intent.putExtra("title", "在线咨询");
                                    intent.putExtra("type", "consult");
                                    intent.putExtra("msgId", item.getMsgGid());
                                    mCtx.startActivity(intent);
                                    item.setResStatus(1);
                                    mConsultAdapter.notifyDataSetChanged();
                                    Log.v(TAG, "msgId:" + item.getMsgGid());
                                } else if (msgType == 11) {
                                    Log.v(TAG, "onItemClick    msgType ==12");
                                    Intent intent = new Intent(mCtx, InfoDetailActivity.class);
                                    intent.putExtra("title", "咨询申请");
                                    intent.putExtra("type", "please");
                                    intent.putExtra("msgId", item.getMsgGid());
                                    intent.putExtra("id", item.getMsgId());
                                    mCtx.startActivity(intent);
                                    item.setResStatus(1);
                                    mConsultAdapter.notifyDataSetChanged();
                                    Log.v(TAG, "msgId:" + item.getMsgGid());
                                }
                            }
                        }
                    }
                });
// 添加listview的滑动事件
                mConsult_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    /**
                     *
                     * @param view
                     *            当前的listview
                     * @param scrollState
                     *            当前的滑动状态
                     */
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Only the settle and finger-drag states matter. A fling just continues
                        // until it settles into the idle state.
                        switch (scrollState) {
                            case SCROLL_STATE_FLING:
                                //用户操作屏幕，视图正在滑动，手指离开屏幕，视图继续滑动
                                break;
                            // With 10 rows, positions 0 to 9 hold data and 10 is the footer, so
                            // the test 10 - 1 == 10 - 1 passes only when the footer is the last
                            // visible row. An empty list also passes, since 0 - 1 == 0 - 1. The
                            // footer is then scrolled into view and shown, and more data is
                            // requested on every such settle.
                            case SCROLL_STATE_IDLE:
                                //视图滑动停止
                                if (mConsult_listview.getLastVisiblePosition() - 1 == mConsultAdapter
                                        .getCount() - 1) {
                                    Log.e(TAG, " mConsult_listview onScrollStateChanged");
                                    mConsult_listview.setSelection(mConsult_listview.getLastVisiblePosition());
                                    ll_consult_footer_view.setVisibility(View.VISIBLE);
                                    dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MEDIATOR_GET_MORE_DATA));
                                }
                                break;
                            case SCROLL_STATE_TOUCH_SCROLL:
                                // 设置当前滑动状态为手指滑动
                                consultIsfirst = true;
                                consultIsNullData = false;
                                Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                                break;
                            default:
                                break;
                        }
                    }

                    /**
                     *
                     * @param view
                     * @param firstVisibleItem
                     *            第一个展示出来的条目位置
                     * @param visibleItemCount
                     *            当前总共展示出来多少数据
                     * @param totalItemCount
                     *            adapter中数据总共的个数
                     */
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Only flags the footer as showing, using the same last-row test as the
                        // idle handler. The flag lets setData and setNullData hide the footer when
                        // the response arrives.
                        if (consultIsfirst && !consultIsNullData) {
                            if (!consultIsVisible) {
                                if (mConsult_listview.getLastVisiblePosition() - 1 == mConsultAdapter
                                        .getCount() - 1) {
                                    consultIsVisible = true;
                                    Log.e(TAG, " mConsult_listview onScroll");
                                }
                            }
                        }
                    }
                });
            } else if (type == OTHER_MESSAGE) {
                mOther_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Other rows are not marked read. Each tag opens its own screen; tag 47
                        // and tags without a case do nothing.
                        MessageCenterBean.RowsBean item = getItem(position);
                        if (item != null) {
                            int msgTag = item.getMsgTag();
                            item.getMsgType();
                            int msgGres = item.getMsgGres();
                            int msgGtype = item.getMsgGtype();
                            Log.v(TAG, " mOther_listview:  msgTag   " + msgTag);
                            switch (msgTag) {
                                case 31:  //直播课堂
                                    Intent intent1 = new Intent(mCtx, PolicyPlayActivity.class);
                                    intent1.putExtra("classroomid", item.getMsgGid() + "");
                                    // endtime is the current time in milliseconds plus 216000,
                                    // sent as a string along with the classroom id.
                                    intent1.putExtra("endtime", (System.currentTimeMillis() + 216000) + "");
                                    mCtx.startActivity(intent1);
                                    break;
                                case 32://政策工作室
                                    Intent intent2 = new Intent(mCtx, PolicyDetailActivity.class);
                                    intent2.putExtra("policyStudioId", item.getMsgGid() + "");
                                    mCtx.startActivity(intent2);
                                    break;
                                case 34://政策文件
                                    // For tag 34, msgGtype 1 opens the law detail with msgGid in
                                    // its own type, not as a string. msgGtype 2 opens the player
                                    // with endtime set to now plus 3600 milliseconds; other values
                                    // do nothing.
                                    if (msgGtype == 1) {
                                        Intent intent3 = new Intent(mCtx, LawDetailActivity.class);
                                        intent3.putExtra("itemId", item.getMsgGid());
                                        mCtx.startActivity(intent3);
                                    } else if (msgGtype == 2) {
                                        Intent intent4 = new Intent(mCtx, PolicyPlayActivity.class);
                                        intent4.putExtra("classroomid", item.getMsgGid() + "");
                                        intent4.putExtra("endtime", (System.currentTimeMillis() + 3600) + "");
                                        mCtx.startActivity(intent4);
                                    }
                                    break;
                                case 36:  //公司
                                    Log.v(TAG, "邀请加入公司通知");
                                    Intent intent6 = new Intent(mCtx, JoinCompanyActivity.class);
                                    mCtx.startActivity(intent6);
                                    break;
                                case 37:
                                    // Tag 37 only acts when msgGres is 1. msgGtype 0 or 1 selects
                                    // the int type extra 3 or 4 passed to ConsultRoomActivity.
                                    if (msgGres == 1) {
                                        if (msgGtype == 0) {
                                            Intent intent5 = new Intent(mCtx, ConsultRoomActivity.class);
                                            intent5.putExtra("type", 3);
                                            intent5.putExtra("professionId", item.getMsgGid() + "");
                                            mCtx.startActivity(intent5);
                                        } else if (msgGtype == 1) {
                                            Intent intent5 = new Intent(mCtx, ConsultRoomActivity.class);
                                            intent5.putExtra("type", 4);
                                            intent5.putExtra("professionId", item.getMsgGid() + "");
                                            mCtx.startActivity(intent5);
                                        }

                                    }

                                    break;
                                case 47:
                                    break;

                            }
                        }
                    }
                });

// 添加listview的滑动事件
                mOther_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                    /**
                     *
                     * @param view
                     *            当前的listview
                     * @param scrollState
                     *            当前的滑动状态
                     */
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Mirrors the consult list's scroll handling, but uses the other list's
                        // footer and flags.
                        switch (scrollState) {
                            case SCROLL_STATE_FLING:
                                //用户操作屏幕，视图正在滑动，手指离开屏幕，视图继续滑动
                                break;
                            // Same footer-row test as the consult list: with 5 rows, the footer is
                            // position 5, and 5 - 1 == 5 - 1 triggers a load-more request.
                            case SCROLL_STATE_IDLE:
                                //视图滑动停止
                                if (mOther_listview.getLastVisiblePosition() - 1 == mOtherAdapter
                                        .getCount() - 1) {
                                    Log.e(TAG, "mOther_listview onScrollStateChanged");
                                    mOther_listview.setSelection(mOther_listview.getLastVisiblePosition());
                                    ll_footer_view.setVisibility(View.VISIBLE);
                                    dispatchEvent(new SimpleEvent(MESSAGE_CENTER_MEDIATOR_GET_MORE_DATA));
                                }
                                break;
                            case SCROLL_STATE_TOUCH_SCROLL:
                                // 设置当前滑动状态为手指滑动
                                isfirst = true;
                                isNullData = false;
                                Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                                break;
                            default:
                                break;
                        }
                    }

                    /**
                     *
                     * @param view
                     * @param firstVisibleItem
                     *            第一个展示出来的条目位置
                     * @param visibleItemCount
                     *            当前总共展示出来多少数据
                     * @param totalItemCount
                     *            adapter中数据总共的个数
                     */
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Marks isVisible once the other list's footer row is reached after a
                        // finger drag, unless setNullData has flagged that there is no more data.
                        if (isfirst && !isNullData) {
                            if (!isVisible) {
                                if (mOther_listview.getLastVisiblePosition() - 1 == mOtherAdapter
                                        .getCount() - 1) {
                                    isVisible = true;
                                    Log.e(TAG, "mOther_listview onScroll");
                                }
                            }
                        }
                    }
                });
            }
            // The row view is returned whether it was newly inflated or recycled.
            return convertView;
        }
    }
}
