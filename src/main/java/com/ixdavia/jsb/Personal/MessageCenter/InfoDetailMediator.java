/*
 * Drives a message-detail screen that shows one of two layouts, picked by the intent's "type"
 * extra. For "consult" it lists the call attempts of one consultation, and for "please" it pages
 * through question requests one at a time. Each outgoing call, whether from a consultation or a
 * question, goes through a login check and then fills an Intent for DialActivity with caller and
 * receiver details, price figures and a time budget from getMinute; the call starts only when that
 * budget is non-zero. A retry button dispatches a refresh event so that listeners can reload and
 * then call setNullData, setConsultdata or setQuestiondata.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.QcVideo.DialActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.types.InfoDeatailBean;
import com.ixdavia.jsb.types.InfoDeatailFialBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;
import com.cylenor.sdk.QCSDK;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Keeps the views and state of the detail screen and fires INFODETAILMEDIATOR_FRESH_DATA through
 * the EventDispatcher base when the user asks to reload.
 */
public class InfoDetailMediator extends EventDispatcher {
    public static final String TAG="InfoDetailMediator";
    /**
     * Event name sent by the retry button; listeners match on this exact string.
     */
    public static final String INFODETAILMEDIATOR_FRESH_DATA = "infodetailmediator_fresh_data";
    private InfoDetailActivity mCtx;
    private View mRootView;
    private TextView mTitle;
    /**
     * Set once from the intent's "type" extra; setConsultdata acts only when it equals "consult"
     * and setQuestiondata only when it equals "please", so it must be non-null before either runs.
     */
    private String type;
    /**
     * Consultation shown in the consult layout; ConsultAdapter reads its anonymity flag, picture
     * and profession fields for every row, so it is assigned before the adapter is attached.
     */
    private InfoDeatailFialBean data;
    private RelativeLayout mRl_other_consult;
    private RelativeLayout mRl_consult;
    private LinearLayout mEror;
    private ProgressBar mProgressbar;
    /**
     * Index of the question row on screen; the up and down handlers change it and setCurrentItem
     * renders it.
     */
    private int currentItemCount;
    /**
     * Highest valid row index, size minus one, used to clamp downward paging.
     */
    private int max;

    /**
     * Binds the action bar, error panel and retry button at once, so the data setters can rely on
     * those views being found.
     */
    InfoDetailMediator(InfoDetailActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
    }

    /**
     * Wires the back arrow to close the activity, shows the intent's "title" extra and stores
     * "type", then looks up the two content panels, the error panel and the progress bar.
     */
    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        // The type read here fixes which data setter will draw anything for the life of this
        // mediator.
        Intent intent = mCtx.getIntent();
        String title = intent.getStringExtra("title");
         type = intent.getStringExtra("type");
        mTitle.setText(title);


