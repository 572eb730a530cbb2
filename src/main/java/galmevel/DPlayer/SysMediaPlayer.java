package galmevel.DPlayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.util.Collections;

/**
 * The platform's MediaPlayer behind AbsMediaPlayer, for VideoEngine when it does not use DPlayer.
 * It starts at the beginning: the begin position VideoEngine gives is DPlayer's ts segment index.
 * Buffering start and end are reported as the begin and end of a pending.
 */
class SysMediaPlayer extends AbsMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {

	private final MediaPlayer mPlayer = new MediaPlayer();
	private Context mContext;
	private String mUserAgent;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;
	private OnPreparedListener mOnPreparedListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnBeginPendingListener mOnBeginPendingListener;
	private OnEndPendingListener mOnEndPendingListener;

	SysMediaPlayer() {
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
	}

	@Override
	public int setDisplay(SurfaceHolder sh) {
		mPlayer.setDisplay(sh);
		return 0;
	}

	@Override
	public int setDataSource(String path, int begin) {
		try {
			if (mContext != null && mUserAgent != null) {
				mPlayer.setDataSource(mContext, Uri.parse(path), Collections.singletonMap("User-Agent", mUserAgent));
			} else {
				mPlayer.setDataSource(path);
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void prepare() {
		try {
			mPlayer.prepare();
		} catch (Exception e) {
			onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	@Override
	public void start() {
		mPlayer.start();
	}

	@Override
	public void stop() {
		mPlayer.stop();
	}

	@Override
	public void pause() {
		mPlayer.pause();
	}

	@Override
	public void seekTo(int msec) {
		mPlayer.seekTo(msec);
	}

	@Override
	public void reset() {
		mPlayer.reset();
	}

	@Override
	public void release() {
		mPlayer.release();
	}

	@Override
	public void deleteSurface() {
		mPlayer.setDisplay(null);
	}

	@Override
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public int getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	@Override
	public int getTsIndex() {
		return 0;
	}

	@Override
	public int getTsIndex(int position) {
		return 0;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnDPlayerRunnedListener(OnDPlayerRunnedListener listener) {
	}

	@Override
	public void setOnBeginPendingListener(OnBeginPendingListener listener) {
		mOnBeginPendingListener = listener;
	}

	@Override
	public void setOnEndPendingListener(OnEndPendingListener listener) {
		mOnEndPendingListener = listener;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mOnBufferingUpdateListener != null)
			mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mOnCompletionListener != null)
			mOnCompletionListener.onCompletion(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mOnBeginPendingListener != null)
			mOnBeginPendingListener.onBeginPending(this);
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mOnEndPendingListener != null)
			mOnEndPendingListener.onEndPending(this);
		return mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mOnPreparedListener != null)
			mOnPreparedListener.onPrepared(this);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mOnVideoSizeChangedListener != null)
			mOnVideoSizeChangedListener.onVideoSizeChangedListener(this, width, height);
	}
}
