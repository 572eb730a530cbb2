/*
 * Stand-in for WebRTC's demo voice engine (org.webrtc.webrtcdemo.MediaEngine, native, not on any
 * registry), as com.cylenor.sdk.voiceobj drives it: it keeps the settings and the running state and
 * takes the data written to its player; no voice is recorded, sent or played.
 */
package org.webrtc.webrtcdemo;

import android.app.Activity;

import com.cylenor.sdk.voiceobj;

public class MediaEngine {
    private final Activity activity;
    private final int mode;
    private boolean audio, speaker, ec, ns, agc, running;
    private voiceobj callObj;
    private String remoteIp;

    public MediaEngine(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setAudio(boolean on) { audio = on; }

    public void setSpeaker(boolean on) { speaker = on; }

    public void setEc(boolean on) { ec = on; }

    public void setNs(boolean on) { ns = on; }

    public void setAgc(boolean on) { agc = on; }

    public void setCallObj(voiceobj obj) { callObj = obj; }

    public void setRemoteIp(String ip) { remoteIp = ip; }

    /** takes len bytes for the player; returns how many it took */
    public int WritePlayData(byte[] data, int len) { return len; }

    public void start() { running = true; }

    public void stop() { running = false; }

    public void dispose() {
        running = false;
        callObj = null;
    }
}
