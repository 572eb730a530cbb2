/*
 * Drives the notice detail screen: it binds one NoticeBean.RowsBean to the views, switches between
 * a loading, an error and a content state, and turns user taps into navigation or events. The
 * NoticeDetailActivity creates it with its root view, and the constructor wires the back arrow,
 * title and retry button. setData fills the content and, based on the pay flag, either sends taps
 * to the purchase screen or shows contact details with consult and call actions. Retry, favourite
 * and praise taps only change local views and dispatch SimpleEvents (FRESH, ADD, PRAISE) for a
 * listener to act on. addGood later reads the bean that setData stored.
 */
package com.ixdavia.jsb.Notice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Consult.ConsultRoom.ConsultRoomActivity;
import com.ixdavia.jsb.Notice.BuyNotice.BuyNoticeActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;

/**
 * Acts as the shared click listener for the back arrow, favourite icon and praise icon, told apart
 * by view id in onClick; other views get their own anonymous listeners.
 */
public class NoticeDetailMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "NoticeDetailMediator";
    /**
     * Event names dispatched by this class; each is sent as a bare SimpleEvent carrying no data.
     */
    public static final String NOTICE_DETAIL_DATA_ADD = "notice_detail_data_add";
    protected static final String NOTICE_DETAIL_DATA_FRESH = "notice_detail_data_fresh";
    public static final String NOTICE_DETAIL_DATA_PRAISE = "notice_detail_data_praise";
    /**
     * Cast from the constructor's Context and set to null by onDestroy; used for finishing, toasts
     * and starting activities.
     */
    private NoticeDetailActivity mCtx;
    private View mRootView;
    private ProgressBar mProgressbar;
    /**
     * mProgressbar, mEror and mLinearLayout form the three screen states, and each state change
     * below makes exactly one of them visible.
     */
    private LinearLayout mEror;
    private ScrollView mLinearLayout;
    /**
     * Last bean passed to setData, which may be null; addGood reads its favourite count.
     */
    private NoticeBean.RowsBean rows;
    private LinearLayout mLl_dial;
    private Button mBt_call;
    private Button mBt_cancel;

    /**
     * The Context must be a NoticeDetailActivity or the cast throws ClassCastException; every view
     * lookup is done on the given root view.
     */
    NoticeDetailMediator(Context context, View view) {
        mCtx = (NoticeDetailActivity) context;
        mRootView = view;
        initActionBar();
    }

    /**
     * Also looks up the three state views, so it has to run before setData or setNullData, which
     * use them; the constructor guarantees this.
     */
    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("邀标公告");
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mLinearLayout = (ScrollView) mRootView.findViewById(R.id.ll_show_data);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // The loading state is shown before FRESH is dispatched, so the progress bar is
                // already visible while a reload runs.
                mProgressbar.setVisibility(View.VISIBLE);
                mEror.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_FRESH));
            }
        });
    }

    /**
     * On null the field is cleared but visibility is left alone, so the screen stays in whatever
     * loading or error state it was in.
     */
    public void setData(NoticeBean.RowsBean rows) {
        this.rows=rows;
        if (rows!=null){
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
            Log.v(TAG,"setData :"+rows.toString());
            mLl_dial = (LinearLayout) mRootView.findViewById(R.id.ll_dial);
            mBt_call = (Button) mRootView.findViewById(R.id.bt_call);
            mBt_cancel = (Button) mRootView.findViewById(R.id.bt_cancel);

            TextView textview_title = (TextView) mRootView.findViewById(R.id.textview_title);
                textview_title.setText(rows.getTitle());
            TextView textview_time = (TextView) mRootView.findViewById(R.id.textview_time);
            // Timestamps are turned into strings by concatenation because TimeStamp2Date takes a
            // String.
            textview_time.setText(StringUtils.TimeStamp2Date(rows.getBidTime()+""));
            TextView textview_money = (TextView) mRootView.findViewById(R.id.textview_money);
            textview_money.setText(""+rows.getBidPrice());
            TextView end_time = (TextView) mRootView.findViewById(R.id.end_time);
            end_time.setText("截止至："+StringUtils.TimeStamp2Date(""+rows.getExpiredTime()));
            TextView location = (TextView) mRootView.findViewById(R.id.location);
            location.setText(rows.getCityName());

            LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.advantage);//优势

            TextView advantage_decribe = (TextView) mRootView.findViewById(R.id.advantage_decribe);
            advantage_decribe.setText(rows.getBidCondition());
            TextView company_content = (TextView) mRootView.findViewById(R.id.company_content);
            company_content.setText(rows.getBidContent());
            LinearLayout add = (LinearLayout) mRootView.findViewById(R.id.add);
            ImageView add_icon = (ImageView) mRootView.findViewById(R.id.add_icon);
            // Taps on this icon reach this class's onClick, which marks the item as favourited and
            // dispatches ADD.
            add_icon.setOnClickListener(this);
            TextView add_describe = (TextView) mRootView.findViewById(R.id.add_describe);
            add_describe.setText("收藏");
            /**
             * 是否已赞
             */
            final ImageView good = (ImageView) mRootView.findViewById(R.id.good);
            // Praise taps only dispatch PRAISE; the displayed count changes when addGood is
            // called.
            good.setOnClickListener(this);
            rows.getIsPraised();
            TextView good_describe = (TextView) mRootView.findViewById(R.id.good_describe);
            // The count shown next to the praise icon comes from getFavorite, the same value
            // addGood increments.
            good_describe.setText(""+rows.getFavorite());
            int pay = rows.getPay();
            LinearLayout without_money = (LinearLayout) mRootView.findViewById(R.id.without_money);
            LinearLayout already_money = (LinearLayout) mRootView.findViewById(R.id.already_money);
            TextView already_money_people = (TextView) mRootView.findViewById(R.id.already_money_people);
            TextView already_money_phone = (TextView) mRootView.findViewById(R.id.already_money_phone);
            TextView already_money_email = (TextView) mRootView.findViewById(R.id.already_money_email);
            final RoundImageView icon_head = (RoundImageView) mRootView.findViewById(R.id.icon_head);
            ImageView phone = (ImageView) mRootView.findViewById(R.id.phone);
            // With pay 0 the contact block and favourite row are hidden and the prompt, head icon
            // and phone icon all open the purchase screen; with pay 1 the contact details are
            // shown and the head and phone icons consult or call; any other value changes nothing
            // here.
            switch (pay){
                case 0 :
                    add.setVisibility(View.GONE);
                    without_money.setVisibility(View.VISIBLE);
                    already_money.setVisibility(View.GONE);
                    without_money.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payIntent(rows);
                        }
                    });
                    icon_head.setBackgroundResource(R.drawable.activity_nitice_item_icon);
                    icon_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payIntent(rows);
                        }
                    });
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payIntent(rows);
                        }
                    });
                    break;
                case 1 :
                    add.setVisibility(View.VISIBLE);
                    without_money.setVisibility(View.GONE);
                    already_money.setVisibility(View.VISIBLE);
                    already_money_people.setText("联系人："+rows.getIssuerName());
                    already_money_phone.setText("联系电话："+rows.getPhone());
                    already_money_email.setText("邮箱："+rows.getEmail());
                    icon_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int companyId = rows.getCompanyId();
                            int type = rows.getType();
                            // Only types 3 and 4 open the consult room; for example type 3 with
                            // companyId 42 sends extras type=3 and professionId="42", while any
                            // other type shows a toast.
                            if (type==3||type==4){
                                Intent intent = new Intent(mCtx,ConsultRoomActivity.class);
                                intent.putExtra("type",type);
                                intent.putExtra("professionId", "" + companyId);
                                Log.v(TAG, "type:" + type);
                                mCtx.startActivity(intent);
                            }else {
                                Toast.makeText(mCtx, "你还没有任何企业呦！",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The phone number is read from the bean at click time and shown in
                            // the dial panel before any call is placed.
                            call(rows.getPhone());
                        }
                    });
                    // The logo is loaded through the shared Volley image loader, with the item
                    // icon set as the default image.
                    icon_head.setImageUrl(rows.getLogoUrl(), MyVolley.getImageLoader());
                    icon_head.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                    break;
            }
        }
    }

    /**
     * Shows an in-screen confirmation panel with the number on the call button instead of dialing
     * at once; both listeners are replaced on every call, so the most recent number is the one
     * dialed.
     */
    private void call(final String number) {
        mLl_dial = (LinearLayout) mRootView.findViewById(R.id.ll_dial);
        mBt_call = (Button) mRootView.findViewById(R.id.bt_call);
        mBt_call.setText(number);
        mBt_cancel = (Button) mRootView.findViewById(R.id.bt_cancel);
        mLl_dial.setVisibility(View.VISIBLE);
        mBt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLl_dial.setVisibility(View.GONE);
            }
        });
        mBt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLl_dial.setVisibility(View.GONE);
                Intent intent = new Intent();
                // ACTION_CALL places the call directly rather than opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                mCtx.startActivity(intent);
            }
        });
    }

    private void payIntent(NoticeBean.RowsBean rows) {
        Log.v(TAG,"Intent");
        Intent intent = new Intent(mCtx, BuyNoticeActivity.class);
        intent.putExtra("id",rows.getId());
        // Request code 100 returns the purchase result to the activity.
        mCtx.startActivityForResult(intent, 100);
    }

    /**
     * Error state; its retry button, wired in initActionBar, leads back to the loading state.
     */
    public void setNullData() {
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the bean's favourite count plus one rather than incrementing the displayed text, so a
     * count of 7 shows "8" no matter how often this runs; it does nothing while rows is null.
     */
    public void addGood() {
        TextView good_describe = (TextView) mRootView.findViewById(R.id.good_describe);
        if (rows!=null){
            good_describe.setText(""+(rows.getFavorite() + 1));
        }
    }


    /**
     * Drops the activity reference; handlers that use mCtx must not run after this.
     */
    public void onDestroy() {
        mCtx=null;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.add_icon:
                TextView add_describe = (TextView) mRootView.findViewById(R.id.add_describe);
                // The label changes as soon as the icon is tapped, before any server reply to the
                // ADD event.
                add_describe.setText("已收藏");
                dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_ADD));
                break;
            case R.id.good:
                dispatchEvent(new SimpleEvent(NOTICE_DETAIL_DATA_PRAISE));
                break;
        }
    }
}
