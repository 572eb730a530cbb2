/*
 * Wraps a native player library behind one shared instance. getInstance creates the object on
 * first use, and later calls rerun native_setup on that same object with the new path, stream type
 * and context. release and cancel forward to native code only while mNativeContext is nonzero, and
 * finalize hands cleanup to native_finalize. The native library is loaded when the class is first
 * initialized.
 */
package galmevel.mobile;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

public class Dmplayer
{
    private static final String TAG = "DMPlayer";
    public static final int LIVE_AUDIO = 1;
    public static final int LIVE_H264VIDEO = 2;
    public static final int VOD_AUDIO = 3;
    public static final int VOD_VIDEO = 4;
    public static final int LIVE_MP4VVIDEO = 5;
    private static Dmplayer _instance = null;

    /**
     * Private, so getInstance is the only way to create a player.
     */
    private  Dmplayer(String m3u8Path, int streamType, Context ctx)
    {
        native_setup(new WeakReference<Dmplayer>(this), m3u8Path, streamType,
                ctx);
    }
    
    /**
     * Returns the shared instance; an existing instance is set up again
     * with the given stream.
     */
    public static synchronized Dmplayer getInstance(String m3u8Path, int streamType, Context ctx)
    {
        if (_instance == null)
        {
            _instance = new Dmplayer(m3u8Path, streamType, ctx);
        }
        else {
            // Reuses the existing object rather than creating a second one, so every caller shares
            // it.
            _instance.native_setup(new WeakReference<Dmplayer>(_instance), m3u8Path, streamType,
                    ctx);
        }

        return _instance;
    }
    
    /**
     * Releases resources associated with this Dmplayer object. It is considered
     * good practice to call this method when you're done using the Dmplayer.
     */
    public void release()
    {
        // A zero native context means there is nothing to free, so only a warning is logged.
        if (mNativeContext == 0)
        {
            Log.w(TAG, "DMPlayer went away before release");
        }
        else
        {
            _release();
        }
    }

    
    public void cancel()
    {
        if (mNativeContext == 0)
        {
            Log.w(TAG, "DMPlayer went away before canceling");
        }
        else
        {
            _cancel();
        }
    }
    
    /**
     * Runs when the object is garbage collected, giving native code a final chance to clean up.
     */
    @Override
    protected void finalize()
    {
        native_finalize();
    }

    private int mNativeContext; // accessed by native methods

    private final native void native_setup(Object dmplayer_this, String path,
            int type, Object ctx);

    private final native void native_finalize();

    private native void _release();

    private native void _cancel();

    static
    {
        try
        {
            Log.e("dmplayer", "loadLibrary ");
            System.loadLibrary("Dmplayer");
        }
        catch (Exception e)
        {
            Log.e("dmplayer", "failed to install native library: " + e);
        }
    }
}
