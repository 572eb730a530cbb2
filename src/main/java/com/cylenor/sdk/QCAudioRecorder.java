package com.cylenor.sdk;

import android.media.AudioRecord;
import android.util.Log;

public class QCAudioRecorder {
    AudioRecord record = null;
    Thread recThread = null;
    boolean isRec = false;
    int bufferSize = 0;
    private static final String tag = "QCAudioRecorder";
    public interface QCAudioRecorderHandler {
	void onQCAudioRecorderAboutToStart();
	void onQCAudioRecorderPushData(byte[] data, int size);
	void onQCAudioRecorderAboutToClose();
    };
    
    
    private QCAudioRecorderHandler mQCAudioRecorderHandler = null;
    public QCAudioRecorder(QCAudioRecorderHandler qcAudioRecorderHandler){
	mQCAudioRecorderHandler = qcAudioRecorderHandler;
    }
    public void start(){
	if(isRec){
	    Log.d(tag, "QCAudioRecorder has been started");
	    return;
	}
	try{
	    if(mQCAudioRecorderHandler != null){
		mQCAudioRecorderHandler.onQCAudioRecorderAboutToStart();
	    }
	}catch(Exception e){
	    
	}
    }
    public void stop(){
	try {
	    if(mQCAudioRecorderHandler != null){
		mQCAudioRecorderHandler.onQCAudioRecorderAboutToClose();
	    }
	    isRec = false;
	    if (record!=null)
		recThread.join(1000);
	    if (record != null) {
		record.stop();
		record.release();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    static{
    	QCSDK.loadQcNativeLib();
    }
}
