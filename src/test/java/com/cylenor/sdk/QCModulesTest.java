package com.cylenor.sdk;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import shadows.ShadowQCCapture;
import shadows.ShadowQCPlayer;

/** The QC media modules the app does not use itself, over their native shadows. */
@RunWith(RobolectricTestRunner.class)
public class QCModulesTest {

    private final List<String> events = new ArrayList<>();
    private final AtomicInteger buffers = new AtomicInteger();

    @Test
    public void captureHandsFramesToTheEncoderWhileRunningWithTheMirrorModeOfTheirOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        QCCapture capture = new QCCapture(activity);
        ShadowQCCapture encoder = Shadow.extract(capture);
        byte[] frame = new byte[320 * 240 * 3 / 2];

        capture.apiSendVideoData(true, frame);
        capture.apiSetVideSize(320, 240);
        capture.apiStart();
        // held upright
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
        capture.apiSendVideoData(true, frame);
        assertEquals(3, encoder.mirrorMode);
        capture.apiSendVideoData(false, frame);
        assertEquals(1, encoder.mirrorMode);
        // turned on its side
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
        capture.apiSendVideoData(false, frame);
        assertEquals(0, encoder.mirrorMode);
        capture.apiStop();
        capture.apiSendVideoData(true, frame);

        assertEquals(3, encoder.frames);
        assertEquals("320x240", encoder.pictureSize);
    }

    @Test
    public void peerVideoIsRenderedWhileShownAndReleasedWithItsSurface() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PeerVideoModule peer = new PeerVideoModule(context);
        SurfaceHolder holder = new SurfaceView(context).getHolder();

        peer.surfaceCreated(holder);
        peer.surfaceChanged(holder, 0, 320, 240);
        await(() -> ReflectionHelpers.getField(peer, "mPlayer") != null);
        ShadowQCPlayer decoder = Shadow.extract(ReflectionHelpers.getField(peer, "mPlayer"));
        await(() -> decoder.rendered > 2);

        peer.onPause();
        Thread.sleep(50);
        int paused = decoder.rendered;
        Thread.sleep(100);
        assertEquals(paused, decoder.rendered);
        peer.onRestart();
        await(() -> decoder.rendered > paused);

        peer.surfaceDestroyed(holder);
        assertTrue(decoder.released);
    }

    @Test
    public void audioPlayerAndRecorderTellTheirHandlersOnceAndTheRecorderHandsOverTheMicrophoneUntilStopped() throws Exception {
        QCAudioPlayer player = new QCAudioPlayer(new QCAudioPlayer.QCAudioPlayerHandler() {
            public void onAudioPlayerAboutToStart() { events.add("player start"); }
            public void onAudioPlayerAboutToClose() { events.add("player close"); }
        }, QCAudioModule.sampleRate);
        QCAudioRecorder recorder = new QCAudioRecorder(new QCAudioRecorder.QCAudioRecorderHandler() {
            public void onQCAudioRecorderAboutToStart() { events.add("recorder start"); }
            public void onQCAudioRecorderPushData(byte[] data, int size) { buffers.addAndGet(size); }
            public void onQCAudioRecorderAboutToClose() { events.add("recorder close"); }
        });

        player.start();
        player.stop();
        player.stop();
        recorder.start();
        await(() -> buffers.get() > 0);
        recorder.stop();
        int recorded = buffers.get();
        Thread.sleep(100);
        assertEquals(recorded, buffers.get());

        assertEquals(Arrays.asList("player start", "player close", "recorder start", "recorder close"), events);
    }

    @Test
    public void uiUtilRoundsOrientationWithItsThresholdAndRoutesTheSpeaker() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(90, QCUIUtil.roundOrientation(100, OrientationEventListener.ORIENTATION_UNKNOWN));
        assertEquals(90, QCUIUtil.roundOrientation(130, 90));
        assertEquals(180, QCUIUtil.roundOrientation(150, 90));
        assertEquals(0, QCUIUtil.roundOrientation(350, 0));

        assertEquals(0, QCUIUtil.SetPlayoutSpeaker(context, true));
        assertTrue(((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
    }
}
