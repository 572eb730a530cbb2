/*
 * Wraps a MediaEngine voice pipeline for one call session. The constructor registers the Android
 * context with the native WebRTC registry, Init builds and configures the engine, StartRecoder and
 * StopRecoder switch it on and off, and Exit disposes it and unregisters the context. Init must
 * run before any other engine call, because WritePlayData uses the engine without a null check.
 * The engine receives this object through setCallObj, and CmdHandle turns one-byte commands into
 * changes of the music-stream volume, saving the earlier level so it can be restored.
 */
package com.cylenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import org.webrtc.webrtcdemo.MediaEngine;
import org.webrtc.webrtcdemo.NativeWebRtcContextRegistry;

public class voiceobj {
    
    //native method implemented in JNI
    public static native int EnableNetMicroPhone(boolean isStart, int utf8String, int len);

    private static final String TAG = "java-voiceobj";
    private NativeWebRtcContextRegistry contextRegistry = null;
    private MediaEngine mediaEngine = null;
    /**
     * Tracks whether the engine is running, so StartRecoder and StopRecoder each act only when the
     * state actually changes.
     */
    private boolean isStart = false;
    private Context context = null;
    /**
     * Music-stream level saved by the set-max command and reapplied by the recover command; it
     * starts at 0.
     */
    private int curVolumeBackup = 0;
	
    //used to adjust volume.
    private final int CMD_TO_UI_SETMAX_VOLUME    = 0x10;
    private final int CMD_TO_UI_RECOVER_VOLUME   = 0x11;    
    
    public voiceobj(Context context){
    	contextRegistry = new NativeWebRtcContextRegistry();
        contextRegistry.register(context);
        this.context = context;
	}
    
    public int Init(Activity activity,int iSpeexMode,int isHuanXin){
    	
    	
    	mediaEngine = new MediaEngine(activity,iSpeexMode);
        // Echo cancellation, noise suppression and gain control are all switched on before the
        // engine is given this object as its callback target.
        mediaEngine.setAudio(true);
        mediaEngine.setSpeaker(true);
        mediaEngine.setEc(true);
        mediaEngine.setNs(true);
        mediaEngine.setAgc(true);
        mediaEngine.setCallObj(this);
        
        /*send isHuanXin*/
        byte[] isHuanXinTmp = { (byte) isHuanXin };
        // The flag is cast to a byte, which keeps only its low 8 bits, and is sent as a one-byte
        // buffer through the engine's play-data path; this has to come after the engine is created
        // because WritePlayData uses mediaEngine directly.
        WritePlayData(isHuanXinTmp, isHuanXinTmp.length);
        
        isStart = false;
        return 0;
    }
    
    public int Exit() {
    	if (mediaEngine != null) {
    		mediaEngine.dispose();
    	}
    	// contextRegistry is created in the constructor, so it is never null here, even if Init
    	// was never called.
    	contextRegistry.unRegister();
        isStart = false;
        return 0;
    }
    
    public void SetPeerIp(String peerIp) {
        if (mediaEngine != null) {
            mediaEngine.setRemoteIp(peerIp);
        }
    }
	
    public int StartRecoder(){
    	// A second start while running, or a start before Init, does nothing and still returns 0.
    	if ((mediaEngine != null) && (!isStart)) {
    		mediaEngine.start();
    		isStart = true;
    	} 
    	return 0;
    }
	
    public int StopRecoder(){
    	if ((mediaEngine != null) && isStart) {
    		mediaEngine.stop();
    		isStart = false;
    	}  
        return 0;
    }
	
    public int StartPlayer(){
    	// Does nothing and always returns 0, as does StopPlayer.
    	return 0;
    }
	
    public int StopPlayer(){
    	return 0;
    }
	
    public int WritePlayData(byte[] byteString, int len){
    	// Returns whatever the engine returns, and throws NullPointerException if Init has not yet
    	// created the engine.
    	return mediaEngine.WritePlayData(byteString,len);
    }
    
    public interface RecoderDataHandler{
    	public void RecoderDataCallback(byte[] byteString);
    };
    
    public void CmdHandle(byte[] byteString, int len){
    	int maxVolume = 0; 
    	int useVolume = 0;
    	 
    	AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	// Only one-byte buffers are treated as commands; any other len is ignored, and len is
    	// trusted rather than byteString.length.
    	if (len == 1){
    		// The byte is widened to int for the comparison. This works because 0x10 and 0x11 are
    		// below 0x80, so they keep the same value as signed bytes.
    		if (byteString[0] == CMD_TO_UI_SETMAX_VOLUME) {
    			curVolumeBackup = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
    			Log.d(TAG, "ready to set max volume: curVolumeBackup=" + curVolumeBackup);
    			maxVolume   = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    			// When the maximum exceeds 2, 80% of it is used with integer division: a maximum
    			// of 15 gives 15*8/10 = 12, and 7 gives 56/10 = 5. A maximum of 2 or less is used
    			// as is.
    			useVolume   = maxVolume>2?maxVolume*8/10:maxVolume;
    			Log.i(TAG,"maxVolume=" + maxVolume + " useVolume=" + useVolume);
    			// Flags of 0 mean the change shows no volume panel and plays no sound.
    			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, useVolume, 0);		    			
    		}else if (byteString[0] == CMD_TO_UI_RECOVER_VOLUME) {
    			Log.d(TAG, "ready to recover: curVolumeBackup=" + curVolumeBackup);
    			// Restores the saved level; if no set-max command came first, this is the initial
    			// 0.
    			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolumeBackup, 0);
    		} else{
    			Log.e(TAG, "unkown cmd=" + byteString[0]);
    		}
    	}
    }
}
