package com.selnofen.media;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.selnofen.abs.media.GalmevelPlayerCtrlView;
import com.selnofen.abs.media.GalmevelPlayerListener;
import com.selnofen.networkutils.GalmevelDownloader;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import galmevel.systeminfo.BaiduPlayerLibCheck;
import galmevel.systeminfo.SystemInfo;

@RunWith(RobolectricTestRunner.class)
public class GalmevelPlayerViewTest {

    /** as com.ixdavia.jsb.Player.PlayerView uses it */
    @Test
    public void baiduPlayerPlaysTheUrlAndReportsPrepared() {
        Context ctx = RuntimeEnvironment.getApplication();
        AtomicInteger prepared = new AtomicInteger(-1);
        GalmevelPlayerView player = new GalmevelPlayerView(ctx);
        player.setPlayerType(2);
        player.setPlayerListener(new GalmevelPlayerListener() {
            public void onPrepared(int playType) { prepared.set(playType); }
            public void onBuffer(int percent) { }
            public void onCompletion() { }
            public boolean onError(int what, int extra) { return false; }
            public boolean onInfo(int what, int extra) { return false; }
            public void onNetworkSpeedUpdate(int speed) { }
        });
        GalmevelPlayerCtrlView controller = new GalmevelPlayerCtrlView(ctx);
        player.setMediaCtrlView(controller);
        player.setLoadingView(new View(ctx));
        player.prepareToPlay();

        player.play("http://media.example/policy/1.mp4");
        await(() -> prepared.get() >= 0);

        BVideoView video = (BVideoView) ((BaiduPlayerView) player.getChildAt(0)).getChildAt(0);
        assertTrue(video.isPlaying());
        assertSame(player, controller.getParent());
        assertEquals(2, player.getChildCount());
    }

    /** the Baidu library for a CPU whose build the app does not carry, downloaded as the player view asks for it */
    @Test
    public void baiduLibraryIsFoundAfterItsDownload() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", "/libs/cyberplayer/" + SystemInfo.getCPUInfo() + "/libcyberplayer.so", "player library");
        Context ctx = RuntimeEnvironment.getApplication();
        BaiduPlayerLibCheck libcheck = new BaiduPlayerLibCheck(ctx);
        assertFalse(libcheck.checkLib());
        AtomicInteger done = new AtomicInteger();
        GalmevelPlayerView player = new GalmevelPlayerView(ctx);
        player.setPlayerType(2);
        player.updatePlayerLib(new GalmevelDownloader.OnDownloadListener() {
            public void onDownloaded(int received, int contentLength, String url) { }
            public void onDownloadCompleted(int received, String url, String localDir, String localName) { done.set(1); }
            public void onError(int code, String msg, String url) { done.set(2); }
            public void onStart(String url, String name) { }
        });
        await(() -> done.get() > 0);

        assertEquals(1, done.get());
        assertTrue(libcheck.checkLib());
    }
}
