/*
 * Stand-in for the native side of com.cylenor.sdk.QCCapture (the camera encoder in qc_capture_pre*
 * and qc_libyuv, which cannot load here): no libraries are loaded, setup gives the capture a handle,
 * the other natives (start, frames, release) do nothing.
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

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup() {
        ReflectionHelpers.setField(realCapture, "mNativeHandle", 1);
    }
}
