package galmevel.push;

import static com.ixdavia.jsb.TestSupport.await;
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

    /** the service polls the push server (app key, app version, IMEI, user, request number) and shows what it answers */
    @Test
    public void serviceFetchesAMessageFromThePushServerAndShowsItAsANotification() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("POST", "/index.php", "");
        Backend.answer("GET", "/push/app-key/1.0/NOIMEI/0/0", String.format(MESSAGE, 0));
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(PushMessageService.start(context, "app-key", android.R.drawable.stat_notify_chat));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        PushMessageService service = Robolectric.buildService(PushMessageService.class, started).create().startCommand(0, 1).get();
        // the thread starts in onCreate, the key comes in onStartCommand: a look before it sleeps 5 min, so wake it
        Object manager = ReflectionHelpers.getField(service, "mPushMessageManager");
        Thread polling = ReflectionHelpers.getField(manager, "mThread");
        if (polling != null) {
            polling.interrupt();
        }
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notifications).getNotification(PushMessageService.NOTIFICATION_ID) != null);
        Notification note = shadowOf(notifications).getNotification(PushMessageService.NOTIFICATION_ID);
        assertEquals("直播开始", note.tickerText.toString());
        assertEquals("财税直播", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(context.getPackageName() + ".galmevel.intent.action.PUSH", open.getAction());
        assertEquals("http://api.example/live/12.m3u8", open.getStringExtra("channel_url"));
        assertEquals(12, open.getIntExtra("channel_id", 0));

        // an expired message is dropped
        notifications.cancelAll();
        Handler handler = ReflectionHelpers.getField(manager, "mHandler");
        handler.obtainMessage(0, String.format(MESSAGE, 1)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(PushMessageService.NOTIFICATION_ID));
    }
}
