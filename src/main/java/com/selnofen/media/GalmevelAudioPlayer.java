/*
 * Plays audio through AudioService by way of the IAudio binder. The first play starts and binds
 * the service and registers a receiver for the engine's broadcasts. On connection it reports
 * prepared if the same audio is already playing, otherwise it starts the new URL. Later plays with
 * a live binder take that choice directly. Control calls forward to the binder, print
 * RemoteException and return 0 or false when unbound. release unregisters, unbinds and clears all
 * state.
 */
package com.selnofen.media;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.selnofen.abs.media.GalmevelMediaPlayer;
import com.selnofen.abs.media.IAudio;

class GalmevelAudioPlayer extends GalmevelMediaPlayer{
	private AudioServiceConnection mSvcConn;
	private IAudio mService;
	private Intent mServiceIntent;
    private AudioBroadcastReceiver mAudioReceiver;
    /**
     * Play URL without its query string from the last successful playAudio, used by
     * isSameAudioPlaying.
     */
    private String mPlayingUrl;
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName className,
                IBinder obj) {
        	mService = com.selnofen.abs.media.IAudio.Stub.asInterface(obj);
            // Avoids restarting audio the service is already playing, such as after the player is
            // recreated.
            if (isSameAudioPlaying()) {
            	onPrepared(mMediaType);
            } else {
            	playAudio();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        	mService = null;
        }
    };

	public GalmevelAudioPlayer(Context context) {
		super(context);
	}

	private class AudioBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Codes: 1 reports prepared, 2 and 4 stop, 3 reports buffering from the "percent"
			// extra; others are ignored.
			int type = intent.getIntExtra("action_type", 0);
			switch (type) {
			case 1:
				onPrepared(mMediaType);
				break;
			case 2:
				stop();
				break;
			case 4:
				stop();
				break;
			case 3:
				int percent = intent.getIntExtra("percent", 0);
				onBuffer(percent);
				break;
			}
		}
	};

	@Override
	public int play(String url) {
		mPlayUrl = url;
		// While unbound, the intent, receiver and connection are each created once. startService
		// keeps the service alive past unbinding, and flag 1 is Context.BIND_AUTO_CREATE. Playback
		// continues in onServiceConnected.
		if (mService == null) {
	        if (mServiceIntent == null)
	        	mServiceIntent = new Intent(mContext, AudioService.class);
	        if (mAudioReceiver == null) {
            	mAudioReceiver = new AudioBroadcastReceiver();
            	mContext.registerReceiver(mAudioReceiver, new IntentFilter("galmevel.Media.AudioEngine"));
	        }
	        if (mSvcConn == null)
	        	mSvcConn = new AudioServiceConnection();
	        mContext.startService(mServiceIntent);
	        mContext.bindService(mServiceIntent, mSvcConn, 1);
		} else {
			if (isSameAudioPlaying()) {
				onPrepared(mMediaType);
			} else {
				playAudio();
			}
		}
		// Always returns 100, even when playback waits for the connection; playAudio's result code
		// is discarded.
		return 100;
	}

	@Override
	public void start() {
		if (mService != null) {
			try {
				mService.start();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void seekTo(int pos) {
		if (mService != null) {
			try {
				mService.seekTo(pos);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		int postion = 0;
		if (mService != null) {
			try {
				postion = mService.getCurrentPosition();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return postion;
	}

	@Override
	public int getDuration() {
		int duration = 0;
		if (mService != null) {
			try {
				duration = mService.getDuration();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	@Override
	public void pause() {
		if (mService != null) {
			try {
				mService.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void stop() {
		// The binder is captured first, so a later release that nulls mService does not affect the
		// call. The stop runs on a new thread, so the caller does not block on the binder.
		final IAudio service = mService;
		new Thread() {
			@Override
			public void run() {
				if (service != null) {
					try {
						service.stop();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		if (mService != null) {
			try {
				isPlaying = mService.isPlaying();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return isPlaying;
	}

	@Override
	public int getBufferPercentage() {
		int percent = 0;
		if (mService != null) {
			try {
				percent = mService.getBufferPercentage();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return percent;
	}

	@Override
	public void release() {
        // The service is stopped only if it reports playing.
        if (isPlaying()) {
            stop();
        }
	    if (mAudioReceiver != null){
	    	mContext.unregisterReceiver(mAudioReceiver);
	    	mAudioReceiver = null;
	    }
	    if (mSvcConn != null) {
	    	mContext.unbindService(mSvcConn);
	    	mSvcConn = null;
	    }
	    mService = null;
	    mServiceIntent = null;
	    mPlayUrl = "";
	    mPlayingUrl = "";
	}
    /**
     * Returns 101 for an empty URL, 100 on success and 2 on a remote failure. Both callers reach
     * it only with a non-null mService.
     */
    private int playAudio() {
        int rc;
        if (TextUtils.isEmpty(mPlayUrl)) {
            rc = 101;
        } else {
            try {
            	mService.playAudio(mPlayUrl, mMediaType);
            	// remember the url without its query string
            	int index = mPlayUrl.indexOf("?");
            	if (index < 0) {
            		mPlayingUrl = mPlayUrl;
            	} else {
            		mPlayingUrl = mPlayUrl.substring(0, index);
            	}
                rc = 100;
            } catch (RemoteException e) {
                e.printStackTrace();
                rc = 2;
            }
        }
        return rc;
    }

    private boolean isSameAudioPlaying() {
    	boolean serviceIsPlaying = false;
        try {
        	if (mService != null) 
        		serviceIsPlaying = mService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Matches when the service is playing and the stored URL is contained in the new one, so
        // "a.mp3?t=2" matches "a.mp3" and changing only the query does not restart playback.
        return (serviceIsPlaying && !TextUtils.isEmpty(mPlayingUrl) &&
        		mPlayUrl.indexOf(mPlayingUrl) >= 0) ? true : false;
    }

	@Override
	public SurfaceView getSurface() {
		return null;
	}
    @Override
    public void setUserPlayer() {
		mUsedplayer = false;
    }

}
