/*
 * Base view for a video player whose playback controls are left to subclasses, while this class
 * relays engine callbacks outward. It implements the player callback interface itself, so a
 * subclass's engine can report to the view, which forwards each event to the listener set through
 * setPlayerListener. Prepared events go first to a separate OnPreparedListener. Each setter
 * replaces the earlier listener, and passing null silences that channel.
 */
package com.selnofen.abs.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

public abstract class AbsractPlayerView extends RelativeLayout implements GalmevelPlayerListener {
    /**
     * Argument-free hook fired from onPrepared before the full listener, for callers that only
     * need to know playback is ready.
     */
    public interface OnPreparedListener {
        void onPrepared();
    }

    private GalmevelPlayerListener mListener;
    private OnPreparedListener mPreparedListener;
    /**
     * Protected so subclasses can call update on it; this class only stores it.
     */
    protected UpdatePlayerLibListener mUpdatePlayerLibListener;
    protected Context mContext;

    public AbsractPlayerView(Context context) {
        this(context, null);
    }

    public AbsractPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AbsractPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public abstract void setMediaType(int type);

    public abstract void play(String url);

    public abstract void release();

    public abstract void switchChannel(String url);

    public abstract void setUserAgent(String agent);

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(int msec);

    public abstract int getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract int getDuration();

    public abstract int getBufferPercentage();

    public abstract SurfaceView getSurface();

    public abstract void setPlayerSize(float top, float bottom, float fullx, float fully);

    public abstract void setLastPos(int pos);

    /**
     * Notifies the prepared-only listener before the full listener; either may be absent.
     */
    public void onPrepared(int playType) {
        if (mPreparedListener != null)
            mPreparedListener.onPrepared();
        if (mListener != null)
            mListener.onPrepared(playType);
    }

    public void onBuffer(int percent) {
        if (mListener != null)
            mListener.onBuffer(percent);
    }

    public void onCompletion() {
        if (mListener != null)
            mListener.onCompletion();
    }

    /**
     * With no listener the error is reported as not handled, so this returns false.
     */
    public boolean onError(int what, int extra) {
        return mListener != null ? mListener.onError(what, extra) : false;
    }

    /**
     * Returns false with no listener, the same default as onError.
     */
    public boolean onInfo(int what, int extra) {
        return mListener != null ? mListener.onInfo(what, extra) : false;
    }

    public void onNetworkSpeedUpdate(int speed) {
        if (mListener != null)
            mListener.onNetworkSpeedUpdate(speed);
    }

    public void setPlayerListener(GalmevelPlayerListener listener) {
        mListener = listener;
    }

    public void setUpdateLibListener(UpdatePlayerLibListener listener) {
        mUpdatePlayerLibListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }
}
