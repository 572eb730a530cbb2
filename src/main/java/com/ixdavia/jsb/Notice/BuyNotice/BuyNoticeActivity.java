/*
 * Runs the purchase screen for a notice. The view is inflated once and handed to
 * BuyNoticeMediator, which shows balances and raises user actions, while BuyNoticeModel makes the
 * requests and reports each outcome as a string-typed event. One shared listener takes events from
 * both and routes them: model results go to the mediator for display, and mediator actions
 * (consult, retry) go back to the model as calls. A purchase result ends the activity with result
 * code 0 and a "result" extra, and onDestroy removes each of the eight registrations made in
 * onCreate.
 */
package com.ixdavia.jsb.Notice.BuyNotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.NeedBean;
import com.ixdavia.jsb.utils.Log;

public class BuyNoticeActivity extends BaseActivity {

    private BuyNoticeMediator mBuyNoticeMediator;
    public static final String TAG = "BuyNoticeActivity";
    /**
     * Kept so the anonymous listener can use the activity as the Toast context and finish the
     * screen.
     */
    private BuyNoticeActivity mCtx;
    /**
     * Static, so every instance shares it; onCreate overwrites it with the current user's id,
     * which is later passed as the first argument of buyNotice.
     */
    public static int LAW_DATA_FAILED;
    private BuyNoticeModel mBuyNoticeModel;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        View view = View.inflate(this, R.layout.activity_buy_notice, null);
        mBuyNoticeMediator = new BuyNoticeMediator(this, view);
        mBuyNoticeModel = new BuyNoticeModel(this);
        LAW_DATA_FAILED = UserInfoUtils.getUserIdInt();
        // Falls back to -1 when the launching intent carries no "id" extra, and the value is
        // passed unchanged to buyNotice.
        id = getIntent().getIntExtra("id", -1);
        // Fetches the item price and the account balances; the retry event repeats exactly these
        // two calls.
        mBuyNoticeModel.getItemMoney();
        mBuyNoticeModel.getMoney();
        addMediatorListenner();
        addModelListenner();
        setContentView(view);
    }

    private void addModelListenner() {
        mBuyNoticeModel.addListener("buy_notice_model_data_successed", mEventListener);
        mBuyNoticeModel.addListener("buy_notice_model_data_failed", mEventListener);
        mBuyNoticeModel.addListener("buy_notice_model_account_type_successed", mEventListener);
        mBuyNoticeModel.addListener("buy_notice_model_account_type_data_failed", mEventListener);
        mBuyNoticeModel.addListener("buy_notice_model_account_item_successed", mEventListener);
        mBuyNoticeModel.addListener("buy_notice_model_account_item_failed", mEventListener);
    }

    private void addMediatorListenner() {
        mBuyNoticeMediator.addListener(BuyNoticeMediator.BUY_NOTICE_MEDIATOR_CONSULT, mEventListener);
        mBuyNoticeMediator.addListener(BuyNoticeMediator.BUY_NOTICE_MEDIATOR_FRESH_DATA, mEventListener);
    }

    /**
     * One listener serves both dispatchers, so the branches match on the event type string alone,
     * and the mediator's constants must stay distinct from the model's literal names.
     */
    private EventListener mEventListener = new EventListener(){
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("buy_notice_model_data_successed")) {
                Intent intent = new Intent();
                // Both purchase branches use result code 0, so the caller can tell success from
                // failure only through this extra.
                intent.putExtra("result","successed");
                BuyNoticeActivity.this.setResult(0, intent);
                Toast.makeText(mCtx, "购买成功", Toast.LENGTH_SHORT).show();
                mCtx.finish();
                Log.v(TAG,"购买成功");
            }else if (type.equals("buy_notice_model_data_failed")) {
                Intent intent = new Intent();
                intent.putExtra("result","failed");
                BuyNoticeActivity.this.setResult(0, intent);
                Toast.makeText(mCtx, "购买失败", Toast.LENGTH_SHORT).show();
                mCtx.finish();
                Log.v(TAG,"购买失败");
            } else if (type.equals("buy_notice_model_account_type_successed")) {
                BuyBean buyBean = (BuyBean) event.getData();
                Log.v(TAG, buyBean.toString());
                mBuyNoticeMediator.setMoneyData(buyBean);
            } else if (type.equals("buy_notice_model_account_type_data_failed")) {
                mBuyNoticeMediator.setMoneyNullData();
            } else if (type.equals(BuyNoticeMediator.BUY_NOTICE_MEDIATOR_CONSULT)) {
                // The mediator sends 1 for the personal account and 2 for the enterprise one, and
                // sends it only after the selected balance is found to be non-zero.
                int isProfession = (Integer) event.getData();
                mBuyNoticeModel.buyNotice(LAW_DATA_FAILED, id, isProfession);
            } else if (type.equals("buy_notice_model_account_item_successed")) {
                NeedBean needBean = (NeedBean) event.getData();
                // setNeedMoney ignores a null bean, so the price field keeps its previous text.
                mBuyNoticeMediator.setNeedMoney(needBean);
            } else if (type.equals("buy_notice_model_account_item_failed")) {
                // a failed price lookup leaves the view unchanged
            } else if (type.equals(BuyNoticeMediator.BUY_NOTICE_MEDIATOR_FRESH_DATA)) {
                // Raised by the retry button after a failed balance load; the mediator has already
                // shown the progress bar.
                mBuyNoticeModel.getItemMoney();
                mBuyNoticeModel.getMoney();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These removals mirror the two register methods, so the model and mediator stop calling
        // into a finished activity.
        mBuyNoticeMediator.removeListener(BuyNoticeMediator.BUY_NOTICE_MEDIATOR_FRESH_DATA, mEventListener);
        mBuyNoticeModel.removeListener("buy_notice_model_data_successed", mEventListener);
        mBuyNoticeModel.removeListener("buy_notice_model_data_failed", mEventListener);
        mBuyNoticeModel.removeListener("buy_notice_model_account_type_successed", mEventListener);
        mBuyNoticeModel.removeListener("buy_notice_model_account_type_data_failed", mEventListener);
        mBuyNoticeMediator.removeListener(BuyNoticeMediator.BUY_NOTICE_MEDIATOR_CONSULT, mEventListener);
        mBuyNoticeModel.removeListener("buy_notice_model_account_item_successed", mEventListener);
        mBuyNoticeModel.removeListener("buy_notice_model_account_item_failed", mEventListener);
    }
}
