/*
 * Shows the message list screen and joins a mediator (the view side) to MessageCenterModel through
 * string-typed events that all arrive at one shared listener. onCreate requests the first page.
 * After that, mediator events either refresh from page 1, load the next page or mark one message
 * read, and model events pass the parsed rows or a failure back to the mediator. onDestroy removes
 * every listener added here before it tears down the mediator.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.MessageCenterBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * 消息控制中心
 */

public class MessageCenterActivity extends BaseActivity{
    /**
     * Filled from UserInfoUtils in onCreate and reused for read marks and paging; being static,
     * the value is shared by all instances of the activity.
     */
    private static int DEFAULT_USER_ID;
    private MessageCenterMediator mMessageCenterMediator;
    private MessageCenterModel mMessageCenterModel;
    public static final String TAG = "MessageCenterActivity";

    /**
     * Page number sent as currentPage. It starts at 1, goes back to 1 on refresh and goes up by
     * one on each load-more.
     */
    private int PAGE_SIZE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_message_center, null);
        mMessageCenterMediator = new MessageCenterMediator(this,root);
        mMessageCenterModel = new MessageCenterModel(this);

        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        // The model listeners are attached later in onCreate, so a result dispatched before that
        // point would reach no listener.
        mMessageCenterModel.getData(DEFAULT_USER_ID, PAGE_SIZE);

        setContentView(root);

        addMediatorListenner();
        addModelListenner();

    }

    private void addModelListenner() {
        mMessageCenterModel.addListener(MessageCenterModel.MESSAGE_CENTER_MODEL_SUCESSES,mEventListener);
        mMessageCenterModel.addListener(MessageCenterModel.MESSAGE_CENTER_MODEL_FAILED,mEventListener);
    }

    private void addMediatorListenner() {
        // These raw event names must match the strings tested in mEventListener and removed in
        // onDestroy.
        mMessageCenterMediator.addListener("message_center_mediator_read_item", mEventListener);
        mMessageCenterMediator.addListener("message_center_mediator_fresh_data", mEventListener);
        mMessageCenterMediator.addListener("message_center_mediator_get_more_data", mEventListener);
    }

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event msg) {
            String type = msg.getType();
            Log.v(TAG,"onEvent");
            if(type.equals(MessageCenterModel.MESSAGE_CENTER_MODEL_SUCESSES)){
                // Unchecked cast; the model sets the row list as the data of its success event.
                List<MessageCenterBean.RowsBean> rows = (List<MessageCenterBean.RowsBean>) msg.getData();
                mMessageCenterMediator.setData(rows);
            }else if(type.equals(MessageCenterModel.MESSAGE_CENTER_MODEL_FAILED)){
                mMessageCenterMediator.setNullData();
            }else if(type.equals("message_center_mediator_read_item")){
                // The data is unboxed to int, so it must be a non-null Integer or this cast
                // throws.
                int msgid = (int) msg.getData();
                mMessageCenterModel.postReadData(DEFAULT_USER_ID, msgid);
            }else if(type.equals("message_center_mediator_fresh_data")){
                PAGE_SIZE = 1;
                mMessageCenterModel.getData(DEFAULT_USER_ID, PAGE_SIZE);
            }else if(type.equals("message_center_mediator_get_more_data")){
                // Example: after the first load PAGE_SIZE is 1, so one load-more requests page 2
                // and another requests page 3. The counter moves on before the request, even if
                // that request later fails.
                PAGE_SIZE = PAGE_SIZE + 1;
                mMessageCenterModel.getData(DEFAULT_USER_ID, PAGE_SIZE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same five registrations, so the model and mediator dispatchers keep no
        // reference to this activity's listener.
        mMessageCenterModel.removeListener(MessageCenterModel.MESSAGE_CENTER_MODEL_SUCESSES,mEventListener);
        mMessageCenterModel.removeListener(MessageCenterModel.MESSAGE_CENTER_MODEL_FAILED,mEventListener);

        mMessageCenterMediator.removeListener("message_center_mediator_read_item",mEventListener);
        mMessageCenterMediator.removeListener("message_center_mediator_fresh_data",mEventListener);
        mMessageCenterMediator.removeListener("message_center_mediator_get_more_data",mEventListener);
        mMessageCenterMediator.onDestroy();
    }
}
