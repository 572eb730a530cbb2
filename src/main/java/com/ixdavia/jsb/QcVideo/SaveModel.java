/*
 * Stores the context passed in and declares nothing beyond its constructor.
 */
package com.ixdavia.jsb.QcVideo;

import android.content.Context;

import com.ixdavia.jsb.event.EventDispatcher;

public class SaveModel extends EventDispatcher {
    private Context mCtx;
    SaveModel(Context mCtx){
        this.mCtx=mCtx;
    }
}
