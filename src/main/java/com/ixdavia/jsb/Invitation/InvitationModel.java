/*
 * Event dispatcher for the invitation screen that only stores the context passed in by
 * InvitationActivity.
 */
package com.ixdavia.jsb.Invitation;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class InvitationModel extends EventDispatcher
{

    private static final String TAG = "InvitationModel";
    private Context mCtx;

    InvitationModel(Context ctx)
    {
        mCtx = ctx;
    }
}
