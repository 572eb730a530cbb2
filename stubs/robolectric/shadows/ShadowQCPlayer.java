/*
 * Stand-in for the native side of com.cylenor.sdk.QCPlayer (the peer's video decoder in
 * qc_capture_pre* and its companions, which cannot load here): no libraries are loaded, setup gives
 * the player a handle (so PeerVideoModule starts it). It keeps how many pictures it was asked to
 * render and whether it was released; it decodes and draws nothing.
 */
package shadows;

import com.cylenor.sdk.QCPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = QCPlayer.class, isInAndroidSdk = false)
public class ShadowQCPlayer {

    @RealObject
    private QCPlayer realPlayer;

    public volatile int rendered;
    public volatile boolean released;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup() {
        ReflectionHelpers.setField(realPlayer, "mPlayerHandle", 1);
    }

    @Implementation
    protected void native_release() {
        released = true;
    }

    @Implementation
    protected void native_render() {
        rendered++;
    }
}
