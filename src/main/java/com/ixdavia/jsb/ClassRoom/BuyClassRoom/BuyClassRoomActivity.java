/*
 * Shows the purchase screen for one classroom. It inflates the layout and gives it to
 * BuyClassRoomMediator for the view side and to BuyClassRoomModel for requests, then wires both to
 * one listener keyed by event-type strings. onCreate starts the model's balance fetch, and the
 * result is pushed into the mediator. A mediator selection event starts the purchase request with
 * the stored user id, the classroom id and the chosen account type. The purchase outcome goes back
 * to the caller as a "result" extra, and the activity finishes.
 */
package com.ixdavia.jsb.ClassRoom.BuyClassRoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.utils.Log;

public class BuyClassRoomActivity extends BaseActivity {
    public static final String TAG = "BuyClassRoomActivity";
    private BuyClassRoomActivity mCtx;
    private int classroomId;
    private int price;
    private BuyClassRoomMediator mBuyClassRoomMediator;
    private BuyClassRoomModel mBuyClassRoomModel;
    /**
     * Static, so it holds the value from whichever instance last ran onCreate; onCreate fills it
     * from UserInfoUtils.getUserIdInt(), and it is the first argument of the purchase request.
     */
    public static int LAW_DATA_FAILED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        View view = View.inflate(this, R.layout.activity_buy_notice, null);
        mBuyClassRoomMediator = new BuyClassRoomMediator(this, view);
        mBuyClassRoomModel = new BuyClassRoomModel(this);
        LAW_DATA_FAILED = UserInfoUtils.getUserIdInt();
        // Falls back to -1 when the launching intent has no classroomId and price falls back to 0;
        // that -1 would be passed unchanged to buyClassRoomData.
        classroomId = getIntent().getIntExtra("classroomId", -1);
        price = getIntent().getIntExtra("price", 0);
        Log.v(TAG, "classroomId:" + classroomId);
        Log.v(TAG, "price:" + price);
        // The balance request is issued before the listeners below are attached, so its result is
        // only seen if it is delivered after they are added.
        mBuyClassRoomModel.getMoney();
        addMediatorListenner();
        addModelListenner();
        setContentView(view);
    }

    /**
     * Exposes the price extra, 0 if absent, to collaborators such as the mediator, which receives
     * this activity in its constructor.
     */
    public int getPrice() {
        return price;
    }

    private void addModelListenner() {
        mBuyClassRoomModel.addListener("buy_class_room_extra_money_successed", mEventListener);
        mBuyClassRoomModel.addListener("buy_class_room_extra_money_failed", mEventListener);
        mBuyClassRoomModel.addListener("buy_class_room_extra_data_successed", mEventListener);
        mBuyClassRoomModel.addListener("buy_class_room_extra_data_failed", mEventListener);
    }

    private void addMediatorListenner() {
        mBuyClassRoomMediator.addListener("buy_class_room_item_data", mEventListener);
        mBuyClassRoomMediator.addListener("buy_class_room_fresh_data", mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches every listener added in addModelListenner and addMediatorListenner, so the
        // model and mediator stop calling back into the finished activity.
        mBuyClassRoomMediator.removeListener("buy_class_room_fresh_data", mEventListener);
        mBuyClassRoomModel.removeListener("buy_class_room_extra_money_successed", mEventListener);
        mBuyClassRoomModel.removeListener("buy_class_room_extra_money_failed", mEventListener);
        mBuyClassRoomMediator.removeListener("buy_class_room_item_data", mEventListener);
        mBuyClassRoomModel.removeListener("buy_class_room_extra_data_successed", mEventListener);
        mBuyClassRoomModel.removeListener("buy_class_room_extra_data_failed", mEventListener);
    }

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("buy_class_room_extra_money_successed")) {
                BuyBean buyBean = (BuyBean) event.getData();
                Log.v(TAG, buyBean.toString());
                mBuyClassRoomMediator.setMoneyData(buyBean);
            } else if (type.equals("buy_class_room_extra_money_failed")) {
                mBuyClassRoomMediator.setMoneyNullData();
            } else if (type.equals("buy_class_room_item_data")) {
                // The mediator sends the selected account type as an Integer; unboxing throws if
                // the event carries null data.
                int accountType = (Integer) event.getData();
                mBuyClassRoomModel.buyClassRoomData(LAW_DATA_FAILED, classroomId, accountType);
            } else if (type.equals("buy_class_room_extra_data_successed")) {
                Intent i = new Intent();
                i.putExtra("result", "successed");//传回去的数据
                // Both outcomes return RESULT_CANCELED, so the caller can tell success from
                // failure only by the "result" extra, "successed" or "failed".
                setResult(Activity.RESULT_CANCELED, i);
                mCtx.finish();
                Log.v(TAG, "购买成功");
            } else if (type.equals("buy_class_room_extra_data_failed")) {
                Intent i = new Intent();
                i.putExtra("result", "failed");//传回去的数据
                setResult(Activity.RESULT_CANCELED, i);
                mCtx.finish();
                Log.v(TAG, "购买失败");
            } else if (type.equals("buy_class_room_fresh_data")) {
                // A refresh from the mediator requests the balance again, and the answer flows
                // back through the money events handled above.
                mBuyClassRoomModel.getMoney();
            }

        }
    };

}
