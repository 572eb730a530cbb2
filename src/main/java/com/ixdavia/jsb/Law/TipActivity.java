/*
 * Shows the tip screen for one law explanation, using a TipMediator for the view and a TipModel
 * for data, with a single listener that routes string-typed events between them. onCreate builds
 * both objects and reads the lawExplainId and type extras. It then starts the data requests and
 * registers the listener on both sides. Mediator events become model calls, and model result
 * events update the mediator or show a toast. onDestroy unregisters the listener and tears down
 * both objects, while onActivityResult passes share results to SinnaAPI and TencentAPI.
 */
package com.ixdavia.jsb.Law;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.SinnaAPI;
import com.ixdavia.jsb.Share.TencentAPI;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;

public class TipActivity extends BaseActivity {
    public static final String TAG = "TipActivity";

    private TipMediator mTipMediator;
    private Context mCtx;
    private String type;
    private String lawExplainId;
    private TipModel mTipModel;
    /**
     * Static, so every instance shares whichever user id the most recent onCreate read from
     * UserInfoUtils; the model calls below send this value.
     */
    private static int DEFAULT_USER_ID;
    /**
     * One listener serves every registered event and picks its branch by comparing the type
     * string. Types with no branch, such as tip_model_good_failed and tip_model_add_failed, pass
     * through with no effect.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("tip_mediator_add_law")) {
                // Uses the lawExplainId field taken from the launching intent.
                mTipModel.addItem(lawExplainId, DEFAULT_USER_ID);
            } else if (type.equals("tip_mediator_good_law")) {
                mTipModel.goodItem(lawExplainId);
            } else if (type.equals("tip_model_order_sucesses")) {
                //更新订单界面
                LawItemBean.DataBean.RowsBean bossData = (LawItemBean.DataBean.RowsBean) event.getData();
                mTipMediator.initOrderView(bossData);
            } else if (type.equals("tip_model_order_failed")) {
                mTipMediator.initOrderViewError();
            } else if (type.equals("tip_model_top_sucesses")) {
                //更新主帖界面
                LawItemBean.DataBean.RowsBean bossData = (LawItemBean.DataBean.RowsBean) event.getData();
                mTipMediator.initTopView(bossData);
            } else if (type.equals("tip_model_top_failed")) {
                mTipMediator.initTopViewError();
            } else if (type.equals("tip_mediator_buy_law_action")) {
                Log.v(TAG, "OrderMediator.ORDER_MEDIATOR_MONEY_BUY_LAW");
                // The mediator packs the purchase details into a Bundle, so these keys, including
                // the spelling "mnoey", must match the keys the mediator writes.
                Bundle bundle = (Bundle) event.getData();
                String mnoey = bundle.getString("mnoey");
                String pid = bundle.getString("pid");
                // This local shadows the field, so the purchase uses the id carried in the bundle
                // rather than the intent's id.
                String lawExplainId = bundle.getString("lawExplainId");
                String account = bundle.getString("account");

                mTipModel.commitRechargeCount(mnoey, DEFAULT_USER_ID, lawExplainId, pid, account);
            } else if (type.equals("tip_model_buy_sucesses")) {
                // 打赏成功
                Toast.makeText(mCtx, "打赏成功", Toast.LENGTH_SHORT).show();
            } else if (type.equals("tip_model_buy_failed")) {
                // 打赏失败
                Toast.makeText(mCtx, "打赏失败", Toast.LENGTH_SHORT).show();
            } else if (type.equals("tip_model_goog_sucesses")) {
                mTipMediator.addGood();
            } else if (type.equals("tip_model_add_sucesses")) {
                mTipMediator.add();
            } else if (type.equals("tip_model_get_money_sucesses")) {
                // The money data is passed to the mediator; when loading the money fails, the
                // branch below deliberately does nothing.
                BuyBean buyBean = (BuyBean) event.getData();
                mTipMediator.setMoney(buyBean);
            } else if (type.equals("tip_model_get_money_failed")) {
                // 获取金额失败时不做处理
            } else if (type.equals("on_share")) {
                // The share link appends the current id as a query parameter; for example, id 42
                // gives MyConfig.SHARE_LAW + "?id=42".
                mTipMediator.showDialog("我正在使用解税宝解读税务问题，你也来看看吧！", "解税宝分享", MyConfig.SHARE_LAW + "?id=" + lawExplainId, MyConfig.ICON);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        View layout = View.inflate(this, R.layout.activity_tip, null);
        setContentView(layout);
        mTipMediator = new TipMediator(this, layout);
        mTipModel = new TipModel(this);
        // The user id must be set before initData runs, because the first requests send it.
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();

        Intent intent = getIntent();
        lawExplainId = intent.getStringExtra("lawExplainId");
        type = intent.getStringExtra("type");
        initData();
        addMediatorListenner();
        addModelListenner();
    }

    /**
     * An intent type of "orderMediator" loads only the order data, while "topMediator" loads the
     * top-post data and then the money options. A null, empty or unrecognised type starts no
     * request. The isEmpty check runs before equals, so a null type never throws.
     */
    public void initData() {
        if (!TextUtils.isEmpty(type) && type.equals("orderMediator")) {
            mTipModel.getOrderData(lawExplainId, DEFAULT_USER_ID);
        } else if (!TextUtils.isEmpty(type) && type.equals("topMediator")) {
            mTipModel.getTopData(lawExplainId, DEFAULT_USER_ID);
            mTipModel.getMoney();
        }
    }

