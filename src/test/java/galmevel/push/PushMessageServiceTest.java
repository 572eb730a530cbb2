package galmevel.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {

    private static final String MESSAGE = "{\"type\":2,\"id\":12,\"name\":\"财税直播\",\"url\":\"http://api.example/live/12.m3u8\","
            + "\"endtime\":%d,\"apps\":{\"alert\":\"直播开始\"}}";

    /** startGettingMessage has an empty body in the vendor's code: nothing polls the push server */
    @Test
    public void serviceStartsWithoutPollingAndAMessageBecomesANotification() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("POST", "/index.php", "");
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(PushMessageService.start(context, "app-key", android.R.drawable.stat_notify_chat));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        PushMessageService service = Robolectric.buildService(PushMessageService.class, started).create().startCommand(0, 1).get();
        Thread.sleep(300);
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.startsWith("/push")));

        // a message as the polling thread would hand it over
        Handler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mPushMessageManager"), "mHandler");
        handler.obtainMessage(0, String.format(MESSAGE, 0)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(notifications).getNotification(PushMessageService.NOTIFICATION_ID);
        assertEquals("直播开始", note.tickerText.toString());
        assertEquals("财税直播", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(context.getPackageName() + ".galmevel.intent.action.PUSH", open.getAction());
        assertEquals("http://api.example/live/12.m3u8", open.getStringExtra("channel_url"));
        assertEquals(12, open.getIntExtra("channel_id", 0));

        // an expired message is dropped
        notifications.cancelAll();
        handler.obtainMessage(0, String.format(MESSAGE, 1)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(PushMessageService.NOTIFICATION_ID));
    }
}
