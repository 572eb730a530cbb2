package com.ixdavia.jsb.Coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Consult.ConsultStart.ConsultStartModel;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CouponBean;

/**
 * 我的优惠券：用户可用的优惠券（开始咨询时用的同一个接口 user/{id}/maxcoupon）
 */
public class CouponActivity extends BaseActivity {
    private ListView couponlist;
    private TextView no_coupon;
    private ConsultStartModel mConsultStartModel;

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event e) {
            if (e.getType().equals(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_SUCCESSED)) {
                CouponBean.RowsBean rowsBean = (CouponBean.RowsBean) e.getData();
                couponlist.setAdapter(new ArrayAdapter<String>(CouponActivity.this,
                        android.R.layout.simple_list_item_1, new String[]{"优惠券 " + rowsBean.getValue() + "元"}));
            } else {
                couponlist.setVisibility(View.GONE);
                no_coupon.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        LinearLayout left = (LinearLayout) findViewById(R.id.arrows_left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("优惠券");
        couponlist = (ListView) findViewById(R.id.couponlist);
        no_coupon = (TextView) findViewById(R.id.no_coupon);

        mConsultStartModel = new ConsultStartModel(this);
        mConsultStartModel.addListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_SUCCESSED, mEventListener);
        mConsultStartModel.addListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_FAILED, mEventListener);
        mConsultStartModel.getMaxCoupon(UserInfoUtils.getUserIdInt());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConsultStartModel.removeListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_SUCCESSED, mEventListener);
        mConsultStartModel.removeListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_FAILED, mEventListener);
        mConsultStartModel.onDestroy();
    }
}
