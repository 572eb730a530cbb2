/*
 * Plays a video through an AbsMediaPlayer, drawing on a PlayView surface that is added to the
 * given RelativeLayout. A status value held in static fields drives the work, so every instance
 * shares one player and one status. playVideo posts to mHandler, which polls every 300 ms until
 * the surface exists. It then starts a prepareThread that, under sLock, resets or builds the
 * player and sets its data source. The thread posts SET_PLAY or RELEASE back, and setplayer
 * attaches the display and listeners and starts or asynchronously prepares. stopPlayback drops
 * pending messages and releases on its own thread, broadcasting VIDEO_FIN at most once after each
 * accepted playVideo call.
 */
package galmevel.Media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import galmevel.DPlayer.AbsMediaPlayer;
import galmevel.mobile.Dmplayer;

public class VideoEngine implements AbsMediaPlayer.OnBufferingUpdateListener,
		AbsMediaPlayer.OnCompletionListener,
		AbsMediaPlayer.OnErrorListener, AbsMediaPlayer.OnPreparedListener,
		AbsMediaPlayer.OnVideoSizeChangedListener,
		AbsMediaPlayer.OnInfoListener, AbsMediaPlayer.OnDPlayerRunnedListener,
		AbsMediaPlayer.OnBeginPendingListener,
		AbsMediaPlayer.OnEndPendingListener, SurfaceHolder.Callback,
		MediaController.MediaPlayerControl {
	private static final String TAG = "VideoEngine";
	/**
	 * Static, so setLog on any instance switches logging for all instances.
	 */
	private static boolean SHOW_LOGS = false;
	private Context mContext;
	private PlayView mSurface;
	private SurfaceHolder mHolder;
	public RelativeLayout view;
	private String mUserAgent;
	/**
	 * 播放状态
	 */
	public static final int UNPREPARED = 0, LOADING = 1, DATASET = 3,
			PREPARED = 9, PLAYING = 10, RELEASING = 11;
	/**
	 * Shared by all instances; sLock makes a prepare and a release wait for each other.
	 */
	private static volatile AbsMediaPlayer mMediaPlayer = null;
	private static volatile int mStatus = UNPREPARED;
	private static Object sLock = new Object();
	/**
	 * Reset by playVideo and set by release, so VIDEO_FIN goes out at most once per accepted
	 * playVideo.
	 */
	private volatile boolean isSendBroadcast = false;
	private boolean mSurfaceCreated;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private Dmplayer streamer = null;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mSeekWhenPrepared;
	private boolean mStartWhenPrepared;
	private boolean mUseDPlayer;
	/**
	 * Start offset handed to setDataSource; the two-argument playVideo leaves the previous value
	 * in place.
	 */
	private int mBegin = 0;
	private int mPlayType;
	private int mCurrentBufferPercentage;
	/**
	 * Set by onPrepared; for the non-DPlayer path getDuration returns a real value only once this
	 * is true.
	 */
	private volatile boolean mIsCacheSuccess = false;
	/**
	 * Message codes for mHandler; RELEASED is also stored as a status by release and tested by
	 * PlAY_VIDEO and stopPlayback.
	 */
	private static final int PlAY_VIDEO = 100;
	private static final int SET_PLAY = 101;
	private static final int WHAT_RELEASE = 104;
	private static final int RELEASED = 105;
	private static final int WHAT_SETDATASOURCE = 106;
	private static final int PREPRARE = 107;
	private static final int RELEASE = 108;
	public static final String VIDEO_FIN = "galmevel.Media.VideoEngine";
	private Intent broadcast = new Intent(VIDEO_FIN);

	/**
	 * mUseDPlayer is still false here, so the surface starts as push-buffer type until
	 * setUseDplayer changes it.
	 */
	public VideoEngine(Context c, RelativeLayout root) {
		mContext=c;

		// 生成渲染部分
		mSurface = new PlayView(mContext);
		mHolder = mSurface.getHolder();
		if (mUseDPlayer) {
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		} else {
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// The callback keeps mSurfaceCreated current, which PlAY_VIDEO polls before preparing.
		mHolder.addCallback(this);
		RelativeLayout.LayoutParams deflp;
		deflp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		deflp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		root.addView(mSurface, deflp);
	}

	/*
	 * 日志开关
	 */

	public void setLog(boolean b) {
		SHOW_LOGS = b;
	}

	/**
	 * prepareVideo2 reuses an existing player through reset, so a new choice only changes the
	 * player class after release has set mMediaPlayer to null.
	 */
	public void setUseDplayer(boolean use) {
		if (SHOW_LOGS)
			Log.i(TAG, "setUseDplayer " + use);
		mUseDPlayer = use;
		if (mHolder != null) {
			if (use) {
				mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			} else {
				mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
		}
	}

	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	public boolean getUseDplayer() {
		return mUseDPlayer;
	}

	public interface onPreparedListener {
		public void onPrepared(int playType);
	}

	private onPreparedListener monPreparedListener;

	public interface onCompletionListener {
		public void onCompletion();
	}

	private onCompletionListener mOnCompletionListener;

	public interface onErrorListener {
		public boolean onError(int what, int extra);
	}

	private onErrorListener mOnErrorListener;

	public interface onBufferListener {
		public void onBuffer(int percent);
	}

	private onBufferListener mOnBufferListener;

	public interface OnDPlayerRunnedListener {
		public void OnDPlayerRunned(int runned);
	}

	private OnDPlayerRunnedListener mOnDPlayerRunnedListener;

	public interface OnBeginPendingListener {
		public void onBeginPending();
	}

	private OnBeginPendingListener mOnBeginPendingListener;

	public interface OnEndPendingListener {
		public void onEndPending();
	}

	private OnEndPendingListener mOnEndPendingListener;

	private synchronized void setStatus(int status) {
		if (SHOW_LOGS) {
			Log.i(TAG, "setStatus:" + status + "\n");
		}
		mStatus = status;
	}

	private synchronized boolean isStatus(int status) {
		if (SHOW_LOGS) {
			Log.i(TAG, "status=" + status + "?" + (mStatus == status)
					+ "\n");
		}
		if (mStatus == status)
			return true;
		else
			return false;
	}

	@Override
	public synchronized int getStatus() {
		if (SHOW_LOGS) {
			Log.i(TAG, "mStatus=" + mStatus + "\n");
		}
		return mStatus;
	}

	/**
	 * 开始播放
	 * 
	 * @param url
	 *            播放地址
	 * @param playtype
	 *            播放类型
	 */
	public void playVideo(String url, int playtype) {
		if (SHOW_LOGS)
			Log.i(TAG, "playVideo" + " mSeekWhenPrepared=" + mSeekWhenPrepared);

		// Ignored when url is null or a video is playing; otherwise the work continues on the
		// handler thread.
		if (url != null && !this.isPlaying()) {
			isSendBroadcast = false;
			mIsCacheSuccess = false;
			mUrl = url;
			mPlayType = playtype;
			mHandler.sendEmptyMessage(PlAY_VIDEO);
		}
	}

	/**
	 * 开始播放
	 * 
	 * @param url
	 *            播放地址
	 * @param playtype
	 *            播放类型
	 * @param begin
	 *            起始播放位置，负数按0处理
	 */
	public void playVideo(String url, int playtype, int begin) {
		if (SHOW_LOGS)
			Log.i(TAG, "playVideo" + " mSeekWhenPrepared=" + mSeekWhenPrepared);

		if (url != null && !this.isPlaying()) {
			isSendBroadcast = false;
			mIsCacheSuccess = false;
			mUrl = url;
			mPlayType = playtype;
			// Negative offsets are clamped, for example -500 becomes 0.
			mBegin = begin < 0 ? 0 : begin;
			mHandler.sendEmptyMessage(PlAY_VIDEO);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it uses the looper of the thread running
	 * the constructor, which must have one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PlAY_VIDEO:
				// Dropping queued copies collapses repeated playVideo calls and 300 ms retries
				// into one pending check.
				mHandler.removeMessages(PlAY_VIDEO);
				// 这个地方等待surface生成后再做操作
				if (SHOW_LOGS) {
					Log.e(TAG, "" + mSurfaceCreated + mStatus);
				}
				// Prepare only when the surface exists and the engine is idle; if the surface
				// exists but a playback is active, stopPlayback runs and this request is not
				// retried, since stopPlayback clears the queue.
				if (mSurfaceCreated && (isStatus(UNPREPARED) || isStatus(RELEASED))) {
					mHandler.sendEmptyMessage(PREPRARE);
				} else if (!mSurfaceCreated) {
					// 保证surface生成后再prepare
					mHandler.sendEmptyMessageDelayed(PlAY_VIDEO, 300);
				} else {
					stopPlayback();
				}
				break;
			case PREPRARE:
				mHandler.removeMessages(PREPRARE);
				// Preparing runs on a new thread so reset and setDataSource do not block the
				// handler thread.
				new prepareThread(VideoEngine.this.mUrl,
						VideoEngine.this.mPlayType).start();
				break;
			case SET_PLAY:
				mHandler.removeMessages(SET_PLAY);
				// A stopPlayback that ran during preparation moves the status away from LOADING,
				// and then the player is stopped instead of attached.
				if (!isStatus(LOADING)) {
					stopPlayback();
				} else {
					setplayer();
				}

				break;
			case WHAT_SETDATASOURCE:
				mHandler.removeMessages(WHAT_SETDATASOURCE);
				if (mOnErrorListener != null) {
					// Sent after an exception in prepareVideo2 or setplayer, with a fixed code
					// pair.
					mOnErrorListener.onError(400, 1102);
				}
				break;

			case RELEASE:
				mHandler.removeMessages(RELEASE);
				stopPlayback();
				break;
			default:
				break;
			}
		}
	};

	private class prepareThread extends Thread {
		String url;
		int playType;

		prepareThread(String url, int playtype) {
			this.url = url;
			this.playType = playtype;
		}

		@Override
		public void run() {
			super.run();
			synchronized (sLock) {
				prepareVideo2(url, playType);
				// The status may have changed while preparing, so the next step is chosen here and
				// carried out on the handler thread.
				if (!isStatus(LOADING)) {
					mHandler.sendEmptyMessage(RELEASE);
				} else {
					mHandler.sendEmptyMessage(SET_PLAY);
				}
			}

		}
	}

	/**
	 * 设置控制器和渲染部分
	 */
	private void setplayer() {
		// Runs on the handler thread after prepareThread reported LOADING.
		if (mMediaPlayer != null) {
			try {

				if (SHOW_LOGS) {
					Log.v(TAG, "setDisplay()");
				}
				// A nonzero result is passed as the error extra and the listeners are not
				// attached.
				int r = mMediaPlayer.setDisplay(mHolder);
				if (r != 0 && mOnErrorListener != null) {
					mOnErrorListener.onError(400, r);
				} else {
					if (mUseDPlayer) {
						mVideoWidth = mMediaPlayer.getVideoWidth();
						mVideoHeight = mMediaPlayer.getVideoHeight();
						// Width is rounded up to a multiple of 32, for example 1000 gives 1000 +
						// 32 - 8 = 1024; height is left as is.
						if (mVideoWidth % 32 != 0) {
							mVideoWidth = mVideoWidth + 32 - mVideoWidth % 32;
						}
						if (SHOW_LOGS) {
							Log.v(TAG, "mSurfaceHolder.setFixedSize:"
									+ mVideoWidth + ", " + mVideoHeight);
						}
						mHolder.setFixedSize(mVideoWidth, mVideoHeight);
						mSurface.setViewSize(mVideoWidth, mVideoHeight);
						mSurface.setSize(mVideoWidth, mVideoHeight);
					}

					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					// listener
					mMediaPlayer.setOnPreparedListener(this);
					mMediaPlayer.setOnCompletionListener(this);
					mMediaPlayer.setOnVideoSizeChangedListener(this);
					mMediaPlayer.setOnBufferingUpdateListener(this);
					mMediaPlayer.setOnDPlayerRunnedListener(this);
					mMediaPlayer.setOnErrorListener(this);
					// 设置停顿得监听
					mMediaPlayer.setOnEndPendingListener(this);
					mMediaPlayer.setOnBeginPendingListener(this);
					// Checked again because a stop may have come in while the display was being
					// set.
					if (!isStatus(LOADING)) {
						if (SHOW_LOGS) {
							Log.d(TAG, "set player interupted...");
						}
					} else {
						// PLAYING is set before start or prepareAsync so that onPrepared finds
						// LOADING or PLAYING and does not stop the player.
						setStatus(PLAYING);
						if (mUseDPlayer) {
							// The DPlayer path starts at once, and its readiness is signalled
							// later through onBufferingUpdate.
							mMediaPlayer.start();
						} else {
							mMediaPlayer.prepareAsync();
						}
					}

				}
			} catch (Throwable t) {
				if (SHOW_LOGS) {
					Log.e(TAG, "Exception in set player", t);
				}
				// stopPlayback clears every queued message, so the error message is posted after
				// it in order to survive.
				stopPlayback();
				mHandler.sendEmptyMessage(WHAT_SETDATASOURCE);
			}
		}
	}

	private String mUrl;

	/**
	 * 异步启动播放
	 */

	private void prepareVideo2(String url, int playtype) {
		/** 设置成准备中 ***/
		setStatus(LOADING);

		try {
			mCurrentBufferPercentage = 0;
			// An existing player is reused by reset; a new one is built only when release has
			// cleared the field.
			if (mMediaPlayer != null) {
				if (SHOW_LOGS)
					Log.v(TAG, "mMediaPlayer reset ");
				// 注意：release会导致在setStatus之后将其置为null
				mMediaPlayer.reset();

			} else {
				// 构建新的对象
				if (SHOW_LOGS) {
					Log.v(TAG, "new mMediaPlayer:" + url);
				}
				if (!mUseDPlayer) {
					// A streamer is created only on the non-DPlayer path for play types 2 and 5,
					// and only together with a new player.
					if (mPlayType == 2 || mPlayType == 5) {
						streamer = Dmplayer.getInstance(url, playtype, mContext);
					}
				}
				mMediaPlayer = AbsMediaPlayer.getMediaPlayer(mUseDPlayer);
			}
		} catch (Throwable t) {
			if (SHOW_LOGS) {
				Log.e(TAG, "Exception in media prep", t);
			}
			// Leaving LOADING makes prepareThread post RELEASE after this return.
			setStatus(UNPREPARED);
			mHandler.sendEmptyMessage(WHAT_SETDATASOURCE);
			return;
		}

		String url2;
		// The non-DPlayer path, except play type 4, reads from a fixed local stream URL; otherwise
		// the mUrl field is used.
		if (!mUseDPlayer && mPlayType != 4) {
			url2 = "rtsp://127.0.0.1:8554/test.sdp";
		} else {
			url2 = mUrl;
		}
		// setDataSource is skipped if a stop changed the status during the reset or construction
		// above.
		if (mMediaPlayer != null && url2 != null && isStatus(LOADING)) {
			mMediaPlayer.setContext(mContext);
			mMediaPlayer.setUserAgent(mUserAgent);
			mMediaPlayer.setDataSource(url2, mBegin);
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (SHOW_LOGS)
			Log.i(TAG, "surfaceCreated");
		mSurfaceCreated = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceCreated = false;
		if (mMediaPlayer != null) {
			// The player is told its surface is gone; mSurfaceCreated makes the next playVideo
			// wait for a new surface.
			mMediaPlayer.deleteSurface();
		}
	}

	/**
	 * 停止播放
	 */

	@Override
	public void stopPlayback() {
		if (SHOW_LOGS) {
			Log.i(TAG, "stopPlayback");
		}
		if (mHandler != null) {
			// Removes all pending work, including PlAY_VIDEO retries and SET_PLAY.
			mHandler.removeCallbacksAndMessages(null);
		}
		// Avoids starting another release thread while one is running or after it finished.
		if (!isStatus(RELEASING) && !isStatus(RELEASED)) {
			new StopPlaybackThread().start();
		}
	}

	private class StopPlaybackThread extends Thread {

		@Override
		public void run() {
			super.run();
			// RELEASING is set on the new thread, not before it starts.
			setStatus(RELEASING);
			release();
		}
	}

	/**
	 * 停止播放
	 */
	private void release() {
		if (SHOW_LOGS) {
			Log.i(TAG, "release");
		}
		// Waits for any prepareThread still holding sLock before tearing down.
		synchronized (sLock) {
			if (streamer != null) {
				if (SHOW_LOGS) {
					Log.v(TAG, "Cancel streamer");
				}
				// The streamer is cancelled before the player stops and released only after the
				// player is released.
				streamer.cancel();
			}
			if (mMediaPlayer != null) {
				if (SHOW_LOGS) {
					Log.v(TAG, "Stop mediaplayer");
				}
				try {
					mMediaPlayer.stop();
					if (SHOW_LOGS) {
						Log.v(TAG, "mediaplayer stoped");
					}
				} catch (IllegalStateException e) {
					if (SHOW_LOGS) {
						Log.v(TAG, "mediaplayer IllegalStateException");
					}
				}

				mMediaPlayer.release();
				if (SHOW_LOGS) {
					Log.v(TAG, "mediaplayer released");
				}
				mMediaPlayer = null;
			} else {
				if (SHOW_LOGS) {
					Log.v(TAG, "mediaplayer==null");
				}
			}

			if (streamer != null) {
				if (SHOW_LOGS) {
					Log.v(TAG, "Stop Streamer");
				}
				streamer.release();
				streamer = null;
			}
			if (mHandler != null) {
				mHandler.removeMessages(WHAT_RELEASE);
			}
			// Only the first release after playVideo sets RELEASED and broadcasts; a later release
			// leaves the status at RELEASING.
			if (!isSendBroadcast) {
				setStatus(RELEASED);
				isSendBroadcast = true;
				mContext.sendBroadcast(broadcast);
			}

		}
	}

	@Override
	public void start() {
		// Starts at once when the player is ready; otherwise mStartWhenPrepared records the
		// request.
		if (mMediaPlayer != null && isStatus(PREPARED) || isStatus(PLAYING)) {
			setStatus(PLAYING);
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
	}

	@Override
	public void pause() {

		if (mMediaPlayer != null && isStatus(PLAYING)) {
			mMediaPlayer.pause();
		}

		mStartWhenPrepared = false;
	}

	@Override
	public int getDuration() {
		if (SHOW_LOGS)
			Log.i(TAG, "getDuration mUseDPlayer=" + mUseDPlayer
					+ " mIsCacheSuccess=" + mIsCacheSuccess);
		// Returns -1 when no player is ready, or on the non-DPlayer path before onPrepared has
		// run.
		if (mMediaPlayer != null
				&& (isStatus(PLAYING) || isStatus(PREPARED))) {
			if (mUseDPlayer || mIsCacheSuccess) {
				return mMediaPlayer.getDuration();
			}
		}
		return -1;
	}

	@Override
	public synchronized int getCurrentPosition() {
		// Reports 0 whenever the player is missing or not in PREPARED or PLAYING.
		if (mMediaPlayer != null
				&& (isStatus(PLAYING) || isStatus(PREPARED))) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}
	/**
	 * Delegates to the player when it is ready and returns 0 otherwise, as the overload below
	 * does.
	 */
	public synchronized int getTsIndex() {
		if (mMediaPlayer != null
				&& (isStatus(PLAYING) || isStatus(PREPARED))) {
			return mMediaPlayer.getTsIndex();
		}
		return 0;
	}
	public synchronized int getTsIndex(int newPosition) {
		if (mMediaPlayer != null
				&& (isStatus(PLAYING) || isStatus(PREPARED))) {
			return mMediaPlayer.getTsIndex(newPosition);
		}
		return 0;
	}

	@Override
	public void seekTo(int msec) {

		// When the player is not ready, the target is only stored in mSeekWhenPrepared.
		if (mMediaPlayer != null
				&& (isStatus(PLAYING) || isStatus(PREPARED))) {
			mMediaPlayer.seekTo(msec);
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	@Override
	public synchronized boolean isPlaying() {
		boolean ret = false;
		if (mMediaPlayer != null
				&& (isStatus(PLAYING) || isStatus(PREPARED))) {
			// An exception from the player is read as not playing.
			try {
				ret = mMediaPlayer.isPlaying();
			} catch (Exception e) {
			}
		}
		return ret;
	}

	@Override
	public int getBufferPercentage() {
		// Gives the last percent from onBufferingUpdate, which prepareVideo2 resets to 0, and 0
		// without a player.
		try {
			if (mMediaPlayer != null) {
				return mCurrentBufferPercentage;
			}
			return 0;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public SurfaceView getSurface() {
		return mSurface;
	}

	@Override
	public int getPlayType() {
		return mPlayType;
	}

	public void setOnEndPendingListener(OnEndPendingListener listener) {
		this.mOnEndPendingListener = listener;
	}

	public void setOnBeginPendingListener(OnBeginPendingListener listener) {
		this.mOnBeginPendingListener = listener;
	}

	public void setOnPreparedListener(onPreparedListener listener) {
		this.monPreparedListener = listener;
	}

	public void setOnCompletionListener(onCompletionListener listener) {
		this.mOnCompletionListener = listener;
	}

	public void setOnErrorListener(onErrorListener listener) {
		this.mOnErrorListener = listener;
	}

	public void setOnBufferListener(onBufferListener listener) {
		this.mOnBufferListener = listener;
	}

	@Override
	public boolean onInfo(AbsMediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onVideoSizeChangedListener(AbsMediaPlayer mp, int width,
			int height) {
		mWidth = mp.getVideoWidth();
		mHeight = mp.getVideoHeight();
		if (SHOW_LOGS) {
			Log.e(TAG, "video size changed mWidth:" + mWidth + "mHeight:"
					+ mHeight);
		}
		// The DPlayer path sizes the holder with the callback's own width and height, without the
		// 32 rounding; the other path resizes the view using the queried size.
		if (mUseDPlayer) {
			mHolder.setFixedSize(width, height);
		} else {
			mSurface.setSize(mWidth, mHeight);
		}
	}

	@Override
	public void onPrepared(AbsMediaPlayer mp) {
		if (SHOW_LOGS)
			Log.i(TAG, "onPrepared");
		// Reached from the player or from onBufferingUpdate; any status other than LOADING or
		// PLAYING means a stop is under way.
		mIsCacheSuccess = true;
		// 如果播放器正在停止or已经停止
		if (!isStatus(LOADING) && !isStatus(PLAYING)) {
			stopPlayback();
		} else {
			// PREPARED is set only when a listener exists, and it lasts only for the listener call
			// before PLAYING replaces it.
			if (monPreparedListener != null) {
				setStatus(PREPARED);
				monPreparedListener.onPrepared(mPlayType);
			}
			if (SHOW_LOGS) {
				Log.e(TAG, "mViewWidth" + mSurface.getWidth() + "mVidwHeight"
						+ mSurface.getHeight());
			}
			setStatus(PLAYING);
			// The DPlayer path was already started in setplayer.
			if (!mUseDPlayer) {
				mMediaPlayer.start();
			}
		}

	}

	@Override
	public boolean onError(AbsMediaPlayer mp, int what, int extra) {
		// Returns true only when a listener received the error.
		boolean ret = false;
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(what, extra);
			ret = true;
		}
		return ret;
	}

	@Override
	public void onCompletion(AbsMediaPlayer mp) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion();
		}
	}

	@Override
	public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {
		mCurrentBufferPercentage = percent;
		if (SHOW_LOGS)
			Log.i(TAG, "on buffer " + percent);

		if (mOnBufferListener != null) {
			mOnBufferListener.onBuffer(percent);
		}
		// On the DPlayer path, the first update at 95 percent or more counts as prepared;
		// onPrepared sets mIsCacheSuccess, so this runs once per playVideo.
		if (mUseDPlayer && percent >= 95 && !mIsCacheSuccess) {
			onPrepared(mp);
		}

	}

	@Override
	public void OnDPlayerRunned(AbsMediaPlayer mp, int runned) {
		// Forwards the player's value unchanged when a listener is set.
		if (mOnDPlayerRunnedListener != null) {
			mOnDPlayerRunnedListener.OnDPlayerRunned(runned);
		}
		if (SHOW_LOGS) {
			Log.e(TAG, "Dplayer runned" + runned);
		}
	}

	@Override
	public void onEndPending(AbsMediaPlayer mp) {
		if (SHOW_LOGS)
			Log.i(TAG, "onEndPending ");
		if (mOnEndPendingListener != null) {
			mOnEndPendingListener.onEndPending();
		}

	}

	@Override
	public void onBeginPending(AbsMediaPlayer mp) {
		if (SHOW_LOGS)
			Log.i(TAG, "onBeginPending " + "mOnBeginPendingListener="
					+ mOnBeginPendingListener);
		if (mOnBeginPendingListener != null) {
			mOnBeginPendingListener.onBeginPending();
		}
	}
}
