/*
 * Hosts an AudioEngine inside an Android service and exposes it to clients through the IAudio
 * binder returned by onBind. Binding clears the engine's UI-finished flag; the binder's stop and
 * the service's onDestroy both set it and then stop playback. Every binder method is synchronized
 * on the stub and returns a fallback value when no engine exists. A receiver for the engine's
 * broadcast action is registered in onCreate and must be unregistered in onDestroy.
 */
package com.selnofen.media;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selnofen.abs.media.IAudio;

import galmevel.Media.AudioEngine;

public class AudioService extends Service {

    /**
     * Extra key for the broadcast type code; a missing extra reads as 0.
     */
    public static final String ACTION_TYPE = "action_type";
    private static final boolean SHOW_LOGS = false;
    private static final String TAG = "audioService";
    public static final String ONLISTENER_ACTION = "galmevel.Media.AudioActivity";
    private AudioEngine mAudioEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioEngine = new AudioEngine(this);
        // Registration here pairs with unregisterReceiver in onDestroy, which throws
        // IllegalArgumentException if this receiver was never registered.
        registerReceiver(audioAnalytic, new IntentFilter("galmevel.Media.AudioEngine"));
    }

    @Override
    public void onDestroy() {
        if (mAudioEngine != null) {
            // Flag is set before stopping, in the same order the binder's stop uses.
            mAudioEngine.setIsUIFinished(true);
            mAudioEngine.stopPlayback();
        }
        unregisterReceiver(audioAnalytic);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The system may pass a null intent when it restarts the service, so the referrer falls
        // back to 0.
        if (intent != null) {
            ref = intent.getIntExtra("referrer", 0);
        } else {
            ref = 0;
        }
    }

    /**
     * Binder threads may call these methods concurrently; synchronized methods serialize them on
     * this stub instance.
     */
    private IAudio.Stub mBinder = new IAudio.Stub() {
        @Override
        public synchronized void stop() {
            if (mAudioEngine != null) {
                mAudioEngine.setIsUIFinished(true);
                mAudioEngine.stopPlayback();
            }
        }

        @Override
        public synchronized void start() {
            if (mAudioEngine != null) {
                mAudioEngine.start();
            }
        }

        @Override
        public synchronized void seekTo(int pos) {
            if (mAudioEngine != null) {
                mAudioEngine.seekTo(pos);
            }
        }

        @Override
        public synchronized void pause() {
            if (mAudioEngine != null) {
                mAudioEngine.pause();
            }
        }

        @Override
        public synchronized int getDuration() {
            // Returns -1 without an engine, while position and buffer return 0, so a caller can
            // tell "no engine" apart from a zero-length track.
            return mAudioEngine != null ? mAudioEngine.getDuration() : -1;
        }

        @Override
        public synchronized int getCurrentPosition() {
            return mAudioEngine != null ? mAudioEngine.getCurrentPosition() : 0;
        }

        @Override
        public synchronized boolean isPlaying() {
            return mAudioEngine != null ? mAudioEngine.isPlaying() : false;
        }

        @Override
        public synchronized void playAudio(String url, int type) {
            if (mAudioEngine != null) {
                mAudioEngine.playAudio(url, type);
                // The URL is recorded only after the engine call returns without throwing.
                mUrl = url;
            }
        }

        @Override
        public synchronized int getBufferPercentage() {
            return mAudioEngine != null ? mAudioEngine.getBufferPercentage() : 0;
        }
    };

    private String mUrl;
    private int ref;
    BroadcastReceiver audioAnalytic = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra(ACTION_TYPE, 0);
            switch (type) {
                default:
                    return;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having built the engine, which Android runs before any bind; clearing
        // the flag undoes a previous stop.
        mAudioEngine.setIsUIFinished(false);
        return mBinder;
    }
}
