/*
 * Engine-side player base whose subclasses tie it to the VideoEngine library. It implements that
 * library's prepared, buffer, completion and error callbacks and relays each one to a single
 * GalmevelPlayerListener. URL, user agent and media type sit in protected fields for subclasses to
 * read when they play. setMediaType translates a channel type into the engine's media type before
 * storing it.
 */
package com.selnofen.abs.media;

import android.content.Context;
import android.view.SurfaceView;

import galmevel.Media.VideoEngine;

public abstract class GalmevelMediaPlayer implements
        VideoEngine.onPreparedListener, VideoEngine.onBufferListener, VideoEngine.onCompletionListener, VideoEngine.onErrorListener {

    /**
     * Protected state for subclasses; this class never changes it from its default.
     */
    protected boolean mUsedplayer = false;
    protected String mPlayUrl;
    private GalmevelPlayerListener mListener;
    protected UpdatePlayerLibListener mUpdatePlayerLibListener;
    protected int mMediaType;
    protected String mUserAgent;
    protected Context mContext;

    public GalmevelMediaPlayer(Context context) {
        mContext = context;
    }

    public abstract void setUserPlayer();

    public abstract int play(String url);

    public abstract void release();

    public abstract void stop();

    public abstract void pause();

    public abstract void start();

    public abstract void seekTo(int msec);

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract SurfaceView getSurface();

    public abstract int getBufferPercentage();

    public void onPrepared(int playType) {
        if (mListener != null)
            mListener.onPrepared(playType);
    }

    public boolean onError(int what, int extra) {
        // With no listener the error counts as handled, returning true, whereas
        // AbsractPlayerView.onError returns false in the same case.
        return mListener != null ? mListener.onError(what, extra) : true;
    }

    public void onCompletion() {
        if (mListener != null)
            mListener.onCompletion();
    }

    public void onBuffer(int percent) {
        if (mListener != null)
            mListener.onBuffer(percent);
    }

    public void setMediaType(int type) {
        // Channel types outside the mapping store -1.
        mMediaType = channelTypeToMediaType(type);
    }

    // maps a channel type to the engine's media type, -1 if unknown
    private int channelTypeToMediaType(int type) {
        // Example: type 0 or 15 gives 4, type 2 gives 1, type 1, 3 or 5 gives 2, and type 7 falls
        // through every branch and stays -1.
        int media_type = -1;
        if (0 == type
                || 15 == type) {
            media_type = 4;
        } else if (2 == type) {
            media_type = 1;
        } else if (1 == type
                || 5 == type
                || 3 == type) {
            media_type = 2;
        }
        return media_type;
    }

    public void setPlayerListener(GalmevelPlayerListener listener) {
        mListener = listener;
    }

    public void setUpdateLibListener(UpdatePlayerLibListener listener) {
        mUpdatePlayerLibListener = listener;
    }

    public void setUserAgent(String ua) {
        mUserAgent = ua;
    }
}
