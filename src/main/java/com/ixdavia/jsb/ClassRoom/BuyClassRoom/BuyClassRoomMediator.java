/*
 * Runs the payment screen: the constructor sets up the header and the retry button, and the
 * screen's contents are then filled by either setMoneyNullData, which shows the error panel, or
 * setMoneyData, which shows the price and balances and wires the buttons. It talks back only
 * through events. A retry dispatches BUY_CLASS_ROOM_FRESH_DATA, and confirming dispatches
 * BUY_CLASS_ROOM_ITEM_DATA carrying account type 1 or 2. The isProfession field is shared state
 * between the account-switch and confirm handlers.
 */
package com.ixdavia.jsb.ClassRoom.BuyClassRoom;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Balance.BalanceActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.utils.Log;

/**
 * 需要支付的页面的逻辑
 */
public class BuyClassRoomMediator extends EventDispatcher{
	public static final String TAG = "BuyClassRoomMediator";
	/**
	 * Used to close the screen, start the balance screen, show toasts and read the listed price.
	 */
	private BuyClassRoomActivity mCtx;
	private View mRootView;



	/**需要支付界面的数据展示*/
	private LinearLayout ll_data_show;
	private ProgressBar mProgressBar;
	private LinearLayout mError;
	/**
	 * True while the personal account is displayed. setMoneyData sets it to true, the switch
	 * handler toggles it, and the confirm handler reads it to pick the account type.
	 */
	private boolean isProfession;
	public static final String BUY_CLASS_ROOM_ITEM_DATA = "buy_class_room_item_data";
	public static final String BUY_CLASS_ROOM_FRESH_DATA = "buy_class_room_fresh_data";


	/**
	 * initActionBar runs before initView. Both look up views in rootView, so the layout must
	 * already be inflated into it.
	 */
	BuyClassRoomMediator(BuyClassRoomActivity ctx, View rootView) {
		mCtx = ctx;
		mRootView = rootView;
		initActionBar();
		initView();
	}


