/*
 * Owns the join-company screen's views: the back arrow, the title, the list, an error panel with a
 * retry button, and a progress panel. It turns user actions into events. Retry dispatches
 * FRESH_DATA. Agree or refuse on a row dispatches AGREE or REFUSE with that row's msgId. The
 * activity pushes results back through setData or setNullData. The inner Adapter draws each row
 * and remembers each position's agree or refuse choice in a SparseIntArray, so recycled rows
 * redraw the right button state. That state belongs to one adapter and starts empty whenever
 * setData installs a new one.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.MessageCenterBean;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JoinCompanyMediator extends EventDispatcher{
    public static final String TAG = "JoinCompanyMediator";
    private View mRootView;
    private JoinCompanyActivity mCtx;
    private ListView mListview;
    public static final String JOIN_COMPANY_MEDIATOR_AGREE="join_company_mediator_agree";
    public static final String JOIN_COMPANY_MEDIATOR_REFUSE="join_company_mediator_refuse";
    public static final String JOIN_COMPANY_MEDIATOR_FRESH_DATA="join_company_mediator_fresh_data";
    private LinearLayout mEror;
    private LinearLayout mProgressbar;
    /**
     * The root view must contain listview, arrows_left, title, img_error, progressbar and
     * bt_rerestart. The lookups are used without null checks.
     */
    JoinCompanyMediator(JoinCompanyActivity ctx,View rootview){
        mCtx=ctx;
        mRootView=rootview;
        initActionBar();

    }

    private void initActionBar() {
        mListview = (ListView)  mRootView.findViewById(R.id.listview);
        LinearLayout arrows_left=(LinearLayout)mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });
        TextView title=(TextView)mRootView. findViewById(R.id.title);
        title.setText("消息");
        //标准ui
        mEror=(LinearLayout)mRootView.findViewById(R.id.img_error);
        mProgressbar=(LinearLayout)mRootView.findViewById(R.id.progressbar);

        Button bt_rerestart=(Button)mRootView.findViewById(R.id.bt_rerestart);
        // Hides the list and the error panel and shows progress before dispatching. The activity
        // later calls setData or setNullData to hide the progress again.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListview.setVisibility(View.GONE);
                mEror.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
                dispatchEvent(new SimpleEvent(JOIN_COMPANY_MEDIATOR_FRESH_DATA));
            }
        });

    }

    /**
     * Leaves only the error panel visible.
     */
    public void setNullData() {
        mProgressbar.setVisibility(View.GONE);
        mEror.setVisibility(View.VISIBLE);
        mListview.setVisibility(View.GONE);
    }

    /**
     * For a null or empty list, no visibility changes, so whatever panel was shown stays.
     * Otherwise a new Adapter replaces the old one, which clears all remembered choices.
     */
    public void setData(List<MessageCenterBean.RowsBean> data) {
        if(data!=null&&data.size()>0){
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            mListview.setVisibility(View.VISIBLE);
            Adapter mAdapter=new Adapter();
            mAdapter. setdata(data);
            mListview.setAdapter(mAdapter);
        }
    }
    class Adapter extends BaseAdapter{
        private List<MessageCenterBean.RowsBean> data;
        /**
         * Maps position to choice. 0 is the SparseIntArray default for none, 1 is agreed and 2 is
         * refused.
         */
        private SparseIntArray mState = new SparseIntArray();
        public void setdata(List<MessageCenterBean.RowsBean> data){
            this.data=data;
        }
        @Override
        public int getCount() {
            // Reports 0 rows for a null or empty list.
            return (data!=null&&data.size()>0)?data.size():0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public MessageCenterBean.RowsBean getItem(int position) {
            return (data!=null&&data.size()>0)? data.get(position):null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder=null;
            // Views are inflated and looked up only for a new row view. Recycled ones reuse the
            // holder stored in the tag.
            if(convertView==null){
                mViewHolder=new ViewHolder();
                convertView=View.inflate(mCtx,R.layout.activity_join_company_item,null);
                mViewHolder.icon=(RoundImageView)convertView.findViewById(R.id.icon);
                mViewHolder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
                mViewHolder.tv_describe=(TextView)convertView.findViewById(R.id.tv_describe);
                mViewHolder.bt_agree=(TextView)convertView.findViewById(R.id.bt_agree);
                mViewHolder.bt_refuse=(TextView)convertView.findViewById(R.id.bt_refuse);
                mViewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                // Saves the layout's own button labels so a recycled row that showed "agreed" or
                // "refused" can be reset to them.
                mViewHolder.agreeText=mViewHolder.bt_agree.getText();
                mViewHolder.refuseText=mViewHolder.bt_refuse.getText();
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder=(ViewHolder)convertView.getTag();
            }
            MessageCenterBean.RowsBean rowsBean=data.get(position);
            //加载圆形图片
            mViewHolder.icon.setImageUrl(rowsBean.getLogoUrl(), MyVolley.getImageLoader());
            mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
            final ViewHolder finalMViewHolder = mViewHolder;

            mViewHolder.tv_title.setText(rowsBean.getMsgTitle());
            mViewHolder.tv_describe.setText(rowsBean.getMessage());
            long sendTime=rowsBean.getSendTime();
            // sendTime is in seconds and becomes milliseconds for Date; for example, 1,600,000,000
            // becomes 1,600,000,000,000. "MM-dd" shows only month and day, in the device's default
            // time zone.
            Long timestamp=1000*sendTime;
            SimpleDateFormat sf=new SimpleDateFormat("MM-dd");
            String time=sf.format(new Date(timestamp));
            mViewHolder.tv_time.setText(time);
            // State 0 shows both buttons with their original labels. State 1 shows the agreed
            // label and hides refuse. State 2 shows the refused label and hides agree.
            int state=mState.get(position);
            mViewHolder.bt_agree.setText(state==1?"已同意":mViewHolder.agreeText);
            mViewHolder.bt_agree.setVisibility(state==2?View.INVISIBLE:View.VISIBLE);
            mViewHolder.bt_refuse.setText(state==2?"已拒绝":mViewHolder.refuseText);
            mViewHolder.bt_refuse.setVisibility(state==1?View.INVISIBLE:View.VISIBLE);
            // Listeners are reattached on every bind, so they capture the current position even
            // when the view is recycled.
            mViewHolder.bt_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is read again at click time, and its msgId becomes the event data.
                    final MessageCenterBean.RowsBean databean=data.get(position);
                    SimpleEvent event=new SimpleEvent(JOIN_COMPANY_MEDIATOR_AGREE);
                    event.setData(databean.getMsgId());
                    dispatchEvent(event);
                    // The choice is stored after dispatch so a later rebind of this position keeps
                    // it. The holder is updated directly instead of rebuilding the list.
                    mState.put(position,1);
                    finalMViewHolder.bt_agree.setText("已同意");
                    finalMViewHolder.bt_refuse.setVisibility(View.INVISIBLE);
                }
            });
            mViewHolder.bt_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MessageCenterBean.RowsBean databean=data.get(position);
                    SimpleEvent event=new SimpleEvent(JOIN_COMPANY_MEDIATOR_REFUSE);
                    event.setData(databean.getMsgId());
                    dispatchEvent(event);
                    // Same as agree with state 2, which hides the agree button on rebind.
                    mState.put(position,2);
                    finalMViewHolder.bt_refuse.setText("已拒绝");
                    finalMViewHolder.bt_agree.setVisibility(View.INVISIBLE);
                }
            });
            return convertView;
        }
    }

    /**
     * Static, so holders keep no reference to the mediator. The two CharSequence fields keep the
     * original button labels.
     */
    static class ViewHolder {
        public RoundImageView icon;
        public TextView tv_title;
        public TextView tv_describe;
        public TextView bt_agree;
        public TextView bt_refuse;
        public TextView tv_time;
        public CharSequence agreeText;
        public CharSequence refuseText;
    }
}
