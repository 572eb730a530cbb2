/*
 * Screen where the user types a refusal reason and sends it. RefuseMediator dispatches
 * REFUSE_NEDIATOR_SEND_DATA with the text, and the listener here hands it to RefuseModel.sendData
 * together with the stored user id and the "userid" intent extra. RefuseModel shows its own toasts
 * and closes the screen, so no model listeners are registered.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

public class RefuseActivity extends BaseActivity {
    public static final String TAG = "RefuseActivity";
    private RefuseMediator mRefuseMediator;
    private RefuseModel mRefuseModel;
    private static int DEFAULT_USER_ID;
    /**
     * Taken from the intent extra "userid", or -1 when it is missing, and passed as sendData's
     * msgId argument.
     */
    private int userid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_refuse, null);
        setContentView(root);

        mRefuseMediator = new RefuseMediator(this,root);
        mRefuseModel = new RefuseModel(this);
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        userid = getIntent().getIntExtra("userid",-1);
        Log.v(TAG,"userid:"+userid);

        addMediatorListenner();
        addModelListenner();
    }

    /**
     * Left empty because RefuseModel dispatches no events; it reacts with a toast and finish
     * instead.
     */
    private void addModelListenner() {

    }

    private void addMediatorListenner() {
        mRefuseMediator.addListener(RefuseMediator.REFUSE_NEDIATOR_SEND_DATA, mEventListener);
    }

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event msg) {
            String type =msg.getType();
            Log.v(TAG,"onEvent");
            if(type.equals(RefuseMediator.REFUSE_NEDIATOR_SEND_DATA)){
                // The mediator always sets a String as the data of this event, so the cast holds.
                String content = (String) msg.getData();
                mRefuseModel.sendData(DEFAULT_USER_ID,userid,content);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the only registration made in addMediatorListenner.
        mRefuseMediator.removeListener(RefuseMediator.REFUSE_NEDIATOR_SEND_DATA,mEventListener);
    }
}
