package com.ixdavia.jsb.push;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.Personal.MessageCenter.MessageCenterActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;
import com.selnofen.utils.PushUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** getui's part is played here: the broadcast that its service sends to PushGTReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    private void getui(int action, String key, Object value) {
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID");
        intent.putExtra("action", action);
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else {
            intent.putExtra(key, (byte[]) value);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification message(String title, String message) {
        String payload = "{\"msgTitle\":\"" + title + "\",\"message\":\"" + message + "\",\"sendTime\":\"1700000000\",\"msgId\":5}";
        getui(10001, "payload", payload.getBytes());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
    }

    @Test
    public void clientIdIsStoredAndPosted() {
        Backend.answer("POST", "/api/user/clint-id", "{}");
        getui(10002, "clientid", "cid-1");
        assertEquals("cid-1", PushUtils.getPushUserId(app));
        await(() -> !Backend.requests("/api/user/clint-id").isEmpty());
        Backend.Request sent = Backend.requests("/api/user/clint-id").get(0);
        assertTrue(sent.secure);
        assertEquals("POST", sent.method);
        assertEquals("7", sent.param("proId"));
        assertEquals("cid-1", sent.param("clientId"));
        assertEquals("tok", sent.param("token"));
    }

    @Test
    public void messageRaisesTheMineRedDotAndItsNotificationOpensTheMessageCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView red = main.findViewById(R.id.tv_red_news);
        assertEquals(View.INVISIBLE, red.getVisibility());

        Notification shown = message("系统消息", "您的咨询已回复");
        assertEquals(View.VISIBLE, red.getVisibility());
        assertEquals("1", red.getText().toString());
        assertEquals("系统消息", shown.tickerText);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageCenterActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void flowerOpensTheFlowerScreenWhichClosesAfterFiveSeconds() {
        Notification shown = message("张三", "flower");
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushFlowerActivity.class.getName(), tap.getComponent().getClassName());

        PushFlowerActivity flower = Robolectric.buildActivity(PushFlowerActivity.class, tap).setup().get();
        assertEquals("张三", ((TextView) flower.findViewById(R.id.tv_describe)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(flower.isFinishing());
    }
}
