/*
 * Stand-in for the getui push SDK's com.igexin.sdk.PushManager (the push service cannot be had here).
 * Plain: no service starts, so no client id and no message ever reaches PushGTReceiver.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i("PushManager", "push service stand-in: not connected");
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