    /**
     * Every name registered here must exactly match a branch string in mEventListener, or the
     * result events will never reach a handler.
     */
    private void addModelListenner() {
        mTipModel.addListener("tip_model_order_sucesses", mEventListener);
        mTipModel.addListener("tip_model_order_failed", mEventListener);

        mTipModel.addListener("tip_model_top_sucesses", mEventListener);
        mTipModel.addListener("tip_model_top_failed", mEventListener);

        mTipModel.addListener("tip_model_buy_sucesses", mEventListener);
        mTipModel.addListener("tip_model_buy_failed", mEventListener);

        mTipModel.addListener("tip_model_goog_sucesses", mEventListener);
        mTipModel.addListener("tip_model_good_failed", mEventListener);

        mTipModel.addListener("tip_model_add_sucesses", mEventListener);
        mTipModel.addListener("tip_model_add_failed", mEventListener);

        mTipModel.addListener("tip_model_get_money_sucesses", mEventListener);
        mTipModel.addListener("tip_model_get_money_failed", mEventListener);
    }

    /**
     * These are the user actions the mediator raises; the listener turns them into model requests
     * or a share dialog.
     */
    private void addMediatorListenner() {
        mTipMediator.addListener("tip_mediator_add_law", mEventListener);
        mTipMediator.addListener("tip_mediator_good_law", mEventListener);
        mTipMediator.addListener("tip_mediator_buy_law_action", mEventListener);
        mTipMediator.addListener("on_share", mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before the model and mediator are destroyed and their fields set
        // to null.
        mTipMediator.removeListener("tip_mediator_add_law", mEventListener);
        mTipMediator.removeListener("tip_mediator_good_law", mEventListener);

        mTipModel.removeListener("tip_model_order_sucesses", mEventListener);
        mTipModel.removeListener("tip_model_order_failed", mEventListener);

        mTipModel.removeListener("tip_model_top_sucesses", mEventListener);
        mTipModel.removeListener("tip_model_top_failed", mEventListener);

        mTipMediator.removeListener("tip_mediator_buy_law_action", mEventListener);
        mTipModel.removeListener("tip_model_buy_sucesses", mEventListener);
        mTipModel.removeListener("tip_model_buy_failed", mEventListener);

        mTipModel.removeListener("tip_model_goog_sucesses", mEventListener);
        mTipModel.removeListener("tip_model_good_failed", mEventListener);

        mTipModel.removeListener("tip_model_add_sucesses", mEventListener);
        mTipModel.removeListener("tip_model_add_failed", mEventListener);

        mTipModel.removeListener("tip_model_get_money_sucesses", mEventListener);
        mTipModel.removeListener("tip_model_get_money_failed", mEventListener);
        mTipModel.onDestroy();
        mTipModel = null;
        mTipMediator.onDestroy();
        mTipMediator = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK helpers need the activity result to finish a share flow that started from
        // the dialog shown for on_share.
        SinnaAPI sinna = SinnaAPI.getInstance(TipActivity.this);
        sinna.callback(requestCode, resultCode, data);
        TencentAPI.handleResultData(data);
    }
}
