/* Stand-in for Netroid's com.duowan.mobile.netroid.NetroidLog: the library's log. */
package com.duowan.mobile.netroid;

import android.util.Log;

public class NetroidLog {
    public static void e(String message) {
        Log.e("Netroid", message);
    }
}
