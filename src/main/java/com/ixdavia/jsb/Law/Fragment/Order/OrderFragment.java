/*
 * Shows a paged list of subscribers for the law item chosen in LawDetailActivity, and lets the
 * user buy it with their account balance. One event listener joins a mediator (the view side) and
 * a model (the data requests). Mediator events such as refresh, load more and buy turn into model
 * calls, and the model's result events go back to the mediator. initView must run before initData,
 * because it creates both objects and registers the listeners. The page number, item id and user
 * id are state that all these events share.
 */
package com.ixdavia.jsb.Law.Fragment.Order;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.BuyBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * 订阅者界面
 */
public class OrderFragment extends BaseFragment {

    private static final String TAG = "OrderFragment";

    private OrderMediator mOrderMediator;//中转站
    private OrderModel mOrderModel;//数据请求


    /**
     * This field is static, so every instance shares it; it stays at 0 until initData reads the
     * logged-in user's id.
     */
    private static int DEFAULT_USER_ID ;//用户id
    /**
     * Holds the page being requested: load more adds one, refresh resets it to 1, and a failed
     * load steps it back.
     */
    private int PAGE_SIZE = 1;//页码
    /**
     * Copied from the host activity in initView; -1 makes initData skip every request.
     */
    private int itemId;

    /**
     * This one listener handles every event from both the model and the mediator, choosing its
     * branch by the event's type string.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public  void onEvent(final Event event) {
            String type = event.getType();
            Log.v(TAG,"onEvent");

            if (type.equals("order_model_data_succeed")) {
                mOrderMediator.setdata((List) event.getData());
            } else if (type.equals("order_model_data_failed")) {
                Log.v(TAG,"setNullData");
                //加载失败时页码回退，以便重新加载该页
                if(PAGE_SIZE>1){
                    // For example, load more moves the page from 2 to 3; if page 3 fails it
                    // returns to 2, so the next load more asks for 3 again. A failure on page 1
                    // leaves it at 1.
                    PAGE_SIZE--;
                }
                mOrderMediator.setNullData();
            } else if (type.equals("order_mediator_refresh_data")) {
                Log.v(TAG,"OrderMediator.ORDER_MEDIATOR_REFRESH_DATA");
                PAGE_SIZE = 1;
                mOrderModel.getData(itemId,PAGE_SIZE,DEFAULT_USER_ID);
            } else if (type.equals("order_mediator_money_buy_law")) {//余额购买法条
                Log.v(TAG,"OrderMediator.ORDER_MEDIATOR_MONEY_BUY_LAW");
                // The mediator sends a Bundle, and these keys are read exactly as spelled, so they
                // must match what the mediator puts in.
                Bundle bundle = (Bundle) event.getData();
                String mnoey = bundle.getString("mnoey");
                String pid = bundle.getString("pid");
                String lawExplainId = bundle.getString("lawExplainId");
                String account = bundle.getString("account");
                mOrderModel.commitRechargeCount(mnoey,DEFAULT_USER_ID,lawExplainId,pid,account);
            } else if (type.equals("order_model_buy_law_succeed")) {//余额购买成功
                mOrderMediator.paySuccess();
            } else if (type.equals("order_model_buy_law_failed")) {//余额购买失败
                mOrderMediator.payFailed();
            } else if (type.equals("order_mediator_get_more_data")) {//更多
                PAGE_SIZE++;
                mOrderModel.getData(itemId,PAGE_SIZE,DEFAULT_USER_ID);
            } else if (type.equals("order_model_get_money_succeed")) {//获取余额成功
                BuyBean buyBean = (BuyBean) event.getData();
                mOrderMediator.setMoney(buyBean);
            }
        }
    };


    @Override
    public View initView() {
        // This cast assumes the fragment is hosted by LawDetailActivity; any other host throws
        // ClassCastException.
        LawDetailActivity activity = (LawDetailActivity) getActivity();
        itemId = activity.getItemId();
        //加载界面布局
        View view = View.inflate(getActivity(), R.layout.fragment_order, null);


        mOrderMediator = new OrderMediator(getActivity(), view);
        mOrderModel = new OrderModel(getActivity());

        // Both listener sets are registered here, before initData starts any request, so no result
        // event arrives without a handler.
        addMediatorListenner();
        addModelListenner();

        return view;
    }

    @Override
    public void initData() {
        if (itemId != -1 ) {
            Log.v(TAG,"initData  " + itemId);
            DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();

            // Three requests start together: the first page of the list, the read count and the
            // balance; their results come back later as model events.
            mOrderModel.getData(itemId, PAGE_SIZE, DEFAULT_USER_ID);
            mOrderModel.commitReadCount(itemId);
            mOrderModel.getMoney();
        }
    }

    private void addModelListenner() {
        mOrderModel.addListener("order_model_data_succeed", mEventListener);
        mOrderModel.addListener("order_model_data_failed", mEventListener);
        mOrderModel.addListener("order_model_buy_law_succeed", mEventListener);
        mOrderModel.addListener("order_model_buy_law_failed", mEventListener);
        mOrderModel.addListener("order_model_get_money_succeed", mEventListener);
        mOrderModel.addListener("order_model_get_money_failed", mEventListener);
    }

    private void addMediatorListenner() {
        mOrderMediator.addListener("order_mediator_refresh_data", mEventListener);
        mOrderMediator.addListener("order_mediator_money_buy_law", mEventListener);
        mOrderMediator.addListener("order_mediator_get_more_data", mEventListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener registered in initView is removed, so that neither the model nor the
        // mediator calls into this destroyed fragment.
        mOrderModel.removeListener("order_model_data_succeed", mEventListener);
        mOrderModel.removeListener("order_model_data_failed", mEventListener);

        mOrderMediator.removeListener("order_mediator_refresh_data", mEventListener);
        mOrderMediator.removeListener("order_mediator_money_buy_law", mEventListener);
        mOrderModel.removeListener("order_model_buy_law_succeed", mEventListener);
        mOrderModel.removeListener("order_model_buy_law_failed", mEventListener);
        mOrderMediator.removeListener("order_mediator_get_more_data", mEventListener);

        mOrderModel.removeListener("order_model_get_money_succeed", mEventListener);
        mOrderModel.removeListener("order_model_get_money_failed", mEventListener);

        mOrderMediator.onDestroy();
    }

}
