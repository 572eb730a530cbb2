package com.cylenor.sdk;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import shadows.ShadowQCSDK;

@RunWith(RobolectricTestRunner.class)
public class QCSDKTest {

    private final List<String> events = new ArrayList<>();

    private void awaitEvent(String event) {
        await(() -> events.contains(event));
    }

    /** as MainActivity (login, then createInstance and the callback) and DialMediator (call) use it */
    @Test
    public void loginCallAndAnIncomingCallReachTheCallback() {
        Context ctx = RuntimeEnvironment.getApplication();
        QCSDK.getInstance(ctx).login("13800000000", "810000");
        QCSDK.createInstance(ctx, 320, 240, 17);
        QCSDK.getInstance(ctx).setiQCSDKCallBack((type, data) -> events.add(type + ":" + data));
        awaitEvent("4:13800000000");

        QCSDK.getInstance(ctx).call("13900000000", false, "王老师", "http://api.example/head.png", new int[25]);
        awaitEvent("22:13900000000");

        ShadowQCSDK.incomingCall("13700000000", "张三", "http://api.example/zs.png", false,
                100, 104, 600, 3, 5, 107, 42, 7, 8, 9, 1, 2, 10, 20, 30, 40);
        awaitEvent("18:13700000000");
        QCSDK sdk = QCSDK.getInstance(ctx);
        assertFalse(sdk.isAudioCall());
        assertEquals("张三", sdk.getPeerName());
        assertEquals("http://api.example/zs.png", sdk.getHeadPicPath());
        assertEquals(25, sdk.getExtData().length);
        assertEquals(104, sdk.getExtData()[1]);
        assertEquals(40, sdk.getExtData()[15]);
    }
}
