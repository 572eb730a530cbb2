package galmevel.DPlayer;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * The player VideoEngine drives: the SDK's own DPlayer (native), with the listeners it reports to
 */
public abstract class AbsMediaPlayer {

	/**
	 * DPlayer when useDPlayer, else the platform's MediaPlayer (on-demand video, and live streams
	 * through Dmplayer's local RTSP relay)
	 */
	public static AbsMediaPlayer getMediaPlayer(boolean useDPlayer) {
		return useDPlayer ? DPlayer.getInstance() : new SysMediaPlayer();
	}

	public abstract int setDisplay(SurfaceHolder sh);

	public abstract int setDataSource(String path, int begin);

	public abstract void setContext(Context context);

	public abstract void setUserAgent(String userAgent);

	public abstract void setAudioStreamType(int streamtype);

	public abstract void prepare();

	public abstract void prepareAsync();

	public abstract void start();

	public abstract void stop();

	public abstract void pause();

	public abstract void seekTo(int msec);

	public abstract void reset();

	public abstract void release();

	public abstract void deleteSurface();

	public abstract boolean isPlaying();

	public abstract int getDuration();

	public abstract int getCurrentPosition();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract int getTsIndex();

	public abstract int getTsIndex(int position);

	public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	public abstract void setOnCompletionListener(OnCompletionListener listener);

	public abstract void setOnErrorListener(OnErrorListener listener);

	public abstract void setOnInfoListener(OnInfoListener listener);

	public abstract void setOnPreparedListener(OnPreparedListener listener);

	public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	public abstract void setOnDPlayerRunnedListener(OnDPlayerRunnedListener listener);

	public abstract void setOnBeginPendingListener(OnBeginPendingListener listener);

	public abstract void setOnEndPendingListener(OnEndPendingListener listener);

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbsMediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(AbsMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(AbsMediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height);
	}

	public interface OnDPlayerRunnedListener {
		void OnDPlayerRunned(AbsMediaPlayer mp, int runned);
	}

	public interface OnBeginPendingListener {
		void onBeginPending(AbsMediaPlayer mp);
	}

	public interface OnEndPendingListener {
		void onEndPending(AbsMediaPlayer mp);
	}
}
