/*
 * Wraps a native media player library behind the AbsMediaPlayer interface. A static block loads
 * the native libraries once, first from downloaded paths and then from system library names, and
 * initializes the native layer only if one attempt succeeds. Each instance registers a weak
 * reference with native code. Native callbacks arrive through postEventFromNative, are queued on
 * an EventHandler bound to a Looper, and are dispatched there to whichever listeners are set.
 * Playback calls pass straight to native methods, while a wake lock created by setWakeMode is
 * taken on start and dropped on stop, pause, seek, reset, quit and release.
 */
package galmevel.DPlayer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;

import galmevel.systeminfo.DownloadLib;
import galmevel.systeminfo.SystemInfo;

import java.lang.ref.WeakReference;

public class  DPlayer extends AbsMediaPlayer {


	private static final String TAG 				= "DPlayer";
	private static DPlayer player 					= null;
	public static final int LIVE_AUDIO 				= 1;
	public static final int LIVE_H264VIDEO 			= 2;
	public static final int VOD_AUDIO 				= 3;      
	public static final int VOD_VIDEO 				= 4;
	public static final int LIVE_MP4VVIDEO 			= 5;
	public static final int VOD_H264VIDEO 			= 6;
	/**
	 * Values of Message.what posted by native code and decoded in EventHandler. The positive codes
	 * are distinct powers of two and the failures are negative; the 1029 and 1101–1103 codes are
	 * checked before the switch.
	 */
	private static final int MEDIA_PREPARED    		= 1;
	private static final int MEDIA_COMPLETE    		= 2;
	private static final int MEDIA_BUFFER_UPDATE    = 4;
	private static final int MEDIA_SIZE_CHANGE 		= 8;
	private static final int MEDIA_SWITCH 			= 16;
	private static final int MEDIA_PLAYERINIT_SUCC 	= 32;
	private static final int MEDIA_ERROR       		= -1;
	private static final int MEDIA_DECODER_ERROR	= -2;												//解码错误
	private static final int MEDIA_PLAYERINIT_ERROR	= -3;
	private static final int MEDIA_NOTLINK_LIB_ERROR= -4;												//播放器动态库加载错误
	private static final int OPEN_URL_ERROR			= 1029;
	private static final int PLAYER_PENDING_BEGIN	= 1101;
	private static final int PLAYER_PENDING_END		= 1102;
	private static final int PLAYER_PENDING_RESUME	= 1103;
	/**
	 * Carried as arg1 of a MEDIA_COMPLETE message to say which stream ended.
	 */
	private static final int MEDIA_AUDIOCOMPLETE 	= 100;
	private static final int MEDIA_VIDEOCOMPLETE	= 200;
	private boolean mAudioFin;
	private boolean mVideoFin;
	private Surface mSurface;
	private SurfaceHolder mSurfaceHolder;
	private EventHandler mEventHandler;
	private static final int MEDIA_OPENURL_ERROR = -1;
	private boolean mScreenOnWhilePlaying;
	private boolean mStayAwake;
	protected OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	protected OnCompletionListener mOnCompletionListener = null;
	protected OnErrorListener mOnErrorListener = null;
	protected OnInfoListener mOnInfoListener = null;
	protected OnPreparedListener mOnPreparedListener = null;
	protected OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
	protected OnDPlayerRunnedListener mOnDPlayerRunnedListerner = null;
	protected OnBeginPendingListener mOnBeginPendingListener = null;
	protected OnEndPendingListener mOnEndPendingListener = null;
	private PowerManager.WakeLock mWakeLock = null;
	private static final boolean SHOW_DEBUG 		= false;			//是否显示调试信息
	
	private int mNativeContext; // accessed by native methods
	private int mListenerContext; // accessed by native methods
	
