/*
 * Drives the company detail screen. It switches between the loading, error and content panes, and
 * fills the header and badges from a CompanyBean. When counsellor rows are present, it lists them
 * through the inner adapter. Outward it only dispatches events: a refresh request when retry is
 * tapped, and a join-or-exit request carrying a Bundle with "type" ("1" join, "0" exit) and
 * "info". The constructor binds the fixed views, so setData or setNullData can be called as soon
 * as the object exists. The layout for a given call depends on the hosting activity's getType()
 * value, 3 or 4.
 */
package com.ixdavia.jsb.Consult.ConsultRoom;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.ListViewNoScroll;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;

import java.util.List;

/**
 * 公司详情
 */
public class ConsultRoomMediator extends EventDispatcher {

    //刷新数据
    public static final String CONSULT_ROOM_MEDIATOR_FRESH_DATA = "consult_room_mediator_fresh_data";

    //申请加入
    public static final String CONSULT_ROOM_MEDIATOR_JOIN_COMPANY = "consult_room_mediator_join_company";

    public static final String TAG="ConsultRoomMediator";
    /**
     * Hosting activity, used to inflate views, read getType(), finish the screen and start the
     * counsellor activity.
     */
    private ConsultRoomActivity mCtx;
    private View mRootView;
    private ListViewNoScroll mListiview;
    //申请加入或者退出
    private Button mJoin;
    //加载动画
    private ProgressBar mProgressbar;
    //显示得数据
    private ScrollView mSc_show_data;
    //加载失败时显示
    private LinearLayout mImg_error;

    /**
     * initView runs inside the constructor, so every field below is bound before any setData or
     * setNullData call reaches it.
     */
    ConsultRoomMediator(ConsultRoomActivity ctx, View view) {
        mCtx=ctx;
        mRootView = view;
        initView();
    }