	private void initView() {
		ll_data_show = (LinearLayout) mRootView.findViewById(R.id.ll_data_show);
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
		mError = (LinearLayout) mRootView.findViewById(R.id.img_error);

		Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);
		bt_rerestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The spinner is shown and the error panel hidden before the reload event goes
				// out, so the screen looks pending until setMoneyData or setMoneyNullData replaces
				// that state.
				mProgressBar.setVisibility(View.VISIBLE);
				mError.setVisibility(View.GONE);
				//重新加载数据
				dispatchEvent(new SimpleEvent(BUY_CLASS_ROOM_FRESH_DATA));
			}
		});
	}

	private void initActionBar() {
		TextView one_year_describe = (TextView) mRootView.findViewById(R.id.one_year_describe);
		one_year_describe.setVisibility(View.GONE);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("您需要支付");
		LinearLayout ll_cancel = (LinearLayout) mRootView.findViewById(R.id.ll_cancel);
		ll_cancel.setVisibility(View.VISIBLE);
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the activity directly without dispatching any event.
				mCtx.finish();
			}
		});
	}

	/**
	 * 加载钱的部分，数据为空得情况
	 */
	public void setMoneyNullData() {
		// Hides both the data area and the spinner and shows the error panel, which holds the
		// retry button.
		ll_data_show.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
		mError.setVisibility(View.VISIBLE);
	}

	/**
	 * Truncates the parsed value toward zero, so "12.8" becomes 12. Null or empty input gives 0,
	 * and exactly -1 is turned into 0, while "-2" stays -2. A non-numeric string throws
	 * NumberFormatException out of this method.
	 */
	private int getMoney(String money){
		int moneydate = 0;
		if (!TextUtils.isEmpty(money)) {
			 moneydate = (int) Double.parseDouble(money);
		}
		if (moneydate == -1) {
			moneydate = 0;
		}
		return moneydate;
	}
	/**
	 * 加载钱的部分，数据不为空的情况
	 */
	public void setMoneyData(final BuyBean buyBean) {
		// A null bean changes nothing, so the spinner stays visible.
		if (buyBean != null){
			Log.v(TAG, buyBean.toString());
			//加载需要处理的数据
			//展示数据
			ll_data_show.setVisibility(View.VISIBLE);
			//隐藏加载框
			mProgressBar.setVisibility(View.GONE);
			mError.setVisibility(View.GONE);
			//一年标价
			TextView one_year_money = (TextView) mRootView.findViewById(R.id.one_year_money);
			// The listed price comes from the activity, not from the bean.
			one_year_money.setText(mCtx.getPrice()+"");
			//支付类型
			final TextView type = (TextView) mRootView.findViewById(R.id.type);

			//支付金额
			final TextView money  = (TextView) mRootView.findViewById(R.id.money);

			//账户余额
			final TextView tv_account_money = (TextView) mRootView.findViewById(R.id.tv_account_money);

			//账户名
			final TextView tv_account = (TextView) mRootView.findViewById(R.id.tv_account);

			// The raw company string is kept because its emptiness, not its parsed value, decides
			// whether switching is allowed. For example, "0" still allows a switch that shows 0元.
			final String company_money = buyBean.getCompany();
			final String profession = buyBean.getProfession();


			//String转int
			final int companyMoney = getMoney(company_money);
			final int professionMoney =  getMoney(profession);

			Log.v(TAG,"company_money:"+company_money);
			Log.v(TAG,"companyMoney:"+companyMoney);
			Log.v(TAG,"professionMoney:"+professionMoney);

			type.setText("个人账户");
			Log.v(TAG,"个人账户:");
			money.setText(professionMoney + "元");
			tv_account.setText("个人账户");
			tv_account_money.setText("您的个人账户余额为" + professionMoney + "元");
			// Every call starts on the personal account. Calling again replaces the click
			// listeners set below, since setOnClickListener keeps only the last one.
			isProfession = true;
			//切换账户
			TextView tv_account_change = (TextView) mRootView.findViewById(R.id.tv_account_change);
			tv_account_change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v(TAG,"onClick    isProfession:  " + isProfession);
					// Toggles between the two accounts, refreshing all four labels from the values
					// captured when setMoneyData ran.
					if (isProfession){
						//如果有企业账户则切换，否则提示
						if (!TextUtils.isEmpty(company_money)){

							//切换
							type.setText("企业账户");
							money.setText(companyMoney + "元");
							tv_account.setText("企业账户");
							tv_account_money.setText("您的企业账户余额为" + companyMoney + "元");

							isProfession = false;
							Log.v(TAG,"onClick  企业账户  isProfession:  " + companyMoney);
						}else {
							// With no company balance string there is no switch, and isProfession
							// stays true.
							Toast.makeText(mCtx,"您还没有企业账户呦！",Toast.LENGTH_SHORT).show();
						}
					}else {
						//切换
						type.setText("个人账户");
						money.setText(professionMoney + "元");
						tv_account.setText("个人账户");
						tv_account_money.setText("您的个人账户余额为" + professionMoney + "元");
						isProfession = true;
						Log.v(TAG,"onClick  个人账户  isProfession:  " + professionMoney);
					}
				}
			});
			//充值
			TextView tv_charge = (TextView) mRootView.findViewById(R.id.tv_charge);
			tv_charge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转到余额页面
					Intent intent = new Intent(mCtx, BalanceActivity.class);
					mCtx.startActivity(intent);
					// The screen is finished after launching the balance screen, so leaving that
					// screen does not return here.
					mCtx.finish();

				}
			});
			//开始咨询
			LinearLayout tv_start_consult = (LinearLayout) mRootView.findViewById(R.id.tv_start_consult);
			tv_start_consult.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event data is the account type, 1 for personal and 2 for company,
					// matching the accountType values that the model's purchase method documents.
					SimpleEvent simpleEvent = new SimpleEvent(BUY_CLASS_ROOM_ITEM_DATA);
					int type;
					if (isProfession){
						//个人账户余额
						type = 1;
						// Only a balance above zero dispatches the purchase. The check compares
						// against zero, not against the price, so a balance of 1 passes even when
						// the price is higher.
						if (professionMoney > 0){
							simpleEvent.setData(type);
							dispatchEvent(simpleEvent);
						}else{
							Toast.makeText(mCtx,"您的个人账户余额为零，请立即充值！",Toast.LENGTH_SHORT).show();
						}
					}else {
						//企业账户余额
						type = 2;
						if (companyMoney > 0){
							simpleEvent.setData(type);
							dispatchEvent(simpleEvent);
						}else {
							Toast.makeText(mCtx,"您的企业账户余额为零，请立即充值！",Toast.LENGTH_SHORT).show();
						}
					}
				}
			});

		}
	}
}