	static {
		// Tracks whether the current loading attempt failed. It is reset before the fallback, so
		// it ends true only if both attempts failed.
		boolean is_load_error = false;
		try {
			System.load(DownloadLib.getlibpath()[0]);
			System.load(DownloadLib.getlibpath()[1]);
		} catch (UnsatisfiedLinkError ule) {
			is_load_error = true;
		} catch (Exception e) {
			is_load_error = true;
			e.printStackTrace();
		}

		// 下载的动态库加载失败时，改用系统库
		if (is_load_error) {
			is_load_error = false;
			try {
				System.loadLibrary(SystemInfo.getlibname()[0]);
				System.loadLibrary(SystemInfo.getlibname()[1]);
			} catch (UnsatisfiedLinkError ule) {
				is_load_error = true;
			} catch (Exception e) {
				is_load_error = true;
				e.printStackTrace();
			}
		}

		// If neither attempt loaded both libraries, native_init is skipped and later native calls
		// throw UnsatisfiedLinkError.
		if (!is_load_error) native_init();
	}
	
	public DPlayer() {
		
		// Events are delivered on the constructing thread's looper if it has one, else on the main
		// thread; with neither, postEventFromNative drops them.
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		// The native side gets only a weak reference, so it does not keep this player reachable;
		// events for a collected player are ignored.
		native_setup(new WeakReference(this));
	}
	
	/**
	 * A null holder passes a null surface to the native layer. The screen-on request is made only
	 * when the native call returns 0.
	 */
	public int setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		Surface surface;
		
