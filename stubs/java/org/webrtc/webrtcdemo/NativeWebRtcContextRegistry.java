/*
 * Stand-in for WebRTC's NativeWebRtcContextRegistry (hands the app Context to the native voice
 * engine, which is not here): it keeps the Context between register and unRegister.
 */
package org.webrtc.webrtcdemo;

import android.content.Context;

public class NativeWebRtcContextRegistry {
    private Context context;

    public void register(Context context) { this.context = context; }

    public void unRegister() { context = null; }
}
