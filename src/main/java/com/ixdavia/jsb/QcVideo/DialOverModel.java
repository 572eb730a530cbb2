/*
 * Stores the given context and declares nothing beyond its constructor.
 */
package com.ixdavia.jsb.QcVideo;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class DialOverModel extends EventDispatcher {
    private Context mCtx;
    DialOverModel(Context mCtx){
        this.mCtx=mCtx;
    }
}
