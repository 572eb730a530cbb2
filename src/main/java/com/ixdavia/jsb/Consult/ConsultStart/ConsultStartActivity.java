/*
 * Shows the screen for starting a consultation. It reads the free flag, prices and profession id
 * from the launching intent, then asks the model for two things: the user's best coupon, requested
 * only when the flag is 0, and the account balance, requested 200 ms later. The model reports
 * results as typed events, and one shared listener routes them to the mediator, which fills the
 * view. The mediator can fire a refresh event that re-runs the same requests. In onDestroy the
 * activity cancels the delayed balance call and unregisters every listener before it nulls the
 * model and the mediator.
 */
package com.ixdavia.jsb.Consult.ConsultStart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.CouponBean;
import com.ixdavia.jsb.utils.Log;

public class ConsultStartActivity extends BaseActivity {


	public static final String TAG = "ConsultStartActivity";
	private ConsultStartModel mConsultStartModel;
	private ConsultStarMediator mConsultStarMediator;
	/**
	 * Raw value of the tdFree extra. It is 0 when the extra is absent, and only 0 triggers the
	 * coupon request.
	 */
	private int mTdFree;
	private String startPrice;
	private String stepPrice;
	private String professionId;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View root = View.inflate(this, R.layout.activity_start_consult, null);
		mConsultStarMediator = new ConsultStarMediator(this, root);
		mConsultStartModel = new ConsultStartModel(this);
		Intent mIntent = getIntent();
		//是否免费
		mTdFree = mIntent.getIntExtra("tdFree", 0);
		startPrice = mIntent.getStringExtra("startPrice");
		stepPrice = mIntent.getStringExtra("stepPrice");
		professionId = mIntent.getStringExtra("professionId");
		// The balance request is posted 200 ms ahead, so it cannot fire before the listeners
		// registered below are in place.
		getData();
		Log.v(TAG, "startPrice:" + startPrice);
		Log.v(TAG, "stepPrice:" + stepPrice);
		Log.v(TAG, "mTdFree ：" + mTdFree);
		Log.v(TAG, "professionId：" + professionId);
		setContentView(root);
		addMediatorListenner();
		addModelListenner();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The coupon lookup is skipped for any nonzero tdFree value. The balance is always
		// fetched.
		if (mTdFree == 0) {
			int userId = UserInfoUtils.getUserIdInt();
			Log.v(TAG, "用户id：" + userId);
			mConsultStartModel.getMaxCoupon(userId);
		}
		//延迟两百毫秒获取剩余金额
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// This runs on the handler's thread. onDestroy clears the pending runnable, so it
				// never touches the nulled model.
				mConsultStartModel.getMoney();
			}
		}, 200);
	}

	/**
	 * 是否免费
	 */
	public boolean getTdFree() {
		boolean isFree = false;
		// Returns true only when mTdFree is 0, which includes a missing extra. The value 1 and
		// every other value give false.
		if (mTdFree == 0) {
			isFree = true;
		} else if (mTdFree == 1) {
			isFree = false;
		}
		return isFree;
	}

	/**
	 * 返回行业id
	 */
	public String getProfessionId() {
		return professionId;
	}

	/**
	 * 获取起步价
	 */
	public String getStartPrice() {
		return startPrice;
	}

	/**
	 * 获取下一阶梯
	 */
	public String getStepPrice() {
		return stepPrice;
	}

	private EventListener mEventListener = new EventListener() {
		@Override
		public void onEvent(Event e) {
			String type = e.getType();
			Log.v(TAG, "onEvent");
			// One listener serves all five event types, so each branch must match the exact type
			// string it was registered under.
			if (type.equals(ConsultStartModel.CONSULT_START_MODEL_DATA_SUCCESSED)) {
				BuyBean buyBean = (BuyBean) e.getData();
				mConsultStarMediator.setMoneyData(buyBean);
			} else if (type.equals(ConsultStartModel.CONSULT_START_MODEL_DATA_FAILED)) {
				mConsultStarMediator.setMoneyNullData();
			} else if (type.equals(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_SUCCESSED)) {
				CouponBean.RowsBean rowsBean = (CouponBean.RowsBean) e.getData();
				mConsultStarMediator.setCouponDate(rowsBean);
			} else if (type.equals(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_FAILED)) {

			} else if (type.equals("consult_star_mediator_fresh_data")) {
				// The mediator's refresh event repeats both requests, subject to the same tdFree
				// check.
				getData();
			}
		}
	};

	private void addModelListenner() {
		mConsultStartModel.addListener(ConsultStartModel.CONSULT_START_MODEL_DATA_SUCCESSED, mEventListener);
		mConsultStartModel.addListener(ConsultStartModel.CONSULT_START_MODEL_DATA_FAILED, mEventListener);
		mConsultStartModel.addListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_SUCCESSED, mEventListener);
		mConsultStartModel.addListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_FAILED, mEventListener);
	}

	private void addMediatorListenner() {
		mConsultStarMediator.addListener("consult_star_mediator_fresh_data", mEventListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel the delayed getMoney first, because it dereferences mConsultStartModel, which is
		// set to null below.
		mHandler.removeCallbacksAndMessages(null);
		// Listeners are removed before the model is dropped, so later dispatches from the model no
		// longer reach this activity.
		mConsultStartModel.removeListener(ConsultStartModel.CONSULT_START_MODEL_DATA_SUCCESSED, mEventListener);
		mConsultStartModel.removeListener(ConsultStartModel.CONSULT_START_MODEL_DATA_FAILED, mEventListener);
		mConsultStartModel.removeListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_SUCCESSED, mEventListener);
		mConsultStartModel.removeListener(ConsultStartModel.CONSULT_START_MODEL_COUPON_DATA_FAILED, mEventListener);
		mConsultStarMediator.removeListener("consult_star_mediator_fresh_data", mEventListener);
		mConsultStarMediator.onDestroy();
		mConsultStarMediator = null;
		mConsultStartModel.onDestroy();
		mConsultStartModel = null;
	}
}
