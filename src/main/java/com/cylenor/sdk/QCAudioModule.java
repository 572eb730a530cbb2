/*
 * Wraps a voiceobj so that 16 kHz audio playback and recording start and stop together. The
 * constructor builds and initialises the voiceobj only for a non-null context, and it casts that
 * context to Activity. startProcess starts the player and then the recorder, and stopProcess stops
 * them in reverse order and then calls Exit. stopProcess also drops the voiceobj, so a later
 * startProcess only sets the running flag. mIsRunning makes a repeated start or stop log and
 * return.
 */
package com.cylenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class QCAudioModule implements IQCAudioModule {
    /**
     * Sample rate in Hz, also read by QCAudioRecorder.
     */
    public final static int sampleRate = 16000;
    private static final String TAG = "java-"+QCAudioModule.class.getSimpleName();
    private Context mContext;
    private voiceobj mVoiceobj = null;
    private boolean  mIsRunning = false;

    public QCAudioModule(Context ctx){
	Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
        if(ctx != null){
	    mVoiceobj = new voiceobj(ctx);
	    mVoiceobj.Init((Activity)ctx,sampleRate,1);
        }
	mContext = ctx;
	mIsRunning = false;
    }

    @Override
    public void startProcess() {
	Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
	if(!mIsRunning){
	    if(mVoiceobj != null){
		mVoiceobj.StartPlayer();
		mVoiceobj.StartRecoder();
	    }
	    mIsRunning = true;
	}else{
	    Log.i(TAG, "voice has been running ..........");
	}
    }

    @Override
    public void stopProcess() {
	Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
	if(mIsRunning){
	    if(mVoiceobj != null){
		mVoiceobj.StopRecoder();
		mVoiceobj.StopPlayer();
		mVoiceobj.Exit();
	    }
	    mIsRunning = false;
	    // The voiceobj cannot be restarted after Exit, so it is dropped here.
	    mVoiceobj = null;
	}else{
	    Log.i(TAG, "voice isn't running ..........");
	}
    }

    private int setPlayoutSpeaker(boolean loudspeakerOn) {
	Log.i(TAG, "enter: " + QCUIUtil.getMethodName());
	// Returns QCUIUtil's result unchanged.
	return QCUIUtil.SetPlayoutSpeaker(mContext, loudspeakerOn);
    }

}
