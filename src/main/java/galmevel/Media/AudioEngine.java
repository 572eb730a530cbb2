/*
 * Plays one audio stream at a time through an Android MediaPlayer and reports its life cycle as
 * broadcasts of a single reused Intent. The action_type extra on that Intent says what happened.
 * playAudio decides whether a new address needs a fresh player, and playAudioIn builds that player
 * and prepares it asynchronously. The MediaPlayer callbacks then start it, relay buffering, and
 * tear it down through stopPlayback on completion. start, seekTo and pause called before
 * preparation are kept in flags that onPrepared applies, while a phone-state listener registered
 * in the constructor stops or pauses playback during calls and resumes it when the line goes idle.
 */
package galmevel.Media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import galmevel.mobile.Dmplayer;

public class AudioEngine implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private static final String TAG = "AudioEngine";

	private static final boolean SHOW_LOGS = false;

	/**
	 * Static, so the Dmplayer handle and the last address are shared by every AudioEngine
	 * instance; stopPlayback and the error path in playAudioIn release and null the handle.
	 */
	private static Dmplayer streamer;
	private static String mAudioUrl;
	private MediaPlayer mPlayer;// 音频预加载时音频播放器
	private int mCurrentBufferPercentage;// 缓冲百分比
	private boolean mIsPlaying;// 是否在播放中
	/**
	 * Set while stopPlayback runs so that a reentrant call made during release does nothing.
	 */
	private boolean mIsReleasing;// 是否处于释放资源状态
	private boolean mIsUIFinished;// ui界面注销为true
	private boolean mIsPrepared = false;
	private boolean mStartWhenPrepared;
	/**
	 * Milliseconds to seek to once preparation finishes; 0 means no seek is pending.
	 */
	private int mSeekWhenPrepared;

	// 播放器激活时，根据类别发送广播到客户端
	public static final String ONLISTENER_ACTION = "galmevel.Media.AudioEngine";
	public static final String ACTION_TYPE = "action_type";
	public static final int MEDIA_ONPREPARE = 1;
	public static final int MEDIA_ONERROR = 2;
	public static final int MEDIA_ONBUFFER = 3;
	public static final int MEDIA_ONCOMPLETE = 4;
	public static final int STREAM_RELEASED = 5; // 释放流

	/**
	 * One Intent is reused for every broadcast, so an extra such as percent stays set on later
	 * broadcasts of other types.
	 */
	private Intent broadcast = new Intent(ONLISTENER_ACTION);

	private Context mContext;

	public AudioEngine(Context c) {
		mContext = c;
		this.makeTelManager();
	}

	/**
	 * Starts at 0, the value of CALL_STATE_IDLE, so an idle report before any call is ignored.
	 */
	private int mPreCallState = 0;
	private TelephonyManager telMgr;
	private int mAudioType;
	/**
	 * True only while the call handler stops playback, which makes stopPlayback skip its
	 * STREAM_RELEASED broadcast.
	 */
	private boolean mIsReplay;

	private void makeTelManager() {
		PhoneStateListener phoneListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				// Type 1 playback is torn down fully and rebuilt later from mAudioUrl; type 3
				// keeps its player and only pauses it.
				case TelephonyManager.CALL_STATE_OFFHOOK:

					if (mAudioType == 1) { // 本地播放
						mIsReplay = true;
						stopPlayback();
						mIsReplay = false;

					} else if (mAudioType == 3) {
						if (mPlayer != null) {
							mPlayer.pause();
						}
					}
					mPreCallState = TelephonyManager.CALL_STATE_OFFHOOK;
					break;
				case TelephonyManager.CALL_STATE_RINGING:

					if (mAudioType == 1) {
						mIsReplay = true;
						stopPlayback();
						mIsReplay = false;

					} else if (mAudioType == 3) {
						if (mPlayer != null) {
							mPlayer.pause();
						}

					}
					mPreCallState = TelephonyManager.CALL_STATE_RINGING;
					break;
				case TelephonyManager.CALL_STATE_IDLE: // 电话通知结束

					// Resumes only when leaving a ringing or off-hook state, so repeated idle
					// reports do not restart playback.
					if (mPreCallState != TelephonyManager.CALL_STATE_IDLE) {
						mPreCallState = TelephonyManager.CALL_STATE_IDLE;

						// Rebuilds only if the UI is still alive and no player was created in the
						// meantime.
						if (mAudioType == 1
								&& !mIsUIFinished
								&& mPlayer == null
								&& mAudioUrl != null) {
							playAudioIn(mAudioUrl, mAudioType);
						} else if (mAudioType == 3) {
							// A type 3 player that is not yet prepared is started later by
							// onPrepared through this flag.
							if (mPlayer != null && mIsPrepared) {
								mPlayer.start();
								mStartWhenPrepared = false;
							} else {
								mStartWhenPrepared = true;

							}
						}
					}
					break;
				default:
					break;
				}
			}
		};
		this.telMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr != null) {

			telMgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	public void setIsUIFinished(boolean isFinished) {
		this.mIsUIFinished = isFinished;
	}

	/**
	 * <p>
	 * 播放音频.
	 * </p>
	 * 
	 * @param inUrl
	 *            地址
	 * @param audioType
	 *            播放类型
	 */
	public synchronized void playAudio(String inUrl, int audioType) {
		// / 思路说明：如果上次请求地址与本次相同且正在播放，不做任何操作，
		// / 不同的话，判断是否处于播放中，是的话先停止当前再播放
		String preUrl = null; // 过滤网络或者文件路径参数
		// Addresses are compared without their query string and ignoring case: song.mp3?id=1 and
		// SONG.mp3?id=2 both reduce to the same path, so while that one plays nothing is
		// restarted.
		int questionInd = -1;
		if (mAudioUrl != null) {
			questionInd = mAudioUrl.indexOf('?');
			preUrl = (questionInd != -1) ? mAudioUrl
					.substring(0, questionInd) : mAudioUrl;
		}
		questionInd = -1;
		String curUrl = inUrl;
		if (inUrl != null) {
			questionInd = inUrl.indexOf('?');
			curUrl = (questionInd != -1) ? inUrl.substring(0, questionInd) : curUrl;
		}
		// On the first call there is nothing to compare with. When the path matches and mIsPlaying
		// is true, no branch runs, yet mAudioUrl and mAudioType are still overwritten below.
		if (preUrl == null) {
			this.playAudioIn(inUrl, audioType);

		} else if (!preUrl.equalsIgnoreCase(curUrl) && mIsPlaying == true) // 地址不相同，正在播放
		{
			stopPlayback();
			this.playAudioIn(inUrl, audioType);

		} else if (!preUrl.equalsIgnoreCase(curUrl) && mIsPlaying == false) // 地址不相同，没有播放
		{
			this.playAudioIn(inUrl, audioType);

		} else if (preUrl.equalsIgnoreCase(curUrl) && mIsPlaying == false) // 地址相同，但不是播放，播放音频
		{
			this.playAudioIn(inUrl, audioType);

		}
		// Stored even when no playback was started, so the call-idle handler replays this address.
		mAudioUrl = inUrl;
		mAudioType = audioType;
	}

	/**
	 * 启用真实播放地址.
	 * @param inUrl
	 *            (地址)
	 * @param inType
	 *            (播放类型)
	 */
	private void playAudioIn(String inUrl, int inType) {
		// A null address does nothing and sends no broadcast.
		if (inUrl != null) {
			mIsPlaying = true;
			mIsPrepared = false;
			mStartWhenPrepared = false;
			mSeekWhenPrepared = 0;
			try {
				// 播放本地音频
				if (inType == 1) {
					// An inUrl shorter than four characters makes substring throw, which ends in
					// the catch below and broadcasts MEDIA_ONERROR. A type 1 address not starting
					// with rtsp gets a Dmplayer, and the player then reads a fixed RTSP address
					// instead of inUrl.
					if (!inUrl.substring(0, 4).toLowerCase().startsWith("rtsp")) {
						streamer = Dmplayer.getInstance(inUrl, 1, mContext);
					}
				}
				mCurrentBufferPercentage = 0;
				mPlayer = new MediaPlayer();
				mPlayer.setScreenOnWhilePlaying(true);
				if (streamer != null) {
					mPlayer.setDataSource("rtsp://127.0.0.1:8554/test.sdp");
				} else {
					mPlayer.setDataSource(inUrl);
				}
				mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mPlayer.setOnPreparedListener(this);
				mPlayer.setOnErrorListener(this);
				mPlayer.setOnBufferingUpdateListener(this);
				mPlayer.setOnCompletionListener(this);
				// Returns at once; onPrepared or onError reports the outcome later.
				mPlayer.prepareAsync();
			} catch (Throwable e) {
				if (streamer != null) {
					streamer.cancel();
				}
				if (mPlayer != null) {
					mPlayer.release();
					mPlayer = null;
				}
				if (streamer != null) {
					streamer.release();
					streamer = null;
				}
				mIsPlaying = false;
				broadcast.putExtra(ACTION_TYPE, MEDIA_ONERROR);
				mContext.sendBroadcast(broadcast);
			}
		}
	}

	/**
	 * 释放音频播放资源.
	 */
	public synchronized void stopPlayback() {
		// Nothing happens unless playAudioIn marked playback active, so repeated calls do nothing.
		if (!mIsReleasing && mIsPlaying) {
			mIsReleasing = true;

			// The streamer is cancelled before the player stops and is released only after the
			// player is released.
			if (streamer != null) {
				streamer.cancel();
			}
			if (mPlayer != null) {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			if (streamer != null) {
				streamer.release();
				streamer = null;
			}
			if (!mIsReplay) {
				broadcast.putExtra(ACTION_TYPE, STREAM_RELEASED);
				mContext.sendBroadcast(broadcast);
			}
			mIsReleasing = false;
			mIsPlaying = false;
		}
	}

	// / 同步视频播放器 代理函数

	/**
	 * 开始播放.
	 */
	public synchronized void start() {
		// Before preparation the request is stored, and onPrepared acts on it.
		if (mPlayer != null && mIsPrepared) {
			mPlayer.start();
			mStartWhenPrepared = false;
		} else {
			mStartWhenPrepared = true;
		}
	}

	/**
	 * 搜索.
	 * 
	 * @param msec
	 *            时间
	 */
	public synchronized void seekTo(int msec) {
		if (mPlayer != null && mIsPrepared) {
			mPlayer.seekTo(msec);
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/**
	 * 暂停.
	 */
	public synchronized void pause() {
		if (mPlayer != null && mIsPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		mStartWhenPrepared = false;
	}

	/**
	 * 获取缓冲百分比.
	 */
	public synchronized int getBufferPercentage() {
		return mPlayer != null ? mCurrentBufferPercentage : 0;
	}

	/**
	 * 获取当前时间.
	 */
	public synchronized int getCurrentPosition() {
		return mPlayer != null && mIsPrepared ? mPlayer.getCurrentPosition()
				: 0;
	}

	/**
	 * 获取音频总时长.
	 */
	public synchronized int getDuration() {
		// Returns -1 while the player is absent or unprepared, as the duration is not yet known.
		return mPlayer != null && mIsPrepared ? mPlayer.getDuration() : -1;
	}

	/**
	 * 查询当前播放是否处于播放中.
	 */
	public synchronized boolean isPlaying() {
		return mPlayer != null && mIsPrepared ? mPlayer.isPlaying() : false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		mCurrentBufferPercentage = percent;

		// Send an broadcast to let activity know this.
		broadcast.putExtra(ACTION_TYPE, MEDIA_ONBUFFER);
		broadcast.putExtra("percent", percent);
		mContext.sendBroadcast(broadcast);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// / 通知界面启动下一项播放
		broadcast.putExtra(ACTION_TYPE, MEDIA_ONCOMPLETE);
		mContext.sendBroadcast(broadcast);
		// Completion is broadcast first; stopPlayback then releases everything and also broadcasts
		// STREAM_RELEASED.
		this.stopPlayback();

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		broadcast.putExtra(ACTION_TYPE, MEDIA_ONERROR);
		mContext.sendBroadcast(broadcast);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mIsPrepared = true;
		// Because the flag is set here, a prepared player always starts, whatever start or pause
		// requested earlier.
		mStartWhenPrepared = true;
		// Send an broadcast to let activity know this.
		broadcast.putExtra(ACTION_TYPE, MEDIA_ONPREPARE);
		mContext.sendBroadcast(broadcast);
		if (mSeekWhenPrepared != 0) {
			mPlayer.seekTo(mSeekWhenPrepared);
		}

		if (mStartWhenPrepared) {
			mPlayer.start();
		}
	}
}
