/*
 * Builds the invitation screen by inflating its layout, passing the view to an InvitationMediator
 * that wires the widgets, and creating an InvitationModel. The same inflated view is then set as
 * the content. The activity keeps both objects for its lifetime.
 */
package com.ixdavia.jsb.Invitation;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

public class InvitationActivity extends BaseActivity

{
    private InvitationMediator mInvitationMediator;
    private InvitationModel mInvitationModel;

    private static final String TAG = "InvitationActivity";

    /**
     * Reads the type of each event it receives but only writes a log line; it does not branch on
     * the type.
     */
    private EventListener mEventListener = new EventListener()
    {
        @Override
        public void onEvent(Event e) {

            String type = e.getType();
            Log.v(TAG, "onEvent");
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here rather than through setContentView so that the mediator can
        // look up its child views before the view is shown.
        View view = View.inflate(InvitationActivity.this, R.layout.activity_invitation, null);
        mInvitationMediator = new InvitationMediator(this, view);
        mInvitationModel = new InvitationModel(this);

        setContentView(view);

        addMediatorListenner();
        addModelListenner();


    }

    //增加mediator事件监听
    private void addMediatorListenner() {
    }

    //增加model事件监听
    private void addModelListenner() {

    }



    protected void onDestroy() {
        super.onDestroy();
    }
}
