/*
 * Hosts a BVideoView and runs playback requests on a background HandlerThread. play checks CPU and
 * library support, then switchChannel stops any current playback and posts EVENT_PLAY. The handler
 * waits on SYNC_Playing until onCompletion or onError returns the status to IDLE, then sets the
 * path, seeks to the last position and starts. The public API uses milliseconds, while the player
 * works in seconds. For play types 0 and 5, the last position is tracked from info callbacks and
 * saved per URL in SharedPreferences.
 */
package com.selnofen.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.selnofen.abs.media.AbsractPlayerView;

import galmevel.systeminfo.BaiduPlayerLibCheck;
import galmevel.systeminfo.SystemInfo;

/**
 * Player view backed by the Baidu BVideoView.
 */
class BaiduPlayerView extends AbsractPlayerView implements
        BVideoView.OnPreparedListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnNetworkSpeedListener, BVideoView.OnPlayingBufferCacheListener, BVideoView.OnCompletionListener {

    private static final boolean DEBUG = false;
    /**
     * Types 0 and 5 turn on tracking and saving of the last position.
     */
    private int mPlayType;
    private String AK = "YOUR_BAIDU_AK";
    private String SK = "YOUR_BAIDU_SK";

    /**
     * Held in the player's seconds when set by seekTo or pause; EVENT_PLAY passes it to
     * BVideoView.seekTo unchanged.
     */
    private int mLastPos = 0;
    /**
     * Stays 0 until the first info callback for types 0 and 5 reads it.
     */
    private int mDuration = 0;
    private boolean mIsHwDecode = false;
    private BVideoView mBaiduPlayer = null;
    private int mViewWidth;
    private int mViewHeight;
    private String mPlayUrl = "";
    /**
     * Moves IDLE to PREPARING in EVENT_PLAY, PREPARING to PREPARED in onPrepared, and back to IDLE
     * in onCompletion or onError.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Monitor shared by the play handler's wait and the notify calls in onCompletion and onError.
     */
    private final Object SYNC_Playing = new Object();

    private final int EVENT_PLAY = 0;
    private final int EVENT_STOP = 1;
    private final int EVENT_CHANGE_SIZE = 10;

    private SharedPreferences mVodSettings;
    private SharedPreferences.Editor mVodEditor;

    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    /**
     * Bound to the looper of the thread that creates the view, so layout changes run there and not
     * on the caller's thread.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CHANGE_SIZE:
                    setSize(mViewWidth, mViewHeight);
                    break;
                default:
                    break;
            }
        }
    };
    public BaiduPlayerView(Context context) {
        super(context);
        initView();
        // Background priority keeps the blocking wait in EVENT_PLAY off the UI thread; release
        // quits this thread.
        mHandlerThread = new HandlerThread("baidu player thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        // Mode 0 is Context.MODE_PRIVATE. Keys are play URLs and values are saved positions.
        mVodSettings = mContext.getSharedPreferences("VOD_VIDEO_SETTING", 0);
        mVodEditor = mVodSettings.edit();

    }

    @Override
    public void setMediaType(int type) {
        mPlayType = type;

    }

    @Override
    public void play(String url) {
        BaiduPlayerLibCheck libcheck = new BaiduPlayerLibCheck(mContext);
        // Playback goes ahead on armv7_neon or armv8 CPUs, or when the library check passes;
        // otherwise the listener is asked to update and nothing plays.
        if (SystemInfo.getCPUInfo().equals("armv7_neon") || 
        		SystemInfo.getCPUInfo().equals("armv8") ||
        		libcheck.checkLib()) {
            switchChannel(url);
        } else {
            if (mUpdatePlayerLibListener != null) {
            	mUpdatePlayerLibListener.update();
            }
        }
    }

    @Override
    public void switchChannel(String url) {
        mPlayUrl = url;
        // 若视频在播放，则先停止之前的播放
        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            mBaiduPlayer.stopPlayback();
        }
        // Dropping a pending EVENT_PLAY collapses rapid channel switches into one start; the
        // handler reads mPlayUrl when it runs, so the latest URL plays.
        if (mEventHandler.hasMessages(EVENT_PLAY)) {
            mEventHandler.removeMessages(EVENT_PLAY);
        }
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    @Override
    public void setPlayerSize(float pivotX, float pivotY, float scaleX, float scaleY) {
        // The cast truncates, e.g. pivotX 100 and scaleX 0.333 give 33.3, so width 33.
        mViewWidth = (int) (pivotX * scaleX);
        mViewHeight = (int) (pivotY * scaleY);
        mUIHandler.sendEmptyMessage(EVENT_CHANGE_SIZE);
    }

    @Override
    public void start() {
        mBaiduPlayer.resume();
    }

    @Override
    public void seekTo(int pos) {
        if (mBaiduPlayer != null) {
            // Milliseconds become whole seconds, e.g. 90500 becomes 90. The new position is saved
            // at once.
            mBaiduPlayer.seekTo(pos / 1000);
            mLastPos = pos / 1000;
            setVodEndPosition();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Seconds become milliseconds, e.g. 90 becomes 90000.
        return mBaiduPlayer != null ? mBaiduPlayer.getCurrentPosition() * 1000 : 0;
    }

    @Override
    public int getDuration() {
        return mBaiduPlayer != null ? mBaiduPlayer.getDuration() * 1000 : 0;
    }

    @Override
    public void pause() {
        // Only a prepared player is paused, and its position is saved before pausing.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mBaiduPlayer.getCurrentPosition();
            setVodEndPosition();
            mBaiduPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mBaiduPlayer.stopPlayback();
        }
    }

    @Override
    public boolean isPlaying() {
        return mBaiduPlayer != null ? mBaiduPlayer.isPlaying() : false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public SurfaceView getSurface() {
        return null;
    }

    @Override
    public void release() {
        mHandlerThread.quit();
    }

    @Override
    public void onPrepared() {
        // Status becomes PREPARED before the superclass is told, so pause and stop work from its
        // callback.
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        super.onPrepared(mPlayType);
    }


	@Override
	public void onPlayingBufferCache(int percent) {
		super.onBuffer(percent);
	}

    @Override
    public void onCompletion() {
        // notify wakes the EVENT_PLAY handler if it is waiting for IDLE.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        if (mPlayType == 0 || mPlayType == 5) {
            // The 10-second tolerance: with duration 600 and last position 595, 605 >= 600, so the
            // saved position resets to 0 and the next play starts from the beginning; at 500 it is
            // kept.
            if (mLastPos + 10 >= mDuration) // 容错10s
                mLastPos = 0;

            setVodEndPosition();
        }
        super.onCompletion();
    }

	@Override
	public boolean onError(int what, int extra) {
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        // Error code -1100 asks the listener to update the player library.
        if (what == -1100 && mUpdatePlayerLibListener != null) {
        	mUpdatePlayerLibListener.update();
        } 

		return super.onError(what, extra);
	}

	@Override
	public boolean onInfo(int what, int extra) {
        if (mPlayType == 0 || mPlayType == 5) {
            if (mDuration == 0) {
                // Duration is read only once per view, because mDuration is never reset.
                mDuration = mBaiduPlayer.getDuration();
            }

            // Every info callback refreshes the position; it is stored only when pause, seekTo or
            // onCompletion calls setVodEndPosition.
            mLastPos = mBaiduPlayer.getCurrentPosition();
        }
		return super.onInfo(what, extra);
	}

	@Override
	public void onNetworkSpeedUpdate(int speed) {
		super.onNetworkSpeedUpdate(speed);
	}

    /**
     * Init View
     */
    private void initView() {
        // Keys are set before the BVideoView is constructed.
        BVideoView.setAKSK(AK, SK);
        RelativeLayout.LayoutParams videoViewParas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mBaiduPlayer = new BVideoView(mContext);
        addView(mBaiduPlayer);
        mBaiduPlayer.setOnPreparedListener(this);
        mBaiduPlayer.setOnCompletionListener(this);
        mBaiduPlayer.setOnErrorListener(this);
        mBaiduPlayer.setOnInfoListener(this);
        mBaiduPlayer.setOnNetworkSpeedListener(this);
        mBaiduPlayer.setOnPlayingBufferCacheListener(this);
        // 0: hardware decoding, 1: software decoding
        mBaiduPlayer.setDecodeMode(mIsHwDecode ? 0 : 1);
        mBaiduPlayer.setVideoScalingMode(1);

    }

    /*
     * set size
     */
    private void setSize(int width, int height) {
        RelativeLayout.LayoutParams mVideoLayoutParams = new RelativeLayout.LayoutParams(width, height);
        mBaiduPlayer.setLayoutParams(mVideoLayoutParams);
    }
    
    private int getVodBeginPostion() {
        // Returns the position saved for the current URL, or 0 if none exists.
        return mVodSettings.getInt(mPlayUrl, 0);
    }

    private void setVodEndPosition() {
        // commit writes synchronously on the calling thread.
        mVodEditor.putInt(mPlayUrl, mLastPos).commit();
    }
	@Override
	public void setUserAgent(String userAgent) {
		mBaiduPlayer.setUserAgent(userAgent);
	}

	@Override
	public void setLastPos(int lastPos) {
		// Stored as given and used as the next EVENT_PLAY seek target without unit conversion.
		mLastPos = lastPos;
	}

    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    synchronized(SYNC_Playing) {
                        // The loop re-checks after each wakeup. An interrupt breaks out and
                        // playback starts without IDLE.
                        while (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE){
                            try {
                                SYNC_Playing.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                    mBaiduPlayer.setVideoPath(mPlayUrl);
                    // Resumes from a positive last position; 0 starts from the beginning.
                    if (mLastPos > 0) {
                        mBaiduPlayer.seekTo(mLastPos);
                    }
                    mBaiduPlayer.showCacheInfo(true);
                    mBaiduPlayer.start();
                    
                    // Status is set after start, so a later switchChannel sees a non-IDLE player
                    // and stops it first.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    break;
                case EVENT_STOP:
                    mBaiduPlayer.stopPlayback();
                    break;
                default:
                    break;
            }
        }
    }

}
