/*
 * Records mono 16-bit PCM from the microphone at QCAudioModule.sampleRate and hands each block it
 * reads to a QCAudioRecorderHandler on a separate thread. start notifies the handler, builds an
 * AudioRecord with the minimum buffer size, starts it, then spawns a reader loop that runs while
 * isRec is true. stop notifies the handler, clears isRec, waits up to one second for the loop, and
 * then stops and releases the recorder. Both methods catch their exceptions, so a failure before
 * recording begins leaves isRec false and start can be tried again.
 */
package com.cylenor.sdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class QCAudioRecorder {
    AudioRecord record = null;
    Thread recThread = null;
    /**
     * Loop condition of the reader thread; stop clears it to end the loop.
     */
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
	    // Size in bytes; the same value sizes the reader's array, so each read returns at most
	    // this many bytes.
	    bufferSize = AudioRecord.getMinBufferSize(QCAudioModule.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	    record = new AudioRecord(MediaRecorder.AudioSource.MIC, QCAudioModule.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
	    record.startRecording();
	    isRec = true;
	    recThread = new Thread(new Runnable() {
		public void run() {
		    // One array is reused for every read, so a handler must copy any data it keeps after
		    // the callback returns.
		    byte[] buffer = new byte[bufferSize];
		    while(isRec){
			int size = record.read(buffer, 0, bufferSize);
			// read returns 0 or a negative error code when it gets no data; only positive counts
			// are passed on.
			if(size > 0){
			    mQCAudioRecorderHandler.onQCAudioRecorderPushData(buffer, size);
			}
		    }
		}
	    });
	    recThread.start();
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
