/*
 * Stand-in for the native side of galmevel.DPlayer.DPlayer, the SDK's own player (libffmpeg_<cpu> and
 * libdplayer_<cpu>, downloaded into files/libs or built in), which cannot load here: no library is
 * loaded. Started, the player opens its data source over HTTP on its own thread, as the native one
 * does, and reports through DPlayer's own postEventFromNative: opened (200) -> player ready (32), then
 * buffered 100% (4), which VideoEngine takes as prepared; otherwise -> open url error (1029, the HTTP
 * code as arg2). Nothing is decoded or drawn: the video size stays unknown (0x0), position and duration 0.
 */
package shadows;

import galmevel.DPlayer.DPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = DPlayer.class, isInAndroidSdk = false)
public class ShadowDPlayer {

    private Object self;
    private volatile String source;
    private volatile boolean opened;
    private volatile boolean playing;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup(Object weakThis) {
        self = weakThis;
    }

    @Implementation
    protected int _setDataSource(String path, int begin) {
        source = path;
        opened = false;
        return 0;
    }

    @Implementation
    protected int _setVideoSurface(Object surface) {
        return 0;
    }

    @Implementation
    protected int _start() {
        if (opened) {
            playing = true;
        } else {
            final String path = source;
            new Thread(() -> open(path), "dplayer").start();
        }
        return 0;
    }

    @Implementation
    protected int _pause() {
        playing = false;
        return 0;
    }

    @Implementation
    protected int _quit() {
        playing = false;
        return 0;
    }

    @Implementation
    protected int _release() {
        playing = false;
        return 0;
    }

    @Implementation
    protected int _reset() {
        playing = false;
        opened = false;
        return 0;
    }

    @Implementation
    protected boolean isPlaying() {
        return playing;
    }

    private void open(String path) {
        int code;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            code = connection.getResponseCode();
            if (code == 200) {
                try (InputStream in = connection.getInputStream()) {
                    in.readAllBytes();
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            code = -1;
        }
        if (code == 200) {
            opened = true;
            playing = true;
            post(32, 0, 0);
            post(4, 100, 0);
        } else {
            post(1029, 0, code);
        }
    }

    private void post(int what, int arg1, int arg2) {
        ReflectionHelpers.callStaticMethod(DPlayer.class, "postEventFromNative",
                ClassParameter.from(Object.class, self), ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1), ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, null));
    }
}
