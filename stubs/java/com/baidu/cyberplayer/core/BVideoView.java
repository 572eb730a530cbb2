/*
 * Stand-in for the Baidu Cyberplayer video view (com.baidu.cyberplayer.core.BVideoView: native
 * decoders, licence keys, not on any registry), as com.selnofen.media.BaiduPlayerView calls it.
 * A plain View: it decodes and shows nothing. start() on a path reports prepared (from the main
 * looper, as the real one reports from its own thread) and then plays; stopPlayback() reports
 * completion; the position (seconds) is the time played.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

public class BVideoView extends View {

    public interface OnPreparedListener { void onPrepared(); }

    public interface OnErrorListener { boolean onError(int what, int extra); }

    public interface OnInfoListener { boolean onInfo(int what, int extra); }

    public interface OnNetworkSpeedListener { void onNetworkSpeedUpdate(int speed); }

    public interface OnPlayingBufferCacheListener { void onPlayingBufferCache(int percent); }

    public interface OnCompletionListener { void onCompletion(); }

    private static String ak, sk;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private String path;
    private String userAgent;
    private int decodeMode, scalingMode;
    private boolean showCacheInfo;
    private boolean playing;
    private int position;
    private long playingSince;

    public BVideoView(Context context) {
        super(context);
    }

    public static void setAKSK(String accessKey, String secretKey) {
        ak = accessKey;
        sk = secretKey;
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnErrorListener(OnErrorListener l) { }

    public void setOnInfoListener(OnInfoListener l) { }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener l) { }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) { }

    public void setDecodeMode(int mode) { decodeMode = mode; }

    public void setVideoScalingMode(int mode) { scalingMode = mode; }

    public void setUserAgent(String ua) { userAgent = ua; }

    public void showCacheInfo(boolean show) { showCacheInfo = show; }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
    }

    public void start() {
        if (path == null) {
            return;
        }
        final String started = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started != path) {
                    return;
                }
                resume();
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
            }
        });
    }

    public void resume() {
        if (!playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void seekTo(int sec) {
        position = sec;
        playingSince = SystemClock.uptimeMillis();
    }

    public void stopPlayback() {
        pause();
        path = null;
        if (onCompletion != null) {
            onCompletion.onCompletion();
        }
    }

    public boolean isPlaying() { return playing; }

    /** seconds */
    public int getCurrentPosition() {
        return playing ? position + (int) ((SystemClock.uptimeMillis() - playingSince) / 1000) : position;
    }

    /** seconds; a plain stand-in has no media, so no length */
    public int getDuration() { return 0; }
}
