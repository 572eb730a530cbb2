/*
 * Wraps a VideoEngine placed in a RelativeLayout screen to provide the GalmevelMediaPlayer calls,
 * forwarding most of them to the engine while keeping its own playing and paused flags. play()
 * sets up the engine, makes this object its listener, registers a receiver and starts playback
 * from an int stored per URL in SharedPreferences. pause() and stop() save the engine's TS index
 * under that URL, so a later play() of the same URL passes it as the begin value. release(), or a
 * "galmevel.Media.VideoEngine" broadcast, removes the views, engine and receiver; the broadcast
 * path then sends "GALMEVEL_PLAYER_COMPLETION".
 */
package com.selnofen.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnofen.abs.media.GalmevelMediaPlayer;

import galmevel.Media.VideoEngine;

class GalmevelVideoPlayer extends GalmevelMediaPlayer {

    public static final String TAG = "GalmevelVideoPlayer";
    private static final boolean DEBUG = false;

    private VideoEngine mVideoPlayer;
    private SurfaceView mVideoSurfaceView;
    private RelativeLayout mScreen;
    private boolean mIsVideoPlaying = false;
    private boolean mIsPaused = false;
    /**
     * Set only in the constructor and not reset in this class, so each play() with a screen builds
     * a fresh VideoEngine.
     */
    private boolean mInitalPlayer = false;
    private VideoBroadcastReceiver mVideoReceiver;
    /**
     * Resume store: the key is the play URL and the value is the int later passed to playVideo as
     * the begin position.
     */
    private SharedPreferences mVodSettings;
    private SharedPreferences.Editor mVodEditor;

    public GalmevelVideoPlayer(Context context, RelativeLayout screen) {
        super(context);
        mScreen = screen;
        mVideoPlayer = new VideoEngine(mContext, mScreen);
        mInitalPlayer = true;
        mVodSettings = mContext.getSharedPreferences("VOD_VIDEO_SETTING",
                Context.MODE_PRIVATE);
        mVodEditor = mVodSettings.edit();
    }

    @Override
    public int play(String playUrl) {

        // Stays 1 when mScreen is null; becomes 101 for an empty URL and 0 once playVideo has been
        // called.
        int playResult = 1;

        if (mVideoSurfaceView != null) {
            mVideoSurfaceView.setVisibility(View.VISIBLE);
        }
        if (mScreen != null) {

            if (mVideoPlayer == null || mInitalPlayer) {
                if (mVideoPlayer != null && mInitalPlayer) {
                    // The old engine's surface is removed before the new engine is built, so
                    // repeated play() calls don't stack surfaces in the screen.
                    mScreen.removeView(mVideoPlayer.getSurface());
                }
                mVideoPlayer = new VideoEngine(mContext, mScreen);
            }
            mPlayUrl = playUrl;
            mVideoPlayer.setUseDplayer(mUsedplayer);
            mVideoPlayer.setOnPreparedListener(this);
            mVideoPlayer.setOnBufferListener(this);
            mVideoPlayer.setOnErrorListener(this);
            mVideoPlayer.setOnCompletionListener(this);
            mVideoSurfaceView = mVideoPlayer.getSurface();

            // The null check registers the receiver once across repeated play() calls; release()
            // and onReceive unregister it and clear the field.
            if (mVideoReceiver == null) {
                mVideoReceiver = new VideoBroadcastReceiver();
                mContext.registerReceiver(mVideoReceiver, new IntentFilter(
                        "galmevel.Media.VideoEngine"));
            }

            if (TextUtils.isEmpty(mPlayUrl)) {
                // 播放地址为空
                playResult = 101;
            } else {
                // A URL with no saved entry gets the default 0, so playback starts from the
                // beginning.
                final int begin = getVodBeginPostion();
                mVideoPlayer.setUserAgent(mUserAgent);
                mVideoPlayer.playVideo(mPlayUrl, mMediaType, begin);
                mIsVideoPlaying = true;
                mIsPaused = false;
                playResult = 0;
            }

        }

        return playResult;
    }

    @Override
    public void start() {
        if (mVideoPlayer != null) {
            mVideoPlayer.start();
            mIsPaused = false;
        }
    }

    @Override
    public void seekTo(int pos) {
        if (mVideoPlayer != null) {
            mVideoPlayer.seekTo(pos);
        }
    }

    @Override
    public int getCurrentPosition() {
        int cp = 0;
        if (mVideoPlayer != null) {
            cp = mVideoPlayer.getCurrentPosition();
        }
        return cp;
    }

    @Override
    public int getDuration() {

        int duration = 0;
        if (mVideoPlayer != null) {
            duration = mVideoPlayer.getDuration();
        }
        return duration;
    }

    @Override
    public void pause() {

        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                // Saves only while the engine reports playing, so pausing an already paused player
                // keeps the stored value.
                setVodEndPosition();
            }
            mVideoPlayer.pause();
            mIsPaused = true;
        }
    }

    @Override
    public void stop() {

        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            setVodEndPosition();
        }

        // The engine is copied to a local so the thread stops the instance captured now, even if
        // release() clears mVideoPlayer right after; stopPlayback runs off the caller's thread.
        final VideoEngine player = mVideoPlayer;
        new Thread() {
            public void run() {
                if (player != null) {
                    player.stopPlayback();
                }
            }
        }.start();

    }

    @Override
    public boolean isPlaying() {
        boolean ret = false;
        if (mVideoPlayer != null) {
            // The result comes from this class's flags, not from the engine's isPlaying().
            if (mIsVideoPlaying && !mIsPaused) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public int getBufferPercentage() {
        int percent = 0;
        if (mVideoPlayer != null) {
            percent = mVideoPlayer.getBufferPercentage();
        }
        return percent;
    }

    @Override
    public SurfaceView getSurface() {
        return (mVideoPlayer != null) ? mVideoPlayer.getSurface() : null;
    }

    @Override
    public void release() {

        // stop() does not clear mIsVideoPlaying, so any player that was started runs stop() again
        // here before its views are removed.
        if (mIsVideoPlaying) {
            stop();
        }

        if (mScreen != null) {
            mScreen.removeAllViews();
        }

        mVideoSurfaceView = null;
        mVideoPlayer = null;

        if (mVideoReceiver != null) {
            mContext.unregisterReceiver(mVideoReceiver);
            mVideoReceiver = null;
        }
        mPlayUrl = "";
    }

    private int getVodBeginPostion() {
        return mVodSettings.getInt(mPlayUrl, 0);
    }

    private void setVodEndPosition() {
        final int begin = mVideoPlayer.getTsIndex();
        // commit() writes synchronously, so the position is stored before stop() hands the engine
        // to its thread.
        mVodEditor.putInt(mPlayUrl, begin).commit();
    }

    @Override
    public void setUserPlayer() {
        // Sets mUsedplayer to false; the next play() passes this value to setUseDplayer.
        mUsedplayer = false;
    }

    private class VideoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Performs the same teardown as release() without calling stop(), and also clears
            // mIsVideoPlaying so isPlaying() returns false.
            if (mScreen != null) {
                mScreen.removeAllViews();
            }

            mVideoSurfaceView = null;
            mVideoPlayer = null;
            mIsVideoPlaying = false;
            if (mVideoReceiver != null) {
                mContext.unregisterReceiver(mVideoReceiver);
                mVideoReceiver = null;
            }

            Intent broad = new Intent("GALMEVEL_PLAYER_COMPLETION");
            mContext.sendBroadcast(broad);
        }

    }

}
