/*
 * Tracks whether a playback session is running and reports its start and stop to an optional
 * QCAudioPlayerHandler. The static initializer loads the SDK's native libraries through QCSDK,
 * which the native declarations here, including the process count behind GetNumProcesses, need
 * before they are called. stop tests and clears the playing flag under mLock. A handler therefore
 * gets at most one close for each run of start calls, while start itself notifies on every call.
 */
package com.cylenor.sdk;

public class QCAudioPlayer
{
    public static int GetNumProcesses()
    {
        return native_get_num_processes();
    }
    public byte[] recvAudioData(){
        return null;
    }
    private boolean mbPlaying = false;
    private Object mLock = new Object();
    interface QCAudioPlayerHandler {
	void onAudioPlayerAboutToStart();
	void onAudioPlayerAboutToClose();
    };
    private QCAudioPlayerHandler mQCAudioPlayerHandler = null;
	private native int native_init_sockfd(int port);
	private native void native_close_sockfd(int port);
	private native byte[] native_get_audioData(int port);
	private native byte[] native_get_audioDataWithOutTimeout(int port);
	private native long native_get_audioRenderLatency(int port);
	private native void native_sendto_aecFarend(byte[] audioData);
	private native void native_set_audioRenderBlockTime(long blockTime);
    private static native int native_get_num_processes();
    public QCAudioPlayer(QCAudioPlayerHandler qcAudioPlayerHandler, int sampleRate){
		mQCAudioPlayerHandler = qcAudioPlayerHandler;
    }

    public void start() {
		if(mQCAudioPlayerHandler != null) {
			mQCAudioPlayerHandler.onAudioPlayerAboutToStart();
		}
		// Set after the handler returns, and outside mLock.
		mbPlaying = true;
    }
    public void stop(){
		synchronized (mLock) {
			if (mbPlaying) {
				// An exception from the handler is swallowed before the flag is cleared, so
				// mbPlaying stays true and the next stop calls the handler again.
				try {
					if(mQCAudioPlayerHandler != null) {
						mQCAudioPlayerHandler.onAudioPlayerAboutToClose();
					}
					mbPlaying = false;
				} catch (Exception ex) {
				}
			}
		}
	}
    static{
    	QCSDK.loadQcNativeLib();
    }
};
