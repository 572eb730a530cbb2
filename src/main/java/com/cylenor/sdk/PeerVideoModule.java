/*
 * Displays a remote video stream on an Android surface through a QCPlayer. The surface callbacks
 * store the holder, and surfaceChanged starts one decoder thread when none is alive. That thread
 * creates and starts the player on the surface, then calls render about every 10 ms unless it is
 * suspended. onPause and onRestart only flip the suspend flag, while onStop, also reached from
 * surfaceDestroyed, interrupts and waits for the thread and then stops and releases the player.
 * mLock guards mPlayer and mSuspend, which the caller's thread and the decoder thread share.
 */
package com.cylenor.sdk;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 远端设备视频显示逻辑
 */
public class PeerVideoModule implements IPeerVideoModule{
  static final String TAG = PeerVideoModule.class.getSimpleName();
  private Context mContext;

  /**
   * Public keys kept as static fields; nothing in this class reads them.
   */
  public static String REMOTE_VIEW_MODE     = "com.cylenor.remote_view_mode";
  public static String REMOTE_VIEW_IS_PORTRAIT = "com.cylenor.remote_view_is_portrait";

	private QCPlayer  mPlayer = null;
	/**
	 * surfaceChanged assigns this before starting the decoder thread, which reads its surface once
	 * when it starts.
	 */
	private SurfaceHolder DecoderSurfaceHolder = null;

	private Thread    DecoderWorkThread = null;
	/**
	 * When true, the render loop skips frames but keeps the player; it is only written under
	 * mLock.
	 */
	private boolean   mSuspend = false;
	private Object    mLock = new Object();
        public PeerVideoModule(Context context){
            mContext = context;
        }
        @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
		Log.i(TAG, "surfaceChanged");
		DecoderSurfaceHolder = holder;
		// A second surfaceChanged, for example on a resize, keeps the running thread instead of
		// starting another.
		if(DecoderWorkThread == null || !DecoderWorkThread.isAlive()){
			DecoderWorkThread = new Thread(DecoderRunnable);
			DecoderWorkThread.setPriority(10);
			DecoderWorkThread.start();
		}
	}

        @Override
	public void surfaceCreated(SurfaceHolder holder){
		Log.i(TAG, "surfaceCreated");
		DecoderSurfaceHolder = holder;
		DecoderSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

        @Override
	public void surfaceDestroyed(SurfaceHolder holder){
		Log.i(TAG, "surfaceDestroyed");
		onStop();
	}
	private boolean initPlayer(){
		Log.i(TAG, "initPlayer");
		mPlayer = new QCPlayer();
		return mPlayer.initCheck();
	}

	private Runnable DecoderRunnable = new Runnable(){
		@Override
		public void run() {
			// The Java priority of 10 does not set the Linux scheduling priority, so the thread
			// raises itself to the display level here.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
			onStart(DecoderSurfaceHolder.getSurface());
			while(true){
			  try{
			    Thread.sleep(10);
			  }catch(Exception e){
			    Log.i(TAG, "exit DecoderRunnable");
			    return;
			  }
			  // render runs under mLock, so onStop cannot release the player while a frame is
			  // being drawn.
			  synchronized(mLock){
			    if(!mSuspend && mPlayer != null){
			      mPlayer.render();
			    }
			  }
			}
		}
	};

    private void onStart(Surface surface){
	Log.i(TAG, "onStart");
	synchronized(mLock){
	  // A second start while a player exists logs an error and leaves the current player as it is.
	  if(mPlayer == null){
	    if(initPlayer()){
	      mPlayer.setSurface(DecoderSurfaceHolder.getSurface());
	      mPlayer.setOnSyncListener(null);
	      mPlayer.setOnViewModeChangedListener(null);
	      mPlayer.start();
	      mSuspend = false;
	    }
	  }else{
	    Log.e(TAG, "muti to start ..........");
	  }
	}
    }
    @Override
  public void onPause(){
	Log.i(TAG, "onPause");
	synchronized(mLock){
	  mSuspend = true;
	}
    }

    @Override
  public void onRestart(){
	Log.i(TAG, "onRestart");
	synchronized(mLock){
	  mSuspend = false;
	}
    }

    @Override
  public void onStop(){
	Log.i(TAG, "onStop");
	// The flag is raised first so that no frame renders while the thread is being shut down.
	synchronized(mLock){
	  mSuspend = true;
	}
	// The thread is stopped and joined before the player is released, so render never touches a
	// released player.
	if(DecoderWorkThread != null){
	  DecoderWorkThread.interrupt();
	  QCUIUtil.waitThreadToExit(DecoderWorkThread, TAG + ": DecoderWorkThread");
	  DecoderWorkThread = null;
	}
	synchronized(mLock){
	  // A repeated onStop finds no thread and no player, and only logs.
	  if(mPlayer != null){
	    mPlayer.stop();
	    mPlayer.release();
	    mPlayer = null;
	  }
	}
    }
}