    /**
     * Only the views that the loading, error and retry flow needs are bound here; the content
     * views are looked up again inside each setData call.
     */
    private void initView() {
        mJoin = (Button) mRootView.findViewById(R.id.join);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mSc_show_data = (ScrollView) mRootView.findViewById(R.id.sc_show_data);
        mImg_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        // Retry puts the screen back into its loading state and only raises
        // CONSULT_ROOM_MEDIATOR_FRESH_DATA; the reload itself is left to whatever listens for that
        // event.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressbar.setVisibility(View.VISIBLE);
                mImg_error.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(CONSULT_ROOM_MEDIATOR_FRESH_DATA));
            }
        });
        mListiview = (ListViewNoScroll) mRootView.findViewById(R.id.listiview);
    }

    /**
     * Error state: content and join button are hidden too, so no join or exit dialog can be opened
     * while no company is shown.
     */
    public void setNullData(){
        mSc_show_data.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.GONE);
        mJoin.setVisibility(View.GONE);
        mImg_error.setVisibility(View.VISIBLE);
    }

    /**
     * A null bean changes nothing, so the screen keeps whatever state it had, for example the
     * progress bar still visible.
     */
    public void setData(final CompanyBean companyBean) {
        if (companyBean != null) {
            Log.v(TAG,"setData     "+companyBean.toString());
            mProgressbar.setVisibility(View.GONE);
            mImg_error.setVisibility(View.GONE);
            mSc_show_data.setVisibility(View.VISIBLE);
            mJoin.setVisibility(View.VISIBLE);

            // The count is the number of rows, e.g. 3 rows shows "3"; if counsellors or rows is
            // null, the count text and the list are left untouched.
            TextView people_count = (TextView) mRootView.findViewById(R.id.people_count);
            CompanyBean.CounsellorsBean counsellors = companyBean.getCounsellors();
            if (counsellors != null) {
                List<CompanyBean.CounsellorsBean.RowsBean> rows = counsellors.getRows();
                if (rows != null) {
                    people_count.setText(rows.size() + "");

                    // A fresh adapter is built on every setData call; it is given the rows before
                    // it is attached, so the list sees the full data on its first layout.
                    ListAdapter mListAdapter = new ListAdapter();

                    // Selection is reset to the top and the list is kept from taking focus, so the
                    // enclosing scroll view is not pulled down to it when the adapter is set.
                    mListiview.setSelection(0);
                    mListiview.setFocusable(false);

                    mListAdapter.setData(rows);
                    //设置显示的数据
                    mListiview.setAdapter(mListAdapter);
                }
            }

            // The back listener is attached here rather than in initView, so it only works once
            // data has been shown.
            ImageButton back = (ImageButton) mRootView.findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCtx.finish();
                }
            });

            RoundImageView icon = (RoundImageView) mRootView.findViewById(R.id.icon);
            icon.setImageUrl(companyBean.getLogoUrl(), MyVolley.getImageLoader());
            icon.setDefaultImageResId(R.drawable.activity_consult_room_default_icon);
            icon.setErrorImageResId(R.drawable.picture_error);

            ImageView iv_recommend = (ImageView) mRootView.findViewById(R.id.iv_recommend);
            // Only 0 hides and 1 shows the recommend badge; any other value leaves its visibility
            // as the layout or an earlier call left it.
            int isPopularize = companyBean.getIsPopularize();//（0：不推荐，1：推荐）
            if (isPopularize == 0) {
                iv_recommend.setVisibility(View.GONE);
            } else if (isPopularize == 1) {
                iv_recommend.setVisibility(View.VISIBLE);
            }

            TextView title = (TextView) mRootView.findViewById(R.id.title);
            title.setText(companyBean.getCompanyName());

            TextView flower = (TextView) mRootView.findViewById(R.id.flower);
            flower.setText(companyBean.getFlowerNum() + "");

            TextView count = (TextView) mRootView.findViewById(R.id.count);
            count.setText(companyBean.getServiceNum() + "");

            TextView address = (TextView) mRootView.findViewById(R.id.address);
            address.setText(companyBean.getAddress());

            TextView base_permission = (TextView) mRootView.findViewById(R.id.base_permission);
            TextView tax_permission = (TextView) mRootView.findViewById(R.id.tax_permission);

            LinearLayout consult_company = (LinearLayout) mRootView.findViewById(R.id.consult_company);
            View consult_company_indicator = mRootView.findViewById(R.id.consult_company_indicator);
            View consult_indicator = mRootView.findViewById(R.id.consult_indicator);
            TextView conpany_type = (TextView) mRootView.findViewById(R.id.conpany_type);
            // Type 3 hides the whole counsellor section and never shows the tax badge. Type 4
            // shows the section, and with check 1 shows both badges. Any other type, or a check
            // other than 0 or 1, leaves these views unchanged.
            int check = companyBean.getCheck();
            final int type = mCtx.getType();
            if (type == 3) {
                conpany_type.setText("公司简介");
                consult_company.setVisibility(View.GONE);
                consult_company_indicator.setVisibility(View.GONE);
                consult_indicator.setVisibility(View.GONE);
                mListiview.setVisibility(View.GONE);

               /* (0：未认证，1：已认证）*/
                if (check == 0) {
                    base_permission.setVisibility(View.GONE);
                    tax_permission.setVisibility(View.GONE);

                    Log.v(TAG, "type:" + type + "check:" + check);
                } else if (check == 1) {
                    base_permission.setVisibility(View.VISIBLE);
                    tax_permission.setVisibility(View.GONE);

                    Log.v(TAG, "type:" + type + "check:" + check);
                }
            } else if (type == 4) {
                conpany_type.setText("事务所");
                consult_company.setVisibility(View.VISIBLE);
                consult_company_indicator.setVisibility(View.VISIBLE);
                consult_indicator.setVisibility(View.VISIBLE);
                mListiview.setVisibility(View.VISIBLE);

               /* (0：未认证，1：已认证）*/
                if (check == 0) {
                    base_permission.setVisibility(View.GONE);
                    tax_permission.setVisibility(View.GONE);
                    Log.v(TAG, "type:" + type + "check:" + check);
                } else if (check == 1) {
                    base_permission.setVisibility(View.VISIBLE);
                    tax_permission.setVisibility(View.VISIBLE);
                    Log.v(TAG, "type:" + type + "check:" + check);
                }
            }

            TextView room = (TextView) mRootView.findViewById(R.id.room);
            room.setText(companyBean.getInfo());

            //是否加入,（0：未加入，1:已加入）

            int member = companyBean.getIsMember();
            // The flag sent by the dialog is the opposite of membership: a non-member (0) gets a
            // join request (1), and a member (1) gets an exit request (0). Other values keep the
            // old button text and listener.
            switch (member) {
                case 0:
                    //未加入
                    mJoin.setText("申请加入");
                    mJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           //0退出，1加入
                            showDialog(companyBean,1);
                        }
                    });
                    break;
                case 1:
                    mJoin.setText("申请退出");
                    mJoin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          //0退出，1加入
                            showDialog(companyBean,0);
                        }
                    });
                    break;
            }
        }

    }


    /**
     * tyle is the request kind, 1 for join and 0 for exit, and is passed through unchanged into
     * the event bundle.
     */
    private void showDialog(final CompanyBean companyBean, final int tyle) {
        Log.e(TAG, "弹出申请对话框");
        View view = View.inflate(mCtx, R.layout.dialog_company_join_exit, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);

        // The dialog can be closed with back or an outside touch as well as with cancel; in either
        // case no event is dispatched.
        dialog.setCancelable(true);
        dialog.show();
        //显示企业
        TextView company = (TextView) view.findViewById(R.id.company);
        company.setText(companyBean.getCompanyName());

        //取消
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_send = (Button) view.findViewById(R.id.bt_send);

        final EditText et_describe = (EditText) view.findViewById(R.id.et_describe);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Send validates only that the text is not empty, so whitespace-only text passes. For
        // example, tyle 1 with "please add me" yields type "1" and info "please add me"; the
        // dialog closes only after dispatch, and on empty text it stays open.
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String info = et_describe.getText().toString();
                if (!TextUtils.isEmpty(info)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", tyle + "");
                    bundle.putString("info", info);
                    SimpleEvent simpleEvent = new SimpleEvent(CONSULT_ROOM_MEDIATOR_JOIN_COMPANY);
                    simpleEvent.setData(bundle);
                    dispatchEvent(simpleEvent);
                    dialog.dismiss();
                } else {
                    Toast.makeText(mCtx, "发送内容不能为空呦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Adapter over the counsellor rows. It keeps the list it is given rather than a copy, so
     * setData must be called before it is attached.
     */
    class ListAdapter extends BaseAdapter {
        private List<CompanyBean.CounsellorsBean.RowsBean> rows;

        public void setData(List<CompanyBean.CounsellorsBean.RowsBean> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            // An absent or empty list gives 0 rows, so getView is not asked for any position.
            return (rows != null && rows.size() > 0) ? rows.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public CompanyBean.CounsellorsBean.RowsBean getItem(int position) {
            // Returns null for an absent or empty list; the item click handler checks for that
            // before starting an activity.
            return (rows != null && rows.size() > 0) ? rows.get(position) : null;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = View.inflate(mCtx, R.layout.fragment_consult_company_item, null);
                mViewHolder.icon = (RoundImageView) view.findViewById(R.id.icon);
                mViewHolder.room = (TextView) view.findViewById(R.id.room);
                mViewHolder.describe = (TextView) view.findViewById(R.id.describe);
                mViewHolder.flower = (TextView) view.findViewById(R.id.flower);
                mViewHolder.recommend = (ImageView) view.findViewById(R.id.recommend);
                mViewHolder.line = (TextView) view.findViewById(R.id.line);
                mViewHolder.count = (TextView) view.findViewById(R.id.count);

                mViewHolder.company = (TextView) view.findViewById(R.id.company);
                mViewHolder.personal = (TextView) view.findViewById(R.id.personal);

                mViewHolder.consult_people = (TextView) view.findViewById(R.id.consult_people);
                mViewHolder.start_time = (TextView) view.findViewById(R.id.start_time);
                mViewHolder.add_time = (TextView) view.findViewById(R.id.add_time);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            CompanyBean.CounsellorsBean.RowsBean rowsBean = rows.get(i);

            mViewHolder.icon.setImageUrl(rowsBean.getLogoUrl(), MyVolley.getImageLoader());
            mViewHolder.icon.setErrorImageResId(R.drawable.picture_error);

            CompanyBean.CounsellorsBean.RowsBean.AdeptBean adept = rowsBean.getAdept();
            // Builds the expertise line from industry names, then tax names, then topic names,
            // each followed by a backslash. For example, industry "A" and tax "B" give "擅长：A\B\".
            // Null entries are skipped.
            StringBuilder summary = new StringBuilder();
            if (adept != null) {
                List<CompanyBean.CounsellorsBean.RowsBean.AdeptBean.IndustryBean> industry = adept.getIndustry();
                if (industry != null && industry.size() > 0) {
                    for (int k = 0; k < industry.size(); k++) {
                        CompanyBean.CounsellorsBean.RowsBean.AdeptBean.IndustryBean industryBean = industry.get(k);
                        if (industryBean != null) {
                            String industryName = industryBean.getName();
                            summary.append(industryName + "\\");
                        }
                    }
                }

                List<CompanyBean.CounsellorsBean.RowsBean.AdeptBean.TaxesBean> taxes = adept.getTaxes();
                if (taxes != null && taxes.size() > 0) {
                    for (int k = 0; k < taxes.size(); k++) {
                        CompanyBean.CounsellorsBean.RowsBean.AdeptBean.TaxesBean taxesBean = taxes.get(k);
                        if (taxesBean != null) {
                            String taxesName = taxesBean.getTaxesName();
                            summary.append(taxesName + "\\");
                        }
                    }
                }
                List<CompanyBean.CounsellorsBean.RowsBean.AdeptBean.TopicBean> topic = adept.getTopic();
                if (topic != null && topic.size() > 0) {
                    for (int k = 0; k < topic.size(); k++) {
                        CompanyBean.CounsellorsBean.RowsBean.AdeptBean.TopicBean topicBean = topic.get(k);
                        if (topicBean != null) {
                            String topicName = topicBean.getTopicName();
                            summary.append(topicName + "\\");
                        }
                    }
                }
            }
            mViewHolder.describe.setText("擅长：" + summary.toString());
            // The per-row recommend badge is never shown on this screen, whatever the row data
            // says.
            mViewHolder.recommend.setVisibility(View.INVISIBLE);

            mViewHolder.flower.setText(rowsBean.getProFlower() + "");

            mViewHolder.count.setText(rowsBean.getSerNum() + "");
            /*0：离线，1：在线，2：通话中*/
            int proOnline = rowsBean.getProOnline();
            // Only 0, 1 and 2 set the status text; any other value leaves the text the view
            // already had.
            if (proOnline == 0) {
                mViewHolder.line.setText("离线");
            } else if (proOnline == 1) {
                mViewHolder.line.setText("在线");
            } else if (proOnline == 2) {
                mViewHolder.line.setText("通话中");
            }
            mViewHolder.room.setText(rowsBean.getProName());

            // Rows on this screen always use the personal layout: the company label is hidden and
            // the level and price lines are shown.
            mViewHolder.company.setVisibility(View.GONE);
            mViewHolder.personal.setVisibility(View.VISIBLE);
            mViewHolder.consult_people.setVisibility(View.VISIBLE);
            mViewHolder.start_time.setVisibility(View.VISIBLE);
            mViewHolder.add_time.setVisibility(View.VISIBLE);

            CompanyBean.CounsellorsBean.RowsBean.LevelBean level = rowsBean.getLevel();
            if (level != null) {
                String levelName = level.getLevelName();
                if (!TextUtils.isEmpty(levelName)) {
                    mViewHolder.consult_people.setText(levelName);
                }
                String startPrice = level.getStartPrice();
                if (!TextUtils.isEmpty(startPrice)) {
                    // 只显示整数部分
                    int startDot = startPrice.indexOf(".");
                    mViewHolder.start_time.setText("起步价" + (startDot >= 0 ? startPrice.substring(0, startDot) : startPrice) + "元(含10分钟)");
                }
                String stepPrice = level.getStepPrice();
                if (!TextUtils.isEmpty(stepPrice)) {
                    int stepDot = stepPrice.indexOf(".");
                    mViewHolder.add_time.setText("加时" + (stepDot >= 0 ? stepPrice.substring(0, stepDot) : stepPrice) + "元/分钟");
                }
            }
            // The listener is set again on every getView call and the last one wins. It looks the
            // row up by position and opens the counsellor screen with string extras type "2" and
            // professionId.
            mListiview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    CompanyBean.CounsellorsBean.RowsBean item = getItem(i);
                    if (item != null) {
                        Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                        intent.putExtra("type", 2 + "");
                        intent.putExtra("professionId", item.getProId() + "");
                        mCtx.startActivity(intent);
                    }
                }
            });
            return view;
        }
    }


    /**
     * Per-row view cache stored with setTag, so a recycled row skips the lookups; every field is
     * set together when the row is first inflated.
     */
    static class ViewHolder {
        public RoundImageView icon;
        public TextView room;
        public TextView describe;
        public TextView flower;
        public ImageView recommend;
        public TextView line;
        public TextView count;
        public TextView company;
        public TextView personal;
        public TextView consult_people;
        public TextView start_time;
        public TextView add_time;
    }
}
