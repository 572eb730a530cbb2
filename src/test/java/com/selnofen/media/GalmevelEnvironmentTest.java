package com.selnofen.media;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnofen.utils.URLUtils;

import galmevel.Media.VideoEngine;
import galmevel.push.PushMessageService;
import galmevel.types.SDKConf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GalmevelEnvironmentTest {

    @Test
    public void setUpStartsTheSdkAndTearDownEndsIt() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("POST", "/index.php", "");
        Application app = RuntimeEnvironment.getApplication();
        SDKConf conf = new SDKConf();
        conf.mCMSDeviceType = 8;
        conf.mAppToken = "app-key";

        GalmevelEnvironment.setUp(app, conf);

        assertEquals("http://cms.mediahost.example/publish/8/8/cn/cplist.xml", URLUtils.getCPXmlUrl());
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushMessageService.class.getName(), push.getComponent().getClassName());
        assertEquals("app-key", push.getStringExtra(PushMessageService.EXTRA_APP_KEY));
        assertNotNull(GalmevelEnvironment.getNetworkManager());
        assertNotNull(GalmevelEnvironment.getGalmevelFileManager());
        assertEquals(app.getPackageName(), GalmevelEnvironment.getAppInfo().appName);
        assertEquals(8, GalmevelEnvironment.getAppInfo().cmsDeviceType);
        assertNotNull(GalmevelEnvironment.getDeviceInfo().deviceResolution);
        await(() -> Backend.requests("/index.php").size() >= 2);

        // a video engine that finished: the app is no longer playing
        GalmevelEnvironment.getAppInfo().isPlaying = true;
        app.sendBroadcast(new Intent(VideoEngine.VIDEO_FIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GalmevelEnvironment.getAppInfo().isPlaying);

        GalmevelEnvironment.tearDown();
        assertNull(GalmevelEnvironment.getContext());
        assertNull(GalmevelEnvironment.getNetworkManager());
    }
}