		if (sh != null) {
			surface = sh.getSurface();
		} else {
			surface = null;
		}
		int rtc = _setVideoSurface(surface);
		if (rtc == 0) {
			updateSurfaceScreenOn();
		}
		return rtc;
	}
	
	public int setDataSource(Context context, Uri uri) {
		String scheme = uri.getScheme();
		// A URI with no scheme or the file scheme passes only its path, so a file URI becomes a
		// plain filesystem path. Any other scheme passes the full URI string.
		String path = (scheme == null || "file".equals(scheme)) ? uri.getPath() : uri.toString();
		int rtc = _setDataSource(path);
		return rtc;
	}
	
	public static boolean isGingerbreadOrLater() {
		return Build.VERSION.SDK_INT >= 9;
	}
	
	public int setDataSource(String path) {
		// Returns -1 if the native call throws, otherwise the native result code.
		int r = -1;
		try {
			r = _setDataSource(path);
		} catch (Exception e) {
			return r;
		}
		return r;
	}
	
	/**
	 * Like setDataSource(String), but forwards begin to the two-argument native overload; -1 again
	 * means the call threw.
	 */
	public int setDataSource(String path, int begin) {
		int r = -1;
		try {
			r = _setDataSource(path, begin);
		} catch (Exception e) {
			return r;
		}
		return r;
	}
	
	/** Java和本地代码一一对应的方法 **/
	public void start() throws IllegalStateException {
		stayAwake(true);
		_start();
	}
	
	public void stop() throws IllegalStateException {
		stayAwake(false);
		_quit();
	}
	
	public void pause() throws IllegalStateException {
		stayAwake(false);
		_pause();
	}
	
	/**
	 * Seeking also drops the wake lock; only the next start takes it again.
	 */
	public void seekTo(int msec) throws IllegalStateException {
		stayAwake(false);
		_seek(msec);
	}
	
	public void release() {
		stayAwake(false);
		updateSurfaceScreenOn();
		_release();
	}
	
	/**
	 * Skips the wake lock and goes straight to native code; EventHandler calls this on
	 * MEDIA_SWITCH.
	 */
	public void restart() {
		_restart();
	}
	
	public void reset() {
		stayAwake(false);
		_reset();
	}
	
	public void quit() {
		stayAwake(false);
		_quit();
	}
	
	public int setVolume(float leftVolume, float rightVolume) {
		int rtn = _setVolume(leftVolume, rightVolume);
		return rtn;
	}
	
	
	private native final void native_setup(Object mediaplayer_this);
	private native final void native_finalize();
	
	@Override
	protected void finalize() {
		// Hands this instance's native state to native_finalize when the collector finalizes the
		// object.
		native_finalize();
	}
	
	private native int _setDataSource(String path);
	private native int _setDataSource(String path, int begin);
	private native int _start();
	private native int _stop();
	private native int _pause();
	private native int _seek(int position);
	private native int _setVolume(float leftVolume, float rightVolume);
	private native int _quit();
	private native int _release();
	private native int _reset();
	private native int _setVideoSurface(Object surface);
	private native int _restart();
	
	private native int _getTsIndex();
	private native int _getTsIndex(int position);
	
	private static final native void native_init();
	
	public static DPlayer getInstance() {
		// Each call builds a fresh player with its own native setup and event handler.
		return new DPlayer();
	}
	
	public void setWakeMode(Context context, int mode) {
		// Remembers whether the old lock was held, so the replacement can be acquired in its place
		// and the awake state is kept across a mode change.
		boolean washeld = false;
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				washeld = true;
				mWakeLock.release();
			}
			mWakeLock = null; 
		}

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		
		// ON_AFTER_RELEASE is added to the caller's mode. The lock is not reference counted, so
		// one release undoes any number of acquires.
		mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE 
				| mode, DPlayer.class.getName());
		mWakeLock.setReferenceCounted(false);
		if (washeld) {
			mWakeLock.acquire();
		}
	}
	
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mScreenOnWhilePlaying != screenOn) {
			mScreenOnWhilePlaying = screenOn;
			updateSurfaceScreenOn();
		}
	}
	
	/**
	 * Acquires or releases only when the held state differs. It records the request even if
	 * setWakeMode never created a lock.
	 */
	private void stayAwake(boolean awake) {
		if (mWakeLock != null) {
			if (awake && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!awake && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		mStayAwake = awake;
		updateSurfaceScreenOn();
	}

	private void updateSurfaceScreenOn() {
		// With no holder attached, nothing is requested.
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(true);
		}
	}
	
	
	/**
	 * Returns null if construction or setup throws. A non-null result means no exception was
	 * thrown, not that the source opened.
	 */
	public static DPlayer create(Context context, Uri uri,SurfaceHolder holder) {
		try {
			DPlayer mp = new DPlayer();
			mp.setDataSource(context, uri);
			if (holder != null) {
				mp.setDisplay(holder);
			}
			return mp;
		} catch (Exception ex) {
			return null;
		}
	}
	
	private static void postEventFromNative(Object mediaplayer_ref, int what,
			int arg1, int arg2, Object obj) {
		
		// Turns a native event into a Message on this player's handler, so listeners run on that
		// handler's looper thread rather than inside the native call.
		DPlayer mp = (DPlayer) ((WeakReference) mediaplayer_ref).get();
		if (mp == null) {			
			return;
		}
		if (mp.mEventHandler != null) {
			Message m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.mEventHandler.sendMessage(m);
			
		}
	}
	
	public void postmsg(int what, int arg1, int arg2, Object obj){
		// Injects an event into the same dispatch path that native events use; the handler must
		// exist.
		Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
		mEventHandler.sendMessage(m);
	}
	
	/**
	 * Maps each event code to one listener call. An unset listener makes its event a no-op, and
	 * unknown codes are ignored.
	 */
	private class EventHandler extends Handler {
		private DPlayer mDplayer;

		public EventHandler(DPlayer mp, Looper looper) {
			super(looper);
			mDplayer = mp;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == OPEN_URL_ERROR) {
				if (mOnErrorListener != null) {
					// The native code travels in arg2. arg1 is dropped and the listener sees
					// OPEN_URL_ERROR as the type.
					mOnErrorListener.onError(mDplayer, OPEN_URL_ERROR,
							msg.arg2);
				}
				return;
			}
			if (msg.what == PLAYER_PENDING_BEGIN) {
				if (mOnBeginPendingListener != null) {
					mOnBeginPendingListener.onBeginPending(mDplayer);
				}
				return;
			}
			if (msg.what == PLAYER_PENDING_END) {
				// The end of a pending period is reported as completion, while
				// PLAYER_PENDING_RESUME goes to the end-pending listener.
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mDplayer);
				}
				return;
			}
			if (msg.what == PLAYER_PENDING_RESUME) {
				if (mOnEndPendingListener != null) {
					mOnEndPendingListener.onEndPending(mDplayer);
				}
				return;
			}
			if (msg.what == MEDIA_BUFFER_UPDATE) {
				if (mOnBufferingUpdateListener != null) {
					// arg1 carries the buffering value handed to the listener.
					mOnBufferingUpdateListener.onBufferingUpdate(mDplayer,
							msg.arg1);
				}
				return;
			}
			
			switch (msg.what) {
			case MEDIA_PREPARED:
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mDplayer);
				}
				return;
				
				
			case MEDIA_SIZE_CHANGE:
				if (mOnVideoSizeChangedListener != null) {
					mOnVideoSizeChangedListener.onVideoSizeChangedListener(
							mDplayer, msg.arg1, msg.arg2);
				}
				return;
			case MEDIA_SWITCH:
				mDplayer.restart();
				return;
			// Decoder errors forward both native arguments unchanged, unlike the other error
			// cases, which put their own type first.
			case MEDIA_DECODER_ERROR:
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(mDplayer, msg.arg1, msg.arg2);
				}
				return;
			case MEDIA_ERROR:
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(mDplayer, MEDIA_ERROR, msg.arg2);
				}
				// Besides onError, the run listener is told MEDIA_PLAYERINIT_ERROR for this case.
				if (mOnDPlayerRunnedListerner != null) {
					mOnDPlayerRunnedListerner.OnDPlayerRunned(mDplayer, MEDIA_PLAYERINIT_ERROR);
				}
				return;
				
			case MEDIA_PLAYERINIT_SUCC:
				if (mOnDPlayerRunnedListerner != null) {
					mOnDPlayerRunnedListerner.OnDPlayerRunned(mDplayer, MEDIA_PLAYERINIT_SUCC);
				}
				return;
				
			case MEDIA_PLAYERINIT_ERROR:
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(mDplayer, MEDIA_PLAYERINIT_ERROR, msg.arg2);
				}
				// Here the run listener is told MEDIA_ERROR.
				if (mOnDPlayerRunnedListerner != null) {
					mOnDPlayerRunnedListerner.OnDPlayerRunned(mDplayer, MEDIA_ERROR);
				}
				return;
				
			case MEDIA_COMPLETE:
				// 音频和视频都播放完毕后才通知完成
				if (msg.arg1 == MEDIA_AUDIOCOMPLETE) {
					mAudioFin = true;
				}
				if (msg.arg1 == MEDIA_VIDEOCOMPLETE) {
					mVideoFin = true;
				}
				// Example: arg1 100 sets only mAudioFin, so nothing is reported; a later message
				// with arg1 200 sets mVideoFin and onCompletion fires. Other arg1 values change
				// neither flag.
				if (mAudioFin && mVideoFin) {
					if (mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(mDplayer);
					}
				}
			// MEDIA_COMPLETE falls through to here, which only returns.
			default:
				return;
			}
		}
	}
	

	/**
	 * Each setter replaces the previous listener; passing null silences that event.
	 */
	public void setOnBufferingUpdateListener(
			AbsMediaPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnCompletionListener(
			AbsMediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnErrorListener(AbsMediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(AbsMediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setOnPreparedListener(AbsMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			AbsMediaPlayer.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	/**
	 * The stream type is ignored and never reaches the native layer.
	 */
	@Override
	public void setAudioStreamType(int streamtype) {
	}
	
	@Override
	public void setOnDPlayerRunnedListener(OnDPlayerRunnedListener listener) {
		mOnDPlayerRunnedListerner = listener;
	}

	@Override
	public void setOnBeginPendingListener(OnBeginPendingListener listener) {
		mOnBeginPendingListener = listener;
	}

	@Override
	public void setOnEndPendingListener(OnEndPendingListener listener) {
		mOnEndPendingListener = listener;
		
	}

	public int getTsIndex() {
		int index = _getTsIndex();
		// Negative native results are clamped, so -1 becomes 0.
		if(index < 0){
			index = 0;
		}
		return index;
	}
	
	public int getTsIndex(int newPosition) {
		int index = _getTsIndex(newPosition);
		// Same clamp for the index at newPosition.
		if(index < 0){
			index = 0;
		}
		return index;
	}
	
	/**********根据Java层规定中必须实现的方法********************/

	@Override
	public void setUserAgent(String userAgent) {
		//暂无实现
	}

	@Override
	public void setContext(Context mcontext) {
		//暂无实现
		
	}

	@Override
	public void prepareAsync() {
		//暂无实现
		
	}

	/**********根据Java层规定中必须实现的方法********************/

	@Override
	public native boolean isPlaying();

	@Override
	public native int getDuration();

	@Override
	public native void prepare();

	@Override
	public native int getCurrentPosition();

	@Override
	public native void deleteSurface();

	@Override
	public native int getVideoWidth();

	@Override
	public native int getVideoHeight();

}