        mRl_other_consult = (RelativeLayout) mCtx.findViewById(R.id.rl_other_consult);
        mRl_consult = (RelativeLayout) mCtx.findViewById(R.id.rl_consult);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
        // Retry puts the screen back into its loading state before asking for new data, so the
        // progress bar stays up until a setter or setNullData hides it.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressbar.setVisibility(View.VISIBLE);
                mEror.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(INFODETAILMEDIATOR_FRESH_DATA));
            }
        });

    }


    /**
     * Failure or empty state: shows only the error panel and hides the spinner and both content
     * panels.
     */
    public void setNullData() {
        mEror.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mRl_other_consult.setVisibility(View.GONE);
        mRl_consult.setVisibility(View.GONE);
    }

    /**
     * Ignores null data and any type other than "consult"; otherwise it swaps to the consult
     * panel, stores the bean and binds a fresh adapter over its status list.
     */
    public void setConsultdata(final InfoDeatailFialBean data) {//咨询
        if (data != null&&type.equals("consult")) {
            Log.v("InfoDetailMediator",data.toString());
            mEror.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            mRl_other_consult.setVisibility(View.VISIBLE);
            mRl_consult.setVisibility(View.GONE);
            // Must run before the adapter draws rows, because getView reads this field rather than
            // the parameter.
            this.data = data;
            final List<InfoDeatailFialBean.StatusBean> status = data.getStatus();
            ListView listview = (ListView) mCtx.findViewById(R.id.listview);
            // A new adapter is created on each call, so a second call replaces the list rather
            // than adding to it.
            ConsultAdapter consultAdapter = new ConsultAdapter();
            consultAdapter.setData(status);
            listview.setAdapter(consultAdapter);


            final TextView other_video = (TextView) mCtx.findViewById(R.id.other_video);
            other_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video button; the code 104 is sent as the "video_type" extra by
                    // videoConsultPhone.
                    videoConsultPhone(data, 104);
                }
            });
            TextView other_phone = (TextView) mCtx.findViewById(R.id.other_phone);
            other_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Phone button; same call path as video, with the code 103.
                    videoConsultPhone(data, 103);
                }
            });
            TextView other_cancle = (TextView) mCtx.findViewById(R.id.other_cancle);
            final LinearLayout other_ll_video = (LinearLayout) mCtx.findViewById(R.id.other_ll_video);
            other_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only hides the panel that holds the two call buttons; nothing is
                    // sent.
                    other_ll_video.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Caches the four child views of a recycled row so getView skips repeated lookups.
     */
    static class ViewHolder {
        public TextView other_time;
        public RoundImageView other_icon;
        public TextView other_describe;
        public TextView other_goon;
    }

    /**
     * Adapter over the consultation's status entries; each row shows when an attempt happened and
     * how it ended.
     */
    class ConsultAdapter extends BaseAdapter {

        private List<InfoDeatailFialBean.StatusBean> status;

        public void setData(List<InfoDeatailFialBean.StatusBean> status) {
            this.status = status;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows, so getView is never reached with a null list.
            return status != null && status.size() > 0 ? status.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return status != null && status.size() > 0 ? status.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position; ids are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A null convertView means no recycled row is available, so a new one is built and
            // tagged; otherwise the holder comes from the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mCtx, R.layout.activity_info_other_item, null);
                mViewHolder.other_time = (TextView) convertView.findViewById(R.id.other_time);
                mViewHolder.other_icon = (RoundImageView) convertView.findViewById(R.id.other_icon);
                mViewHolder.other_describe = (TextView) convertView.findViewById(R.id.other_describe);
                mViewHolder.other_goon = (TextView) convertView.findViewById(R.id.other_goon);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Position is within getCount, so this lookup stays inside the list.
            final InfoDeatailFialBean.StatusBean statusBean = status.get(position);
            // Anonymity comes from the shared consultation, so every row shows the same icon
            // treatment.
            int ctAnon = data.getCtAnon();
            // Anonymous (1) shows only the default drawable with no click action; named (0) loads
            // the user picture through the Volley image loader and opens the consultant profile on
            // tap.
            if (ctAnon == 1) {
                mViewHolder.other_icon.setBackgroundResource(R.drawable.activity_nitice_item_icon);

            } else if (ctAnon == 0) {
                mViewHolder.other_icon.setImageUrl(data.getUserPic(), MyVolley.getImageLoader());
                mViewHolder.other_icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                // The profile screen receives the profession type and id as strings, built by
                // concatenation with an empty string.
                mViewHolder.other_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                        intent.putExtra("type", "" + data.getProType());
                        intent.putExtra("professionId", "" + data.getProId());
                        mCtx.startActivity(intent);
                    }
                });
            }

            // Status codes: 1 shows a tap-to-continue link, 2 hides the link, and 3 shows the call
            // length; other values leave the recycled row's text untouched.
            int status = statusBean.getStatus();
            if (status == 1) {
                // Server time is in seconds and is multiplied by 1000L into milliseconds for Date;
                // the long literal keeps the product from overflowing int.
                Long timestamp = statusBean.getTime() * 1000L;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                String date = simpleDateFormat.format(new Date(timestamp));
                mViewHolder.other_time.setText(date);
                // Status 1 lets the user redial from the row through videoConsultPhone with the
                // code 102.
                mViewHolder.other_describe.setText("未接通");
                mViewHolder.other_goon.setText("点击继续");
                mViewHolder.other_goon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoConsultPhone(data, 102);
                    }
                });
                Log.v("InfoDetailMediator","status == 1");
            } else if (status == 2) {
                Long timestamp = statusBean.getTime() * 1000L;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                String date = simpleDateFormat.format(new Date(timestamp));
                mViewHolder.other_time.setText(date);
                mViewHolder.other_describe.setText("用户已取消");
                // GONE removes the link from layout for this row only; the view may be reused for
                // other rows.
                mViewHolder.other_goon.setVisibility(View.GONE);
                Log.v("InfoDetailMediator","status == 2");
            } else if (status == 3) {
                Long timestamp = statusBean.getTime() * 1000L;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                String date = simpleDateFormat.format(new Date(timestamp));
                mViewHolder.other_time.setText(date);
                mViewHolder.other_describe.setText("通话时长");
                mViewHolder.other_goon.setTextColor(Color.BLACK);
                // Duration in seconds is turned into milliseconds and formatted by
                // StringUtils.formatMills, replacing the link text with the length in black.
                mViewHolder.other_goon.setText(StringUtils.formatMills(statusBean.getDuration() * 1000L));
                Log.v("InfoDetailMediator", "status == 3");
                // An empty listener replaces any redial listener left on a recycled view, so
                // tapping a duration does nothing.
                mViewHolder.other_goon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


            return convertView;
        }
    }

    /**
     * Turns money into the call time budget passed as "send_time". With isFree it combines a
     * coupon value (freeMoney) with the balance (extraMoney); otherwise it delegates to the
     * three-argument overload with the balance alone. A zero step price throws ArithmeticException
     * in any branch that divides.
     */
    private int getMinute(boolean isFree, int freeMoney, int extraMoney, int startPrice, int stepPrice) {
        int money = 0;
        if(isFree){
            // Coupon alone exceeds the start price: the base 10 is added to the balance divided by
            // the step. Example: freeMoney 40, extraMoney 25, stepPrice 10 gives 25 / 10 = 2, so
            // money is 12.
            if (freeMoney > startPrice) {
                float on = extraMoney / stepPrice;
                int mbn = (int) (on + 0.5F);
                money = 10 + mbn;
            } else if (freeMoney + extraMoney > startPrice) {
                float on = (extraMoney - (startPrice - freeMoney)) / stepPrice;
                float oo = 0.5F;
                int mon = (int) (on + oo);
                money = 10 + mon;
            } else if (freeMoney + extraMoney < startPrice) {//不足一分钟
            }
        }else{
            // Without a coupon the balance alone decides, through the overload below.
            money=getMinute(extraMoney,startPrice,stepPrice);

        }


        return money;
    }
    /**
     * Time budget from a single amount. Example: start 30, step 10: all 20 gives 0, all 30 gives
     * 10, and all 50 gives 10 + 20 / 10 = 12. A result of 0 makes callers refuse the call.
     */
    private int getMinute(int all, int start, int step) {
        int money = 0;
        // Zero or negative balance and a balance below the start price both leave money at 0.
        if (all <= 0) {
        } else if (all < start) {//不足一分钟
        } else if (all == start) {
            money = 10;
        } else if (all > start) {
            // Only the part above the start price buys extra steps.
            int extra = all - start;
            // The division takes two ints, so the quotient is whole before the float conversion;
            // adding 0.5 and casting then returns that quotient.
            float on = extra / step;
            int mbn = (int) (on + 0.5F);
            money = 10 + mbn;
        }

        return money;
    }
    /**
     * Ignores a null or empty list and any type other than "please"; otherwise it switches to the
     * question panel, shows the first row and the total, and wires the up and down paging buttons.
     */
    public void setQuestiondata(final List<InfoDeatailBean.DataBean.RowsBean> rows) {//有疑问
        // Both conditions must hold; with an empty list nothing changes, so the loading or error
        // state stays as it was.
        if (rows != null && rows.size() > 0&&type.equals("please")) {
            mEror.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            mRl_other_consult.setVisibility(View.GONE);
            mRl_consult.setVisibility(View.VISIBLE);
            int sum = rows.size();
            // Paging always restarts at the first row on each call.
            currentItemCount = 0;
            setCurrentItem(rows.get(currentItemCount), currentItemCount);
            TextView tv_sum = (TextView) mCtx.findViewById(R.id.tv_sum);
            tv_sum.setText(sum + "");
            // Example: 3 rows give max 2, so valid indexes are 0 to 2.
            max = sum - 1;
            LinearLayout ll_up_consult = (LinearLayout) mCtx.findViewById(R.id.ll_up_consult);
            ll_up_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up stops at row 0; pressing it there redraws row 0 instead of going below
                    // the first row.
                    if (currentItemCount > 0) {
                        int temp = --currentItemCount;
                        setCurrentItem(rows.get(temp), temp);
                    } else {
                        setCurrentItem(rows.get(0), 0);
                    }
                }
            });
            LinearLayout ll_down_consult = (LinearLayout) mCtx.findViewById(R.id.ll_down_consult);
            ll_down_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Down stops at max; with 3 rows, pressing it on row 2 redraws row 2.
                    if (currentItemCount < max) {
                        int temp = ++currentItemCount;
                        setCurrentItem(rows.get(temp), temp);
                    } else {
                        setCurrentItem(rows.get(max), max);
                    }
                }
            });
        }

    }

    /**
     * Starts a call about an existing consultation. It needs a login, builds caller, receiver and
     * price extras for DialActivity, and starts it only if getMinute returns a non-zero budget.
     */
    private void videoConsultPhone(InfoDeatailFialBean data, int videoType) {
        Log.v(TAG,"videoConsultPhone");
        // When not logged in it triggers a quick login through the SDK, shows a retry message and
        // sends nothing; the user must tap again.
        if (!MainActivity.isLogin) {
            QCSDK.getInstance(mCtx).tryFastLogOn();
            Toast.makeText(mCtx, "网络波动，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isStart = false;
        Intent intent = new Intent(mCtx, DialActivity.class);
        // Anonymity decides the "true_name_type" code: 0 gives "100" and 1 gives "101". Any other
        // value sets neither the name nor the icon extras.
        final int ctAnon = data.getCtAnon();
        intent.putExtra("send_id", 108);
        intent.putExtra("send_type", "105");
        intent.putExtra("consultId", data.getCtId());
        intent.putExtra("ctUid", data.getCtUid() + "");
        intent.putExtra("ctCid", data.getCtCid() + "");

        String userName = UserInfoUtils.getUserName();
        String usericon = UserInfoUtils.getUsericon();
        // An empty avatar is replaced by a fixed text so the extra is never empty.
        if (TextUtils.isEmpty(usericon)) {
            usericon = "该用户没有头像啊";
        }
        Log.v(TAG,"拨打者姓名："+userName);
        // Both anonymity branches send the same name fallback and icon; only the "true_name_type"
        // code differs.
        if (ctAnon == 0) {
            if (!TextUtils.isEmpty(userName)) {

                intent.putExtra("send_name", userName);
            } else {
                intent.putExtra("send_name", "无名氏");
            }
            intent.putExtra("send_icon", usericon);
            intent.putExtra("true_name_type", "100");
        } else if (ctAnon == 1) {
            if (!TextUtils.isEmpty(userName)) {

                intent.putExtra("send_name", userName);
            } else {
                intent.putExtra("send_name", "无名氏");
            }
            intent.putExtra("true_name_type", "101");
            intent.putExtra("send_icon", usericon);

        }
        intent.putExtra("video_type", videoType + "");
        int value = 0;
        int csnId = 0;
        // Without a coupon both the coupon value and its id stay 0.
        InfoDeatailFialBean.CouponBean coupon = data.getCoupon();
        if (coupon != null) {
            csnId = coupon.getCsnId();
            value = coupon.getValue();
        }
        // The user price string is rounded half-up to an int. Example: "12.6" gives 13 and "12.4"
        // gives 12.
        int promoney = (int) (Float.parseFloat(data.getUserPrice())+0.5F);
        int startPrice = 0;
        int stepPrice = 0;
        int free = data.getFree();
        InfoDeatailFialBean.ConPriceBean conPrice = data.getConPrice();
        if (conPrice != null) {
            String startPricestr = conPrice.getStartPrice();
            // Keeps only the digits before the first decimal point, so "30.00" gives 30; the
            // string is expected to contain a point.
            startPrice = Integer.parseInt(startPricestr.substring(0, startPricestr.indexOf(".")));
            String stepPricestr = conPrice.getStepPrice();
            stepPrice = Integer.parseInt(stepPricestr.substring(0, stepPricestr.indexOf(".")));

        }
        Log.v(TAG,"是否免费 free="+free);
        // free 1 computes the budget with the coupon value and sends conId 0 with the coupon value
        // as "conid_money"; free 0 uses the balance only and sends the coupon id with
        // "conid_money" 0. Any other free value leaves isStart false.
        if (free == 1) {

            // The coupon value is the freeMoney argument and the rounded user price is the
            // balance.
            int minute = getMinute(true,value, promoney, startPrice, stepPrice);//这个就是咨询通话
            Log.v(TAG,"在线咨询通话  1不免费 minute="+minute);
            if (minute == 0) {
                isStart = false;
            } else {
                isStart = true;
                intent.putExtra("send_time",minute+"");
                intent.putExtra("tdFree", "1");
                intent.putExtra("conId", 0);
                Log.v(TAG,"在线咨询通话  1不免费 优惠券id=0");
                intent.putExtra("conid_money", value);
            }

        } else if (free == 0) {

            // The coupon value is passed here but ignored, since the false branch of getMinute
            // looks only at the balance.
            int minute = getMinute(false,value, promoney, startPrice, stepPrice);//这个就是咨询通话
            Log.v(TAG,"在线咨询通话  0免费 minute="+minute);
            if (minute == 0) {
                isStart = false;
            } else {
                isStart = true;
                //拨打者计算时长
                intent.putExtra("send_time", minute+"");
                intent.putExtra("tdFree","0");
                // In this branch the coupon id travels to the dial screen while its money value is
                // sent as 0.
                intent.putExtra("conId",csnId);
                Log.v(TAG,"在线咨询通话  0免费 优惠券id="+csnId);
                intent.putExtra("conid_money", 0);
            }

        }
        // Raw price figures are always sent, even when the call is refused, so the dial screen can
        // redo the timing itself.
        intent.putExtra("start_money", startPrice);
        intent.putExtra("step_money", stepPrice);
        intent.putExtra("extra_money", promoney);
        int account = data.getAccount();
        // The account choice is forwarded only for 0 or 1; other values leave "account_which"
        // unset.
        if (account == 0) {
            intent.putExtra("account_which", "0");
        } else if (account == 1) {
            intent.putExtra("account_which", "1");
        }
        intent.putExtra("receive_name", data.getConName());
        intent.putExtra("receive_icon", data.getUserPic());
        String number = data.getNumber();
        Log.v(TAG,"被呼叫者电话："+number);
        Log.v(TAG,"呼叫者电话："+UserInfoUtils.getNumber());
        intent.putExtra("send_number",number);//对方的号
        intent.putExtra("send_consult_count", data.getSerNum() + "");
        int flower = data.getProFlower();
        intent.putExtra("send_flower_count", flower + "");
        // A zero budget ends here with a top-up message instead of starting DialActivity.
        if (isStart) {
            mCtx.startActivity(intent);
        } else {
            Toast.makeText(mCtx, "您已经没有余额，请充值", Toast.LENGTH_SHORT).show();
        }
            Log.v(TAG,"isStart="+isStart);

    }

    /**
     * Starts a call for one question row; it mirrors videoConsultPhone but reads the row bean,
     * uses consultId 0 and a fixed video type, and shows the receiver as the row's user.
     */
    private void questionConsult(InfoDeatailBean.DataBean.RowsBean itemData) {
        Log.v(TAG,"questionConsult");
        if (!MainActivity.isLogin) {
            QCSDK.getInstance(mCtx).tryFastLogOn();
            Toast.makeText(mCtx, "网络波动，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isStart = false;
        Intent intent = new Intent(mCtx, DialActivity.class);
        // Sender id 107 and consultId 0 set this path apart from the consultation call, which
        // sends 108 and the real consultation id.
        intent.putExtra("send_id", 107);
        intent.putExtra("send_type", "105");
        intent.putExtra("consultId", 0);
            intent.putExtra("ctUid", itemData.getUId() + "");
        intent.putExtra("ctCid", itemData.getCId() + "");


        String userName = UserInfoUtils.getUserName();
            Log.v(TAG,"用户姓名："+userName);
        String usericon = UserInfoUtils.getUsericon();
        if (TextUtils.isEmpty(usericon)) {
            usericon = "该用户没有头像啊";
        }
        Log.v(TAG,"用户头像："+usericon);
        final int anon = itemData.getAnon();
        if (anon == 0) {
            if (!TextUtils.isEmpty(userName)) {

                intent.putExtra("send_name", userName);
            } else {
                intent.putExtra("send_name", "无名氏");
            }
            intent.putExtra("send_icon", usericon);
            intent.putExtra("true_name_type", "100");
        } else if (anon == 1) {
            if (!TextUtils.isEmpty(userName)) {

                intent.putExtra("send_name", userName);
            } else {
                intent.putExtra("send_name", "无名氏");
            }
            intent.putExtra("send_icon", usericon);
            intent.putExtra("true_name_type", "101");

        }
        int account = itemData.getAccount();
        if (account == 0) {
            intent.putExtra("account_which", "0");
        } else if (account == 1) {
            intent.putExtra("account_which", "1");
        }
        // The video type is fixed at "102" here, with no caller choice.
        intent.putExtra("video_type", "102");
        final int free = itemData.getFree();
        InfoDeatailBean.DataBean.RowsBean.CouponBean coupon = itemData.getCoupon();
        int value = 0;
        int csnId = 0;
        if (coupon != null) {

            value = coupon.getValue();
            csnId = coupon.getCsnId();
        }
        // Same half-up rounding as in the consultation path: "7.5" gives 8.
        int userPrice = (int) (Float.parseFloat(itemData.getUserPrice())+0.5F);

        InfoDeatailBean.DataBean.RowsBean.ConPriceBean conPrice = itemData.getConPrice();
        int startPrice = 0;
        int stepPrice = 0;
        if (conPrice != null) {

            String startPricestr = conPrice.getStartPrice();
            startPrice = Integer.parseInt(startPricestr.substring(0, startPricestr.indexOf(".")));
            String stepPricestr = conPrice.getStepPrice();
            stepPrice = Integer.parseInt(stepPricestr.substring(0, stepPricestr.indexOf(".")));
        }
        Log.v(TAG,"是否免费 free="+free);
        // Same free 1 and free 0 split as videoConsultPhone, with conId and "conid_money" set the
        // same way.
        if (free == 1) {

            int minute = getMinute(true,value, userPrice, startPrice, stepPrice);//这个就是咨询通话
            Log.v(TAG,"咨询申请通话 1不免费 minute="+minute);

            if (minute == 0) {
                isStart = false;
            } else {
                isStart = true;
                intent.putExtra("send_time", minute+"");
                intent.putExtra("tdFree", "1");
                intent.putExtra("conId", 0);
                Log.v(TAG," 咨询申请通话 1不免费:优惠券id    0");
                intent.putExtra("conid_money", value);
            }
        } else if (free == 0) {

            // With free 0 and no budget a message is shown here, and the check at the end shows
            // its own message as well.
            int minute = getMinute(false,value, userPrice, startPrice, stepPrice);//这个就是咨询通话
            Log.v(TAG,"在线咨询通话 免费 minute="+minute);
            if (minute == 0) {
                isStart = false;
                Toast.makeText(mCtx, "该用户已经没有余额，无法支持此次咨询", Toast.LENGTH_SHORT).show();
            } else {
                //拨打者计算时长
                isStart = true;
                intent.putExtra("send_time", minute+"");
                intent.putExtra("tdFree", "0");
                intent.putExtra("conId", csnId);
                Log.v(TAG," 咨询申请通话 0免费:优惠券id    "+csnId);
                intent.putExtra("conid_money", 0);
            }
        }
        intent.putExtra("start_money", startPrice);
        intent.putExtra("step_money", stepPrice);
        intent.putExtra("extra_money", userPrice);
                    // The receiver is the question's user name and picture, rather than the
                    // consultant fields used in the consultation path.
                    intent.putExtra("receive_name", itemData.getUserName());
            intent.putExtra("receive_icon", itemData.getUserPic());

        String number = itemData.getNumber();
        Log.v(TAG,"被呼叫者电话："+number);
        Log.v(TAG,"呼叫者电话："+UserInfoUtils.getNumber());
            intent.putExtra("send_number", number);
            intent.putExtra("send_consult_count", itemData.getSerNum() + "");
            int flower = itemData.getProFlower();
            intent.putExtra("send_flower_count", flower + "");
        // Only a non-zero budget opens DialActivity.
        if (isStart) {
            mCtx.startActivity(intent);
        } else {
            Toast.makeText(mCtx, "该用户已经没有余额，无法支持此次咨询", Toast.LENGTH_SHORT).show();
        }
        Log.v(TAG,"isStart="+isStart);
    }

    /**
     * Renders one question row into the shared panel and rebinds the icon, start and refuse
     * listeners to this row, replacing those of the row shown before.
     */
    private void setCurrentItem(final InfoDeatailBean.DataBean.RowsBean itemData, int position) {
        TextView tv_current = (TextView) mCtx.findViewById(R.id.tv_current);
        // The counter is one-based for display: index 0 shows "1".
        tv_current.setText((position + 1) + "");
        TextView time = (TextView) mCtx.findViewById(R.id.time);
        // Creation time arrives in seconds and becomes milliseconds before formatting as month-day
        // hour:minute.
        Long timestamp = itemData.getCreatedAt() * 1000L;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String date = simpleDateFormat.format(new Date(timestamp));
        time.setText(date);
        RoundImageView icon = (RoundImageView) mCtx.findViewById(R.id.icon);
        int ctAnon = itemData.getAnon();
        if (ctAnon == 1) {
            icon.setBackgroundResource(R.drawable.activity_nitice_item_icon);
            // The empty listener clears a profile listener left by a named row shown earlier, so
            // an anonymous row's icon does nothing.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } else if (ctAnon == 0) {
            icon.setImageUrl(itemData.getUserPic(), MyVolley.getImageLoader());
            icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                    intent.putExtra("type", "" + itemData.getProType());
                    intent.putExtra("professionId", "" + itemData.getProId());
                    mCtx.startActivity(intent);
                }
            });
        }

        TextView tv_describe = (TextView) mCtx.findViewById(R.id.tv_describe);
        tv_describe.setText(itemData.getQuestion());//描述
        LinearLayout ll_start_consult = (LinearLayout) mCtx.findViewById(R.id.ll_start_consult);
        // Start captures this row's bean, so paging to another row and tapping start uses the new
        // row.
        ll_start_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionConsult(itemData);
            }
        });
        LinearLayout ll_refuse_consult = (LinearLayout) mCtx.findViewById(R.id.ll_refuse_consult);
        // Refuse opens RefuseActivity with the activity's message id under the "userid" key, not
        // with any field of the row.
        ll_refuse_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, RefuseActivity.class);
                intent.putExtra("userid", mCtx.getMsgId());
                Log.v(TAG, "userid:" + mCtx.getMsgId());
                mCtx.startActivity(intent);
            }
        });
    }
}
