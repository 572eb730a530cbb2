/*
 * Stand-in for the native side of galmevel.mobile.Dmplayer (libDmplayer: the relay that pulls a
 * live or audio stream and serves it to the platform MediaPlayer at rtsp://127.0.0.1:8554/test.sdp),
 * which cannot load here: no library is loaded. Set up with a stream, it pulls the stream from its
 * URL on its own thread, as the relay does. It serves nothing on 8554: the platform MediaPlayer here
 * is Robolectric's, which plays what a test declares for that address (ShadowMediaPlayer.addMediaInfo).
 */
package shadows;

import galmevel.mobile.Dmplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = Dmplayer.class, isInAndroidSdk = false)
public class ShadowDmplayer {

    @RealObject
    private Dmplayer realRelay;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup(Object weakThis, String path, int type, Object ctx) {
        ReflectionHelpers.setField(realRelay, "mNativeContext", 1);
        new Thread(() -> {
            try (InputStream in = new URL(path).openStream()) {
                in.readAllBytes();
            } catch (IOException e) {
                // the relay has nothing to serve
            }
        }, "dmplayer").start();
    }
}
