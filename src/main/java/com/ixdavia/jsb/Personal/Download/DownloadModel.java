/*
 * Holds the context for the download screen and can dispatch events to its listeners.
 */
package com.ixdavia.jsb.Personal.Download;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class DownloadModel extends EventDispatcher {

    private Context mCtx;

    DownloadModel(Context ctx) {
        mCtx = ctx;
    }
}
