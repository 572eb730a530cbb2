package com.selnofen.media;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selnofen.abs.media.GalmevelPlayerCtrlView;
import com.selnofen.abs.media.GalmevelPlayerListener;

import galmevel.Media.VideoEngine;
import galmevel.systeminfo.DownloadLib;
import galmevel.systeminfo.SystemInfo;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** GalmevelPlayerView with player type 1: OwnPlayerView over the SDK's engines, as PlayerFacory makes them. */
@RunWith(RobolectricTestRunner.class)
public class OwnPlayerViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private GalmevelPlayerView player;
    private GalmevelPlayerCtrlView controller;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        SystemInfo.init(context);
        player = new GalmevelPlayerView(context);
        player.setPlayerType(PlayerType.GALMEVEL);
    }

    private void open(int mediaType) {
        player.setMediaType(mediaType);
        player.setPlayerListener(new GalmevelPlayerListener() {
            public void onPrepared(int playType) { events.add("prepared " + playType); }
            public void onBuffer(int percent) { events.add("buffer " + percent); }
            public void onCompletion() { events.add("completion"); }
            public boolean onError(int what, int extra) { events.add("error " + what + " " + extra); return true; }
            public boolean onInfo(int what, int extra) { return false; }
            public void onNetworkSpeedUpdate(int speed) { }
        });
        player.setUpdateLibListener(() -> events.add("update libraries"));
        controller = new GalmevelPlayerCtrlView(context);
        player.setMediaCtrlView(controller);
        player.setLoadingView(new View(context));
        player.prepareToPlay();
    }

    /** the window creates the engine's surface (Robolectric does not) */
    private void surfaceCreated() {
        SurfaceView surface = ((OwnPlayerView) player.getChildAt(0)).getSurface();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** stopped, the engine releases its player and says so */
    private void stop() {
        player.stop();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> VideoEngine.VIDEO_FIN.equals(i.getAction())));
    }

    private static void downloadLibraries() throws Exception {
        for (String path : DownloadLib.getlibpath()) {
            new File(path).getParentFile().mkdirs();
            new File(path).createNewFile();
        }
    }

    @Test
    public void liveChannelPlaysThroughDPlayerOnceItsLibrariesAreDownloaded() throws Exception {
        Backend.answer("GET", "/live/12.m3u8", "#EXTM3U");
        downloadLibraries();
        open(1);

        player.play("http://api.example/live/12.m3u8");
        surfaceCreated();
        await(() -> events.contains("prepared 2"));

        assertEquals("buffer 100", events.get(0));
        assertEquals(1, Backend.requests("/live/12.m3u8").size());
        // buffered in full once more while playing: still prepared once
        ReflectionHelpers.callInstanceMethod(Shadow.extract(ReflectionHelpers.getStaticField(VideoEngine.class, "mMediaPlayer")), "post",
                ClassParameter.from(int.class, 4), ClassParameter.from(int.class, 100), ClassParameter.from(int.class, 0));
        await(() -> events.stream().filter("buffer 100"::equals).count() == 2);
        assertEquals(1, events.stream().filter("prepared 2"::equals).count());
        assertSame(player, controller.getParent());
        assertTrue(controller.isPlaying());
        stop();
    }

    @Test
    public void onDemandVideoPlaysThroughThePlatformPlayer() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/vod/7.mp4"), new ShadowMediaPlayer.MediaInfo(90000, 0));
        open(0);

        player.play("http://api.example/vod/7.mp4");
        surfaceCreated();
        await(() -> events.contains("prepared 4"));

        assertTrue(controller.isPlaying());
        assertEquals(90000, controller.getDuration());
        // another channel: the stopped engine reports completion, then the new one plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.example/vod/8.mp4"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        OwnPlayerView own = (OwnPlayerView) player.getChildAt(0);
        SurfaceView first = own.getSurface();
        player.switchChannel("http://api.example/vod/8.mp4");
        await(() -> own.getSurface() != null && own.getSurface() != first);
        surfaceCreated();
        await(() -> events.stream().filter("prepared 4"::equals).count() == 2);
        assertEquals(30000, controller.getDuration());
        stop();
    }

    @Test
    public void withoutItsLibrariesTheLivePlayerAsksForThem() {
        open(1);
        player.play("http://api.example/live/12.m3u8");
        assertEquals("update libraries", events.get(0));
    }

    @Test
    public void audioPlaysThroughAudioServiceAndTheStreamRelay() {
        Backend.answer("GET", "/radio/fm1.m3u8", "#EXTM3U");
        // the platform MediaPlayer plays the relay's local address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtsp://127.0.0.1:8554/test.sdp"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Robolectric does not bind services: the binder is the AudioService's own, as Android would hand it over
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AudioService.class), service.onBind(new Intent()));
        open(2);

        player.play("http://api.example/radio/fm1.m3u8");
        await(() -> events.contains("prepared 1") && Backend.requests("/radio/fm1.m3u8").size() == 1);

        assertTrue(controller.isPlaying());
        assertEquals(60000, controller.getDuration());
    }
}
