package com.selnofen.media;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.selnofen.abs.media.GalmevelPlayerCtrlView;
import com.selnofen.abs.media.GalmevelPlayerListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
