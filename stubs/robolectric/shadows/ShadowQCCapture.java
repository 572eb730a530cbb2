/*
 * Stand-in for the native side of com.cylenor.sdk.QCCapture (the camera encoder in qc_capture_pre*
 * and qc_libyuv, which cannot load here): no libraries are loaded, setup gives the capture a handle.
 * The encoder takes the frames it is handed, with the picture size and the mirror mode
 * (imageIsFilled) set for them; it keeps how many it took and their last size and mode, and
 * encodes nothing.
 */
package shadows;

import com.cylenor.sdk.QCCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = QCCapture.class, isInAndroidSdk = false)
public class ShadowQCCapture {

    @RealObject
    private QCCapture realCapture;

    public int frames;
    public String pictureSize;
    public int mirrorMode = -1;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup() {
        ReflectionHelpers.setField(realCapture, "mNativeHandle", 1);
    }

    @Implementation
    protected void native_setPicSize(int width, int height) {
        pictureSize = width + "x" + height;
    }

    @Implementation
    protected void native_imageIsFilled(int needmirror) {
        mirrorMode = needmirror;
    }

    @Implementation
    protected void native_append_raw_buffer(byte[] data) {
        frames++;
    }
}
