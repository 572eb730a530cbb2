/*
 * Turns the message broadcasts sent by PushGTReceiver into status-bar notifications. When the
 * message text is exactly "flower", tapping the notification opens PushFlowerActivity with the
 * title as the flower name; otherwise it opens the message center. msgId serves as both the
 * PendingIntent request code and the notification id, so a repeated msgId replaces the earlier
 * entry.
 */
package com.ixdavia.jsb.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdavia.jsb.Personal.MessageCenter.MessageCenterActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserDBOperator;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.StringUtils;

public class PushNotification extends BroadcastReceiver {
    public static final String TAG = "PushNotification";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("stars.china.solution.message")) {
            String push_title = intent.getStringExtra("push_title");
            String push_message = intent.getStringExtra("message");
            String push_time = intent.getStringExtra("push_time");
            int msgId = intent.getIntExtra("msgId", 0);
            // The friendly time is computed only for the log below; the notification's when field
            // uses the current clock instead.
            String push_friend_time = StringUtils.friendly_time(StringUtils.TimeStamp2Date(push_time));
            Log.v(TAG, "push_title:" + push_title);
            Log.v(TAG, "push_message:" + push_message);
            Log.v(TAG, "push_time:" + push_time);
            Log.v(TAG, "push_friend_time:" + push_friend_time);
            Log.v(TAG, "msgId:" + msgId);


            NotificationManager nmManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification nfc = new Notification();
            nfc.icon = R.drawable.app_icon;
            nfc.flags = Notification.FLAG_NO_CLEAR;
            nfc.defaults = Notification.DEFAULT_SOUND;
            nfc.tickerText = push_title;
            nfc.when = System.currentTimeMillis();

            Intent pandingIntent = new Intent();
            if (push_message.equals("flower")) {
                pandingIntent.setClass(context, PushFlowerActivity.class);
                pandingIntent.putExtra("name", push_title);
            } else {
                // The user database is opened before the message center is launched; the flower
                // path skips this step.
                UserDBOperator.getInstance().DBOpen(context);
                pandingIntent.setClass(context, MessageCenterActivity.class);
            }
            // Using msgId as the request code keeps the PendingIntents of different messages
            // apart. Messages without a msgId all get 0 and share one PendingIntent.
            PendingIntent pintent = PendingIntent.getActivity(context, msgId, pandingIntent,
                    0);
            nfc.contentIntent = pintent;
            nfc.setLatestEventInfo(context, push_title, push_message, pintent);

            // This assignment replaces the FLAG_NO_CLEAR set above, so the posted notification can
            // be cleared and is dismissed when tapped.
            nfc.flags = Notification.FLAG_AUTO_CANCEL;
            nmManager.notify(msgId, nfc);
        }
    }
}
